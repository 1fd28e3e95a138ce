/*
 * Serializable record of one employee's attendance statistics: identity, department, and the
 * counts of late arrivals, absences and early departures. Every field is a String, the counts
 * included, and each field has a plain getter and setter. The constructor fills all six fields in
 * one call.
 */
package com.cytatia.sign;

import java.io.Serializable;

/**
 * 统计报表
 * 
 *
 */
public class Sign_List_Tongji_shuju implements Serializable {
	private String empid;  
    private String empname;  
    private String depart;  
    /**
     * The counts are Strings, so any arithmetic needs parsing first; an empty or null value is
     * stored unchanged.
     */
    private String latecount;  
    private String absentcount;  
    private String leaveearlycount;  
      
    /**
     * Arguments follow field order: id, name and department, then the late, absent and leave-early
     * counts. Nothing is validated or converted.
     */
    public Sign_List_Tongji_shuju(String empid, String empname, String depart,  
            String latecount, String absentcount, String leaveearlycount) {  
        super();  
        this.empid = empid;  
        this.empname = empname;  
        this.depart = depart;  
        this.latecount = latecount;  
        this.absentcount = absentcount;  
        this.leaveearlycount = leaveearlycount;  
    }

	public String getEmpid() {
		return empid;
	}

	public void setEmpid(String empid) {
		this.empid = empid;
	}

	public String getEmpname() {
		return empname;
	}

	public void setEmpname(String empname) {
		this.empname = empname;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getLatecount() {
		return latecount;
	}

	public void setLatecount(String latecount) {
		this.latecount = latecount;
	}

	public String getAbsentcount() {
		return absentcount;
	}

	public void setAbsentcount(String absentcount) {
		this.absentcount = absentcount;
	}

	public String getLeaveearlycount() {
		return leaveearlycount;
	}

	public void setLeaveearlycount(String leaveearlycount) {
		this.leaveearlycount = leaveearlycount;
	}

   
	
}
