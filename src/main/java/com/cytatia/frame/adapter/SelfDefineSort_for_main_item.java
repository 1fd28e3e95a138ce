package com.cytatia.frame.adapter;

import java.util.ArrayList;

/**
 * Fixed display order for the main menu keys.
 */
public class SelfDefineSort_for_main_item {

	/**
	 * Orders the items by the fixed menu order below; items not in that
	 * order are dropped.
	 */
	public static ArrayList<String> sort(ArrayList<String> list) {
		ArrayList<String> selfSort = new ArrayList<String>();
		// 考勤管理0
		selfSort.add("kqgl");
		// 客户管理1
		selfSort.add("khgl");
		// 产品浏览2
		selfSort.add("cpll");
		// 客户跟踪3
		selfSort.add("khgz");
		// 订单管理4
		selfSort.add("ddgl");
		// 退货管理5
		selfSort.add("thgl");
		// 销售账款6
		selfSort.add("zkgl");
		// 费用报销7
		selfSort.add("fybx");
		// 费用申请8
		selfSort.add("fysq");
		// 日志上报9
		selfSort.add("rzsb");
		// 自定义审批10
		selfSort.add("zdysp");
		// 财务信息11
		selfSort.add("cwxx");
		// 资源库管理12
		selfSort.add("zykgl");
		// 拍照上传13
		selfSort.add("pzsc");
		// 竞品管理14
		selfSort.add("jpgl");
		// 库存查询15
		selfSort.add("kccx");
		// 报表统计16
		selfSort.add("bbtj");
		// 论坛交流17
		selfSort.add("yqgl");
		// 公告浏览18
		selfSort.add("ggll");
		// 新闻浏览19
		selfSort.add("xwll");
		// 售后服务20
		selfSort.add("shfw");
		// For each key in the order, this appends every equal entry of the input. Duplicates are
		// therefore kept and grouped together. For example, ["xwll","kqgl","abc","kqgl"] becomes
		// ["kqgl","kqgl","xwll"].
		ArrayList<String> sort = new ArrayList<String>();
		for (int j = 0; j < selfSort.size(); j++) {
			// An empty input gives an empty list, and a null entry in the input throws
			// NullPointerException.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(selfSort.get(j))) {
					sort.add(list.get(i));
				}
			}
		}
		return sort;
	}

}
