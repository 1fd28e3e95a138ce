/*
 * Shows one product's details for the model passed in the "info" extra. onCreate injects the form
 * fields, reads the model and calls init, which wires the return button and starts a POST request.
 * When the server answers, the form is filled from the first object of the returned JSON array.
 * Separately, the first image path, if there is one, is drawn into the header image.
 */
package com.cytatia.orderinfo.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytatia.orderinfo.OrderInfo_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.view.ResizableImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInfo_info_Activity extends BaseActivity {

	@ViewInject(R.id.image)
	private ResizableImageView image;

	@ViewInject(R.id.tv_item_proname)
	private TextView_Of_Form proname;

	@ViewInject(R.id.tv_item_prono)
	private TextView_Of_Form prono;

	@ViewInject(R.id.tv_item_specification)
	private TextView_Of_Form specification;

	@ViewInject(R.id.tv_item_singleprice)
	private TextView_Of_Form singleprice;

	@ViewInject(R.id.tv_item_zhudanwei)
	private TextView_Of_Form zhudanwei;

	@ViewInject(R.id.tv_item_fudanwei)
	private TextView_Of_Form fudanwei;

	@ViewInject(R.id.tv_item_maintosec)
	private TextView_Of_Form maintosec;

	@ViewInject(R.id.tv_item_note)
	private TextView_Of_Form note;

	private Intent intent;

	private BitmapUtils bitmapUtils;

	private OrderInfo_Model_Info orderInfo_Model_Info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinfo_info_main);
		// Injection looks the annotated fields up in the layout, so it has to follow
		// setContentView.
		ViewUtils.inject(this);

		intent = this.getIntent();
		bitmapUtils = new BitmapUtils(this);

		orderInfo_Model_Info = (OrderInfo_Model_Info) intent
				.getSerializableExtra("info");

		// init calls getInfo, which reads the model's id, so the model must be assigned before
		// this call.
		init();

		if (orderInfo_Model_Info != null) {
			// Only the first path is shown; a null or empty list leaves the image as laid out.
			if (orderInfo_Model_Info.getPathlist() != null
					&& orderInfo_Model_Info.getPathlist().size() > 0) {
				bitmapUtils.display(image, orderInfo_Model_Info.getPathlist()
						.get(0));
			}
		}

	}

	public void init() {
		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OrderInfo_info_Activity.this.finish();
					}
				});

		getInfo();
	}

	public void getInfo() {
		// The dialog shows before the request starts and is dismissed in both callbacks, so every
		// finished request closes it.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");

		// The request posts action=getProductDetail and idEQ set to the model's id to the root
		// path plus "product".
		final RequestParams params = new RequestParams();
		params.put("action", "getProductDetail");
		params.put("idEQ", orderInfo_Model_Info.getId());

		new BaseNet(this).post(Config.getrootpath() + "product", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						// The dialog is dismissed before parsing, so a malformed body still closes
						// it.
						pb.dismiss();
						// getString throws on a missing key. The catch then stops the filling, so
						// fields set before the missing key keep their new text and later ones
						// stay unchanged.
						try {
							JSONArray jsonArray = new JSONArray(responseBody);
							// An empty array leaves every field unchanged. Note that the server
							// keys differ from the field names: saleprice fills singleprice and
							// helpno fills note.
							if (jsonArray.length() > 0) {
								JSONObject object = jsonArray.getJSONObject(0);
								proname.setText(object.getString("proname"));
								prono.setText(object.getString("prono"));
								specification.setText(object
										.getString("specification"));
								singleprice.setText(object
										.getString("saleprice"));
								zhudanwei.setText(object
										.getString("mainunitname"));
								fudanwei.setText(object
										.getString("secondunitname"));
								maintosec.setText(object.getString("maintosec"));
								note.setText(object.getString("helpno"));
							}

						} catch (Exception e) {

						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
					}
				});

	}

}
