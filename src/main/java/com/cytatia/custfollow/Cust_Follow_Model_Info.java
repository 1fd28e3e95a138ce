/*
 * A serializable holder for one visit record, keeping all 29 values as strings set through a
 * single constructor and exposed through plain getters and setters. parserResult in the list
 * fragment builds one for each element of the response rows array, reading every key with
 * getString and passing the values by position, so the argument order there must match the
 * parameter order here.
 */
package com.cytatia.custfollow;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be written with default Java serialization; every
 * field is a String, which is serializable itself.
 */
public class Cust_Follow_Model_Info implements Serializable {
    /**
     * Each field holds the text of the response key with the same name; nothing is stored as a
     * number or date, so any numeric or date use has to parse the string first.
     */
    private String id;
    private String custid;
    private String custname;
    /**
     * Several values come as a name and id pair, such as businessarea and businessareaid or
     * visitor and visitorid; each setter changes one side only, so a caller updating a pair must
     * set both.
     */
    private String businessarea;
    private String businessareaid;
    private String customertype;
    private String customertypeid;
    private String visitedate;
    private String purpose;
    private String visitecontent;
    private String nextvisitetime;
    private String nextvisitepurpose;
    private String visitor;
    private String visitorid;
    private String delaydays;
    private String spstatus;
    private String note;
    private String linker;
    private String linkertel;
    private String reportdate;
    private String dealrate;
    private String tracelevelid;
    private String tracelevel;
    private String forecastmoney;
    private String contentid;
    private String content;
    private String address;
    /**
     * ctracelevel is read from its own response key, separate from tracelevel and tracelevelid,
     * and is stored without being compared to them.
     */
    private String ctracelevel;
    private String departname;

    /**
     * All 29 parameters are strings, so two values passed in swapped order still compile and
     * silently land in the wrong fields; only matching the key order in parserResult keeps them
     * right.
     */
    public Cust_Follow_Model_Info(String id, String custid, String custname,
                                  String businessarea, String businessareaid, String customertype,
                                  String customertypeid, String visitedate, String purpose,
                                  String visitecontent, String nextvisitetime,
                                  String nextvisitepurpose, String visitor, String visitorid,
                                  String delaydays, String spstatus, String note, String linker,
                                  String linkertel, String reportdate, String dealrate,
                                  String tracelevelid, String tracelevel, String forecastmoney,
                                  String contentid, String content, String address,
                                  String ctracelevel, String departname) {
        // Each argument is assigned to the field of the same name with no checks, so null or empty
        // values are kept just as given.
        this.id = id;
        this.custid = custid;
        this.custname = custname;
        this.businessarea = businessarea;
        this.businessareaid = businessareaid;
        this.customertype = customertype;
        this.customertypeid = customertypeid;
        this.visitedate = visitedate;
        this.purpose = purpose;
        this.visitecontent = visitecontent;
        this.nextvisitetime = nextvisitetime;
        this.nextvisitepurpose = nextvisitepurpose;
        this.visitor = visitor;
        this.visitorid = visitorid;
        this.delaydays = delaydays;
        this.spstatus = spstatus;
        this.note = note;
        this.linker = linker;
        this.linkertel = linkertel;
        this.reportdate = reportdate;
        this.dealrate = dealrate;
        this.tracelevelid = tracelevelid;
        this.tracelevel = tracelevel;
        this.forecastmoney = forecastmoney;
        this.contentid = contentid;
        this.content = content;
        this.address = address;
        this.ctracelevel = ctracelevel;
        this.departname = departname;
    }

    /**
     * Getters return the stored String directly; since String is immutable, callers cannot change
     * the record through the returned value.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters replace a value without any validation, so the same null or empty rule as the
     * constructor applies.
     */
    public void setId(String id) {
        this.id = id;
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

    public String getBusinessarea() {
        return businessarea;
    }

    public void setBusinessarea(String businessarea) {
        this.businessarea = businessarea;
    }

    public String getBusinessareaid() {
        return businessareaid;
    }

    public void setBusinessareaid(String businessareaid) {
        this.businessareaid = businessareaid;
    }

    public String getCustomertype() {
        return customertype;
    }

    public void setCustomertype(String customertype) {
        this.customertype = customertype;
    }

    public String getCustomertypeid() {
        return customertypeid;
    }

    public void setCustomertypeid(String customertypeid) {
        this.customertypeid = customertypeid;
    }

    public String getVisitedate() {
        return visitedate;
    }

    public void setVisitedate(String visitedate) {
        this.visitedate = visitedate;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getVisitecontent() {
        return visitecontent;
    }

    public void setVisitecontent(String visitecontent) {
        this.visitecontent = visitecontent;
    }

    public String getNextvisitetime() {
        return nextvisitetime;
    }

    public void setNextvisitetime(String nextvisitetime) {
        this.nextvisitetime = nextvisitetime;
    }

    public String getNextvisitepurpose() {
        return nextvisitepurpose;
    }

    public void setNextvisitepurpose(String nextvisitepurpose) {
        this.nextvisitepurpose = nextvisitepurpose;
    }

    public String getVisitor() {
        return visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    public String getVisitorid() {
        return visitorid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getDelaydays() {
        return delaydays;
    }

    public void setDelaydays(String delaydays) {
        this.delaydays = delaydays;
    }

    /**
     * The list fragment's default request sends an spstatusEQ condition, but this field keeps
     * whatever text the server returned for each row.
     */
    public String getSpstatus() {
        return spstatus;
    }

    public void setSpstatus(String spstatus) {
        this.spstatus = spstatus;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    /**
     * The search form sends reportdateGE and reportdateLE bounds as text; this record keeps
     * reportdate as the server's text with no date parsing.
     */
    public String getReportdate() {
        return reportdate;
    }

    public void setReportdate(String reportdate) {
        this.reportdate = reportdate;
    }

    public String getDealrate() {
        return dealrate;
    }

    public void setDealrate(String dealrate) {
        this.dealrate = dealrate;
    }

    public String getTracelevelid() {
        return tracelevelid;
    }

    public void setTracelevelid(String tracelevelid) {
        this.tracelevelid = tracelevelid;
    }

    public String getTracelevel() {
        return tracelevel;
    }

    public void setTracelevel(String tracelevel) {
        this.tracelevel = tracelevel;
    }

    public String getForecastmoney() {
        return forecastmoney;
    }

    public void setForecastmoney(String forecastmoney) {
        this.forecastmoney = forecastmoney;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCtracelevel() {
        return ctracelevel;
    }

    public void setCtracelevel(String ctracelevel) {
        this.ctracelevel = ctracelevel;
    }

    /**
     * departname is the last constructor argument and the last key read in parserResult, so adding
     * a field means extending both lists at the same position.
     */
    public String getDepartname() {
        return departname;
    }

    public void setDepartname(String departname) {
        this.departname = departname;
    }

}
