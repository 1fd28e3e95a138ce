/*
 * Data holder for one product row of the proComboGrid response. GoodsReturn_Dialog fills it by
 * passing this class to JsonUtil.jsonToList and hands the whole object to the listener when its
 * row is picked. It has only private fields, each with one setter and one getter. Fields that are
 * never set keep Java's defaults of 0, 0.0 or null.
 */
package com.cytatia.mydialog;

public class GoodsReturn_Dialog_Model {

	/**
	 * id is an int, unlike the adapter's positional ids, so it identifies the product rather than
	 * its place in the list.
	 */
	private int id;
	private String prono;
	private String proname;
	private String helpno;
	private String commonname;
	private String specification;
	/**
	 * weight is a double, while weightunit beside it is an int.
	 */
	private double weight;
	private int weightunit;
	/**
	 * mainunit, secondunit and fractionunit are ints. The string fields mainunitname,
	 * secondunitname and fractionunitname are stored separately and are not derived from them.
	 */
	private int mainunit;
	private int secondunit;
	private int protypeid;
	private String protypename;
	/**
	 * maintosec and maintozero are ints, so any fractional value cannot be held.
	 */
	private int maintosec;
	private int fractionunit;
	private int maintozero;
	private String barcode;
	private int life;
	/**
	 * createtime, updatetime and recommendtime are kept as plain strings; nothing here parses them
	 * as dates.
	 */
	private String createtime;
	private String creator;
	private int creatorid;
	/**
	 * isvalid and recommend are strings, not booleans, so callers compare text.
	 */
	private String isvalid;
	/**
	 * factoryprice is an int while saleprice is a double, so only saleprice can hold a fractional
	 * amount.
	 */
	private int factoryprice;
	private double saleprice;
	private String updatetime;
	private String updator;
	private int updatorid;
	private String note;
	private int categoryid;
	private String mainunitname;
	private String secondunitname;
	private String recommend;
	private int classid;
	private int seriesid;
	private String recommendtime;
	private String fractionunitname;

	/**
	 * Each setter and getter below only stores or returns its field, with no checks or conversion.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setProno(String prono) {
		this.prono = prono;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public void setHelpno(String helpno) {
		this.helpno = helpno;
	}

	public void setCommonname(String commonname) {
		this.commonname = commonname;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setWeightunit(int weightunit) {
		this.weightunit = weightunit;
	}

	public void setMainunit(int mainunit) {
		this.mainunit = mainunit;
	}

	public void setSecondunit(int secondunit) {
		this.secondunit = secondunit;
	}

	public void setProtypeid(int protypeid) {
		this.protypeid = protypeid;
	}

	public void setProtypename(String protypename) {
		this.protypename = protypename;
	}

	public void setMaintosec(int maintosec) {
		this.maintosec = maintosec;
	}

	public void setFractionunit(int fractionunit) {
		this.fractionunit = fractionunit;
	}

	public void setMaintozero(int maintozero) {
		this.maintozero = maintozero;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreatorid(int creatorid) {
		this.creatorid = creatorid;
	}

	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}

	public void setFactoryprice(int factoryprice) {
		this.factoryprice = factoryprice;
	}

	public void setSaleprice(double saleprice) {
		this.saleprice = saleprice;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setUpdator(String updator) {
		this.updator = updator;
	}

	public void setUpdatorid(int updatorid) {
		this.updatorid = updatorid;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public void setMainunitname(String mainunitname) {
		this.mainunitname = mainunitname;
	}

	public void setSecondunitname(String secondunitname) {
		this.secondunitname = secondunitname;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public void setSeriesid(int seriesid) {
		this.seriesid = seriesid;
	}

	public void setRecommendtime(String recommendtime) {
		this.recommendtime = recommendtime;
	}

	public void setFractionunitname(String fractionunitname) {
		this.fractionunitname = fractionunitname;
	}

	/**
	 * Getters return the stored values directly; the String fields can be null when never set.
	 */
	public int getId() {
		return id;
	}

	public String getProno() {
		return prono;
	}

	public String getProname() {
		return proname;
	}

	public String getHelpno() {
		return helpno;
	}

	public String getCommonname() {
		return commonname;
	}

	public String getSpecification() {
		return specification;
	}

	public double getWeight() {
		return weight;
	}

	public int getWeightunit() {
		return weightunit;
	}

	public int getMainunit() {
		return mainunit;
	}

	public int getSecondunit() {
		return secondunit;
	}

	public int getProtypeid() {
		return protypeid;
	}

	public String getProtypename() {
		return protypename;
	}

	public int getMaintosec() {
		return maintosec;
	}

	public int getFractionunit() {
		return fractionunit;
	}

	public int getMaintozero() {
		return maintozero;
	}

	public String getBarcode() {
		return barcode;
	}

	public int getLife() {
		return life;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCreator() {
		return creator;
	}

	public int getCreatorid() {
		return creatorid;
	}

	public String getIsvalid() {
		return isvalid;
	}

	public int getFactoryprice() {
		return factoryprice;
	}

	public double getSaleprice() {
		return saleprice;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getUpdator() {
		return updator;
	}

	public int getUpdatorid() {
		return updatorid;
	}

	public String getNote() {
		return note;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public String getMainunitname() {
		return mainunitname;
	}

	public String getSecondunitname() {
		return secondunitname;
	}

	public String getRecommend() {
		return recommend;
	}

	public int getClassid() {
		return classid;
	}

	public int getSeriesid() {
		return seriesid;
	}

	public String getRecommendtime() {
		return recommendtime;
	}

	public String getFractionunitname() {
		return fractionunitname;
	}
}
