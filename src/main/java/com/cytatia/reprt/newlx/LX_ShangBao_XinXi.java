/*
 * Lets the user fill in and submit one report of a given type, with up to MAX attached photos. On
 * create it reads the type id and name from the intent, starts or refreshes the shared location
 * client, and shows the location text saved in preferences. It then asks the server for the type's
 * fields and adds one Report_Info_Item row per field. Picked photos are scaled, saved to files and
 * shown in a horizontally scrolling grid; bmpList, drrList and PhotoActivity.bitmap are kept in
 * step by index. Submitting checks the network, gathers the rows into JSON, asks for confirmation
 * and posts the report; the returned id is used to upload each photo, and the screen closes once
 * every upload has reported back.
 */
package com.cytatia.reprt.newlx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cytatia.photo.select.PhotoActivity;
import com.cytatia.photo.select.imageloader.PicSelActivity;
import com.cytatia.photo.select.utils.Bimp;
import com.cytatia.photo.select.utils.FileUtils;
import com.cytatia.reprt.Report_Adapter_List;
import com.cytatia.reprt.add.Report_Info_Item;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.App_Application;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日报上报
 */

public class LX_ShangBao_XinXi extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView back;
    private TextView tv_need;
    private TextView tv_no;
    private TextView tv_ming;
    private TextView tv_weizhi;
    private TextView tv_tijiao;
    private TextView tv_rizhi;

    private ImageView menu_return;
    private HorizontalScrollView selectimg_horizontalScrollView;
    private ScrollView activity_selectimg_scrollView;
    private GridView gridview;
    private GridAdapter adapter;
    /*最多选择图片的个数*/
    private static final int MAX = 6;
    /**
     * Pixel size of R.dimen.dp, used as the unit for grid cell width (9.4 units) and the photo
     * frame border (1.6 units).
     */
    private float dp;
    private MaterialDialog alert;
    private SharedPreferences sp;
    /*需所申请材料*/
    private LinearLayout ll_need;
    /*不用申请材料*/
    private LinearLayout ll_no;
    /*名家个性化代码/业主施工/无需入场手续*/
    private LinearLayout ll_ming;
    /**
     * Client owned by the application and shared with other screens; this activity registers its
     * listener in init and unregisters and stops the client in onDestroy.
     */
    private LocationClient mLocClient;
    private MyLocationListenner mMyLocationListener;
    private LX_Main_Fragment_Activity lx_main_fragment;
    private LinearLayout typeInfoRoot;
    private Report_Adapter_List report_Adapter_List;
    /**
     * Taken from the "mingzi" extra; it is shown in tv_rizhi and sent as reporttypename.
     */
    private String name = "";
    /**
     * Taken from the "id" extra; it is the idEQ filter when fields are loaded and is sent as
     * reporttypeid.
     */
    private String id = "";
    /**
     * Framed thumbnails shown in the grid; entry i is the same photo as drrList entry i and
     * PhotoActivity.bitmap entry i.
     */
    public List<Bitmap> bmpList = new ArrayList<Bitmap>();
    /**
     * Paths of the saved JPEG files; its size is the number of upload callbacks onUploadFinished
     * waits for before closing the screen.
     */
    public List<String> drrList = new ArrayList<String>();
    /**
     * Written by MyLocationListenner on each fix.
     */
    private boolean isLoctrue = false;
    /**
     * Incremented once for each upload the server answers successfully.
     */
    private int flag = 0;
    /**
     * Set in addReport and sent as srcname for each photo upload.
     */
    private  String photo_name ="";
    /**
     * Counts finished upload attempts, whether they succeeded, failed or found no file.
     */
    private int uploadDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lx_shangbao_xinxi);
        // Extras are read before init because init shows name and passes id to getTypeInfo.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("mingzi");
        init();
    }
    private void init(){

        lx_main_fragment =new LX_Main_Fragment_Activity();
        report_Adapter_List = new Report_Adapter_List(this);
        // 定位
        mMyLocationListener = new MyLocationListenner();
        mLocClient = ((App_Application)getApplication()).baiduLocationClient;
        // The listener is registered before start or requestLocation, so the first result after
        // this call reaches it.
        mLocClient.registerLocationListener(mMyLocationListener);
        // A client that is not running is started; one already running is asked for a fresh fix
        // instead.
        if(!mLocClient.isStarted())
            mLocClient.start();
        else
            mLocClient.requestLocation();
        sp = getSharedPreferences("com.lianxiang.locinfo",Context.MODE_PRIVATE);
        tv_weizhi = (TextView)findViewById(R.id.tv_weizhi);
        // The displayed address comes from the saved "locinfo" preference, with a placeholder if
        // none is stored; getAllInfo sends this text, not the live fix.
        tv_weizhi.setText(sp.getString("locinfo", "暂无地址"));
        tv_rizhi = (TextView)findViewById(R.id.tv_rizhi);
        tv_rizhi.setText(name);
        // 添加日志信息
        typeInfoRoot = (LinearLayout) findViewById(R.id.reprt_add_root);
        dp = getResources().getDimension(R.dimen.dp);
        selectimg_horizontalScrollView       = (HorizontalScrollView)findViewById(R.id.selectimg_horizontalScrollView);
        gridview = (GridView) findViewById(R.id.noScrollgridview);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Needs gridview and selectimg_horizontalScrollView to be found first, because it sizes
        // the first and scrolls the second.
        gridviewInit();
        ll_need = (LinearLayout)findViewById(R.id.ll_need);
        tv_need =(TextView)findViewById(R.id.tv_need);
        // Tapping the label reveals its section and hides the label itself, so the section cannot
        // be collapsed again from here.
        tv_need.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_need.setVisibility(View.VISIBLE);
                tv_need.setVisibility(View.GONE);
            }
        });
        ll_no =(LinearLayout)findViewById(R.id.ll_no);
        tv_no =(TextView)findViewById(R.id.tv_no);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_no.setVisibility(View.VISIBLE);
                tv_no.setVisibility(View.GONE);
            }
        });
        ll_ming =(LinearLayout)findViewById(R.id.ll_ming);
        tv_ming =(TextView)findViewById(R.id.tv_ming);
        tv_ming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_ming.setVisibility(View.VISIBLE);
                tv_ming.setVisibility(View.GONE);
            }
        });
        tv_tijiao =(TextView)findViewById(R.id.tv_tijiao);
        tv_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cwjManager.getActiveNetworkInfo();
                // With no active network, or one that is not available, only a toast is shown and
                // nothing is collected or sent.
                if (info == null || !info.isAvailable()) {
                    Toast.makeText(LX_ShangBao_XinXi.this, "请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LX_ShangBao_XinXi.this.getWindow().getDecorView()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String reportInfo = getAllInfo();
                    // getAllInfo returns null as soon as a row rejects its input, and in that case
                    // no confirmation dialog opens.
                    if (reportInfo != null)
                        addDialog(reportInfo);
                }
            }
        });
        menu_return = (ImageView)findViewById(R.id.menu_return);
        menu_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LX_ShangBao_XinXi.this.finish();
            }
        });
        back = (TextView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LX_ShangBao_XinXi.this.finish();
            }
        });
        // Rows are filled in later by parserResult_TypeInfo when the server answers; until then
        // the root has no children.
        typeInfoRoot.removeAllViews();
        getTypeInfo(id);

    }
    // 上传图片
    public void uploadPhotoInfo(String fileUrl,int id,List<String> lis,String p_name) {
        // addReport calls this once per photo, so several progress dialogs can be open at the same
        // time.
        final ProgressDialog pb = ProgressDialog.show(LX_ShangBao_XinXi.this, null, "正在努力上传中...");
        SharedPreferences sp = getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);
        File file = new File(fileUrl);
        if (file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();
            try {
                params.put("action", "uploadImage");
                params.put("mobile", "true");
                params.put("file", file);
                params.put("reportid",String.valueOf(id));
                params.put("srcname", p_name);
            } catch (Exception e) {
                pb.dismiss();
                e.printStackTrace();
            }
            BaseNet net = new BaseNet(this);
            net.post(Config.getrootpath() + "dailyreport", params, new BaseNet.ResultListener() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    pb.dismiss();
                    String s = responseBody;
                    // Drops the first and last characters of the body, so a quoted "true" becomes
                    // true.
                    s = s.substring(1, s.length() - 1);
                    "true".equals(s);
                    ++flag;
                    // Refreshes the grid after each successful upload.
                    adapter.notifyDataSetChanged();
                    onUploadFinished();
                }
                @Override
                public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    pb.dismiss();
                    Toast.makeText(LX_ShangBao_XinXi.this,"上传失败",Toast.LENGTH_SHORT).show();
                    onUploadFinished();
                }
            });
        } else {
            pb.dismiss();
            Toast.makeText(this, "文件可能不存在", Toast.LENGTH_SHORT).show();
            onUploadFinished();
        }
    }

    /**
     * Closes the screen once the count reaches the number of photos; with three photos, the third
     * finished upload makes uploadDone 3 and finishes the activity.
     */
    private void onUploadFinished() {
        if (++uploadDone >= drrList.size())
            LX_ShangBao_XinXi.this.finish();
    }

    /**
     * Sends the collected report JSON, then on success uses the returned id to upload every photo
     * in drrList.
     */
    public void addReport(String data) {
        final ProgressDialog pb = ProgressDialog.show(LX_ShangBao_XinXi.this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "addReprt");
        params.put("mobile", "true");
        params.put("table", "rzsb");
        params.put("data", Tools.formatString(data));
        BaseNet net = new BaseNet(LX_ShangBao_XinXi.this);
        net.post(Config.getrootpath() + "dailyreport", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                responseBody = Tools.formatString(new String(responseBody));
                try {
                    // The body must be a whole number (the new report id); anything else throws,
                    // is caught below and shows the failure dialog without uploading photos.
                    int imgid = Integer.parseInt(responseBody);
                    // 照片拼接名称
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");// 格式化时间
                    Date date = new Date(System.currentTimeMillis());
                    String ca = simpleDateFormat.format(date).toString();// 获取当前时间
                    for (int i =0;i<drrList.size();i++){
                        photo_name =ca+".jpg";
                        uploadPhotoInfo(drrList.get(i), imgid,drrList,photo_name);
                    }
                    // Shown as soon as the report itself is accepted; the photo uploads started
                    // above are still running.
                    Toast.makeText(LX_ShangBao_XinXi.this, "上报成功", Toast.LENGTH_SHORT).show();
                    // The activity finishes once every upload has completed, or at once when
                    // there are no photos.
                    if (drrList.isEmpty())
                        LX_ShangBao_XinXi.this.finish();
                } catch (Exception e) {
                    infoDialog("上报失败", false);
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                // Network or server failure of the report post leaves the screen open, so the user
                // can try again.
                LX_ShangBao_XinXi.this.infoDialog("服务器连接失败,请稍后再试.", false);
            }
        });

    }

    /**
     * One-button message dialog; isCloseWindow decides whether confirming also closes the screen,
     * and both callers here pass false.
     */
    private void infoDialog(String info, final boolean isCloseWindow) {
        alert = null;
        alert = new MaterialDialog(LX_ShangBao_XinXi.this)
                .setTitle("提示")
                .setMessage(info).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler dismisses through the alert field, so it closes whichever
                        // dialog the field points to when clicked.
                        alert.dismiss();
                        if (isCloseWindow)
                            LX_ShangBao_XinXi.this.finish();
                    }
                }).setCanceledOnTouchOutside(false);

        alert.show();
    }

    /**
     * 确认新建
     */
    private void addDialog(final String reportInfo) {
        alert = null;
        alert = new MaterialDialog(LX_ShangBao_XinXi.this)
                .setTitle("提示")
                .setMessage("确定上报当前日志？").setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.dismiss();
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        addReport(reportInfo);
                    }
                }).setCanceledOnTouchOutside(false);

        alert.show();
    }

    /**
     * 获取信息
     */
    private String getAllInfo() {
        List<String> allinfo = new ArrayList<>();
        String reString = null;
        for (int i = 0; i < typeInfoRoot.getChildCount(); i++) {
            Report_Info_Item childAt = (Report_Info_Item) typeInfoRoot.getChildAt(i);
            reString = childAt.getAllInfo();
            if (reString == null)
                return null;
            allinfo.add(reString);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("table", "rzsb");
            data.put("reporttypeid", id);
            data.put("reporttypename", name);
            data.put("location", tv_weizhi.getText().toString());
            data.put("rbmxList", allinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text goes through Tools.formatString here, and addReport applies it again
        // before posting.
        reString = Tools.formatString(data.toString());
        return reString;
    }

    /**
     * Requests the field definitions for a type by sending action getTypeDetail with a params
     * object holding idEQ; the answer goes to parserResult_TypeInfo, and a failure shows a
     * snackbar with the HTTP status code.
     */
    public void getTypeInfo(String id) {
        final ProgressDialog pb = ProgressDialog.show(LX_ShangBao_XinXi.this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        try {
            params.put("action", "getTypeDetail");
            JSONObject data = new JSONObject();
            data.put("idEQ", id);
            params.put("params", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseNet net = new BaseNet(LX_ShangBao_XinXi.this);
        net.post(Config.getrootpath() + "dailyreport", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                responseBody = Tools.formatString(new String(responseBody));
                parserResult_TypeInfo(responseBody);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                new SnackBar(LX_ShangBao_XinXi.this, "日志类型内容服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    /**
     * Expects a JSON array of objects, each with id, name, minlength and maxlength, and adds one
     * row per object in order. An empty array leaves the root unchanged and shows a snackbar. A
     * missing key or bad JSON shows the parse-failure snackbar, and rows added before the bad
     * element stay in place.
     */
    public void parserResult_TypeInfo(String result) {
        try {
            JSONArray infos = new JSONArray(result);
            if (infos.length() > 0) {
                typeInfoRoot.removeAllViews();
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject obj = infos.getJSONObject(i);
                    typeInfoRoot.addView(new Report_Info_Item(LX_ShangBao_XinXi.this, obj.getString("id"), obj.getString("name"), obj.getInt("minlength"), obj.getInt("maxlength")));
                }
            } else {
                new SnackBar(LX_ShangBao_XinXi.this, "日志类型内容为空.", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        } catch (JSONException e) {
            new SnackBar(LX_ShangBao_XinXi.this, "日志类型内容解析失败", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
            e.printStackTrace();
        }
    }

    /** 网格显示缩放截取 */
    public void gridviewInit() {
        adapter = new GridAdapter(this);
        adapter.setSelectedPosition(0);
        int size = 0;
        if (bmpList.size() < MAX) {
            size = bmpList.size() + 1;
        } else {
            size = bmpList.size();
        }

        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // The cell width is truncated to an int before multiplying, so the total width is an exact
        // multiple of the column width.
        params.width = size * (int) (9.4f * dp);
        gridview.setLayoutParams(params);
        gridview.setColumnWidth((int) (9.4f * dp));
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(size);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);
        final int width = size * (int) (9.4f * dp);
        // Scrolls to the right end once, before the next draw, so the newest photo or the add cell
        // is in view.
        selectimg_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                selectimg_horizontalScrollView.scrollTo(width, 0); // 改变滚动条的位置
                // The listener removes itself so it runs only once, and returning false cancels
                // that single draw pass.
                selectimg_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Only accepts the picker started in onItemClick (request 201) when it returns result 202 with
     * data; each chosen path is then scaled, saved and added to all three lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 202 && requestCode == 201 && data != null) {
            ArrayList<String> tmpArrayList = (ArrayList<String>) data.getSerializableExtra("RESULT_PICS_ARRAY");

            for (int i = 0; i < tmpArrayList.size(); i++) {
                try {
                    // 图片名称
                    String adress = System.currentTimeMillis() + "";
                    // 图片的地址
                    String path = FileUtils.SDPATH + adress + ".JPEG";
                    // 对图片进行缩放截取
                    Bitmap tempBitmap = Bimp.revitionImageSize(tmpArrayList.get(i));
                    // If scaling or saving throws, the picture is skipped before any list has
                    // changed, so the lists stay in step.
                    FileUtils.saveBitmap(tempBitmap, adress);
                    drrList.add(path);
                    // The viewer's list gets the scaled image, while the grid gets a 480 by 480
                    // framed copy made below.
                    PhotoActivity.bitmap.add(tempBitmap);
                    tempBitmap = Bimp.createFramedPhoto(480, 480, tempBitmap, (int) (1.6f * dp));
                    bmpList.add(tempBitmap);
                    // Called after every picture so the column count and width grow with the list.
                    gridviewInit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LX_ShangBao_XinXi.this.getWindow().getDecorView()
                        .getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // The cell at index bmpList.size() is the add cell, which exists only below MAX photos;
        // tapping it opens the picker, but only when external storage is mounted.
        if (position == bmpList.size()) {
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                startActivityForResult(new Intent(this, PicSelActivity.class), 201);
            } else {
                Toast.makeText(getApplicationContext(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            // Any other cell opens the viewer on that photo by its index.
            intent.putExtra("ID", position);
            startActivity(intent);
        }

    }

    /**
     * Reads bmpList and drrList from the enclosing activity directly, so gridviewInit must run
     * after they change for the column count to match; shape and selectedPosition are only stored.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater listContainer;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            this.listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra slot is counted for the add cell while under MAX, so 0 photos give 1 cell
            // and MAX photos give MAX cells.
            if (bmpList.size() < MAX) {
                return bmpList.size() + 1;
            }
            return bmpList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Final copy of the position for the delete handler created below.
            final int sign = position;
            ViewHolder holder = null;
            // The ViewHolder in the tag saves repeated findViewById lookups when a cell view is
            // reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(R.layout.photo_select_item_published_grida, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == bmpList.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                holder.bt.setVisibility(View.GONE);
                if (position == MAX) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmpList.get(position));
                holder.bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting removes the same index from all three lists so they stay
                        // aligned; the framed bitmap is recycled before its entry is removed, and
                        // the grid is rebuilt to drop a column.
                        PhotoActivity.bitmap.remove(sign);
                        bmpList.get(sign).recycle();
                        bmpList.remove(sign);
                        drrList.remove(sign);
                        gridviewInit();
                    }
                });
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public Button bt;
        }
    }

    /**
     * Recycles every grid bitmap and every bitmap in the static PhotoActivity.bitmap list, then
     * clears all three lists; after that it releases this screen's hold on the shared location
     * client.
     */
    @Override
    protected void onDestroy() {
        for (int i = 0; i < bmpList.size(); i++) {
            bmpList.get(i).recycle();
        }
        for (int i = 0; i < PhotoActivity.bitmap.size(); i++) {
            PhotoActivity.bitmap.get(i).recycle();
        }
        PhotoActivity.bitmap.clear();
        bmpList.clear();
        drrList.clear();
        super.onDestroy();
        mLocClient.unRegisterLocationListener(mMyLocationListener);
        // The client is stopped only if it is running.
        if (mLocClient.isStarted())
            mLocClient.stop();
    }

    /**
     * @ClassName: MyLocationListenner
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            System.out.println(">>>>>>>签到的监听器>>>>");
            /**
             * 判断位置的编码
             */
            if (61 == location.getLocType() || 161 == location.getLocType()) {
                isLoctrue = true;
            } else {
                isLoctrue = false;
            }

        }

    }
}
