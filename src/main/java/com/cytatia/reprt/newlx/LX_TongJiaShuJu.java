/*
 * Serializable holder for one statistics row: an id, a name and three string values yingbao,
 * shibao and quebao. All five are set in the constructor and can be replaced through plain getters
 * and setters.
 */
package com.cytatia.reprt.newlx;

import java.io.Serializable;

/**
 * Description:统计日志数据
 */
@SuppressWarnings("serial")
public class LX_TongJiaShuJu implements Serializable {
	/**
	 * No serialVersionUID is declared, so the computed default is used and changes whenever these
	 * fields change.
	 */
	private String id;
	private String name;
	private String yingbao;
	private String shibao;
	private String quebao;

	/**
	 * Stores arguments as given, in the order id, name, yingbao, shibao, quebao, with no checks;
	 * nulls are kept.
	 */
	public LX_TongJiaShuJu(String id, String name, String yingbao, String shibao, String quebao) {
		this.id = id;
		this.name = name;
		this.yingbao = yingbao;
		this.shibao = shibao;
		this.quebao = quebao;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYingbao() {
		return yingbao;
	}

	public void setYingbao(String yingbao) {
		this.yingbao = yingbao;
	}

	public String getShibao() {
		return shibao;
	}

	public void setShibao(String shibao) {
		this.shibao = shibao;
	}

	public String getQuebao() {
		return quebao;
	}

	public void setQuebao(String quebao) {
		this.quebao = quebao;
	}
}
