/*
 * Holds one salesperson row as six strings: saler, salerid, qichubenbi, yingshoubenbi,
 * yinghuibenbi and yue. They are set together through the constructor and read or replaced one at
 * a time through the getters and setters. No value is parsed, checked or converted, so amounts
 * keep whatever text the caller supplied. The class is serializable, so an instance can be passed
 * as a single object.
 */
package com.cytatia.financing;

import java.io.Serializable;

/**
 * 业务员融资Model
 */
public class Financing_Model_YWY implements Serializable {
    /**
     * All fields are plain strings and may be null; nothing here enforces a format.
     */
    private String saler;
    private String salerid;
    private String qichubenbi;
    private String yingshoubenbi;
    private String yinghuibenbi;
    private String yue;

    /**
     * Arguments are stored in parameter order with no checks, and all six are String, so swapped
     * arguments compile without error.
     */
    public Financing_Model_YWY(String saler, String salerid, String qichubenbi, String yingshoubenbi, String yinghuibenbi, String yue) {
        this.saler = saler;
        this.salerid = salerid;
        this.qichubenbi = qichubenbi;
        this.yingshoubenbi = yingshoubenbi;
        this.yinghuibenbi = yinghuibenbi;
        this.yue = yue;
    }

    public String getSaler() {
        return saler;
    }

    public void setSaler(String saler) {
        this.saler = saler;
    }

    public String getSalerid() {
        return salerid;
    }

    public void setSalerid(String salerid) {
        this.salerid = salerid;
    }

    public String getQichubenbi() {
        return qichubenbi;
    }

    public void setQichubenbi(String qichubenbi) {
        this.qichubenbi = qichubenbi;
    }

    public String getYingshoubenbi() {
        return yingshoubenbi;
    }

    public void setYingshoubenbi(String yingshoubenbi) {
        this.yingshoubenbi = yingshoubenbi;
    }

    public String getYinghuibenbi() {
        return yinghuibenbi;
    }

    public void setYinghuibenbi(String yinghuibenbi) {
        this.yinghuibenbi = yinghuibenbi;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }
}
