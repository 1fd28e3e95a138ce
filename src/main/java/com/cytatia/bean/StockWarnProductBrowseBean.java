package com.cytatia.bean;

/**
 * Plain holder for one row of a stock warning product list; it does no validation, so any field
 * may be null and the int fields default to 0 until set.
 */
public class StockWarnProductBrowseBean {
    private String storagename;
    private String proname;
    private int proid;
    private String prono;
    private String specification;
    private String mainunitname;
    private String probatch;
    /**
     * Kept as a String, so totalcount is not compared numerically here against upline or lowline;
     * any such check must parse it first.
     */
    private String totalcount;
    /**
     * upline and lowline are ints, so an unset bound reads as 0 rather than absent.
     */
    private int upline;
    private int lowline;
    /**
     * Kept as text; no date format is enforced by this bean.
     */
    private String expiretime;
    private String uplowinfo;

    /**
     * @param storagename
     */
    public void setStoragename(String storagename) {
        this.storagename = storagename;
    }

    /**
     * @return the storagename
     */
    public String getStoragename() {
        return storagename;
    }

    /**
     * @param proname
     */
    public void setProname(String proname) {
        this.proname = proname;
    }

    /**
     * @return the proname
     */
    public String getProname() {
        return proname;
    }

    /**
     * @param proid
     */
    public void setProid(int proid) {
        this.proid = proid;
    }

    /**
     * @return the proid
     */
    public int getProid() {
        return proid;
    }

    /**
     * @param prono
     */
    public void setProno(String prono) {
        this.prono = prono;
    }

    /**
     * @return the prono
     */
    public String getProno() {
        return prono;
    }

    /**
     * @param specification
     */
    public void setSpecification(String specification) {
        this.specification = specification;
    }

    /**
     * @return the specification
     */
    public String getSpecification() {
        return specification;
    }

    /**
     * @param mainunitname
     */
    public void setMainunitname(String mainunitname) {
        this.mainunitname = mainunitname;
    }

    /**
     * @return the mainunitname
     */
    public String getMainunitname() {
        return mainunitname;
    }

    /**
     * @param probatch
     */
    public void setProbatch(String probatch) {
        this.probatch = probatch;
    }

    /**
     * @return the probatch
     */
    public String getProbatch() {
        return probatch;
    }

    /**
     * @param totalcount
     */
    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    /**
     * @return the totalcount
     */
    public String getTotalcount() {
        return totalcount;
    }

    /**
     * @param upline
     */
    public void setUpline(int upline) {
        this.upline = upline;
    }

    /**
     * @return the upline
     */
    public int getUpline() {
        return upline;
    }

    /**
     * @param lowline
     */
    public void setLowline(int lowline) {
        this.lowline = lowline;
    }

    /**
     * @return the lowline
     */
    public int getLowline() {
        return lowline;
    }

    /**
     * @param expiretime
     */
    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    /**
     * @return the expiretime
     */
    public String getExpiretime() {
        return expiretime;
    }

    /**
     * @param uplowinfo
     */
    public void setUplowinfo(String uplowinfo) {
        this.uplowinfo = uplowinfo;
    }

    /**
     * @return the uplowinfo
     */
    public String getUplowinfo() {
        return uplowinfo;
    }
}
