/*
 * Keeps link navigation inside the discount detail WebView. Each clicked URL is loaded into the
 * same view, and returning true tells WebView the load was handled.
 */
package com.pelnevia.gqm.nearby;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DiscountDetailWebViewClient extends WebViewClient{
	
	final DiscountDetailActivity activity;
	
	DiscountDetailWebViewClient(DiscountDetailActivity activity){
		this.activity = activity;
	}
	
	@Override  
	public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		
		view.loadUrl(url);  
		
		return true; 
	} 
}
