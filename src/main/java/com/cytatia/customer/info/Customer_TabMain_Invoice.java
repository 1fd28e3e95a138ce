/*
 * Shows a customer's six invoice fields in a tab fragment, read-only at first, and can unlock them
 * for editing and pack them back into JSON. onCreateView inflates the layout, and init binds the
 * six text fields. When a customer model was passed to the constructor, init then fills the fields
 * through setAllInfo. setChenge re-enables the fields and getAllInfo reads their current text, so
 * both need init to have run first, since the field references are null until then.
 */
package com.cytatia.customer.info;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.customer.Customer_Model_Info;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_TabMain_Invoice extends Fragment {
    private Context context;
    private MaterialEditText invoicename;
    private MaterialEditText taxpayeridno;
    private MaterialEditText invoiceaddr;
    private MaterialEditText invoicetel;
    private MaterialEditText invoicebank;
    private MaterialEditText invoiceaccount;
    private Customer_Model_Info custinfo;

    /**
     * Keeps the customer model so init can fill the fields once the view exists; the context is
     * stored but never read in this class.
     */
    public Customer_TabMain_Invoice(Context context, Customer_Model_Info custinfo) {
        this.context = context;
        this.custinfo = custinfo;
    }

    /**
     * With this constructor custinfo stays null, so init leaves the fields empty and enabled.
     */
    public Customer_TabMain_Invoice() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.customer_tabmain_invoice, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        this.invoicename = (MaterialEditText) view.findViewById(R.id.tv_item_invoicename);
        this.taxpayeridno = (MaterialEditText) view.findViewById(R.id.tv_item_taxpayeridno);
        this.invoiceaddr = (MaterialEditText) view.findViewById(R.id.tv_item_invoiceaddr);
        this.invoicetel = (MaterialEditText) view.findViewById(R.id.tv_item_invoicetel);
        this.invoicebank = (MaterialEditText) view.findViewById(R.id.tv_item_invoicebank);
        this.invoiceaccount = (MaterialEditText) view.findViewById(R.id.tv_item_invoiceaccount);


        if (this.custinfo != null) {
            setAllInfo(this.custinfo
            );
        }

    }

    /**
     * Copies each invoice value into its field and disables it, so the tab stays read-only until
     * setChenge is called.
     */
    public void setAllInfo(Customer_Model_Info custinfo) {
        invoicename.setText(custinfo.getInvoicename());
        invoicename.setEnabled(false);
        taxpayeridno.setText(custinfo.getTaxpayeridno());
        taxpayeridno.setEnabled(false);
        invoiceaddr.setText(custinfo.getInvoiceaddr());
        invoiceaddr.setEnabled(false);
        invoicetel.setText(custinfo.getInvoicetel());
        invoicetel.setEnabled(false);
        invoicebank.setText(custinfo.getInvoicebank());
        invoicebank.setEnabled(false);
        invoiceaccount.setText(custinfo.getInvoiceaccount());
        invoiceaccount.setEnabled(false);
    }
    public  void setChenge(){
        invoicename.setEnabled(true);
        taxpayeridno.setEnabled(true);
        invoiceaddr.setEnabled(true);
        invoicetel.setEnabled(true);
        invoicebank.setEnabled(true);
        invoiceaccount.setEnabled(true);
    }
    /**
     * Builds a flat JSON object keyed invoicename, taxpayeridno, invoiceaddr, invoicetel,
     * invoicebank and invoiceaccount from the current field text, for example
     * {"invoicename":"A",...}; if a put throws, the stack trace is printed and the keys added so
     * far are returned.
     */
    public String getAllInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("invoicename", invoicename.getText().toString());
            obj.put("taxpayeridno", taxpayeridno.getText().toString());
            obj.put("invoiceaddr", invoiceaddr.getText().toString());
            obj.put("invoicetel", invoicetel.getText().toString());
            obj.put("invoicebank", invoicebank.getText().toString());
            obj.put("invoiceaccount", invoiceaccount.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


}
