/*
 * Applies a like change reported from the detail screen back to the row. It stores the count and
 * state on the guang, shows the count, and swaps the left drawable to match.
 */
package com.pelnevia.gqm.nearby;

import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.share.EnjoyCallback;

class DetailEnjoyCallback implements EnjoyCallback {
	final DetailClickListener owner;

	private final IGuang guang;
	private final TextView enjoyView;
	
	DetailEnjoyCallback(DetailClickListener detailClickListener,IGuang guang, TextView enjoyView) {
		owner =detailClickListener;
		this.guang=guang;
		this.enjoyView=enjoyView;
	}

	@Override
	public void onEnjoyChanged(String enjoyCount, boolean enjoyState) {

		guang.setEnjoycount(enjoyCount);
		guang.setEnjoyState(enjoyState);
		enjoyView.setText(enjoyCount);
		// Liked shows icon_thumbsup_blue and not liked shows icon_zaned. The context is reached
		// through owner.owner, the GuangAdapter behind the DetailClickListener.
		if(enjoyState){
			
			enjoyView.setCompoundDrawablesWithIntrinsicBounds(owner.owner.context.getResources().getDrawable(R.drawable.icon_thumbsup_blue), null, null, null);
        	enjoyView.refreshDrawableState();
        	
		}else{
			enjoyView.setCompoundDrawablesWithIntrinsicBounds(owner.owner.context.getResources().getDrawable(R.drawable.icon_zaned), null, null, null);

		}
	}
	
}
