/*
 * Holds one stock record as returned by the stock list request, with every value kept as the
 * server's string. Stock_Json builds it through the 29-argument constructor, and the list screen
 * passes it to the detail screen as a Serializable extra. The getters and setters read and write
 * the fields directly, with no checks or conversion.
 */
package com.cytatia.stock;

import java.io.Serializable;

/**
 * Serializable is needed because the list screen puts the record in a Bundle with putSerializable;
 * every field is a String, so the whole record can be serialized.
 */
public class Stock_Model_Info implements Serializable{
	/**
	 * Leaves every field null; Stock_Json returns such an object when a row cannot be parsed, so
	 * readers of any field must allow for null.
	 */
	public Stock_Model_Info() {
	}
	private String id;// 主键ID
	private String storageid;// 仓库ID
	private String proname ;    //产品名称
	private String proid ;//所属分类ID
	private String probatch ;//批次号码
	private String protype ;//产品类型
	private String specification ;//规格
	/**
	 * Prices, counts and amounts are kept as text exactly as received; code that calculates with
	 * them has to parse them first and handle values that are not numbers.
	 */
	private String cost ;//成本
	private String singleprice ;//售价
	/**
	 * The three counts come from separate keys, and nothing here checks that they agree with each
	 * other.
	 */
	private String totalcount ;//盘点库存
	private String ordercount;//已预购库存
	private String freecount;//可用库存
	private String producedate ;//生产日期
	private String note ;//备注
	private String prounit ;//产品单位
	private String prono ;//产品编号
	private String prounitname ;//产品单位名称
	private String stockupcount ;//订货量
	private String storagename ;//仓库名称
	private String validtime ;//有通知的有效期多少月
	private String provider ;//产品提供商ID
	/**
	 * Stored as the server sent it and never computed from cost or counts here.
	 */
	private String totalmoney ;//总金额
	private String protypename;//产品小类名称
	private String instocktime;//入库时间
	/**
	 * These five fields have no Chinese notes; they are filled from the JSON keys of the same
	 * names.
	 */
	private String zhudanwei;
	private String zhudanweishuliang;
	private String fudanwei;
	private String fudanweishuliang;
	private String autoname;
	
	/**
	 * Parameters follow the same order as the field declarations, and Stock_Json relies on this
	 * order when it passes the JSON values.
	 */
	public Stock_Model_Info(String id, String storageid, String proname,
			String proid, String probatch, String protype,
			String specification, String cost, String singleprice,
			String totalcount, String ordercount, String freecount,
			String producedate, String note, String prounit, String prono,
			String prounitname, String stockupcount, String storagename,
			String validtime, String provider, String totalmoney,
			String protypename, String instocktime, String zhudanwei,
			String zhudanweishuliang, String fudanwei,
			String fudanweishuliang, String autoname) {
		this.id = id;
		this.storageid = storageid;
		this.proname = proname;
		this.proid = proid;
		this.probatch = probatch;
		this.protype = protype;
		this.specification = specification;
		this.cost = cost;
		this.singleprice = singleprice;
		this.totalcount = totalcount;
		this.ordercount = ordercount;
		this.freecount = freecount;
		this.producedate = producedate;
		this.note = note;
		this.prounit = prounit;
		this.prono = prono;
		this.prounitname = prounitname;
		this.stockupcount = stockupcount;
		this.storagename = storagename;
		this.validtime = validtime;
		this.provider = provider;
		this.totalmoney = totalmoney;
		this.protypename = protypename;
		this.instocktime = instocktime;
		this.zhudanwei = zhudanwei;
		this.zhudanweishuliang = zhudanweishuliang;
		this.fudanwei = fudanwei;
		this.fudanweishuliang = fudanweishuliang;
		this.autoname = autoname;
	}
	/**
	 * Every getter returns the stored string as it is, including null, and every setter replaces
	 * it without checks; the same holds for every pair below.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStorageid() {
		return storageid;
	}
	public void setStorageid(String storageid) {
		this.storageid = storageid;
	}
	public String getProname() {
		return proname;
	}
	public void setProname(String proname) {
		this.proname = proname;
	}
	public String getProid() {
		return proid;
	}
	public void setProid(String proid) {
		this.proid = proid;
	}
	public String getProbatch() {
		return probatch;
	}
	public void setProbatch(String probatch) {
		this.probatch = probatch;
	}
	public String getProtype() {
		return protype;
	}
	public void setProtype(String protype) {
		this.protype = protype;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getSingleprice() {
		return singleprice;
	}
	public void setSingleprice(String singleprice) {
		this.singleprice = singleprice;
	}
	public String getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
	public String getOrdercount() {
		return ordercount;
	}
	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}
	public String getFreecount() {
		return freecount;
	}
	public void setFreecount(String freecount) {
		this.freecount = freecount;
	}
	public String getProducedate() {
		return producedate;
	}
	public void setProducedate(String producedate) {
		this.producedate = producedate;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getProunit() {
		return prounit;
	}
	public void setProunit(String prounit) {
		this.prounit = prounit;
	}
	public String getProno() {
		return prono;
	}
	public void setProno(String prono) {
		this.prono = prono;
	}
	public String getProunitname() {
		return prounitname;
	}
	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}
	public String getStockupcount() {
		return stockupcount;
	}
	public void setStockupcount(String stockupcount) {
		this.stockupcount = stockupcount;
	}
	public String getStoragename() {
		return storagename;
	}
	public void setStoragename(String storagename) {
		this.storagename = storagename;
	}
	public String getValidtime() {
		return validtime;
	}
	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	/**
	 * Returned as text; any sum over several records must parse it first.
	 */
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public String getProtypename() {
		return protypename;
	}
	public void setProtypename(String protypename) {
		this.protypename = protypename;
	}
	public String getInstocktime() {
		return instocktime;
	}
	public void setInstocktime(String instocktime) {
		this.instocktime = instocktime;
	}
	/**
	 * Like every field, this is null when the record came from a row that failed to parse.
	 */
	public String getZhudanwei() {
		return zhudanwei;
	}
	public void setZhudanwei(String zhudanwei) {
		this.zhudanwei = zhudanwei;
	}
	public String getZhudanweishuliang() {
		return zhudanweishuliang;
	}
	public void setZhudanweishuliang(String zhudanweishuliang) {
		this.zhudanweishuliang = zhudanweishuliang;
	}
	public String getFudanwei() {
		return fudanwei;
	}
	public void setFudanwei(String fudanwei) {
		this.fudanwei = fudanwei;
	}
	public String getFudanweishuliang() {
		return fudanweishuliang;
	}
	public void setFudanweishuliang(String fudanweishuliang) {
		this.fudanweishuliang = fudanweishuliang;
	}
	/**
	 * The last field read from JSON; like the others, it is null in a record built with the
	 * no-argument constructor.
	 */
	public String getAutoname() {
		return autoname;
	}
	public void setAutoname(String autoname) {
		this.autoname = autoname;
	}
	
}
