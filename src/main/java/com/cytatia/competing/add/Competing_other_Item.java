/*
 * A form row for one competing product, built by inflating its layout into itself and read back as
 * JSON. The activity creates it empty and calls getAllInfo on submit. The second constructor fills
 * it from an existing JSON object and hides the title. All fields are looked up once in init and
 * reused by setInfo and getAllInfo.
 */
package com.cytatia.competing.add;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Competing_other_Item extends LinearLayout {

    private Context context;
    private TextView title;
    private MaterialEditText otherproname , otherprono,
            othersupplier, otherproducter,
            otherscope, otherspecification,
            otherprice, othervalidtime,
            otheroptimal, otherlack, othernote;

    public Competing_other_Item(Context context) {
        super(context);
        this.context = context;
        // With attachToRoot true, the layout's root is added as this view's child, so init's
        // findViewById calls search inside it and must run after this line.
        LayoutInflater.from(context).inflate(R.layout.competing_other_item, this,
                true);
        init();
    }

    /**
     * 用已有的JSON数据填充
     * @param context
     * @param object
     */
    public Competing_other_Item(Context context , JSONObject object) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.competing_other_item, this,
                true);
        init();
        setInfo(object);
    }

    private void init(){
        title = (TextView) findViewById(R.id.title);
        otherproname = (MaterialEditText) findViewById(R.id.competing_otherproname);
        otherprono = (MaterialEditText) findViewById(R.id.competing_otherprono);
        othersupplier = (MaterialEditText) findViewById(R.id.competing_othersupplier);
        otherproducter = (MaterialEditText) findViewById(R.id.competing_otherproducter);
        otherscope = (MaterialEditText) findViewById(R.id.competing_otherscope);
        otherspecification = (MaterialEditText) findViewById(R.id.competing_otherspecification);
        otherprice = (MaterialEditText) findViewById(R.id.competing_otherprice);
        othervalidtime = (MaterialEditText) findViewById(R.id.competing_othervalidtime);
        otheroptimal = (MaterialEditText) findViewById(R.id.competing_otheroptimal);
        otherlack = (MaterialEditText) findViewById(R.id.competing_otherlack);
        othernote = (MaterialEditText) findViewById(R.id.competing_othernote);
    }

    private void setInfo(JSONObject object){
        // A row filled from existing data hides its title, the view the activity uses as the row's
        // delete control.
        title.setVisibility(GONE);
        // getString throws on a missing key, which stops filling at that key. Fields set before it
        // keep their values and the rest stay empty, with the error only printed.
        try {
            otherproname.setText(object.getString("otherproname"));
            otherprono.setText(object.getString("otherprono"));
            othersupplier.setText(object.getString("othersupplier"));
            otherproducter.setText(object.getString("otherproducter"));
            otherscope.setText(object.getString("otherscope"));
            otherspecification.setText(object.getString("otherspecification"));
            otherprice.setText(object.getString("otherprice"));
            othervalidtime.setText(object.getString("othervalidtime"));
            otheroptimal.setText(object.getString("otheroptimal"));
            otherlack.setText(object.getString("otherlack"));
            othernote.setText(object.getString("othernote"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getTitle(){
        return title;
    }

    /**
     * Returns the row as a JSON string, or null with an error marker on the name field when the
     * name is empty. Only the name is required; the other fields may be sent as empty strings.
     */
    public String getAllInfo(){
        String info = null;
        if (TextUtils.isEmpty(otherproname.getText())) {
            otherproname.setError("不可为空");
        }else {
            JSONObject obj = new JSONObject();
            try {
                // Each row carries its own table key, different from the "jpgl" key of the
                // enclosing report.
                obj.put("table", "competing_goods_detail");
                obj.put("otherproname", otherproname.getText().toString());
                obj.put("otherprono", otherprono.getText().toString());
                obj.put("othersupplier", othersupplier.getText().toString());
                obj.put("otherproducter", otherproducter.getText().toString());
                obj.put("otherscope", otherscope.getText().toString());
                obj.put("otherspecification", otherspecification.getText().toString());
                obj.put("otherprice", otherprice.getText().toString());
                obj.put("othervalidtime", othervalidtime.getText().toString());
                obj.put("otheroptimal", otheroptimal.getText().toString());
                obj.put("otherlack", otherlack.getText().toString());
                obj.put("othernote", othernote.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return info;
            }
            info = obj.toString();
        }
        return info;
    }
}
