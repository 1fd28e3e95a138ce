/*
 * Holds one order record as a flat set of fields, filled through setters and read back through
 * getters, with no behaviour beyond storage. Values pass through unchanged except for two
 * conversions. setCustid parses text into the int customer id and falls back to 0. getDaidai turns
 * the stored text into a truncated int and also falls back to 0. Money and flag values are kept as
 * String, int or double exactly as declared, so callers must know each field's type. Implementing
 * Serializable lets the whole record be written with Java serialization, since every field is a
 * primitive or a String.
 */
package com.cytatia.order;

import java.io.Serializable;

/*
 * 所有明细订单的pojo
 */
public class Order_Model_Info implements Serializable {
	// "id":"订单id",
	private int id;
	 /**
	  * Stored and returned only through setTable and getTable; nothing else in this class reads
	  * it.
	  */
	 private String table;
	// "orderno":"订单编号",
	 private String orderno;
	// "custname":"客户名称",
	 private String custname;
	// "custnature":"客户性质名称",
	 private String custnature;
	// "receiver":"收件人",
	 private String receiver;
	// "custlinker":"联系人",
	 private String custlinker;
	 /**
	  * A separate value from telno and receivertel, each with its own setter, and nothing copies
	  * between them.
	  */
	 private String custlinkertel;
	// "telno":"电话",
	 private String telno;
	// "custaddr":"收货地址",
	 private String custaddr;
	// "ismall":"是否批发客户",
	 private String ismall;
	// "creditline":"欠款额度",
	 private String creditline;
	// "receivertel":"送货电话",
	 private String receivertel;
	// "receiveaddr":"送货地址",
	 private String receiveaddr;
	// "departname":"部门回传字段",
	 private String departname;
	// "creator":"下单人",
	 private String creator;
	// "saler":"业务员",
	 private String saler;
	// "ordertime":"报单时间",
	 private String ordertime;
	// "bussinesstime":"业务结算时间",
	 private String bussinesstime;
	// "invoicetype":"填票",
	 private int invoicetype;
	// "reporter":"报单人",
	 private String reporter;

	// "ordermoney":"订单金额",
	 private double ordermoney;
	// "departid":"部门回传字段",
	 private int departid;
	// "creatorid":"下单人id",
	 private int creatorid;
	// "reporterid":"报单人id",
	 private int reporterid;
	// "orderstatus":"当前订单状态",
	private int orderstatus;
	// "custid":"客户回传字段",
	private int custid;
	// "logisticsid":"商务id",
	 private int logisticsid;
	// "salerid":"业务员id",
	 private int salerid;
	// "ordertype":"订单类型",
	private int ordertype;
	// "collectionmoney":
	 private int collectionmoney;
	 // "returnmoney":"返款金额",
	 private int returnmoney;
	// "totalmoney":"总金额",
	 private int totalmoney;
	// "returnrate":"返款比率",
	 private int returnrate;
	// "returnordermoney":"欠款,
	 private double returnordermoney;
	// "saledmoney":"已销售额",
	 private double saledmoney;
	// "returnmnysta":"返款状态",
	 private int returnmnysta;
	// "spstatus":"审核状态",
	 private int spstatus;
	// "paidtypeid":"选择支付方式",
	 private int paidtypeid;
	// "sendmethod":"送货方式",
	 private String sendmethod;
	// "paidtype":"支付方式",
	 private String paidtype;
	// "note":"备注",
	 private String note;
	// "logisticsname":"物流名称"
	 private String logisticsname;
	// "logisticslinker":"商务名称",
	 private String logisticslinker;
	// "logisticstel":"物流电话",
	 private String logisticstel;
	// "ordernote":"订单备注"
	 private String ordernote;
	// "logisticsmoney":"物流金额",
	 private String logisticsmoney;
	// "daidai":"带货金额",
	 private String daidai;
	// "isvalid":"是否有效 1 订单为正常单，0 订单为废弃单",
	 private String isvalid;
	// "stopreason":"废弃原因",
	 private String stopreason;
	// "isformal":"是否作废：0否 ,1是",
	 private String isformal;
	// "createtime":"创建时间",
	 private String createtime;
	// "ordercount":总几单,
	 private int ordercount;
	// "principal":负责人
	 private String principal;
	// "principalid":负责人id
	 private int principalid;
	 /**
	  * Stored as given; nothing in this class derives it from spstatus or any other field.
	  */
	 private String spnodename;
	// "isoverdate":审单是逾期 1 为是,0为否
	 private String isoverdate;
	// "isallship":发货情况是否为全部发货 0 为未发货  1 为部分发货  2 为已全部发货
	 private String isallship;
	 //是否为催收
	 private String issending;
	 //是否是收款单
	 private String iscollection;
	 //收款金额
	 private String daishoumoney;
	
	/**
	 * Every setter is a plain assignment with no checks, except setCustid, which parses text, and
	 * setReturnordermoney, which takes an int for a double field.
	 */
	public void setSpnodename(String spnodename) {
		this.spnodename = spnodename;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public void setLogisticsname(String logisticsname) {
		this.logisticsname = logisticsname;
	}
	public void setOrderstatus(int orderstatus) {
		this.orderstatus = orderstatus;
	}
	public void setCreditline(String creditline) {
		this.creditline = creditline;
	}
	public void setIscollection(String iscollection) {
		this.iscollection = iscollection;
	}
	public void setReturnmnysta(int returnmnysta) {
		this.returnmnysta = returnmnysta;
	}
	public void setPaidtypeid(int paidtypeid) {
		this.paidtypeid = paidtypeid;
	}
	public void setSaler(String saler) {
		this.saler = saler;
	}
	public void setIsmall(String ismall) {
		this.ismall = ismall;
	}
	public void setDaishoumoney(String daishoumoney) {
		this.daishoumoney = daishoumoney;
	}
	public void setTelno(String telno) {
		this.telno = telno;
	}
	public void setCollectionmoney(int collectionmoney) {
		this.collectionmoney = collectionmoney;
	}
	public void setSendmethod(String sendmethod) {
		this.sendmethod = sendmethod;
	}
	public void setReporterid(int reporterid) {
		this.reporterid = reporterid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsallship(String isallship) {
		this.isallship = isallship;
	}
	public void setSpstatus(int spstatus) {
		this.spstatus = spstatus;
	}
	public void setLogisticstel(String logisticstel) {
		this.logisticstel = logisticstel;
	}
	public void setPaidtype(String paidtype) {
		this.paidtype = paidtype;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	/**
	 * Keeps the raw text; conversion to a number happens only when getDaidai is called, so bad
	 * text is accepted here and only becomes 0 on reading.
	 */
	public void setDaidai(String daidai) {
		this.daidai = daidai;
	}
	/**
	 * Parses the text as a base-10 int; any failure, such as null, "abc", "12.5" or a value beyond
	 * the int range, leaves custid at 0 instead of throwing. For example "42" stores 42, but " 42"
	 * with a leading space stores 0, because parseInt does not trim.
	 */
	public void setCustid(String string) {
		try{
			this.custid = Integer.parseInt(string);
		} catch (Exception e) {
			this.custid = 0;
		}
	}
	public void setReturnmoney(int returnmoney) {
		this.returnmoney = returnmoney;
	}
	public void setIsformal(String isformal) {
		this.isformal = isformal;
	}
	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}
	public void setIsoverdate(String isoverdate) {
		this.isoverdate = isoverdate;
	}
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * The int argument is widened into the double field, so a value set here reads back from
	 * getReturnordermoney with a zero fraction, e.g. 25 returns 25.0; a fractional amount cannot
	 * be passed through this setter.
	 */
	public void setReturnordermoney(int returnordermoney) {
		this.returnordermoney = returnordermoney;
	}
	public void setCustlinkertel(String custlinkertel) {
		this.custlinkertel = custlinkertel;
	}
	public void setInvoicetype(int invoicetype) {
		this.invoicetype = invoicetype;
	}
	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}
	public void setTotalmoney(int totalmoney) {
		this.totalmoney = totalmoney;
	}
	public void setIssending(String issending) {
		this.issending = issending;
	}
	public void setOrdercount(int ordercount) {
		this.ordercount = ordercount;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public void setReturnrate(int returnrate) {
		this.returnrate = returnrate;
	}
	public void setCustnature(String custnature) {
		this.custnature = custnature;
	}
	public void setCustlinker(String custlinker) {
		this.custlinker = custlinker;
	}
	public void setLogisticslinker(String logisticslinker) {
		this.logisticslinker = logisticslinker;
	}
	public void setCustaddr(String custaddr) {
		this.custaddr = custaddr;
	}
	public void setReceivertel(String receivertel) {
		this.receivertel = receivertel;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setLogisticsid(int logisticsid) {
		this.logisticsid = logisticsid;
	}
	public void setStopreason(String stopreason) {
		this.stopreason = stopreason;
	}
	public void setCreatorid(int creatorid) {
		this.creatorid = creatorid;
	}
	/**
	 * Stores the amount as a double, unlike totalmoney, returnmoney and collectionmoney, which are
	 * ints, and logisticsmoney, which is text.
	 */
	public void setOrdermoney(double ordermoney) {
		this.ordermoney = ordermoney;
	}
	public void setPrincipalid(int principalid) {
		this.principalid = principalid;
	}
	public void setReporter(String reporter) {
		this.reporter = reporter;
	}
	/**
	 * Stored as raw text with no parsing, so non-numeric values are accepted and returned as is by
	 * getLogisticsmoney.
	 */
	public void setLogisticsmoney(String logisticsmoney) {
		this.logisticsmoney = logisticsmoney;
	}
	public void setReceiveaddr(String receiveaddr) {
		this.receiveaddr = receiveaddr;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public void setSalerid(int salerid) {
		this.salerid = salerid;
	}
	public void setOrdernote(String ordernote) {
		this.ordernote = ordernote;
	}
	public void setBussinesstime(String bussinesstime) {
		this.bussinesstime = bussinesstime;
	}
	public void setDepartid(int departid) {
		this.departid = departid;
	}
	public void setSaledmoney(double saledmoney) {
		this.saledmoney = saledmoney;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	/**
	 * Getters return the stored fields unchanged; getDaidai is the only one that converts, turning
	 * its text into an int.
	 */
	public String getSpnodename() {
		return spnodename;
	}
	public String getOrderno() {
		return orderno;
	}
	public String getLogisticsname() {
		return logisticsname;
	}
	public int getOrderstatus() {
		return orderstatus;
	}
	public String getCreditline() {
		return creditline;
	}
	public String getIscollection() {
		return iscollection;
	}
	public int getReturnmnysta() {
		return returnmnysta;
	}
	public int getPaidtypeid() {
		return paidtypeid;
	}
	public String getSaler() {
		return saler;
	}
	public String getIsmall() {
		return ismall;
	}
	public String getDaishoumoney() {
		return daishoumoney;
	}
	public String getTelno() {
		return telno;
	}
	public int getCollectionmoney() {
		return collectionmoney;
	}
	public String getSendmethod() {
		return sendmethod;
	}
	public int getReporterid() {
		return reporterid;
	}
	public int getId() {
		return id;
	}
	/**
	 * Returned as text, so callers compare with the strings "0", "1" or "2" from the field
	 * comment, not with ints.
	 */
	public String getIsallship() {
		return isallship;
	}
	public int getSpstatus() {
		return spstatus;
	}
	public String getLogisticstel() {
		return logisticstel;
	}
	public String getPaidtype() {
		return paidtype;
	}
	public String getReceiver() {
		return receiver;
	}
	public String getOrdertime() {
		return ordertime;
	}
	/**
	 * Parses the stored text as a double and casts it to int, which drops the fraction toward
	 * zero: "12.9" gives 12 and "-3.7" gives -3. Null or non-numeric text throws inside the try,
	 * so the result stays 0. Values beyond the int range are clamped by the cast to
	 * Integer.MAX_VALUE or Integer.MIN_VALUE.
	 */
	public int getDaidai() {
		int temp=0;
		try {
			temp=(int) Double.parseDouble(daidai);
		} catch (Exception e) {}
		return  temp;
	}
	/**
	 * Returns 0 both when setCustid was never called and when it received unparsable text, so 0
	 * does not tell the two apart.
	 */
	public int getCustid() {
		return custid;
	}
	public int getReturnmoney() {
		return returnmoney;
	}
	public String getIsformal() {
		return isformal;
	}
	public int getOrdertype() {
		return ordertype;
	}
	public String getIsoverdate() {
		return isoverdate;
	}
	public String getNote() {
		return note;
	}
	public double getReturnordermoney() {
		return returnordermoney;
	}
	public String getCustlinkertel() {
		return custlinkertel;
	}
	public int getInvoicetype() {
		return invoicetype;
	}
	/**
	 * Returned as the raw text, so a check for a normal order compares with "1", not the int 1.
	 */
	public String getIsvalid() {
		return isvalid;
	}
	/**
	 * Whole numbers only, since the field is an int, while getOrdermoney returns a double.
	 */
	public int getTotalmoney() {
		return totalmoney;
	}
	public String getIssending() {
		return issending;
	}
	public int getOrdercount() {
		return ordercount;
	}
	public String getPrincipal() {
		return principal;
	}
	public int getReturnrate() {
		return returnrate;
	}
	public String getCustnature() {
		return custnature;
	}
	public String getCustlinker() {
		return custlinker;
	}
	public String getLogisticslinker() {
		return logisticslinker;
	}
	public String getCustaddr() {
		return custaddr;
	}
	public String getReceivertel() {
		return receivertel;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getCreator() {
		return creator;
	}
	public int getLogisticsid() {
		return logisticsid;
	}
	public String getStopreason() {
		return stopreason;
	}
	public int getCreatorid() {
		return creatorid;
	}
	public double getOrdermoney() {
		return ordermoney;
	}
	public int getPrincipalid() {
		return principalid;
	}
	public String getReporter() {
		return reporter;
	}
	public String getLogisticsmoney() {
		return logisticsmoney;
	}
	public String getReceiveaddr() {
		return receiveaddr;
	}
	public String getDepartname() {
		return departname;
	}
	public int getSalerid() {
		return salerid;
	}
	public String getOrdernote() {
		return ordernote;
	}
	public String getBussinesstime() {
		return bussinesstime;
	}
	public int getDepartid() {
		return departid;
	}
	public double getSaledmoney() {
		return saledmoney;
	}
	public String getCustname() {
		return custname;
	}
	/**
	 * Returns null until setTable has been called, as the field has no default.
	 */
	public String getTable() {
		return table;
	}
	public void setTable(String table) {
		this.table = table;
	}

}
