/*
 * Immutable once built: the seven-argument constructor sets everything and there are no setters.
 * typeid is stored but has no getter, so callers see only the type name.
 */
package com.cytatia.epidemic;

import java.io.Serializable;

/**
 * One epidemic (疫情) topic row from epidemicmanage getBeans table=yqgl, filled by Epidemic_Json
 * with the seven keys in the order of the constructor.
 */
public class Epidemic_Model_Info implements Serializable {

	private String id;// 主题id
	private String epidemictitle;// 标题
	private String content;// 内容
	private String publisher;// 发布人
	private String publishtime;// 发布时间
	private String typeid;// 类别id
	private String typename;// 类别

	/**
	 * Leaves all fields null, so every getter returns null.
	 */
	public Epidemic_Model_Info() {
	}

	/**
	 * Parameter order must match the key order Epidemic_Json passes. Since all are Strings, a
	 * mix-up compiles without error.
	 */
	public Epidemic_Model_Info(String id, String epidemictitle, String content, String publisher,
			String publishtime, String typeid, String typename) {
		this.id = id;
		this.epidemictitle = epidemictitle;
		this.content = content;
		this.publisher = publisher;
		this.publishtime = publishtime;
		this.typeid = typeid;
		this.typename = typename;
	}

	public String getId() {
		return id;
	}

	public String getEpidemictitle() {
		return epidemictitle;
	}

	public String getContent() {
		return content;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public String getTypename() {
		return typename;
	}
}
