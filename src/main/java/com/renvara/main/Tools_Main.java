/*
 * Keeps a local conversation-list table and maps module keys to display data and target screens.
 * One DbUtils handle over the "db_main_msg" database backs getUserByLoc and the three
 * add...ToMsgList methods; these look up a Model_Msg_Item row by its userid column, then insert it
 * or change it and write it back with saveOrUpdate. The sort methods filter and reorder
 * Model_App_Item lists against fixed key orders. setInfo, setInfoNew, setMseListInfo and setInfo2
 * fill titles, icons, info text and flags from those same keys. getPluginsIntent and its siblings
 * turn a key or a tab title into a screen class, which setViewData starts when a menu tile is
 * tapped.
 */
package com.renvara.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.chart.Chart_Main_New_aty;
import com.cytatia.competing.Competing_Frame_Main;
import com.cytatia.costapply.fybx.Fybx_Frame_Main;
import com.cytatia.costapply.fysq.Fysq_Frame_Main;
import com.cytatia.custfollow.Cust_Follow_Frame_Main;
import com.cytatia.customer.Customer_Frame_Main;
import com.cytatia.customerlocation.Customer_Location_Aty;
import com.cytatia.custservice.CustServiceOrderAct;
import com.cytatia.custservice.CustService_Frame_Main;
import com.cytatia.custservice.Model_Contacts_Main;
import com.cytatia.epidemic.Epidemic_Frame_Main;
import com.cytatia.filemanage.FileManage_list_1_main_aty;
import com.cytatia.financing.Financing_Frame_Main;
import com.cytatia.financinginfo.FinancingInfo_Frame_Main;
import com.cytatia.gongys.GongYingS_Frame_Main;
import com.cytatia.goodsreturn.GoodsReturn_Frame_Main;
import com.cytatia.lx_video.LX_Video_Main;
import com.cytatia.news.News_Frame_Main;
import com.cytatia.order.Order_Frame_Main;
import com.cytatia.orderinfo.OrderInfo_Frame_Main;
import com.cytatia.photo.Photo_Frame_Main;
import com.cytatia.placard.Placard_Frame_Main;
import com.cytatia.production_chuku.Production_ChuKu_Gl;
import com.cytatia.production_jihua.Production_JiHua_Gl;
import com.cytatia.production_lingliao.Production_LingLiao_Gl;
import com.cytatia.purchase_kucun.Purchase_KuCun_Pro_Act;
import com.cytatia.purchase_wuliao.Purchase_WuLiao_Pro_Act;
import com.cytatia.purchase_xinxi.Purchase_XinXi_Gl;
import com.cytatia.reprt.newlx.LX_Main_Fragment_Activity;
import com.cytatia.shouhou.ShouHou_GL;
import com.cytatia.sign.New_Sign_Act;
import com.cytatia.sign.Sign_Location_Aty;
import com.cytatia.spdefine.SpDefine_Frame_Main;
import com.cytatia.stock.Stock_Frame_Main;
import com.renvara.App_Application;
import com.renvara.R;
import com.renvara.main.activity.FeiYGLiActivity;
import com.renvara.main.activity.ShenPi_Mess_List_Act;
import com.renvara.main.model.Model_App_Item;
import com.renvara.main.model.Model_Contacts_User;
import com.renvara.main.model.Model_Msg_Item;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import xyz.yhsj.yhutils.tools.string.DateUtils;

/**
 * Every member is static, so the class is never instantiated and all callers share the single
 * database handle below.
 */
public class Tools_Main {


    /**
     * Created when the class loads, using App_Application.getContext(), so the application context
     * must exist before any member of this class is first touched; every database method here
     * reads and writes through this one handle.
     */
    private static DbUtils dbUtils = DbUtils.create(App_Application.getContext(),"db_main_msg");
    static {
        // Runs once, after the field initializer above because it comes later in the source, so
        // the handle already exists; transactions are enabled for every operation made through it.
        dbUtils.configAllowTransaction(true);
    }

    /**
     * Builds a RongIMClient.UserInfo for a contact id from the local Model_Contacts_User table. If
     * the id is null, no row matches or the query throws, it falls back to the fixed "系统消息" name
     * and a fixed portrait, so it never returns null and callers may call getName() on the result
     * directly.
     */
    public static RongIMClient.UserInfo getUserByLoc(String id){
        RongIMClient.UserInfo user = null;
        try {
            if (id != null){
                // findFirst returns the first row whose id column equals the given id, or null
                // when there is none.
                Model_Contacts_User contacts_user = dbUtils.findFirst(Selector.from(Model_Contacts_User.class).where("id", "=", id));
                if (contacts_user != null){
                    user = new RongIMClient.UserInfo(contacts_user.getId(),contacts_user.getName(),contacts_user.getPortraituri());
                }else{
                    // Fallback for an id with no contact row; the same name and portrait appear in
                    // all three fallback branches, so a change to one should be made to all three.
                    user = new RongIMClient.UserInfo(id,"系统消息","http://p2.gexing.com/touxiang/20130405/1452/515e749692196_200x200_3.jpg?recache=20131108");
                }
            }else {
                // A null id skips the query entirely; the returned UserInfo then carries a null id
                // with the fallback name.
                user = new RongIMClient.UserInfo(id,"系统消息","http://p2.gexing.com/touxiang/20130405/1452/515e749692196_200x200_3.jpg?recache=20131108");
            }
        } catch (DbException e) {
            // A database error yields the same fallback user as a missing row, so the caller sees
            // no difference; the stack trace is only printed.
            user = new RongIMClient.UserInfo(id,"系统消息","http://p2.gexing.com/touxiang/20130405/1452/515e749692196_200x200_3.jpg?recache=20131108");
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Updates the conversation row for one RongIM message. issend decides whose row it is: the
     * target for a sent message, the sender for a received one. An existing row gets a new preview
     * and the current time, and its unread count rises only for received messages. A missing row
     * is created with the name from getUserByLoc. Text messages store their content as the
     * preview; image and voice messages store the fixed labels "[图片]" and "[语音]".
     */
    public static void addMessageToMsgList(boolean issend,RongIMClient.Message message,int yuanyin){
        // The content object's runtime type picks one of the three branches below.
        RongIMClient.MessageContent message1 = message.getContent();
        Model_Msg_Item model_msg_item = null;
        try {
            if (issend){
                // For a message this device sent, the conversation belongs to the recipient, so
                // the row is looked up by target id.
                model_msg_item = dbUtils.findFirst(Selector.from(Model_Msg_Item.class).where("userid","=",message.getTargetId()));
            }else {
                // For a received message the row is keyed by the sender's id, the same key
                // addUserToMsgList uses for that contact, so both methods update one row.
                model_msg_item = dbUtils.findFirst(Selector.from(Model_Msg_Item.class).where("userid","=",message.getSenderUserId()));
            }

            // Text branch: the preview is the full message text.
            if(message1 instanceof TextMessage){//文本消息
                TextMessage textMessage = (TextMessage) message1;
                if (model_msg_item != null){
                    model_msg_item.setMsg(textMessage.getContent());
                    if (!issend){
                        // Only incoming messages add to the unread count; for example a row at 2
                        // becomes 3 on receipt, while sending a reply leaves it at 2.
                        model_msg_item.setNum_msg(model_msg_item.getNum_msg()+1);
                    }
                    // The time is refreshed on every message, sent or received.
                    model_msg_item.setTime(DateUtils.getCurrentTime());
                }else {
                    if (issend){//是否是发的消息
                        // Arguments are the boolean (false here, true for rows built in
                        // addAppToMsgList), the row key, display name, preview, unread count and
                        // icon; a sent message starts the row at 0 unread.
                        model_msg_item = new Model_Msg_Item(false,message.getTargetId(),getUserByLoc(message.getTargetId()).getName(),textMessage.getContent(),0,0,DateUtils.getCurrentTime());
                    }else {
                        // A received message opens a new row with 1 unread, since that message
                        // itself has not been read.
                        model_msg_item = new Model_Msg_Item(false,message.getSenderUserId(),getUserByLoc(message.getSenderUserId()).getName(),textMessage.getContent(),1,0,DateUtils.getCurrentTime());
                    }
                }

            }else if(message1 instanceof ImageMessage){
                // Only the type matters here; the preview is a fixed label and no image data is
                // read.
                ImageMessage textMessage = (ImageMessage) message1;
                if (model_msg_item != null){
                    // Fixed label instead of content, so the list shows the kind of message only.
                    model_msg_item.setMsg("[图片]");
                    if (!issend){
                        model_msg_item.setNum_msg(model_msg_item.getNum_msg()+1);
                    }
                    model_msg_item.setTime(DateUtils.getCurrentTime());
                }else {
                    if (issend){//是否是发的消息
                        model_msg_item = new Model_Msg_Item(false,message.getTargetId(),getUserByLoc(message.getTargetId()).getName(),"[图片]",0,0,DateUtils.getCurrentTime());
                    }else {
                        model_msg_item = new Model_Msg_Item(false,message.getSenderUserId(),getUserByLoc(message.getSenderUserId()).getName(),"[图片]",1,0,DateUtils.getCurrentTime());
                    }
                }

            }else if(message1 instanceof VoiceMessage){
                // Voice branch follows the same pattern as the image branch, with its own fixed
                // label.
                VoiceMessage textMessage = (VoiceMessage) message1;
                if (model_msg_item != null){
                    model_msg_item.setMsg("[语音]");
                    if (!issend){
                        model_msg_item.setNum_msg(model_msg_item.getNum_msg()+1);
                    }
                    model_msg_item.setTime(DateUtils.getCurrentTime());
                }else {
                    if (issend){//是否是发的消息
                        model_msg_item = new Model_Msg_Item(false,message.getTargetId(),getUserByLoc(message.getTargetId()).getName(),"[语音]",0,0,DateUtils.getCurrentTime());
                    }else {
                        model_msg_item = new Model_Msg_Item(false,message.getSenderUserId(),getUserByLoc(message.getSenderUserId()).getName(),"[语音]",1,0,DateUtils.getCurrentTime());
                    }
                }

            }
            // Single write shared by all branches: rows built above are inserted and rows found by
            // findFirst are updated in place.
            dbUtils.saveOrUpdate(model_msg_item);
        } catch (DbException e) {
            // Database errors are printed and swallowed; the caller gets no signal and the stored
            // row stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Makes sure a contact has a row in the conversation list. An existing row only has its time
     * moved to now, keeping its preview and unread count; a new row starts with an empty preview
     * and 0 unread.
     */
    public static void addUserToMsgList(Model_Contacts_User data){
        Model_Msg_Item model_msg_item;
        try {
            // The contact id is the userid key, matching the key addMessageToMsgList uses for the
            // same person.
            model_msg_item = dbUtils.findFirst(Selector.from(Model_Msg_Item.class).where("userid","=",data.getId()));
            if (model_msg_item != null){
                model_msg_item.setTime(DateUtils.getCurrentTime());
            }else {
                model_msg_item = new Model_Msg_Item(false,data.getId(),data.getName(),"",0,0,DateUtils.getCurrentTime());
            }
            dbUtils.saveOrUpdate(model_msg_item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorthand for an app row with 0 unread whose time is refreshed.
     */
    public static void addAppToMsgList(Model_App_Item data){
        addAppToMsgList(data,0, true);

    }

    /**
     * Creates or updates the list row for an app module, keyed by the module's url in the same
     * userid column used for people. An existing row gets the item's info as preview and msgSum as
     * its unread count, and its time changes only when isupdate is true. A new row is always
     * stamped with the current time, whatever isupdate says.
     */
    public static void addAppToMsgList(Model_App_Item data,int msgSum,boolean isupdate){
        Model_Msg_Item model_msg_item;
        try {
            model_msg_item = dbUtils.findFirst(Selector.from(Model_Msg_Item.class).where("userid","=",data.getUrl()));
            if (model_msg_item != null){
                // isupdate false lets the text and count change without moving the row's time.
                if (isupdate){
                    model_msg_item.setTime(DateUtils.getCurrentTime());
                }
                model_msg_item.setMsg(data.getInfo());
                // The count is overwritten, not added to: a row at 5 unread called with msgSum 2
                // ends at 2.
                model_msg_item.setNum_msg(msgSum);
            }else {
                // The boolean is true here, while person rows use false; the icon resource id is
                // copied from the item into the row.
                model_msg_item = new Model_Msg_Item(true,data.getUrl(),data.getTitle(),data.getInfo(),msgSum,data.getIcon(),DateUtils.getCurrentTime());
            }
            dbUtils.saveOrUpdate(model_msg_item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list holding only the items whose url is in the fixed key order below,
     * arranged in that order. Items with any other url are dropped, and several items sharing a
     * url keep their input order. For example, input [ddgl, other, kqgl] gives [kqgl, ddgl], and
     * an empty input gives an empty list. Every element must be a Model_App_Item with a non-null
     * url, or the cast or the equals call throws.
     */
    public static ArrayList<Model_App_Item> sort(List<?> list)
    {
        // The order of these adds is the menu order; a key missing from here (such as "dbsx",
        // which setInfo still handles) never reaches the sorted result.
        final ArrayList<String> selfSort = new ArrayList<String>();
        selfSort.add("kqgl");
        selfSort.add("khgl");
        selfSort.add("cpll");
        selfSort.add("khgz");
        selfSort.add("ddgl");
        selfSort.add("thgl");
        selfSort.add("zkgl");
        selfSort.add("fybx");
        selfSort.add("fysq");
        selfSort.add("rzsb");
        selfSort.add("zdysp");
        selfSort.add("cwxx");
        selfSort.add("pzsc");
        selfSort.add("zykgl");
        selfSort.add("jpgl");
        selfSort.add("kccx");
        selfSort.add("bbtj");
        selfSort.add("yqgl");
        selfSort.add("ggll");
        selfSort.add("spll");
        selfSort.add("xwll");
        selfSort.add("shfw");
        selfSort.add("cgwlgl");
        selfSort.add("cgxxgl");
        selfSort.add("cgkcgl");
        selfSort.add("scgl");
        selfSort.add("scllgl");
        selfSort.add("scckgl");
        selfSort.add("shfwgl");
        selfSort.add("khwz");
        selfSort.add("ywywzgl");
        final ArrayList<Model_App_Item> sort = new ArrayList<>();
        // Keys form the outer loop and input items the inner one, so the output follows key order
        // rather than input order, at a cost of keys times items comparisons.
        for (int j = 0; j < selfSort.size(); j++) {
            for (int i = 0; i < list.size(); i++) {
                if (((Model_App_Item)list.get(i)).getUrl().equals(selfSort.get(j))){
                    sort.add((Model_App_Item) list.get(i));
                }
            }
        }
        return sort;
    }

    /**
     * Fills title, icon resource, info text and flag for a menu item, chosen by its url key. The
     * flag is a string; the cases below use values from "0" to "7". An unrecognised key still gets
     * the default values below, so the item is never left unfilled.
     */
    public static void setInfo(Model_App_Item model_app_item) {
        // A switch on a String throws NullPointerException when the url is null.
        switch (model_app_item.getUrl()) {
            case "kqgl":
                model_app_item.setTitle("考勤管理");
                model_app_item.setIcon(R.drawable.kqgl);
                model_app_item.setInfo("记录工作轨迹，晒出工作努力");
                model_app_item.setFlag("1");
                break;
            case "kccx":
                model_app_item.setTitle("库存查询");
                model_app_item.setIcon(R.drawable.kccx);
                model_app_item.setInfo("在线查询库存，实时更新更便捷");
                model_app_item.setFlag("3");
                break;
            case "cpll":
                model_app_item.setTitle("产品浏览");
                model_app_item.setIcon(R.drawable.cpll);
                model_app_item.setInfo("查看产品详情");
                model_app_item.setFlag("3");
                break;
            case "rzsb":
                model_app_item.setTitle("日志上报");
                model_app_item.setIcon(R.drawable.rzsb);
                model_app_item.setInfo("工作汇报，日报，周报");
                model_app_item.setFlag("1");
                break;
            case "shfw":
                model_app_item.setTitle("售后服务");
                model_app_item.setIcon(R.drawable.shfw);
                model_app_item.setInfo("线上售后，体验更人性");
                model_app_item.setFlag("0");
                break;
            case "khwz":
                model_app_item.setTitle("客户位置");
                model_app_item.setIcon(R.drawable.khwz);
                model_app_item.setInfo("分类客户信息，规范客户管理");
                model_app_item.setFlag("2");
                break;
            case "fybx":
                model_app_item.setTitle("费用报销");
                model_app_item.setIcon(R.drawable.fybx);
                model_app_item.setInfo("在线报销，审批更便捷");
                model_app_item.setFlag("1");
                break;
            case "cgxxgl":
                model_app_item.setTitle("采购管理");
                model_app_item.setIcon(R.drawable.lx_cgxxgl);
                model_app_item.setInfo("采购信息管理");
                model_app_item.setFlag("5");
                break;
            case "zdysp":
                model_app_item.setTitle("审批");
                model_app_item.setIcon(R.drawable.zdysp);
                model_app_item.setInfo("请假，报销，各类审批");
                model_app_item.setFlag("1");
                break;
            case "zkgl":
                model_app_item.setTitle("销售账务");
                model_app_item.setIcon(R.drawable.cwxx);
                model_app_item.setInfo("销售账目，一目了然");
                model_app_item.setFlag("3");
                break;
            case "zykgl":
                model_app_item.setTitle("资源库");
                model_app_item.setIcon(R.drawable.zyk);
                model_app_item.setInfo("数据储备，在线查询");
                model_app_item.setFlag("1");
                break;
            case "dbsx":
                model_app_item.setTitle("s");
                model_app_item.setIcon(R.drawable.zyk);
                model_app_item.setInfo("数据储备，在线查询");
                model_app_item.setFlag("0");
                break;
            case "cwxx":
                model_app_item.setTitle("财务信息");
                model_app_item.setIcon(R.drawable.cwxx);
                model_app_item.setInfo("财务管理，财产信息");
                model_app_item.setFlag("0");
                break;
            case "khgz":
                model_app_item.setTitle("客户拜访");
                model_app_item.setIcon(R.drawable.khgz);
                model_app_item.setInfo("加强客户联系，方便客户沟通");
                model_app_item.setFlag("2");
                break;
            case "jpgl":
                model_app_item.setTitle("竞品管理");
                model_app_item.setIcon(R.drawable.jpgl);
                model_app_item.setInfo("竞品跟踪，数据对比");
                model_app_item.setFlag("0");
                break;
            case "thgl":
                model_app_item.setTitle("退货管理");
                model_app_item.setIcon(R.drawable.thgl);
                model_app_item.setInfo("退换货流程，方便快捷");
                model_app_item.setFlag("3");
                break;
            case "khgl":
                model_app_item.setTitle("客户管理");
                model_app_item.setIcon(R.drawable.khgl);
                model_app_item.setInfo("分类客户信息，规范客户管理");
                model_app_item.setFlag("2");
                break;
            case "xwll":
                model_app_item.setTitle("新闻浏览");
                model_app_item.setIcon(R.drawable.xwll);
                model_app_item.setInfo("不放过任何新鲜资讯");
                model_app_item.setFlag("4");
                break;
            case "spll":
                model_app_item.setTitle("视频浏览");
                model_app_item.setIcon(R.drawable.spll);
                model_app_item.setInfo("不放过任何新鲜视频");
                model_app_item.setFlag("4");
                break;
            case "ggll":
                model_app_item.setTitle("公告浏览");
                model_app_item.setIcon(R.drawable.ggll);
                model_app_item.setInfo("企业重要消息");
                model_app_item.setFlag("4");
                break;
            case "pzsc":
                model_app_item.setTitle("拍照上传");
                model_app_item.setIcon(R.drawable.pzsc);
                model_app_item.setInfo("现场真实呈现，业务有理有据");
                model_app_item.setFlag("1");
                break;
            case "ywywzgl":
                model_app_item.setTitle("位置查询");
                model_app_item.setIcon(R.drawable.ywywzgl);
                model_app_item.setInfo("记录工作轨迹，晒出工作努力");
                model_app_item.setFlag("1");
                break;
            case "ddgl":
                model_app_item.setTitle("订单管理");
                model_app_item.setIcon(R.drawable.ddgl);
                model_app_item.setInfo("订单移动管理，业务随身出行");
                model_app_item.setFlag("3");
                break;
            case "yqgl":
                model_app_item.setTitle("论坛");
                model_app_item.setIcon(R.drawable.yqgl);
                model_app_item.setInfo("与人沟通方便快捷");
                model_app_item.setFlag("0");
                break;
            case "fysq":
                model_app_item.setTitle("费用申请");
                model_app_item.setIcon(R.drawable.fysq);
                model_app_item.setInfo("在线申请，流程更高效");
                model_app_item.setFlag("1");
                break;
            case "scgl":
                model_app_item.setTitle("生产计划管理");
                model_app_item.setIcon(R.drawable.shengchanjihuaguanli);
                model_app_item.setInfo("生产计划管理");
                model_app_item.setFlag("6");
                break;
            case "bbtj":
                model_app_item.setTitle("报表统计");
                model_app_item.setIcon(R.drawable.bbtj);
                model_app_item.setInfo("数据报表统计，业务排名");
                model_app_item.setFlag("3");
                break;
            case "cgwlgl":
                model_app_item.setTitle("物料管理");
                model_app_item.setIcon(R.drawable.wuliaoxinxigl);
                model_app_item.setInfo("物料信息管理");
                model_app_item.setFlag("5");
                break;
            case "cgkcgl":
                model_app_item.setTitle("库存管理");
                model_app_item.setIcon(R.drawable.lx_cgkcgl);
                model_app_item.setInfo("采购库存管理");
                model_app_item.setFlag("5");
                break;
            case "scllgl":
                model_app_item.setTitle("生产领料管理");
                model_app_item.setIcon(R.drawable.shengchanlingliaoguanli);
                model_app_item.setInfo("生产领料管理");
                model_app_item.setFlag("6");
                break;
            case "scckgl":
                model_app_item.setTitle("生产出库管理");
                model_app_item.setIcon(R.drawable.shengchanchukuguanli);
                model_app_item.setInfo("生产出库管理");
                model_app_item.setFlag("6");
                break;
            case "shfwgl":
                model_app_item.setTitle("售后管理");
                model_app_item.setIcon(R.drawable.shouhoufuwu);
                model_app_item.setInfo("售后管理");
                model_app_item.setFlag("7");
                break;
            // Any key not listed gets flag "0", the same value several real modules use, so the
            // flag alone does not tell an unknown key from a known one.
            default:
                model_app_item.setTitle("s");
                model_app_item.setIcon(R.drawable.zyk);
                model_app_item.setInfo("数据储备，在线查询");
                model_app_item.setFlag("0");
        }
    }

    /**
     * Fills the same four fields for message-list categories, whose keys end in "_un". Every known
     * category gets flag "0" and anything else gets flag "1", so here the flag does separate known
     * from unknown keys.
     */
    public static void setMseListInfo(Model_App_Item model_app_item) {
        switch (model_app_item.getUrl()) {
            case "shenpi_un":
                model_app_item.setTitle("审批");
                model_app_item.setIcon(R.drawable.icon_mess_list__shenpi);
                model_app_item.setInfo("最重要的信息");
                model_app_item.setFlag("0");
                break;
            case "news_un":
                model_app_item.setTitle("新闻");
                model_app_item.setIcon(R.drawable.icon_mess_list_xinwen);
                model_app_item.setInfo("实时新闻");
                model_app_item.setFlag("0");
                break;
            case "video_un":
                model_app_item.setTitle("视频");
                model_app_item.setIcon(R.drawable.icon_mess_list_shipin);
                model_app_item.setInfo("最新视频");
                model_app_item.setFlag("0");
                break;
            case "notice_un":
                model_app_item.setTitle("公告");
                model_app_item.setIcon(R.drawable.icon_mess_list_gonggao);
                model_app_item.setInfo("最新公告");
                model_app_item.setFlag("0");
                break;
            default:
                model_app_item.setTitle("s");
                model_app_item.setIcon(R.drawable.zyk);
                model_app_item.setInfo("数据储备，在线查询");
                model_app_item.setFlag("1");
        }
    }

    /**
     * Maps the four message-list category keys handled by setMseListInfo to their screen classes;
     * any other key gives null.
     */
    public static Class getMessListPluginsIntent(String url) {
        switch (url) {
            case "video_un":
                return LX_Video_Main.class;
            case "news_un":
                return News_Frame_Main.class;
            case "shenpi_un":
                return ShenPi_Mess_List_Act.class;
            case "notice_un":
                return Placard_Frame_Main.class;
        }
        return null;
    }


    /**
     * Same filter-and-reorder as sort, with a four-key order for message-list categories. The
     * first key, "dailyreport_pf", has no case in setMseListInfo or getMessListPluginsIntent, so
     * such an item gets the default values and a null class. "shenpi_un" has a target there but is
     * not in this order, so sorting drops it.
     */
    public static ArrayList<Model_App_Item> sortMessage(List<?> list)
    {
        final ArrayList<String> selfSort = new ArrayList<String>();
        selfSort.add("dailyreport_pf");
        selfSort.add("news_un");
        selfSort.add("notice_un");
        selfSort.add("video_un");
        final ArrayList<Model_App_Item> sort = new ArrayList<>();
        for (int j = 0; j < selfSort.size(); j++) {
            for (int i = 0; i < list.size(); i++) {
                if (((Model_App_Item)list.get(i)).getUrl().equals(selfSort.get(j))){
                    sort.add((Model_App_Item) list.get(i));
                }
            }
        }
        return sort;
    }

    //新菜单
    public static ArrayList<Model_App_Item> sortNew(List<?> list)
    {
        // Key order for the newer menu; it adds "gysxx" and "fygl", which sort does not list, and
        // both have cases in setInfoNew and getPluginsIntent.
        final ArrayList<String> selfSort = new ArrayList<String>();
        selfSort.add("cpll");
        selfSort.add("cgwlgl");
        selfSort.add("ddgl");
        selfSort.add("kccx");
        selfSort.add("cgkcgl");
        selfSort.add("thgl");
        selfSort.add("cgxxgl");
        selfSort.add("gysxx");
        selfSort.add("ywywzgl");
        selfSort.add("rzsb");
        selfSort.add("kqgl");
        selfSort.add("fygl");
        selfSort.add("zykgl");
        selfSort.add("zkgl");


        final ArrayList<Model_App_Item> sort = new ArrayList<>();
        // Same nested loop as sort: output follows this key order, and urls not listed are
        // dropped.
        for (int j = 0; j < selfSort.size(); j++) {
            for (int i = 0; i < list.size(); i++) {
                if (((Model_App_Item)list.get(i)).getUrl().equals(selfSort.get(j))){
                    sort.add((Model_App_Item) list.get(i));
                }
            }
        }
        return sort;
    }

    /**
     * Newer-menu version of setInfo, with "_index" icons and flags "0" to "2" only. Keys without a
     * case hit the empty default, so the item's fields keep whatever they held before; this
     * differs from setInfo, which always writes defaults.
     */
    public static void setInfoNew(Model_App_Item model_app_item) {
        switch (model_app_item.getUrl()) {
            case "kqgl":
                model_app_item.setTitle("考勤管理");
                model_app_item.setIcon(R.drawable.icon_kqgl_index);
                model_app_item.setInfo("记录工作轨迹，晒出工作努力");
                model_app_item.setFlag("2");
                break;
            case "kccx":
                model_app_item.setTitle("库存查询");
                model_app_item.setIcon(R.drawable.icon_kccx_index);
                model_app_item.setInfo("在线查询库存，实时更新更便捷");
                model_app_item.setFlag("0");
                break;
            case "cpll":
                model_app_item.setTitle("产品信息");
                model_app_item.setIcon(R.drawable.icon_cpxx_index);
                model_app_item.setInfo("查看产品详情");
                model_app_item.setFlag("0");
                break;
            case "rzsb":
                model_app_item.setTitle("工作日志");
                model_app_item.setIcon(R.drawable.icon_gzrz_index);
                model_app_item.setInfo("工作汇报，日报，周报");
                model_app_item.setFlag("2");
                break;
            // One entry stands for both expense modules, so its info joins two descriptions;
            // getPluginsIntent sends "fygl" to FeiYGLiActivity.
            case "fygl":
                model_app_item.setTitle("费用管理");
                model_app_item.setIcon(R.drawable.icon_fygl_index);
                model_app_item.setInfo("在线报销，审批更便捷；在线申请，流程更高效");
                model_app_item.setFlag("2");
                break;
            case "cgxxgl":
                model_app_item.setTitle("采购管理");
                model_app_item.setIcon(R.drawable.icon_cggl_index);
                model_app_item.setInfo("采购信息管理");
                model_app_item.setFlag("1");
                break;
            case "zkgl":
                model_app_item.setTitle("财务管理");
                model_app_item.setIcon(R.drawable.icon_cwgl_index);
                model_app_item.setInfo("财务管理，财产信息");
                model_app_item.setFlag("2");
                break;
            case "zykgl":
                model_app_item.setTitle("资源库");
                model_app_item.setIcon(R.drawable.icon_zyk_index);
                model_app_item.setInfo("数据储备，在线查询");
                model_app_item.setFlag("2");
                break;
            case "ddgl":
                model_app_item.setTitle("订单管理");
                model_app_item.setIcon(R.drawable.icon_ddgl_index);
                model_app_item.setInfo("订单移动管理，业务随身出行");
                model_app_item.setFlag("0");
                break;
            case "thgl":
                model_app_item.setTitle("退货管理");
                model_app_item.setIcon(R.drawable.icon_thgl_index);
                model_app_item.setInfo("退换货流程，方便快捷");
                model_app_item.setFlag("0");
                break;
            case "ywywzgl":
                model_app_item.setTitle("位置查询");
                model_app_item.setIcon(R.drawable.icon_wwcx_index);
                model_app_item.setInfo("记录工作轨迹，晒出工作努力");
                model_app_item.setFlag("2");
                break;
            case "cgwlgl":
                model_app_item.setTitle("物料信息");
                model_app_item.setIcon(R.drawable.icon_wlxx_index);
                model_app_item.setInfo("物料信息管理");
                model_app_item.setFlag("0");
                break;
            case "cgkcgl":
                model_app_item.setTitle("库存管理");
                model_app_item.setIcon(R.drawable.icon_cpgl_index);
                model_app_item.setInfo("采购库存管理");
                model_app_item.setFlag("0");
                break;
            case "gysxx":
                model_app_item.setTitle("供应商信息");
                model_app_item.setIcon(R.drawable.icon_gysxx_index);
                model_app_item.setInfo("供应商信息");
                model_app_item.setFlag("1");
                break;
            // Empty default: nothing is written for unknown keys.
            default:
                break;
        }
    }

    /**
     * 主页消息显示
     * @param model_app_item
     */
    public static void setInfo2(Model_Msg_Item model_app_item) {

        // Keyed by the row's userid, which for app rows is the module url stored by
        // addAppToMsgList. Only title and icon are set; preview, count and time stay as they were.
        // Rows whose userid matches no case, such as contact rows, keep the values they were built
        // with.
        switch (model_app_item.getUserid()) {
            case "kqgl":
                model_app_item.setTitle("考勤管理");
                model_app_item.setIcon(R.drawable.kqgl);
                break;
            case "kccx":
                model_app_item.setTitle("库存查询");
                model_app_item.setIcon(R.drawable.kccx);
                break;
            case "cpll":
                model_app_item.setTitle("产品浏览");
                model_app_item.setIcon(R.drawable.cpll);
                break;
            case "rzsb":
                model_app_item.setTitle("日志上报");
                // This key's icon differs from the one setInfo uses for the same key, so list rows
                // and menu tiles can show different images.
                model_app_item.setIcon(R.drawable.rizhi_sp);
                break;
            case "shfw":
                model_app_item.setTitle("售后服务");
                model_app_item.setIcon(R.drawable.shfw);
                break;
            case "khwz":
                model_app_item.setTitle("客户位置");
                model_app_item.setIcon(R.drawable.khwz);
                break;
            case "fybx":
                model_app_item.setTitle("费用报销");
                model_app_item.setIcon(R.drawable.fybx);
                break;
            case "cgxxgl":
                model_app_item.setTitle("采购管理");
                model_app_item.setIcon(R.drawable.lx_cgxxgl);
                break;
            case "zdysp":
                model_app_item.setTitle("审批");
                model_app_item.setIcon(R.drawable.zdysp);
                break;
            case "zkgl":
                model_app_item.setTitle("销售账务");
                model_app_item.setIcon(R.drawable.cwxx);
                break;
            case "zykgl":
                model_app_item.setTitle("资源库");
                model_app_item.setIcon(R.drawable.zyk);
                break;
            case "dbsx":
                model_app_item.setTitle("资源库");
                model_app_item.setIcon(R.drawable.zyk);
                break;
            case "cwxx":
                model_app_item.setTitle("财务信息");
                model_app_item.setIcon(R.drawable.cwxx);
                break;
            case "khgz":
                model_app_item.setTitle("客户拜访");
                model_app_item.setIcon(R.drawable.khgz);
                break;
            case "jpgl":
                model_app_item.setTitle("竞品管理");
                model_app_item.setIcon(R.drawable.jpgl);
                break;
            case "thgl":
                model_app_item.setTitle("退货管理");
                model_app_item.setIcon(R.drawable.thgl);
                break;
            case "khgl":
                model_app_item.setTitle("客户管理");
                model_app_item.setIcon(R.drawable.khgl);
                break;
            case "xwll":
                model_app_item.setTitle("新闻浏览");
                model_app_item.setIcon(R.drawable.xinwen_ll);
                break;
            case "spll":
                model_app_item.setTitle("视频浏览");
                model_app_item.setIcon(R.drawable.xinwen_ll);
                break;
            case "ggll":
                model_app_item.setTitle("公告浏览");
                model_app_item.setIcon(R.drawable.gonggao_ll);
                break;
            case "pzsc":
                model_app_item.setTitle("拍照上传");
                model_app_item.setIcon(R.drawable.pzsc);
                break;
            case "ywywzgl":
                model_app_item.setTitle("位置查询");
                model_app_item.setIcon(R.drawable.ywywzgl);
                break;
            case "ddgl":
                model_app_item.setTitle("订单管理");
                model_app_item.setIcon(R.drawable.ddgl);
                break;
            case "yqgl":
                model_app_item.setTitle("论坛");
                model_app_item.setIcon(R.drawable.yqgl);
                break;
            case "fysq":
                model_app_item.setTitle("费用申请");
                model_app_item.setIcon(R.drawable.fysq);
                break;
            case "scgl":
                model_app_item.setTitle("生产计划管理");
                model_app_item.setIcon(R.drawable.shengchanjihuaguanli);
                break;
            case "bbtj":
                model_app_item.setTitle("报表统计");
                model_app_item.setIcon(R.drawable.bbtj);
                break;
            case "cgwlgl":
                model_app_item.setTitle("物料管理");
                model_app_item.setIcon(R.drawable.wuliaoxinxigl);
                break;
            case "cgkcgl":
                model_app_item.setTitle("库存管理");
                model_app_item.setIcon(R.drawable.lx_cgkcgl);
                break;
            case "scllgl":
                model_app_item.setTitle("生产领料管理");
                model_app_item.setIcon(R.drawable.shengchanlingliaoguanli);
                break;
            case "scckgl":
                model_app_item.setTitle("生产出库管理");
                model_app_item.setIcon(R.drawable.shengchanchukuguanli);
                break;
            case "shfwgl":
                model_app_item.setTitle("售后管理");
                model_app_item.setIcon(R.drawable.shouhoufuwu);
                break;
        }
    }

    /**
     * 点击消息列表的跳转功能实现
     * @param url 传进来网址判断跳转页
     * @return 返回具体跳转页
     */
    public static Class getPluginsIntent(String url) {
        // Maps a module key to the screen class to open; any unlisted key gives null. Every key in
        // the orders of sort and sortNew has a case here, and both "dbsx" and "zykgl" lead to
        // FileManage_list_1_main_aty.
        switch (url) {
            // The two location-related keys go to different screens: "kqgl" to New_Sign_Act here,
            // "ywywzgl" to Sign_Location_Aty below.
            case "kqgl":
                return  New_Sign_Act.class;
            case "rzsb":
                return  LX_Main_Fragment_Activity.class;
            case "khwz":
                return  Customer_Location_Aty.class;
            case "kccx":
                return  Stock_Frame_Main.class;
            case "cpll":
                return  OrderInfo_Frame_Main.class;
            case "shfw":
                return  CustService_Frame_Main.class;
            case "cwxx":
                return  FinancingInfo_Frame_Main.class;
            case "khgl":
                return  Customer_Frame_Main.class;
            case"khgz":
                return  Cust_Follow_Frame_Main.class;
            case "jpgl":
                return  Competing_Frame_Main.class;
            case "dbsx":
                return  FileManage_list_1_main_aty.class;
            case "thgl":
                return  GoodsReturn_Frame_Main.class;
            case "xwll":
                return  News_Frame_Main.class;
            case "spll":
                return  LX_Video_Main.class;
            case "ggll":
                return  Placard_Frame_Main.class;
            case "pzsc":
                return  Photo_Frame_Main.class;
            case "ddgl":
                return  Order_Frame_Main.class;
            case "yqgl":
                return  Epidemic_Frame_Main.class;
            case "fysq":
                return  Fysq_Frame_Main.class;
            case "fybx":
                return  Fybx_Frame_Main.class;
            case "zdysp":
                return  SpDefine_Frame_Main.class;
            case "scgl":
                return  Production_JiHua_Gl.class;
            case "bbtj":
                return  Chart_Main_New_aty.class;
            case "cgwlgl":
                return  Purchase_WuLiao_Pro_Act.class;
            case "cgxxgl":
                return  Purchase_XinXi_Gl.class;
            case "cgkcgl":
                return  Purchase_KuCun_Pro_Act.class;
            case "scllgl":
                return  Production_LingLiao_Gl.class;
            case "scckgl":
                return  Production_ChuKu_Gl.class;
            case "shfwgl":
                return  ShouHou_GL.class;
            case "zkgl":
                return  Financing_Frame_Main.class;
            case "zykgl":
                return  FileManage_list_1_main_aty.class;
            case "gysxx":
                return  GongYingS_Frame_Main.class;
            case "ywywzgl":
                return  Sign_Location_Aty.class;
            case "fygl":
                return   FeiYGLiActivity.class;
        }
        return null;
    }
    /**
     * CRM的跳转功能实现
     * @param Title 通过页签显示的内容判断跳转页
     * @return 返回具体跳转页
     */
    public static Class getPluginsCrmIntent(String Title) {
        // Unlike getPluginsIntent, this matches the visible tab label itself, so a label must
        // match one of these strings exactly, or null comes back. Changing a displayed title
        // therefore changes the routing. "售后服务" leads to CustServiceOrderAct here, not the
        // CustService_Frame_Main used for the "shfw" key.
        switch (Title) {
            case "客户位置":
                return  Customer_Location_Aty.class;
            case "客户拜访":
                return  Cust_Follow_Frame_Main.class;
            case "客户信息":
                return  Customer_Frame_Main.class;
            case "售后服务":
                return  CustServiceOrderAct.class;
            case "拍照上传":
                return  Photo_Frame_Main.class;
            case "通讯录":
                return  Model_Contacts_Main.class;
        }
        return null;
    }

    /**
     * Binds one menu tile. The layout must hold an ImageView at child 0 and a TextView at child 1;
     * another view type throws ClassCastException, and a missing child makes getChildAt return
     * null. Title and icon are read as the item holds them now, so setInfo or setInfoNew should
     * have run first.
     */
    public static void setViewData(LinearLayout view, final Model_App_Item data, final Context context) {
        TextView tv_title = (TextView) view.getChildAt(1);
        tv_title.setText(data.getTitle());
        ImageView img_icon = (ImageView) view.getChildAt(0);
        // The icon is an Android drawable resource id, as set by the setInfo methods.
        img_icon.setImageResource(data.getIcon());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is looked up at click time from the captured item, so a url changed
                // after binding decides which screen opens.
                context.startActivity(new Intent(context, Tools_Main.getPluginsIntent(data.getUrl())));
            }
        });
    }
}
