/*
 * Serializable product record passed between screens in intent extras, holding name,
 * specification, price, type name and a list of full image URLs.
 */
package com.cytatia.orderinfo;

import com.renvara.Config;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 浏览对象
 */
public class OrderInfo_Model_Info  implements Serializable {


	private String id;
	private String proname;
	private String specification;
	private String saleprice;
	private String protypename;
	private ArrayList<String> pathlist;


	/**
	 * Used when parsing fails; every field, including pathlist, stays null.
	 */
	public OrderInfo_Model_Info() {
	}

	public OrderInfo_Model_Info(String id, String proname, String specification, String saleprice, String protypename, JSONArray pathlist) {

		this.id = id;
		this.proname = proname;
		this.specification = specification;
		this.saleprice = saleprice;
		this.protypename = protypename;

		// Each image URL is the configured root path with its last 8 characters removed, followed
		// by the element's imgpath; for a 30-character root path, the first 22 characters are
		// kept. An element without a readable imgpath still adds the bare prefix, so the list has
		// exactly one entry per element of pathlist.
		ArrayList<String> imgurls = new ArrayList<>();
		for (int i = 0; i < pathlist.length(); i++) {
			try {
				imgurls.add(Config.getrootpath().substring(0, Config.getrootpath().length() - 8) + pathlist.getJSONObject(i).getString("imgpath"));
			} catch (JSONException e) {
				imgurls.add(Config.getrootpath().substring(0, Config.getrootpath().length() - 8));
			}
		}

		this.pathlist = imgurls;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getProtypename() {
		return protypename;
	}

	public void setProtypename(String protypename) {
		this.protypename = protypename;
	}

	public ArrayList<String> getPathlist() {
		return pathlist;
	}

	public void setPathlist(ArrayList<String> pathlist) {
		this.pathlist = pathlist;
	}
}
