/*
 * Holds one attendance record as 23 strings that are set only by the constructor and read through
 * getters. There are no setters, so an instance never changes after it is created. Sign_List_Aty
 * builds one from each JSON row, and Sign_List_Adapter reads one to fill each list row.
 */
package com.cytatia.sign.list;

public class SignInfo {
	private String id;
	private String depart;
	private String departid;
	private String empname;
	private String empid;
	/**
	 * Already formatted by Tools.getDate when built from JSON; the adapter shows it as it is.
	 */
	private String date;
	/**
	 * The adapter maps "0" through "6" to Sunday through Saturday; any other value leaves the
	 * row's weekday text as it was.
	 */
	private String week;
	//签到时间
	private String signintime;
	//签到地址
	private String signinsite;
	/**
	 * The four sign-in coordinate fields hold the raw strings from the response. The adapter
	 * neither parses nor displays them.
	 */
	private String signinlongbefore;
	private String signinlatibefore;
	private String signinlongafter;
	private String signinlatiafter;
	//签退时间
	private String signouttime;
	//签退地址
	private String signoutsite;
	private String signoutlongbefore;
	private String signoutlatibefore;
	private String signoutlongafter;
	private String signoutlatiafter;
	/**
	 * The adapter treats each of these three flags as set only when it equals "1"; any other
	 * value, including null, counts as not set.
	 */
	private String islate;
	private String isabsent;
	private String isleaveearly;
	private String note;
	/**
	 * Every parameter is a String, so the arguments must follow the field order exactly. Swapping
	 * two of them still compiles but stores the data in the wrong fields.
	 */
	public SignInfo(String id, String depart, String departid, String empname,
			String empid, String date, String week, String signintime,
			String signinsite, String signinlongbefore,
			String signinlatibefore, String signinlongafter,
			String signinlatiafter, String signouttime, String signoutsite,
			String signoutlongbefore, String signoutlatibefore,
			String signoutlongafter, String signoutlatiafter, String islate,
			String isabsent, String isleaveearly, String note) {
		super();
		this.id = id;
		this.depart = depart;
		this.departid = departid;
		this.empname = empname;
		this.empid = empid;
		this.date = date;
		this.week = week;
		this.signintime = signintime;
		this.signinsite = signinsite;
		this.signinlongbefore = signinlongbefore;
		this.signinlatibefore = signinlatibefore;
		this.signinlongafter = signinlongafter;
		this.signinlatiafter = signinlatiafter;
		this.signouttime = signouttime;
		this.signoutsite = signoutsite;
		this.signoutlongbefore = signoutlongbefore;
		this.signoutlatibefore = signoutlatibefore;
		this.signoutlongafter = signoutlongafter;
		this.signoutlatiafter = signoutlatiafter;
		this.islate = islate;
		this.isabsent = isabsent;
		this.isleaveearly = isleaveearly;
		this.note = note;
	}
	public String getId() {
		return id;
	}
	public String getDepart() {
		return depart;
	}
	public String getDepartid() {
		return departid;
	}
	public String getEmpname() {
		return empname;
	}
	public String getEmpid() {
		return empid;
	}
	public String getDate() {
		return date;
	}
	public String getWeek() {
		return week;
	}
	public String getSignintime() {
		return signintime;
	}
	public String getSigninsite() {
		return signinsite;
	}
	public String getSigninlongbefore() {
		return signinlongbefore;
	}
	public String getSigninlatibefore() {
		return signinlatibefore;
	}
	public String getSigninlongafter() {
		return signinlongafter;
	}
	public String getSigninlatiafter() {
		return signinlatiafter;
	}
	public String getSignouttime() {
		return signouttime;
	}
	public String getSignoutsite() {
		return signoutsite;
	}
	public String getSignoutlongbefore() {
		return signoutlongbefore;
	}
	public String getSignoutlatibefore() {
		return signoutlatibefore;
	}
	public String getSignoutlongafter() {
		return signoutlongafter;
	}
	public String getSignoutlatiafter() {
		return signoutlatiafter;
	}
	public String getIslate() {
		return islate;
	}
	public String getIsabsent() {
		return isabsent;
	}
	public String getIsleaveearly() {
		return isleaveearly;
	}
	public String getNote() {
		return note;
	}
}
