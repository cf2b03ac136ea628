package com.pelnevia.gqm.widget.tagview;

import java.io.Serializable;

/**
 * One tag: its title, whether it shows as checked, and the object it stands for. Tags are saved in
 * preferences, so the data must be serializable too.
 */
public class TagItem implements Serializable {
	private int id;
	private boolean checked;
	private String title;
	private Object data;

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
