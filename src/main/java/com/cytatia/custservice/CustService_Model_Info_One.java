/*
 * Holds one record as eleven String fields with no validation or conversion. Apart from id, its
 * field names match the JSON keys that CustService_Add_jdxj.getAllInfo builds. Values come in
 * through the positional constructor or the setters and go out through the getters.
 */
package com.cytatia.custservice;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping members changes it and earlier serialized copies then no longer load.
 */
public class CustService_Model_Info_One implements Serializable{
	private String id;  
	private String routingid;  
	private String routingname;  
	private String routingtelno;  
	private String custid;  
	private String custname;  
	private String custnametelno;  
	/**
	 * Both dates are kept as raw text; nothing here checks their format or that the next date
	 * falls after this one.
	 */
	private String routingdate;  
	private String nextroutingdate;  
	private String routingsituation;  
	private String note;
	/**
	 * All eleven arguments are Strings matched by position, so an argument in the wrong slot is
	 * stored in the wrong field with no error.
	 */
	public CustService_Model_Info_One(String id, String routingid,
			String routingname, String routingtelno, String custid,
			String custname, String custnametelno, String routingdate,
			String nextroutingdate, String routingsituation, String note) {
		super();
		this.id = id;
		this.routingid = routingid;
		this.routingname = routingname;
		this.routingtelno = routingtelno;
		this.custid = custid;
		this.custname = custname;
		this.custnametelno = custnametelno;
		this.routingdate = routingdate;
		this.nextroutingdate = nextroutingdate;
		this.routingsituation = routingsituation;
		this.note = note;
	}
	/**
	 * Leaves every field null until the setters run.
	 */
	public CustService_Model_Info_One() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRoutingid() {
		return routingid;
	}
	public void setRoutingid(String routingid) {
		this.routingid = routingid;
	}
	public String getRoutingname() {
		return routingname;
	}
	public void setRoutingname(String routingname) {
		this.routingname = routingname;
	}
	public String getRoutingtelno() {
		return routingtelno;
	}
	public void setRoutingtelno(String routingtelno) {
		this.routingtelno = routingtelno;
	}
	public String getCustid() {
		return custid;
	}
	public void setCustid(String custid) {
		this.custid = custid;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getCustnametelno() {
		return custnametelno;
	}
	public void setCustnametelno(String custnametelno) {
		this.custnametelno = custnametelno;
	}
	public String getRoutingdate() {
		return routingdate;
	}
	public void setRoutingdate(String routingdate) {
		this.routingdate = routingdate;
	}
	public String getNextroutingdate() {
		return nextroutingdate;
	}
	public void setNextroutingdate(String nextroutingdate) {
		this.nextroutingdate = nextroutingdate;
	}
	public String getRoutingsituation() {
		return routingsituation;
	}
	public void setRoutingsituation(String routingsituation) {
		this.routingsituation = routingsituation;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	
	
}
