/*
 * Holds one level entry with its id, level number, name, experience bounds, remark and icon, all
 * as Strings behind plain accessors. It is Serializable with serialVersionUID 1L.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class Level implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String level;
	private String levname;
	/**
	 * minexp and maxexp are text, so a range test must parse them first: compared as Strings, "9"
	 * sorts after "10". Nothing checks that minexp stays at or below maxexp.
	 */
	private String minexp;
	private String maxexp;
	private String remark;
	private String icon;
	public String getId() {
		return id;
	}
	public String getLevel() {
		return level;
	}
	public String getLevname() {
		return levname;
	}
	public String getMinexp() {
		return minexp;
	}
	public String getMaxexp() {
		return maxexp;
	}
	public String getRemark() {
		return remark;
	}
	public String getIcon() {
		return icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLevname(String levname) {
		this.levname = levname;
	}
	public void setMinexp(String minexp) {
		this.minexp = minexp;
	}
	public void setMaxexp(String maxexp) {
		this.maxexp = maxexp;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
}
