/*
 * Holds one customer-order product line as plain string properties, each with a getter and a
 * setter and no validation or conversion. Counts, prices, rates and amounts are all stored as
 * text, so any caller that needs numbers must parse them itself. Production_JiHua_Item_Goods1
 * reads proid, proname, specification, prounitname, prounitid, remaincount and note from it to
 * prefill a production-plan row and then build that row's JSON.
 */
package com.cytatia.production_jihua.add;

import java.io.Serializable;

/**
 * 客户订单实体类
 */
public class Production_JiHua_Dingdanhao_XQ  implements Serializable{

	/**
	 * Row identifier. No constructor sets defaults, so this field and every other one stays null
	 * until its setter is called.
	 */
	private String id;
	private String orderid;				//订单ID
	private String custname;			//客户名称
	private String custid;				//客户ID
	private String proname;				//产品名称
	private String proid;				//产品ID
	private String protype;				//分类
	private String protypeid;			//分类ID
	private String commonname;			//别名
	/**
	 * setAllInfo shows this value in the prono view, and getAllInfo sends that view's text back
	 * under the specification key. An unedited value therefore comes back unchanged.
	 */
	private String specification;		//规格
	private String packspecific;		//包装规格
	/**
	 * This field and the five below it are numbers kept as strings. An empty, null or non-numeric
	 * value is only caught when a caller parses it.
	 */
	private String maincount;			//个数
	private String singleprice;			//单价
	private String returnrate;			//返利率
	private String returnmoney;			//返利金额
	private String totalmoney;			//金额
	private String saledmoney;			//成交金额
	private String type;				//类型(主产品，附件，赠品)
	private String note;				//备注
	/**
	 * getAllInfo sends this unchanged as mainunitid, so it has to be set whenever prounitname is.
	 */
	private String prounitid;
	private String prono;			//产品编号
	private String saletype;			//收费项类型
	/**
	 * Displayed in the specification view and sent back as mainunitname.
	 */
	private String prounitname;			//包装单位
	/**
	 * setAllInfo writes this into the editable quantity field, so it becomes the default plancount
	 * of the plan row.
	 */
	private String remaincount;			//预计发货数量信息
	private String stockcount;			//可用仓库库存数量
	private String saledprice;			//售价
	/**
	 * Each accessor below reads or overwrites one field. Setters store null as given.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getCustid() {
		return custid;
	}
	public void setCustid(String custid) {
		this.custid = custid;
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
	public String getProtype() {
		return protype;
	}
	public void setProtype(String protype) {
		this.protype = protype;
	}
	public String getProtypeid() {
		return protypeid;
	}
	public void setProtypeid(String protypeid) {
		this.protypeid = protypeid;
	}
	public String getCommonname() {
		return commonname;
	}
	public void setCommonname(String commonname) {
		this.commonname = commonname;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public String getPackspecific() {
		return packspecific;
	}
	public void setPackspecific(String packspecific) {
		this.packspecific = packspecific;
	}
	public String getMaincount() {
		return maincount;
	}
	public void setMaincount(String maincount) {
		this.maincount = maincount;
	}
	public String getSingleprice() {
		return singleprice;
	}
	public void setSingleprice(String singleprice) {
		this.singleprice = singleprice;
	}
	public String getReturnrate() {
		return returnrate;
	}
	public void setReturnrate(String returnrate) {
		this.returnrate = returnrate;
	}
	public String getReturnmoney() {
		return returnmoney;
	}
	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public String getSaledmoney() {
		return saledmoney;
	}
	public void setSaledmoney(String saledmoney) {
		this.saledmoney = saledmoney;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getProunitid() {
		return prounitid;
	}
	public void setProunitid(String prounitid) {
		this.prounitid = prounitid;
	}
	public String getProno() {
		return prono;
	}
	public void setProno(String prono) {
		this.prono = prono;
	}
	public String getSaletype() {
		return saletype;
	}
	public void setSaletype(String saletype) {
		this.saletype = saletype;
	}
	public String getProunitname() {
		return prounitname;
	}
	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}
	public String getRemaincount() {
		return remaincount;
	}
	public void setRemaincount(String remaincount) {
		this.remaincount = remaincount;
	}
	public String getStockcount() {
		return stockcount;
	}
	public void setStockcount(String stockcount) {
		this.stockcount = stockcount;
	}
	public String getSaledprice() {
		return saledprice;
	}
	public void setSaledprice(String saledprice) {
		this.saledprice = saledprice;
	}


}
