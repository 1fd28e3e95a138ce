/*
 * Holds one stock-out record row as plain String properties, each with a getter and a setter.
 * Production_ChuKu_one builds a list of these from the "rows" array of the server response and
 * feeds them to its list adapter. It passes a tapped one to the detail screen as the "info" extra,
 * which is why the class implements Serializable. Every value stays text, counts and ids included,
 * so any arithmetic needs the caller to parse it first.
 */
package com.cytatia.production_chuku;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * fields changes it.
 */
public class Production_ChuKu_Model_Info implements Serializable {


    private String id;
    /**
     * The search screen sends creatoridEQ, built from this name, filled with the chosen
     * salesperson's id.
     */
    private String creatorid ;
    /**
     * Creator name, the column name behind the creatorLIKE key in both the default filter and the
     * search screen's filter.
     */
    private String creator ;
    //单据日期
    private String createtime ;
    //BOM编号
    private String bomno ;
    //生产编号
    private String planno ;
    //产品编码
    private String proid  ;
    //物料规格
    private String specification ;
    //主单位
    private String mainunitid  ;
    /**
     * Display name paired with mainunitid above; both are kept as separate strings.
     */
    private String mainunitname ;
    //计划数量
    private String plancount ;
    /**
     * Product name, the column name behind pronameLIKE in both the default filter and the search
     * filter.
     */
    private String proname  ;
    //备注
    private String note   ;
    private String stopreason ;
    private String spnodename ;
    private String isvalid ;
    private String pickinglistid  ;
    /**
     * The search screen, when opened with fragmentflag 1, asks for spstatusEQ "0" under this name.
     */
    private String spstatus ;
    //原单号
    private String sono ;
    /**
     * Filtered as isstockoutEQ, with "0" for 否 or "1" for 是 coming from the search screen.
     */
    private String isstockout ;

    /**
     * Accessors only store and return the reference; no value is checked or converted.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getBomno() {
        return bomno;
    }

    public void setBomno(String bomno) {
        this.bomno = bomno;
    }

    public String getPlanno() {
        return planno;
    }

    public void setPlanno(String planno) {
        this.planno = planno;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getMainunitid() {
        return mainunitid;
    }

    public void setMainunitid(String mainunitid) {
        this.mainunitid = mainunitid;
    }

    public String getMainunitname() {
        return mainunitname;
    }

    public void setMainunitname(String mainunitname) {
        this.mainunitname = mainunitname;
    }

    public String getPlancount() {
        return plancount;
    }

    public void setPlancount(String plancount) {
        this.plancount = plancount;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStopreason() {
        return stopreason;
    }

    public void setStopreason(String stopreason) {
        this.stopreason = stopreason;
    }

    public String getSpnodename() {
        return spnodename;
    }

    public void setSpnodename(String spnodename) {
        this.spnodename = spnodename;
    }

    public String getIsvalid() {
        return isvalid;
    }

    public void setIsvalid(String isvalid) {
        this.isvalid = isvalid;
    }

    public String getPickinglistid() {
        return pickinglistid;
    }

    public void setPickinglistid(String pickinglistid) {
        this.pickinglistid = pickinglistid;
    }

    public String getSpstatus() {
        return spstatus;
    }

    public void setSpstatus(String spstatus) {
        this.spstatus = spstatus;
    }

    public String getSono() {
        return sono;
    }

    public void setSono(String sono) {
        this.sono = sono;
    }

    public String getIsstockout() {
        return isstockout;
    }

    public void setIsstockout(String isstockout) {
        this.isstockout = isstockout;
    }


}
