/*
 * Holds one record as eleven String fields with no validation or conversion. The all-arguments
 * constructor or the setters fill it, the getters read it back, and Serializable lets the whole
 * object be written out and restored.
 */
package com.cytatia.custservice;

import java.io.Serializable;

public class CustService_Model_Info_Four implements Serializable {

	/**
	 * Fixed at 1, so serialized copies keep loading after compatible changes; changing it makes
	 * older serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;                         //编号
	private String repairid;                    //维修工程师ID
	private String  repairname;                 //维修工程师
	private String  custid;                     //客户ID
	private String  custname;                   //客户名称
	/**
	 * Stored as plain text with no date parsing or format check, so whatever the caller passes is
	 * returned unchanged by the getter.
	 */
	private String  repairtdate;                //维修日期
	private String  linker;                     //联系人
	private String  linkertel;                  //联系人电话
	private String  equiname;                   //设备名称
	private String  note;                       //备注
	private String  repairsituation;            //维修情况
	/**
	 * Leaves every field null; getters return null until the matching setter runs.
	 */
	public CustService_Model_Info_Four() {
		super();
	}
	/**
	 * All eleven parameters are Strings taken by position, so swapping two, for example custid and
	 * custname, still compiles but stores each value in the other field.
	 */
	public CustService_Model_Info_Four(String id, String repairid,
			String repairname, String custid, String custname,
			String repairtdate, String linker, String linkertel,
			String equiname, String note,
			String repairsituation) {
		super();
		this.id = id;
		this.repairid = repairid;
		this.repairname = repairname;
		this.custid = custid;
		this.custname = custname;
		this.repairtdate = repairtdate;
		this.linker = linker;
		this.linkertel = linkertel;
		this.equiname = equiname;
		this.note = note;
		this.repairsituation = repairsituation;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRepairid() {
		return repairid;
	}
	public void setRepairid(String repairid) {
		this.repairid = repairid;
	}
	public String getRepairname() {
		return repairname;
	}
	public void setRepairname(String repairname) {
		this.repairname = repairname;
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
	public String getRepairtdate() {
		return repairtdate;
	}
	public void setRepairtdate(String repairtdate) {
		this.repairtdate = repairtdate;
	}
	public String getLinker() {
		return linker;
	}
	public void setLinker(String linker) {
		this.linker = linker;
	}
	public String getLinkertel() {
		return linkertel;
	}
	public void setLinkertel(String linkertel) {
		this.linkertel = linkertel;
	}
	public String getEquiname() {
		return equiname;
	}
	public void setEquiname(String equiname) {
		this.equiname = equiname;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getRepairsituation() {
		return repairsituation;
	}
	public void setRepairsituation(String repairsituation) {
		this.repairsituation = repairsituation;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state and always
	 * returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
