/*
 * Holds one comparison between a product and a competing product within a region, entirely as
 * Strings. It keeps region codes, two parallel sets of 13 product attributes and the region
 * display names. Instances come either from the 33-argument constructor, as
 * Competing_Json.getStock uses, or from the no-arg constructor plus setters. No field is validated
 * or converted, so prices, times and quantities stay as text.
 */
package com.cytatia.competing;

import java.io.Serializable;

public class Competing_Model_Info implements Serializable {

	/**
	 * Copied from the JSON key "id"; nothing here checks it for null or uniqueness.
	 */
	private String id;
	private String province;  //省级编码
	private String city;      //市级编码
	private String county;     //区级编码
	
	// 本品数据信息
	
	private String thisproid;	//该品ID
	private String thisproname;   //该品通用名
	private String thisprono;     //该品批准文号
	private String thissupplier;   //该品供应商
	private String thisproducter; //该品生产厂
	private String thisscope;     //该品经营范围
	private String thisspecification; //该品规格
	private String thisprice;     //该品价格
	/**
	 * getStock stores an empty string here, not null, when the JSON value is missing or null; a
	 * direct setter call can still leave it null.
	 */
	private String thisproducetime;  //该品生效时间
	private String thisvalidtime;    //该品有效期
	private String thisoptimal;      //该品最大持有量
	private String thislack;         //最大缺货量
	private String thisnote;         //该品备注
	
	//对比品数据信息
	private String otherproid;		//对比品ID
	/**
	 * getStock fills this from "otherproname", while the matching this-product field comes from
	 * the key "proname".
	 */
	private String otherproname;  //对比品通用名
	private String otherprono;    //对比品批准文号
	private String othersupplier;   //对比品供应商
	private String otherproducter;  //对比品生产厂
	private String otherscope;    //对比品经营范围
	private String otherspecification; //对比品规格
	private String otherprice;    //对比品价格
	/**
	 * Like thisproducetime, this becomes an empty string in getStock when the JSON value is absent
	 * or null.
	 */
	private String otherproducetime; //对比品生效时间
	private String othervalidtime;    //对比品有效期
	private String otheroptimal;      //对比品的最大持有量
	private String otherlack;         //对比品的最大缺货量
	private String othernote;       //对比品的备注
	
	/**
	 * Display names for the three codes above. getStock puts the placeholder 暂无 in each one whose
	 * JSON key is null or missing, while the codes themselves have no fallback and make parsing
	 * fail if absent.
	 */
	private String province_name;
	private String city_name;
	private String county_name;

    /**
     * Leaves every field null; getStock returns an instance built this way when parsing throws.
     */
    public Competing_Model_Info() {
    }
	/**
	 * Copies each argument into the field of the same name, without checks or trimming. The
	 * parameter order is the contract with Competing_Json.getStock, so any reordering here must be
	 * mirrored there, or values shift fields silently.
	 */
	public Competing_Model_Info(String id, String province, String city,
			String county, String thisproid, String thisproname,
			String thisprono, String thissupplier, String thisproducter,
			String thisscope, String thisspecification, String thisprice,
			String thisproducetime, String thisvalidtime, String thisoptimal,
			String thislack, String thisnote, String otherproid,
			String otherproname, String otherprono, String othersupplier,
			String otherproducter, String otherscope,
			String otherspecification, String otherprice,
			String otherproducetime, String othervalidtime,
			String otheroptimal, String otherlack, String othernote, String province_name, String city_name, String county_name) {
		this.id = id;
		this.province = province;
		this.city = city;
		this.county = county;
		this.thisproid = thisproid;
		this.thisproname = thisproname;
		this.thisprono = thisprono;
		this.thissupplier = thissupplier;
		this.thisproducter = thisproducter;
		this.thisscope = thisscope;
		this.thisspecification = thisspecification;
		this.thisprice = thisprice;
		this.thisproducetime = thisproducetime;
		this.thisvalidtime = thisvalidtime;
		this.thisoptimal = thisoptimal;
		this.thislack = thislack;
		this.thisnote = thisnote;
		this.otherproid = otherproid;
		this.otherproname = otherproname;
		this.otherprono = otherprono;
		this.othersupplier = othersupplier;
		this.otherproducter = otherproducter;
		this.otherscope = otherscope;
		this.otherspecification = otherspecification;
		this.otherprice = otherprice;
		this.otherproducetime = otherproducetime;
		this.othervalidtime = othervalidtime;
		this.otheroptimal = otheroptimal;
		this.otherlack = otherlack;
		this.othernote = othernote;
		this.province_name=province_name;
		this.city_name=city_name;
		this.county_name=county_name;
	}

	
	
	/**
	 * The accessors below hand back and replace the stored reference directly. A setter can
	 * therefore put null back into a field that getStock had filled with "" or 暂无.
	 */
	public String getId() {
		return id;
	}




	public void setId(String id) {
		this.id = id;
	}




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




	public String getThisproid() {
		return thisproid;
	}




	public void setThisproid(String thisproid) {
		this.thisproid = thisproid;
	}




	public String getThisproname() {
		return thisproname;
	}




	public void setThisproname(String thisproname) {
		this.thisproname = thisproname;
	}




	public String getThisprono() {
		return thisprono;
	}




	public void setThisprono(String thisprono) {
		this.thisprono = thisprono;
	}




	public String getThissupplier() {
		return thissupplier;
	}




	public void setThissupplier(String thissupplier) {
		this.thissupplier = thissupplier;
	}




	public String getThisproducter() {
		return thisproducter;
	}




	public void setThisproducter(String thisproducter) {
		this.thisproducter = thisproducter;
	}




	public String getThisscope() {
		return thisscope;
	}




	public void setThisscope(String thisscope) {
		this.thisscope = thisscope;
	}




	public String getThisspecification() {
		return thisspecification;
	}




	public void setThisspecification(String thisspecification) {
		this.thisspecification = thisspecification;
	}




	/**
	 * The price stays as received text, so comparing it with getOtherprice needs parsing by the
	 * caller; for example "12.5" and "9.8" compare wrongly as strings.
	 */
	public String getThisprice() {
		return thisprice;
	}




	public void setThisprice(String thisprice) {
		this.thisprice = thisprice;
	}




	public String getThisproducetime() {
		return thisproducetime;
	}




	public void setThisproducetime(String thisproducetime) {
		this.thisproducetime = thisproducetime;
	}




	public String getThisvalidtime() {
		return thisvalidtime;
	}




	public void setThisvalidtime(String thisvalidtime) {
		this.thisvalidtime = thisvalidtime;
	}




	/**
	 * The maximum holding is also text; any check against thislack or the other product's
	 * quantities must convert it to a number first.
	 */
	public String getThisoptimal() {
		return thisoptimal;
	}




	public void setThisoptimal(String thisoptimal) {
		this.thisoptimal = thisoptimal;
	}




	public String getThislack() {
		return thislack;
	}




	public void setThislack(String thislack) {
		this.thislack = thislack;
	}




	public String getThisnote() {
		return thisnote;
	}




	public void setThisnote(String thisnote) {
		this.thisnote = thisnote;
	}




	/**
	 * This may be an empty string rather than null after getStock, because a missing or null
	 * otherproid is mapped to "".
	 */
	public String getOtherproid() {
		return otherproid;
	}




	public void setOtherproid(String otherproid) {
		this.otherproid = otherproid;
	}




	public String getOtherproname() {
		return otherproname;
	}




	public void setOtherproname(String otherproname) {
		this.otherproname = otherproname;
	}




	public String getOtherprono() {
		return otherprono;
	}




	public void setOtherprono(String otherprono) {
		this.otherprono = otherprono;
	}




	public String getOthersupplier() {
		return othersupplier;
	}




	public void setOthersupplier(String othersupplier) {
		this.othersupplier = othersupplier;
	}




	public String getOtherproducter() {
		return otherproducter;
	}




	public void setOtherproducter(String otherproducter) {
		this.otherproducter = otherproducter;
	}




	public String getOtherscope() {
		return otherscope;
	}




	public void setOtherscope(String otherscope) {
		this.otherscope = otherscope;
	}




	public String getOtherspecification() {
		return otherspecification;
	}




	public void setOtherspecification(String otherspecification) {
		this.otherspecification = otherspecification;
	}




	public String getOtherprice() {
		return otherprice;
	}




	public void setOtherprice(String otherprice) {
		this.otherprice = otherprice;
	}




	/**
	 * Callers telling "no time" apart should test for an empty string as well as null, since
	 * getStock yields "" here.
	 */
	public String getOtherproducetime() {
		return otherproducetime;
	}




	public void setOtherproducetime(String otherproducetime) {
		this.otherproducetime = otherproducetime;
	}




	public String getOthervalidtime() {
		return othervalidtime;
	}




	public void setOthervalidtime(String othervalidtime) {
		this.othervalidtime = othervalidtime;
	}




	public String getOtheroptimal() {
		return otheroptimal;
	}




	public void setOtheroptimal(String otheroptimal) {
		this.otheroptimal = otheroptimal;
	}




	public String getOtherlack() {
		return otherlack;
	}




	public void setOtherlack(String otherlack) {
		this.otherlack = otherlack;
	}




	public String getOthernote() {
		return othernote;
	}




	public void setOthernote(String othernote) {
		this.othernote = othernote;
	}

	/**
	 * For records parsed by getStock, this returns 暂无 instead of null when the province name was
	 * absent.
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
	/**
	 * Follows the same fallback as the province and city names: 暂无 after getStock, but whatever
	 * was last set otherwise.
	 */
	public String getCounty_name() {
		return county_name;
	}
	/**
	 * Overwrites any placeholder without checking that the name matches the county code.
	 */
	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}






}
