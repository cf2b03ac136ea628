/*
 * Rebuilds the scroll view's container from a list of markets: one inflated, bound item per
 * market, then a footer, then a mode picked by count. bind must run before bindMarkets, which
 * dereferences the stored scroll view.
 */
package com.pelnevia.gqm.autoscalescrollview;

import com.pelnevia.gqm.model.Market;
import com.pelnevia.gqm.util.AppConfig;

import java.util.List;

public class MarketPresenter extends BaseBinder<AutoScaleScrollView, BindingData> {

	MarketClickListener listener;
	private AutoScaleScrollView scrollView;

	private void clearContainer() {
		if ((scrollView != null) && (scrollView.getContainer() != null)) {
			scrollView.getContainer().removeAllViews();
		}
	}

	public void bind(AutoScaleScrollView view, BindingData data) {
		this.scrollView = view;
	}

	public void setListener(MarketClickListener listener) {
		this.listener = listener;
	}
	
	public void bindMarkets(List<Market> balanceBeans) {
		clearContainer();
		// Null or empty input leaves the container emptied and the mode unchanged.
		if ((balanceBeans == null) || (balanceBeans.size() == 0)) {
			return;
		}
		for (int i = 0; i < balanceBeans.size(); i++) {
			GuangQiItemView itemView = GuangQiItemView.inflate(AppConfig.context);
			MarketItemBinder binder = new MarketItemBinder();
			binder.bind(itemView, balanceBeans.get(i));
			binder.setListener(new ForwardingMarketListener(this));
			scrollView.getContainer().addView(itemView, i);
		}
		// The footer goes last, matching the -2 in AutoScaleScrollView.onScrollChanged.
		ScrollFooterView footerView = ScrollFooterView.inflate(AppConfig.context);
		scrollView.getContainer().addView(footerView, balanceBeans.size());

		// Exactly two markets use expanded mode with the footer hidden; any other count is
		// collapsed.
		if (balanceBeans.size() == 2){
			scrollView.setIsExpansion(true);
			scrollView.setIsHideFooterView(true);
		}else{
			scrollView.setIsExpansion(false);
		}
	}
}
