/*
 * Binds a list of Order_Model_Info to rows built from list_item_order. Each row's eight text views
 * are held in a ListCell stored as the row's tag, so recycled rows skip the view lookups. A row
 * shows the order number, creator, order time, node name, shipping status, customer and
 * salesperson. Fields that are the empty string get "unknown" texts instead. The eighth view acts
 * as a button that opens OrderManagerActivity for the row's order number, and it is hidden for
 * status 0 and 3. addAll and clear change the held list and then notify the ListView so it
 * redraws.
 */
package com.cytatia.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Order_Adapter_List extends BaseAdapter{
    /**
     * The (context, flag) constructor keeps this empty list. The list constructor replaces it with
     * the caller's list, which addAll and clear then change in place.
     */
    private ArrayList<Order_Model_Info> reprt_infos=new ArrayList<Order_Model_Info>();
    private Context context;
    /**
     * flag stays 0 when the list constructor is used.
     */
    private int flag;

    public Order_Adapter_List(Context context,int flag){
        this.context=context;
        this.flag = flag;
    }

    public Order_Adapter_List(Context context, ArrayList<Order_Model_Info> reprt_infos) {
            this.context = context;
            this.reprt_infos = reprt_infos;

    }

    public void addAll(ArrayList<Order_Model_Info> data) {
            this.reprt_infos.addAll(data);
            notifyDataSetChanged();
    }

    public void clear(){
            this.reprt_infos.clear();
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
            return reprt_infos.size();
    }

    @Override
    public Order_Model_Info getItem(int position) {
            return reprt_infos.get(position);
    }

    @Override
    public long getItemId(int position) {
            // The row id is simply its position.
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            final Order_Model_Info reprt_info=reprt_infos.get(position);
            ListCell lc;
            if(null==convertView){
                    // Inflates with no parent, so the row layout's root layout parameters are not
                    // applied from a parent.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_order,null);
                    lc = new ListCell((TextView)convertView.findViewById(R.id.list_item_tv_1)
                                    ,(TextView)convertView.findViewById(R.id.list_item_tv_2)
                                    ,(TextView)convertView.findViewById(R.id.list_item_tv_3)
                                    ,(TextView)convertView.findViewById(R.id.list_item_tv_4)
                                    ,(TextView)convertView.findViewById(R.id.list_item_tv_5)
                                    ,(TextView)convertView.findViewById(R.id.list_item_tv_6)
                                    ,(TextView)convertView.findViewById(R.id.list_item_tv_7)
                                    ,(TextView)convertView.findViewById(R.id.list_item_tv_8)
                                    );
                    convertView.setTag(lc);
            }
            else{
                    lc=(ListCell)convertView.getTag();
            }
            //先将可能被隐藏的控件重新显示出来
            lc.getList_item_tv_5().setVisibility(View.VISIBLE);  
            // With flag 0 the button starts visible, and the status check below may hide it again.
            // Statuses 0 and 3 always hide it and 1 and 2 always show it. For any other status,
            // flag 0 leaves it visible, while a nonzero flag keeps whatever visibility the
            // recycled row had.
            if(flag==0) {
            	lc.getList_item_tv_8().setVisibility(View.VISIBLE);
            }
            lc.getList_item_tv_1().setText("订单编号:"+reprt_info.getOrderno());
            // Only an exact empty string selects the fallback text, since "".equals is false for
            // null.
            if("".equals(reprt_info.getCreator())) {
            	lc.getList_item_tv_2().setText("创建人未知");
            }else {
            	lc.getList_item_tv_2().setText("创建人:"+reprt_info.getCreator());
            }
            
            if("".equals(reprt_info.getOrdertime())) {
            	lc.getList_item_tv_3().setText("订单时间未知");
            }else {
            	lc.getList_item_tv_3().setText("创建时间:"+reprt_info.getOrdertime());
            }
            
            // The node name is set as is, with no fallback text.
            lc.getList_item_tv_4().setText(reprt_info.getSpnodename());
            //未发货和预订单隐藏发货单按钮
            if(!(reprt_info.getOrderstatus()==0)&&!(reprt_info.getOrderstatus()==3)) {
            	if((reprt_info.getOrderstatus()==1)||(reprt_info.getOrderstatus()==2)){
                	lc.getList_item_tv_8().setVisibility(View.VISIBLE);
                }
            }else{
            	lc.getList_item_tv_8().setVisibility(View.GONE);
            }
              
            // Only statuses 0 to 3 set a text, so any other status leaves the recycled row's
            // previous status text.
            switch (reprt_info.getOrderstatus()) {
			case 0:lc.getList_item_tv_5().setText("发货状态:未发货");
				break;
			case 1:lc.getList_item_tv_5().setText("发货状态:部分发货");
				break;
			case 2:lc.getList_item_tv_5().setText("发货状态:发货完成");
				break;
			case 3:lc.getList_item_tv_5().setText("发货状态:预订单");
				break;
			}
            
            if("".equals(reprt_info.getCustname())) {
            	lc.getList_item_tv_6().setText("客户未知");
            }else {
            	lc.getList_item_tv_6().setText(reprt_info.getCustname());
            }
          
            
            if("".equals(reprt_info.getSaler())) {
            	lc.getList_item_tv_7().setText("业务员未知");
            }else {
            	lc.getList_item_tv_7().setText("业务员:"+reprt_info.getSaler());

            }
            // A new listener is attached on every bind and captures this position's item, so a
            // recycled row opens the order it now shows.
            lc.getList_item_tv_8().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The activity is started from the context the adapter was built with.
                        Intent intent = new Intent(context,OrderManagerActivity.class);
                        intent.putExtra("orderno", reprt_info.getOrderno());
                        context.startActivity(intent);

                }
            });
      return convertView;
    }

    public Context getContext(){
    return context;
  }

    /**
     * Static view holder, created once per inflated row and kept as its tag. Its getters hand back
     * the eight views for rebinding.
     */
    private static class ListCell{

    private TextView list_item_tv_1;
    private TextView list_item_tv_2;
    private TextView list_item_tv_3;
    private TextView list_item_tv_4;
    private TextView list_item_tv_5;
    private TextView list_item_tv_6;
    private TextView list_item_tv_7;
    private TextView list_item_tv_8;

    public ListCell(TextView list_item_tv_1
                    ,TextView list_item_tv_2
                    ,TextView list_item_tv_3
                    ,TextView list_item_tv_4
                    ,TextView list_item_tv_5
                    ,TextView list_item_tv_6
                    ,TextView list_item_tv_7
                    ,TextView list_item_tv_8
    ){

        this.list_item_tv_1=list_item_tv_1;
        this.list_item_tv_2=list_item_tv_2;
        this.list_item_tv_3=list_item_tv_3;
        this.list_item_tv_4=list_item_tv_4;
        this.list_item_tv_5=list_item_tv_5;
        this.list_item_tv_6=list_item_tv_6;
        this.list_item_tv_7=list_item_tv_7;
        this.list_item_tv_8=list_item_tv_8;
    }

    public TextView getList_item_tv_1() {
            return list_item_tv_1;
    }

    public void setList_item_tv_1(TextView list_item_tv_1) {
            this.list_item_tv_1 = list_item_tv_1;
    }

    public TextView getList_item_tv_2() {
            return list_item_tv_2;
    }

    public void setList_item_tv_2(TextView list_item_tv_2) {
            this.list_item_tv_2 = list_item_tv_2;
    }

    public TextView getList_item_tv_3() {
            return list_item_tv_3;
    }

    public void setList_item_tv_3(TextView list_item_tv_3) {
            this.list_item_tv_3 = list_item_tv_3;
    }

    public TextView getList_item_tv_4() {
            return list_item_tv_4;
    }

    public void setList_item_tv_4(TextView list_item_tv_4) {
            this.list_item_tv_4 = list_item_tv_4;
    }

    public TextView getList_item_tv_5() {
            return list_item_tv_5;
    }

    public void setList_item_tv_5(TextView list_item_tv_5) {
            this.list_item_tv_5 = list_item_tv_5;
    }


    public TextView getList_item_tv_6() {
            return list_item_tv_6;
    }

    public void setList_item_tv_6(TextView list_item_tv_6) {
            this.list_item_tv_6 = list_item_tv_6;
    }

    public TextView getList_item_tv_7() {
            return list_item_tv_7;
    }

    public void setList_item_tv_7(TextView list_item_tv_7) {
            this.list_item_tv_7 = list_item_tv_7;
    }

    public TextView getList_item_tv_8() {
            return list_item_tv_8;
    }

    public void setList_item_tv_8(TextView list_item_tv_8) {
            this.list_item_tv_8 = list_item_tv_8;
    }

}



}
