/*
 * Plain data holder for one contact entry: ten string properties such as name, department, phone
 * number, portrait URI, position, sex, login status and email, each exposed through a matching
 * getter and setter with no validation or conversion. Every field starts null until its setter is
 * called, and setters accept null or empty values as given.
 */
package com.renvara.main.model;

public class Model_Contacts_User {
	
	private String note;
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	
	private String departname; 

	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	
	private String cellno;
	public String getCellno() {
		return cellno;
	}
	public void setCellno(String cellno) {
		this.cellno = cellno;
	}
	
	private String portraituri;
	public String getPortraituri() {
		return portraituri;
	}
	public void setPortraituri(String portraituri) {
		this.portraituri = portraituri;
	}
	
	private String myposition;
	public String getMyposition() {
		return myposition;
	}
	public void setMyposition(String myposition) {
		this.myposition = myposition;
	}
	
	private String sex;
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	private String loginstatus;
	public String getLoginstatus() {
		return loginstatus;
	}
	public void setLoginstatus(String loginstatus) {
		this.loginstatus = loginstatus;
	}
	
	private String departid;
	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	
	/**
	 * The id is a String like every other field, so comparing two contacts by id has to use equals
	 * rather than ==.
	 */
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	private String email;
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	

}
