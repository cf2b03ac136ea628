/*
 * Base class for a pager adapter. Subclasses must supply getCount and isViewFromObject, and must
 * override the View forms of instantiateItem and destroyItem, which otherwise throw. Each
 * ViewGroup form only casts the container to View and calls the View form, so a subclass may
 * override either one. Registered data set observers are held in a DataSetObservable.
 */
package com.pelnevia.gqm.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {

	private DataSetObservable observable = new DataSetObservable();

	public float getPageWidth(int position) {
		// Every page takes the full pager width unless overridden.
		return 1.0F;
	}

	public abstract int getCount();
	
	public int getItemPosition(Object object) {
		// Returns -1 for every object unless overridden.
		return -1;
	}

	public Object instantiateItem(View view, int position) {
		throw new UnsupportedOperationException(
				"Required method instantiateItem was not overridden");
	}

	public abstract boolean isViewFromObject(View view, Object object);

	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateItem((View) container, position);
	}

	public void registerDataSetObserver(
			DataSetObserver dataSetObserver) {
		observable.registerObserver(dataSetObserver);
	}

	public void restoreState(Parcelable parcel, ClassLoader classLoader) {
		
	}

	/**
	 * No state is saved by default, and restoreState ignores whatever it is given.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void destroyItem(View view, int position, Object object) {
		throw new UnsupportedOperationException(
				"Required method destroyItem was not overridden");
	}

	public void startUpdate(ViewGroup container) {
		startUpdate((View) container);
	}

	public void finishUpdate(View view) {
	}

	public void unregisterDataSetObserver(
			DataSetObserver dataSetObserver) {
		observable.unregisterObserver(dataSetObserver);
	}

	public void startUpdate(View view) {
	}

	public void setPrimaryItem(View view, int position, Object object) {
	}

	public void finishUpdate(ViewGroup container) {
		finishUpdate((View) container);
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		destroyItem((View) container, position, object);
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		setPrimaryItem((View) container, position, object);
	}
}
