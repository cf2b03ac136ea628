/*
 * Holds a version code, description, path and forced flag, all kept as text with no parsing or
 * checks.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;

public class UpdateVersion implements Serializable{
	private static final long serialVersionUID = 1L;
	private String vercode;
    private String verdesc;
    private String verpath;
    /**
     * The forced flag is a String, so it must be compared as text, and an unset flag is null
     * rather than false.
     */
    private String isforced;
	public String getIsforced() {
		return isforced;
	}
	public String getVercode() {
		return vercode;
	}
	public String getVerdesc() {
		return verdesc;
	}
	public String getVerpath() {
		return verpath;
	}
	public void setIsforced(String isforced) {
		this.isforced = isforced;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	public void setVerdesc(String verdesc) {
		this.verdesc = verdesc;
	}
	public void setVerpath(String verpath) {
		this.verpath = verpath;
	}
    
}
