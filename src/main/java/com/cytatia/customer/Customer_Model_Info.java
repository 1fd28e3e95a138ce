/*
 * Holds one customer record as sixty String fields. They are filled either all at once by the
 * positional constructor that Customer_Json.getCustomer calls, or one by one through setters after
 * the empty constructor. Every value, including counts, amounts, flags and coordinates, stays a
 * String, so readers parse as needed. The accessors read and write fields directly with no checks,
 * except getRownum, which adds a list separator to a non-empty row number.
 */
package com.cytatia.customer;

import java.io.Serializable;

/**
 * No field is final and there is no equals or hashCode, so two instances with the same id are
 * still different objects under equals.
 */
public class Customer_Model_Info implements Serializable{
	/**
	 * Customer_Json sets this to "" when the JSON lacks rownum or holds null there. getRownum
	 * relies on that empty value to skip the separator.
	 */
	private String rownum	;//1行数
	private String id	;//2ID
	private String name	;//3客户名称
	private String ordercount;//4订单数
	private String helpno	;//5助记码
	private String principal	;//6负责人
	private String typeid	;//7客户类型id
	private String typename	;//8客户类型名
	private String classid	;//9客户分类id
	private String classname	;//10分类名称
	private String nature	;//11性质
	private String tracelevel	;//12跟进级别
	private String tracelevelid	;//13跟进级别id
	private String mgrlevel	;//14客户等级
	private String mgrlevelid	;//15客户等级ID
	private String isteamwork	;//16是否协助客户1-是0-否
	private String isprivate	;//17是否保密1-是0-否 
	private String isvalid	;//18是否有效				
	private String estabtime	;//19成立时间
	private String legalperson	;//20法人代表
	private String firmsize	;//21公司规模
	private String creditline	;//22信用额度
	private String registmoney	;//23注册资金
	private String businessarea	;//24业务范围
	private String businessdiscribe	;//25业务介绍
	private String province	;//26省ID
	private String city	;//27市ID
	private String county	;//28区ID
	private String address	;//29地址街道
	private String longitudebefore	;//30拜访前经度
	private String latitudebefore	;//31拜访前纬度
	private String longitudeafter	;//32拜访后经度
	private String latitudeafter	;//33拜访后纬度
	private String lastvisittime	;//34最后拜访时间
	private String lastvisitor	;//35最后拜访人
	private String receivername	;//36收货联系人
	private String receivercell	;//37收货手机
	private String receivertel	;//38收货电话
	private String receiveaddr	;//39收货地址
	private String express	;//40收货快速
	private String invoicename	;//41发票抬头
	private String taxpayeridno	;//42纳税人识别号
	private String invoiceaddr	;//43开票单位地址
	private String invoicetel	;//44开票单位电话
	private String invoicebank	;//45开户行
	private String invoiceaccount	;//46账号
	private String note	;//47备注
	private String createtime	;//48创建时间
	private String creatorid	;//49创建人
	private String principalid	;//50负责人
	private String creator	;//51创建人
	private String departid	;//52部门id
	private String departname	;//53部门名称
	private String businesstime	;//54最后绩效考核时间
	private String companyname	;//55客户列表中使用的字段
	/**
	 * This field, city_name and county_name are filled from the JSON keys provincename, cityname
	 * and countyname. They hold names, while province, city and county keep the IDs.
	 */
	private String province_name	;//56省份名称
	private String city_name	;//57城市名称
	private String county_name	;//58县名称
	/**
	 * Kept as one raw string, and nothing here splits it into separate IDs. Customer_Json turns an
	 * absent or null value into "".
	 */
	private String saler;//59业务员id，多个业务员逗号分隔，单选时为单个id
	/**
	 * Defaults to "" when read through Customer_Json, the same as saler.
	 */
	private String isformal;//60是否已转为意向客户
	
	
	
	/**
	 * Leaves every field null. Customer_Json returns such an instance when parsing fails, and
	 * getRownum on it yields "null、" because rownum is null.
	 */
	public Customer_Model_Info() {
	}
	/**
	 * Parameters follow the field declaration order one for one, and Customer_Json passes its
	 * arguments in that same order. Because all are String, reordering or inserting a parameter
	 * compiles without error but shifts values into the wrong fields, so both sides must change
	 * together. Values are stored as given, null included.
	 */
	public Customer_Model_Info(String rownum, String id, String name, String ordercount, String helpno,
			String principal, String typeid, String typename, String classid, String classname, String nature,
			String tracelevel, String tracelevelid, String mgrlevel, String mgrlevelid, String isteamwork,
			String isprivate, String isvalid, String estabtime, String legalperson, String firmsize, String creditline,
			String registmoney, String businessarea, String businessdiscribe, String province, String city,
			String county, String address, String longitudebefore, String latitudebefore, String longitudeafter,
			String latitudeafter, String lastvisittime, String lastvisitor, String receivername, String receivercell,
			String receivertel, String receiveaddr, String express, String invoicename, String taxpayeridno,
			String invoiceaddr, String invoicetel, String invoicebank, String invoiceaccount, String note,
			String createtime, String creatorid, String principalid, String creator, String departid, String departname,
			String businesstime, String companyname, String province_name, String city_name, String county_name,
			String saler, String isformal) {
		// Explicit call to Object's constructor, with no effect beyond the implicit one.
		super();
		this.rownum = rownum;
		this.id = id;
		this.name = name;
		this.ordercount = ordercount;
		this.helpno = helpno;
		this.principal = principal;
		this.typeid = typeid;
		this.typename = typename;
		this.classid = classid;
		this.classname = classname;
		this.nature = nature;
		this.tracelevel = tracelevel;
		this.tracelevelid = tracelevelid;
		this.mgrlevel = mgrlevel;
		this.mgrlevelid = mgrlevelid;
		this.isteamwork = isteamwork;
		this.isprivate = isprivate;
		this.isvalid = isvalid;
		this.estabtime = estabtime;
		this.legalperson = legalperson;
		this.firmsize = firmsize;
		this.creditline = creditline;
		this.registmoney = registmoney;
		this.businessarea = businessarea;
		this.businessdiscribe = businessdiscribe;
		this.province = province;
		this.city = city;
		this.county = county;
		this.address = address;
		this.longitudebefore = longitudebefore;
		this.latitudebefore = latitudebefore;
		this.longitudeafter = longitudeafter;
		this.latitudeafter = latitudeafter;
		this.lastvisittime = lastvisittime;
		this.lastvisitor = lastvisitor;
		this.receivername = receivername;
		this.receivercell = receivercell;
		this.receivertel = receivertel;
		this.receiveaddr = receiveaddr;
		this.express = express;
		this.invoicename = invoicename;
		this.taxpayeridno = taxpayeridno;
		this.invoiceaddr = invoiceaddr;
		this.invoicetel = invoicetel;
		this.invoicebank = invoicebank;
		this.invoiceaccount = invoiceaccount;
		this.note = note;
		this.createtime = createtime;
		this.creatorid = creatorid;
		this.principalid = principalid;
		this.creator = creator;
		this.departid = departid;
		this.departname = departname;
		this.businesstime = businesstime;
		this.companyname = companyname;
		this.province_name = province_name;
		this.city_name = city_name;
		this.county_name = county_name;
		this.saler = saler;
		this.isformal = isformal;
	}
	/**
	 * This pair sits apart from the field order. ordercount is a String, so a count such as "12"
	 * must be parsed by the caller.
	 */
	public String getOrdercount() {
		return ordercount;
	}
	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}
	/**
	 * Returns "" rather than null when Customer_Json found no isformal value.
	 */
	public String getIsformal() {
		return isformal;
	}
	public void setIsformal(String isformal) {
		this.isformal = isformal;
	}
	/**
	 * Appends "、" to a non-empty row number for display, so "3" becomes "3、", while "" is returned
	 * as is. A null rownum is not equal to "", so it gives "null、". The stored value never
	 * changes, only the returned text.
	 */
	public String getRownum() {
		return "".equals(rownum)?rownum:rownum+"、";
	}
	/**
	 * Stores the raw number, so callers should pass it without the separator. getRownum adds "、"
	 * again, which would turn "3、" into "3、、".
	 */
	public void setRownum(String rownum) {
		this.rownum = rownum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHelpno() {
		return helpno;
	}
	public void setHelpno(String helpno) {
		this.helpno = helpno;
	}
	public String getPrincipal() {
		return principal;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getTracelevel() {
		return tracelevel;
	}
	public void setTracelevel(String tracelevel) {
		this.tracelevel = tracelevel;
	}
	public String getTracelevelid() {
		return tracelevelid;
	}
	public void setTracelevelid(String tracelevelid) {
		this.tracelevelid = tracelevelid;
	}
	public String getMgrlevel() {
		return mgrlevel;
	}
	public void setMgrlevel(String mgrlevel) {
		this.mgrlevel = mgrlevel;
	}
	public String getMgrlevelid() {
		return mgrlevelid;
	}
	public void setMgrlevelid(String mgrlevelid) {
		this.mgrlevelid = mgrlevelid;
	}
	/**
	 * The flag is returned unconverted, for example "1" or "0", so comparisons must be made on the
	 * string.
	 */
	public String getIsteamwork() {
		return isteamwork;
	}
	public void setIsteamwork(String isteamwork) {
		this.isteamwork = isteamwork;
	}
	public String getIsprivate() {
		return isprivate;
	}
	public void setIsprivate(String isprivate) {
		this.isprivate = isprivate;
	}
	public String getIsvalid() {
		return isvalid;
	}
	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}
	public String getEstabtime() {
		return estabtime;
	}
	public void setEstabtime(String estabtime) {
		this.estabtime = estabtime;
	}
	public String getLegalperson() {
		return legalperson;
	}
	public void setLegalperson(String legalperson) {
		this.legalperson = legalperson;
	}
	public String getFirmsize() {
		return firmsize;
	}
	public void setFirmsize(String firmsize) {
		this.firmsize = firmsize;
	}
	/**
	 * The amount is kept as text with no numeric parsing or validation here. The same holds for
	 * registmoney.
	 */
	public String getCreditline() {
		return creditline;
	}
	public void setCreditline(String creditline) {
		this.creditline = creditline;
	}
	public String getRegistmoney() {
		return registmoney;
	}
	public void setRegistmoney(String registmoney) {
		this.registmoney = registmoney;
	}
	public String getBusinessarea() {
		return businessarea;
	}
	public void setBusinessarea(String businessarea) {
		this.businessarea = businessarea;
	}
	public String getBusinessdiscribe() {
		return businessdiscribe;
	}
	public void setBusinessdiscribe(String businessdiscribe) {
		this.businessdiscribe = businessdiscribe;
	}
	/**
	 * Returns the province ID. The readable name comes from getProvince_name.
	 */
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Coordinates are text, and converting them to numbers, including handling "" or a malformed
	 * value, is left to the caller. The before and after pairs are independent fields.
	 */
	public String getLongitudebefore() {
		return longitudebefore;
	}
	public void setLongitudebefore(String longitudebefore) {
		this.longitudebefore = longitudebefore;
	}
	public String getLatitudebefore() {
		return latitudebefore;
	}
	public void setLatitudebefore(String latitudebefore) {
		this.latitudebefore = latitudebefore;
	}
	public String getLongitudeafter() {
		return longitudeafter;
	}
	public void setLongitudeafter(String longitudeafter) {
		this.longitudeafter = longitudeafter;
	}
	public String getLatitudeafter() {
		return latitudeafter;
	}
	public void setLatitudeafter(String latitudeafter) {
		this.latitudeafter = latitudeafter;
	}
	public String getLastvisittime() {
		return lastvisittime;
	}
	public void setLastvisittime(String lastvisittime) {
		this.lastvisittime = lastvisittime;
	}
	public String getLastvisitor() {
		return lastvisitor;
	}
	public void setLastvisitor(String lastvisitor) {
		this.lastvisitor = lastvisitor;
	}
	public String getReceivername() {
		return receivername;
	}
	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}
	public String getReceivercell() {
		return receivercell;
	}
	public void setReceivercell(String receivercell) {
		this.receivercell = receivercell;
	}
	public String getReceivertel() {
		return receivertel;
	}
	public void setReceivertel(String receivertel) {
		this.receivertel = receivertel;
	}
	public String getReceiveaddr() {
		return receiveaddr;
	}
	public void setReceiveaddr(String receiveaddr) {
		this.receiveaddr = receiveaddr;
	}
	public String getExpress() {
		return express;
	}
	public void setExpress(String express) {
		this.express = express;
	}
	public String getInvoicename() {
		return invoicename;
	}
	public void setInvoicename(String invoicename) {
		this.invoicename = invoicename;
	}
	public String getTaxpayeridno() {
		return taxpayeridno;
	}
	public void setTaxpayeridno(String taxpayeridno) {
		this.taxpayeridno = taxpayeridno;
	}
	public String getInvoiceaddr() {
		return invoiceaddr;
	}
	public void setInvoiceaddr(String invoiceaddr) {
		this.invoiceaddr = invoiceaddr;
	}
	public String getInvoicetel() {
		return invoicetel;
	}
	public void setInvoicetel(String invoicetel) {
		this.invoicetel = invoicetel;
	}
	public String getInvoicebank() {
		return invoicebank;
	}
	public void setInvoicebank(String invoicebank) {
		this.invoicebank = invoicebank;
	}
	public String getInvoiceaccount() {
		return invoiceaccount;
	}
	public void setInvoiceaccount(String invoiceaccount) {
		this.invoiceaccount = invoiceaccount;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * The timestamp is returned in whatever string form the JSON carried, with no date parsing.
	 */
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCreatorid() {
		return creatorid;
	}
	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}
	public String getPrincipalid() {
		return principalid;
	}
	public void setPrincipalid(String principalid) {
		this.principalid = principalid;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	/**
	 * departid and departname are set independently, so nothing keeps the two matched.
	 */
	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getBusinesstime() {
		return businesstime;
	}
	public void setBusinesstime(String businesstime) {
		this.businesstime = businesstime;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	/**
	 * This is the name counterpart of getProvince. The underscore names differ from the JSON keys
	 * they are filled from.
	 */
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getCounty_name() {
		return county_name;
	}
	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}
	/**
	 * Returns the comma-separated list as one string, so callers split on "," themselves.
	 */
	public String getSaler() {
		return saler;
	}
	/**
	 * Replaces the whole list. There is no way to add or remove a single ID.
	 */
	public void setSaler(String saler) {
		this.saler = saler;
	}
}
