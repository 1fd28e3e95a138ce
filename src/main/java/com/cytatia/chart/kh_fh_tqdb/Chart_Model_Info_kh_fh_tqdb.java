/*
 * Serializable row model that the list keeps and the chart screen receives inside an Intent
 * bundle. Its fields form two groups, each filled by its own constructor. One group is the name
 * with this and last period's time and count, which the parser and chart use. The other is the
 * name with returnmoney, lastyear and mypercent. Fields a constructor skips stay null.
 */
package com.cytatia.chart.kh_fh_tqdb;

import java.io.Serializable;

public class Chart_Model_Info_kh_fh_tqdb implements Serializable {

    private String custname;
    private String returnmoney;
    private String lastyear;
    private String mypercent;
    private String createtime;
    private String totalcount;
    private String upcreatetime;
    private String uptotalcount;


    /**
     * getStock uses this constructor; the chart parses totalcount and uptotalcount as floats, so
     * they need to hold numbers.
     */
    public Chart_Model_Info_kh_fh_tqdb(String custname, String createtime, String totalcount, String upcreatetime, String uptotalcount) {
        this.custname = custname;
        this.createtime = createtime;
        this.totalcount = totalcount;
        this.upcreatetime = upcreatetime;
        this.uptotalcount = uptotalcount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public String getUpcreatetime() {
        return upcreatetime;
    }

    public void setUpcreatetime(String upcreatetime) {
        this.upcreatetime = upcreatetime;
    }

    public String getUptotalcount() {
        return uptotalcount;
    }

    public void setUptotalcount(String uptotalcount) {
        this.uptotalcount = uptotalcount;
    }

    /**
     * Leaves every field null; getStock returns such an instance when a key is missing.
     */
    public Chart_Model_Info_kh_fh_tqdb() {
        super();
    }

    /**
     * Sets the other group and leaves the time and count fields null.
     */
    public Chart_Model_Info_kh_fh_tqdb(String custname, String returnmoney, String lastyear, String mypercent) {
        this.custname = custname;
        this.returnmoney = returnmoney;
        this.lastyear = lastyear;
        this.mypercent = mypercent;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getReturnmoney() {
        return returnmoney;
    }

    public void setReturnmoney(String returnmoney) {
        this.returnmoney = returnmoney;
    }

    public String getLastyear() {
        return lastyear;
    }

    public void setLastyear(String lastyear) {
        this.lastyear = lastyear;
    }

    public String getMypercent() {
        return mypercent;
    }

    public void setMypercent(String mypercent) {
        this.mypercent = mypercent;
    }
}
