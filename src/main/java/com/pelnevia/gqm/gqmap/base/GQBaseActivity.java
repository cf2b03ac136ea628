/*
 * Android Activity subclass with no behavior of its own; onCreate only calls the framework
 * implementation.
 */
package com.pelnevia.gqm.gqmap.base;

import android.app.Activity;
import android.os.Bundle;

public class GQBaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
}
