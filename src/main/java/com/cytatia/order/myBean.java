/*
 * Holds one shipment row for the logistics list: its shipment number, its logistics number, and a
 * selection flag that starts false and is toggled by the adapter.
 */
package com.cytatia.order;

/**
* 获取物流时候自定义的list
*/

public class myBean {
	private String shipno;
	private String logisticsno;
	private boolean ischecked = false;
	
	public String getShipno() {
		return shipno;
	}
	public void setShipno(String shipno) {
		this.shipno = shipno;
	}
	public String getLogisticsno() {
		return logisticsno;
	}
	public void setLogisticsno(String logisticsno) {
		this.logisticsno = logisticsno;
	}
	public boolean isIschecked() {
		return ischecked;
	}
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
	
}
