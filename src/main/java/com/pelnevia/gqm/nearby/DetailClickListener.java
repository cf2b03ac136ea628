/*
 * Opens IGuangDetailActivity for the bound guang by id and name with two callbacks.
 * DetailEnjoyCallback writes like changes into the guang and enjoyView, and DetailTextCallback
 * writes new count text into commentView.
 */
package com.pelnevia.gqm.nearby;

import android.view.View;
import android.widget.TextView;

import com.pelnevia.gqm.model.IGuang;

class DetailClickListener implements View.OnClickListener {
	final GuangAdapter owner;
	
	private final IGuang guang;
	private final TextView enjoyView;
	private final TextView commentView;

	DetailClickListener(GuangAdapter guangAdapter, IGuang guang,
			TextView enjoyView, TextView commentView) {
		owner=guangAdapter;
		this.guang =guang ;
		this.enjoyView=enjoyView;
		this.commentView=commentView;
	}

	
	@Override
	public void onClick(View v) {
		IGuangDetailActivity.start(owner.context, guang.getId(), guang.getName(),
			 new DetailEnjoyCallback(this, guang, enjoyView),	
			new DetailTextCallback(this, commentView), null);
	}

}
