/*
 * Creator callbacks for ChildViewPager.SavedState. createFromParcel builds a state from the parcel
 * with the given class loader, and newArray allocates an array of the requested size. The
 * overrides only delegate to the two public helpers.
 */
package com.pelnevia.gqm.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<ChildViewPager.SavedState> {
	public ChildViewPager.SavedState createSavedState(Parcel in,
			ClassLoader loader) {
		return new ChildViewPager.SavedState(in, loader);
	}

	public ChildViewPager.SavedState[] createSavedStateArray(int size) {
		return new ChildViewPager.SavedState[size];
	}

	@Override
	public ChildViewPager.SavedState createFromParcel(Parcel source, ClassLoader loader) {
		return createSavedState(source, loader);
	}

	@Override
	public ChildViewPager.SavedState[] newArray(int size) {
		return createSavedStateArray(size);
	}

}
