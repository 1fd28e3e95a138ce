/*
 * Binds production plan records to list rows and lets the user act on plans whose approval has
 * ended. getView fills a recycled row through its ListCell holder and turns the status fields into
 * labels. For rows whose node name is "审批结束", it wires the operate view to a two-choice dialog. A
 * choice opens a confirmation dialog (infoDialog or infoDialog1), whose confirm button calls
 * BomDan or ruku. Those methods post to the server and, on a "true" reply, swap the row's status
 * label for its alternate label. All dialogs share the alert field, so the field only holds the
 * most recently built one.
 */
package com.cytatia.production_jihua;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class Production_JiHua_Adapter_List extends BaseAdapter {

	private int flag ;
    private Context context;
    /**
     * Backing list for getCount, getItem and getView; it starts empty, so the flag constructor
     * gives an empty adapter that addAll fills later.
     */
    private ArrayList<Production_JiHua_Model_Info> reprt_infos = new ArrayList<Production_JiHua_Model_Info>();
    private MaterialDialog alert;

    public Production_JiHua_Adapter_List(Context context,int flag) {
        this.context = context;
        this.flag = flag;
    }
    
    /**
     * Keeps the caller's list object itself, so later addAll and clear calls change that same
     * list.
     */
    public Production_JiHua_Adapter_List(Context context,ArrayList<Production_JiHua_Model_Info> reprt_infos) {
        this.context = context;
        this.reprt_infos = reprt_infos;
    }

    /**
     * Appends to the current list and notifies the ListView so it queries getCount again and
     * redraws; clear works the same way but leaves the list empty.
     */
    public void addAll(ArrayList<Production_JiHua_Model_Info> reprt_infos) {
        this.reprt_infos.addAll(reprt_infos);
        notifyDataSetChanged();
    }

    public void clear() {
        this.reprt_infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reprt_infos.size();
    }

    @Override
    public Production_JiHua_Model_Info getItem(int position) {
        return reprt_infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the record, after
        // clear or addAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Production_JiHua_Model_Info reprt_info = reprt_infos.get(position);
        // Only a new row inflates the layout and builds a holder; a recycled row reuses the
        // ListCell stored in its tag.
        if (convertView == null) {
        	//实例化layout
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.production_jihua_list_liebiao, null);
            // Argument order must match the ListCell constructor: the ten ids fill list_item_tv_1
            // to list_item_tv_8 in turn, with tv_fangshi1 and tv_riqi1 going to the _6_1 and _7_1
            // slots.
            ListCell lc = new ListCell(
                    (TextView) convertView.findViewById(R.id.tv_danhao),
                    (TextView) convertView.findViewById(R.id.tv_zhuangtai),
                    (TextView) convertView.findViewById(R.id.tv_quyu),
                    (TextView) convertView.findViewById(R.id.tv_yuan),
                    (TextView) convertView.findViewById(R.id.tv_bumen),
                    (TextView) convertView.findViewById(R.id.tv_fangshi),
                    (TextView) convertView.findViewById(R.id.tv_fangshi1),
                    (TextView) convertView.findViewById(R.id.tv_riqi),
                    (TextView) convertView.findViewById(R.id.tv_riqi1),
                    (TextView) convertView.findViewById(R.id.tv_caozuo)
            );
            convertView.setTag(lc);
        }
        final ListCell lc = (ListCell) convertView.getTag();

        lc.getList_item_tv_1().setText("生产计划单号："+reprt_info.getPlanno());
        // A recycled row may still show the alternate labels from an earlier successful action, so
        // each bind restores the primary status labels and hides the alternates.
        lc.getList_item_tv_6().setVisibility(View.VISIBLE);
        lc.getList_item_tv_6_1().setVisibility(View.GONE);
        lc.getList_item_tv_7().setVisibility(View.VISIBLE);
        lc.getList_item_tv_7_1().setVisibility(View.GONE);
        
        
        // The empty check uses "".equals, so a null creator falls to the else branch and string
        // concatenation prints it as "null"; the date below behaves the same way.
        if("".equals(reprt_info.getCreator())){
        	lc.getList_item_tv_3().setText("计划制定人未知");
        }else{
        	lc.getList_item_tv_3().setText("计划制定人："+reprt_info.getCreator());
        }
        
        if("".equals(reprt_info.getPlantime())){
        	lc.getList_item_tv_5().setText("计划日期未知");
        }else{
        	lc.getList_item_tv_5().setText("计划日期："+reprt_info.getPlantime());
        }
        
        if("".equals(reprt_info.getIscreatedbom())){
        	lc.getList_item_tv_6().setText("生成BOM单状态未知");
        }else{
        	// The BOM flag is parsed as an integer: 0 shows not done and 1 shows generated. A
        	// non-numeric value makes parseInt throw NumberFormatException.
        	if(Integer.parseInt(reprt_info.getIscreatedbom())==0){
        		lc.getList_item_tv_6().setText("生成BOM单状态：未完成");
        	}else if(Integer.parseInt(reprt_info.getIscreatedbom())==1){
        		lc.getList_item_tv_6().setText("生成BOM单状态：已生成");
        	}
        }
        
        if("".equals(reprt_info.getProstatus())){
        	lc.getList_item_tv_7().setText("生产状态未知");
        }else{
        	// Drops the last two characters before parsing; for example, a three-character value
        	// starting with "2" becomes "2" and shows 生产完成. A value shorter than two characters
        	// makes substring throw.
        	String s = reprt_info.getProstatus().substring(0, reprt_info.getProstatus().length()-2);
        	if(Integer.parseInt(s)==0){
        		lc.getList_item_tv_7().setText("生产状态：未生产");
        	}else if(Integer.parseInt(s)==1){
        		lc.getList_item_tv_7().setText("生产状态：生产中");
        	}else if(Integer.parseInt(s)==2){
        		lc.getList_item_tv_7().setText("生产状态：生产完成");
        	}
        }
        
        lc.getList_item_tv_2().setText(reprt_info.getSpnodename());
        
        //审批结束后显示操作按钮
        if(reprt_info.getSpnodename().equals("审批结束")){
        	lc.getList_item_tv_8().setVisibility(View.VISIBLE);
        	lc.getList_item_tv_8().setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(final View v) {
     				
     				// Option ids "0" and "1" are matched in onSuccess below to pick the BOM
     				// confirmation or the stock-in confirmation.
     				final ArrayList<HashMap<String, String>> cust_data = new ArrayList<HashMap<String,String>>();
     				HashMap<String, String> data1 = new HashMap<String, String>();
     				data1.put("id", "0");
     				data1.put("name", "生成BOM单");
     				HashMap<String, String> data2 = new HashMap<String, String>();
     				data2.put("id", "1");
     				data2.put("name", "生产入库结束");
     				
     				cust_data.add(data1);
     				cust_data.add(data2);
     				new Search_Defult_Dialog(context, "操作状态", cust_data,
     						new Search_Defult_Dialog.onItemSelectListener() {
     							@Override
     							public void onSuccess(String cust_id, String cust_name) {
     								if("0".equals(cust_id)){
     									// Passes this row's holder views on, so a successful
     									// request updates the labels that belong to this row.
     									infoDialog(v,reprt_info.getId(),lc.getList_item_tv_6(),lc.getList_item_tv_6_1());
     								}else if("1".equals(cust_id)){
     									infoDialog1(v,reprt_info.getId(),lc.getList_item_tv_7(),lc.getList_item_tv_7_1());
     								}
     							}
     							@Override
     							public void onFail(final String result) {
     								// Closing the dialog without a choice does nothing.
     								return;
     							}
     						});
     			}
     		});
        } else {
        	lc.getList_item_tv_8().setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Shows a blocking progress dialog, then posts action createBOM with the trimmed id to the
     * production endpoint under Config.getrootpath(). The reply decides which message appears and
     * whether bom is swapped for bom1.
     */
    public void BomDan(String id,final TextView bom,final TextView bom1){
    	
    	final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		// Same trim as the production status: the last two characters are removed, so a
		// four-character id keeps its first two. An id shorter than two characters makes substring
		// throw before the request is sent.
		String s = id.substring(0, id.length()-2);
		
		RequestParams params = new RequestParams();
		params.put("action", "createBOM");
		// The data value is a JSON object built by string concatenation, so the trimmed id is
		// inserted exactly as it is.
		params.put("data", "{\"id\":\""+s+"\"}");
		new BaseNet(context).post(Config.getrootpath()+"production", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				// The reply is passed through Tools.formatString before being compared with "true"
				// and "false"; any other text is shown to the user as the message.
				String body = Tools.formatString(new String(responseBody));
				if("true".equals(body)){
					bom.setVisibility(View.GONE);
					bom1.setVisibility(View.VISIBLE);
					infoDialog("生成成功.",false);
				}else if("false".equals(body)){
					infoDialog("生成失败.", false);
				}else{
					infoDialog(body, false);
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Both callbacks dismiss the progress dialog before showing their message.
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
    }
    
    /**
     * Same flow as BomDan, but with action productionFinished; success swaps the production status
     * label for its alternate.
     */
    public void ruku(String id,final TextView bom,final TextView bom1){
    	
    	final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		String s = id.substring(0, id.length()-2);
		
		RequestParams params = new RequestParams();
		params.put("action", "productionFinished");
		params.put("data", "{\"id\":\""+s+"\"}");
		new BaseNet(context).post(Config.getrootpath()+"production", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				if("true".equals(body)){
					bom.setVisibility(View.GONE);
					bom1.setVisibility(View.VISIBLE);
					infoDialog("生产入库结束成功.",false);
				}else if("false".equals(body)){
					infoDialog("生产入库结束失败.", false);
				}else{
					infoDialog(body, false);
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
    }
    
    /**
     * Message dialog with one confirm button. When isCloseWindow is true, confirm posts "refresh1"
     * on the EventBus and finishes the context, which must then be an Activity; every call in this
     * file passes false.
     */
    private void infoDialog(String info,final boolean isCloseWindow) {

		// The click listeners read alert when clicked, not when built, so they dismiss whichever
		// dialog the field holds at that moment.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							EventBus.getDefault().post("refresh1");
							((Activity) context).finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
    
    /**
     * Confirmation step for BOM generation: cancel only closes the dialog, and confirm closes it
     * and calls BomDan with the same id and labels.
     */
    public void infoDialog(final View item,final String id,final TextView bom,final TextView bom1) {

		alert = null;
		alert = new MaterialDialog(context).setTitle("提示")
				.setMessage("确认生成BOM单？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
								BomDan(id,bom,bom1);
							}
						})
				.setCanceledOnTouchOutside(false);
		alert.show();
	}
    /**
     * Same confirmation pattern for ending production stock-in, with confirm leading to ruku.
     */
    public void infoDialog1(final View item,final String id,final TextView bom,final TextView bom1) {

		alert = null;
		alert = new MaterialDialog(context).setTitle("提示")
				.setMessage("确认生产入库结束？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
								ruku(id,bom,bom1);
							}
						})
				.setCanceledOnTouchOutside(false);
		alert.show();
	}

    /**
     * getView uses this context to get the LayoutInflater for new rows.
     */
    public Context getContext() {
        return context;
    }

    /**
     * View holder kept in each row's tag so getView can skip findViewById on reuse; the
     * constructor fills every field once.
     */
    private static class ListCell {
        private TextView list_item_tv_1;
        private TextView list_item_tv_2;
        private TextView list_item_tv_3;
        private TextView list_item_tv_4;
        private TextView list_item_tv_5;
        private TextView list_item_tv_6;
        private TextView list_item_tv_6_1;
        private TextView list_item_tv_7;
        private TextView list_item_tv_7_1;
        private TextView list_item_tv_8;

        public ListCell(TextView list_item_tv_1, TextView list_item_tv_2,
                TextView list_item_tv_3, TextView list_item_tv_4,
                TextView list_item_tv_5,TextView list_item_tv_6,TextView list_item_tv_6_1,TextView list_item_tv_7,TextView list_item_tv_7_1,TextView list_item_tv_8) {
            this.list_item_tv_1 = list_item_tv_1;
            this.list_item_tv_2 = list_item_tv_2;
            this.list_item_tv_3 = list_item_tv_3;
            this.list_item_tv_4 = list_item_tv_4;
            this.list_item_tv_5 = list_item_tv_5;
            this.list_item_tv_6 = list_item_tv_6;
            this.list_item_tv_6_1 = list_item_tv_6_1;
            this.list_item_tv_7 = list_item_tv_7;
            this.list_item_tv_7_1 = list_item_tv_7_1;
            this.list_item_tv_8 = list_item_tv_8;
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

		public TextView getList_item_tv_6_1() {
			return list_item_tv_6_1;
		}

		public void setList_item_tv_6_1(TextView list_item_tv_6_1) {
			this.list_item_tv_6_1 = list_item_tv_6_1;
		}

		public TextView getList_item_tv_7() {
			return list_item_tv_7;
		}

		public void setList_item_tv_7(TextView list_item_tv_7) {
			this.list_item_tv_7 = list_item_tv_7;
		}

		public TextView getList_item_tv_7_1() {
			return list_item_tv_7_1;
		}

		public void setList_item_tv_7_1(TextView list_item_tv_7_1) {
			this.list_item_tv_7_1 = list_item_tv_7_1;
		}

		public TextView getList_item_tv_8() {
			return list_item_tv_8;
		}

		public void setList_item_tv_8(TextView list_item_tv_8) {
			this.list_item_tv_8 = list_item_tv_8;
		}
    }

}
