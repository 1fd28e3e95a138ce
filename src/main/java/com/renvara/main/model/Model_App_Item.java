/*
 * Plain holder for a menu tile, filled through the setters or the four-argument constructor.
 */
package com.renvara.main.model;

/**
 * One menu tile: the server's menu key (url), and the title, icon (a drawable id), note and page
 * flag that Tools_Main.setInfo/setInfoNew fill in for that key.
 */
public class Model_App_Item {
	private String url;// 菜单标识
	private String title;// 标题
	private String info;// 说明
	private int icon;// 图标
	private String flag;// 所在页

	public Model_App_Item() {
	}

	/**
	 * Leaves flag null; callers set it with setFlag.
	 */
	public Model_App_Item(String url, String title, String info, int icon) {
		this.url = url;
		this.title = title;
		this.info = info;
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Returns 0 when no icon was set.
	 */
	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
