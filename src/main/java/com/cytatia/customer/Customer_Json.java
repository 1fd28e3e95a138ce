/*
 * Turns one customer record held in an org.json JSONObject into a Customer_Model_Info. It reads
 * sixty keys as strings and passes them, in order, to the model's all-field constructor. A parsing
 * failure is swallowed: the method prints to standard output and returns a model whose fields are
 * all null.
 */
package com.cytatia.customer;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_Json {
	
	/**
	 * The argument must not be null, because a null jsonObject raises NullPointerException, which
	 * the catch below does not cover. The method never returns null.
	 */
	public static Customer_Model_Info getCustomer(JSONObject jsonObject){
		
		// Fallback result: if parsing throws, this empty instance is returned with every field
		// null.
		Customer_Model_Info model_Info = new Customer_Model_Info();
		
		try {
			// All arguments are evaluated before the constructor runs, so one missing required key
			// aborts the whole call and model_Info keeps the empty fallback rather than a
			// half-filled record. Only rownum, saler and isformal tolerate absence or JSON null,
			// becoming "". Every other key must be present. The argument order must match the
			// constructor parameters exactly: all are Strings, so a swap compiles silently. The
			// keys provincename, cityname and countyname feed province_name, city_name and
			// county_name.
			model_Info=new Customer_Model_Info(
					(jsonObject.isNull("rownum"))?"":jsonObject.getString("rownum"), //1行数
					jsonObject.getString("id"),//2ID
					jsonObject.getString("name"),//3客户名称
					jsonObject.getString("ordercount"),//4订单数
					jsonObject.getString("helpno"),//5助记码
					jsonObject.getString("principal"),//6负责人
					jsonObject.getString("typeid"),//7客户类型id
					jsonObject.getString("typename"),//8客户类型名
					jsonObject.getString("classid"),//9客户分类id
					jsonObject.getString("classname"),//10分类名称
					jsonObject.getString("nature"),//11性质
					jsonObject.getString("tracelevel"),//12跟进级别
					jsonObject.getString("tracelevelid"),//13跟进级别id
					jsonObject.getString("mgrlevel"),//14客户等级
					jsonObject.getString("mgrlevelid"),//15客户等级ID
					jsonObject.getString("isteamwork"),//16是否协助客户1-是0-否
					jsonObject.getString("isprivate"),//17是否保密1-是0-否 
					jsonObject.getString("isvalid"),//18是否有效				
					jsonObject.getString("estabtime"),//19成立时间
					jsonObject.getString("legalperson"),//20法人代表
					jsonObject.getString("firmsize"),//21公司规模
					jsonObject.getString("creditline"),//22信用额度
					jsonObject.getString("registmoney"),//23注册资金
					jsonObject.getString("businessarea"),//24业务范围
					jsonObject.getString("businessdiscribe"),//25业务介绍
					jsonObject.getString("province"),//26省ID
					jsonObject.getString("city"),//27市ID
					jsonObject.getString("county"),//28区ID
					
					jsonObject.getString("address"),//29地址街道
					jsonObject.getString("longitudebefore"),//30拜访前经度
					jsonObject.getString("latitudebefore"),//31拜访前纬度
					jsonObject.getString("longitudeafter"),//32拜访后经度
					jsonObject.getString("latitudeafter"),//33拜访后纬度
					jsonObject.getString("lastvisittime"),//34最后拜访时间
					jsonObject.getString("lastvisitor"),//35最后拜访人
					jsonObject.getString("receivername"),//36收货联系人
					jsonObject.getString("receivercell"),//37收货手机
					jsonObject.getString("receivertel"),//38收货电话
					jsonObject.getString("receiveaddr"),//39收货地址
					jsonObject.getString("express"),//40收货快速
					jsonObject.getString("invoicename"),//41发票抬头
					jsonObject.getString("taxpayeridno"),//42纳税人识别号
					jsonObject.getString("invoiceaddr"),//43开票单位地址
					jsonObject.getString("invoicetel"),//44开票单位电话
					jsonObject.getString("invoicebank"),//45开户行
					jsonObject.getString("invoiceaccount"),//46账号
					jsonObject.getString("note"),//47备注
					
					jsonObject.getString("createtime"),//48创建时间
					jsonObject.getString("creatorid"),//49创建人
					jsonObject.getString("principalid"),//50负责人
					jsonObject.getString("creator"),//51创建人
					jsonObject.getString("departid"),//52部门id
					jsonObject.getString("departname"),//53部门名称
					jsonObject.getString("businesstime"),//54最后绩效考核时间
					jsonObject.getString("companyname"),//55客户列表中使用的字段
					jsonObject.getString("provincename"),//56省份名称
					jsonObject.getString("cityname"),//57城市名称
					jsonObject.getString("countyname"),//58县名称
					
					(jsonObject.isNull("saler"))?"":jsonObject.getString("saler"),//59业务员id，多个业务员逗号分隔，单选时为单个id
					(jsonObject.isNull("isformal"))?"":jsonObject.getString("isformal")//60是否已转为意向客户
					);
		} catch (JSONException e) {
			// The message goes to the console only. The caller gets no signal beyond the all-null
			// model.
			System.out.println("Customer_json"+"   >>>>>>>>   "+"解析失败");
			e.printStackTrace();
		}
		
		return model_Info;
		
	}
}
