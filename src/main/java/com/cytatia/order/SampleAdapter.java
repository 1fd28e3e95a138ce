/*
 * Shows a list of shipments, each row with its shipment number, its logistics number and a button
 * that fetches tracking events. Tapping an enabled button marks that row alone as selected,
 * redraws the list and posts both numbers to the order endpoint. A JSON array reply becomes
 * TimeLine entries passed to LogisticsOrderActivity. A bare string reply is shown as a toast, and
 * an empty array or a failed request shows a no-data toast.
 */
package com.cytatia.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SampleAdapter extends BaseAdapter{
  private ArrayList<myBean> listData;
  private Context context;
  ListView listView;
  private List<TimeLine> mlist=null;
 
  public SampleAdapter(Context context, ArrayList<myBean> listData) {
  	this.listData = listData;
  	this.context = context;
  	this.listView = listView;
  }
  @Override
  public int getCount() {
  	return listData.size();
  }
  @Override
  public Object getItem(int position) {
  	return position;
  }
  @Override
  public long getItemId(int position) {
  	return position;
  }
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
      // 获取ListView对应的Item布局
      View view = View.inflate(context, R.layout.item_wuliu, null);
     // A new row is inflated on every call and convertView is not reused, so background, texts and
     // listener are always set from scratch.
     LinearLayout rootView=(LinearLayout) view.findViewById(R.id.root_lly);
      // 获取Item里边的控件
      TextView fahuono = (TextView) view.findViewById(R.id.tv_fahuono);
      TextView wuliuno = (TextView) view.findViewById(R.id.tv_wuliuno);
      TextView mInfo = (TextView) view.findViewById(R.id.tv_getinfo);
      // 设置文本
      fahuono.setText("发货单号："+listData.get(position).getShipno());
      //设置item被选中颜色
      if (listData.get(position).isIschecked()) {
    	  rootView.setBackgroundColor(context.getResources().getColor(R.color.gray));//颜色
	} else {
		rootView.setBackgroundColor(context.getResources().getColor(R.color.white));//颜色
	}
      
      
      // Only an exact empty string disables the button; a null logistics number goes to the else
      // branch and is shown as the text null.
      if ("".equals(listData.get(position).getLogisticsno())) {//如果没有物流信息把获取物流置灰
    	  mInfo.setBackgroundResource(R.drawable.button_background_gray);
    	  wuliuno.setText("暂无物流单号");
    	  mInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	} else {
		 wuliuno.setText("物流单号："+listData.get(position).getLogisticsno());
	     mInfo.setBackgroundResource(R.drawable.button_background_blue);
		 mInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selection is exclusive: the tapped row is checked and every other row cleared
				// before the redraw, so one row at most shows grey.
				listData.get(position).setIschecked(true);
				for(int i=0;i<listData.size();i++){
					if (i!=position) {
						listData.get(i).setIschecked(false);
					}
				}
				notifyDataSetChanged();
				
				getReprtInfo(listData.get(position).getShipno(), listData.get(position).getLogisticsno());
			}
		});
	}
    return view;
  }
  private String paramsInfo;
  
  public void getReprtInfo(String shipno,String logisticsno){
		paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null,"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getShipmentsLogicstic");
		params.put("table", "ddxx");
		// JSONObject.quote wraps and escapes each number, so quotes inside them keep the string
		// valid JSON; e.g. A1 and 77 give {"shipno":"A1","logisticsno":"77"}.
		params.put("params", "{\"shipno\":"+JSONObject.quote(shipno)+",\"logisticsno\":"+JSONObject.quote(logisticsno)+"}");
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "order", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] header, String result) {
				try {
					pb.dismiss();

					// nextValue reads only the first JSON value; a JSON object reply matches
					// neither branch and nothing is shown.
					Object json = new JSONTokener(result).nextValue();
					if (json instanceof String) {
						String data = (String) json;
						Toast.makeText(context, "\"" + data + "\"", Toast.LENGTH_SHORT).show();
					} else if (json instanceof JSONArray) {
						JSONArray array = (JSONArray) json;
						if (array.length()==0) {
							 Toast.makeText(context, "暂无物流信息", Toast.LENGTH_SHORT).show();;
							}else {
								mlist = new ArrayList<TimeLine>();
								for(int i=0;i<array.length();i++){
									TimeLine bean = new TimeLine();
									// getString throws JSONException when a key is missing, which
									// is caught below, so no activity starts for that reply.
									JSONObject item = (JSONObject) array.get(i);
									bean.setAcceptStation(item.getString("AcceptStation"));
									bean.setAcceptTime(item.getString("AcceptTime"));
									mlist.add(bean);
								}
								Intent intent=new Intent();
								intent.setClass(context, LogisticsOrderActivity.class);
								// toArray yields an Object[]; arrays implement Serializable, so
								// the cast picks the Serializable overload of putExtra.
								intent.putExtra("listobj", (Serializable)mlist.toArray());
								context.startActivity(intent);
							}
						
					} 
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] header, byte[] bytes, Throwable error) {
				pb.dismiss();
				Toast.makeText(context, "暂无物流信息", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
