/*
 * Builds rows for the nearby promotions list in four layouts chosen by each item's type string:
 * onepicright, onepicmiddle, threepicmiddle, and a plain layout for any other type. Each row's
 * holder is stored as the view tag with its type as label, so a recycled view is reused only for
 * an item of the same type. Every row shows the promotion name and a formatted creation time.
 * Image rows start loads through ImageLoadHelper with a placeholder listener, and the icon view is
 * hidden on position 0 only.
 */
package com.pelnevia.gqm.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.PromDiscount;

import java.util.ArrayList;

class NearbyListAdapter extends ArrayAdapter {

	/**
	 * The same list instance is passed to ArrayAdapter, so super.getCount and getPromotion read
	 * the same items.
	 */
	private ArrayList<PromDiscount> promotions;

	final FragmentNearbyOffers fragment;
	/**
	 * Each of the four holder fields keeps the last holder bound for its type. getView always
	 * assigns the field for the current item's type before reading it.
	 */
	ImageViewHolder rightHolder = null;
	ImageOnlyViewHolder middleHolder = null;
	TripleImageViewHolder threePicHolder = null;
	PlainViewHolder otherHolder = null;

	public NearbyListAdapter(FragmentNearbyOffers fragment, Context context,
			ArrayList promotions) {
		super(context, 0, promotions);
		this.fragment = fragment;
		this.promotions = promotions;
	}

	public PromDiscount getPromotion(int index) {
		// Throws IndexOutOfBoundsException outside 0..size-1.
		return promotions.get(index);
	}

	@Override
	public int getCount() {
		// Delegates to ArrayAdapter, which counts the list passed in the constructor.
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return getPromotion(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every branch below compares getType with equals, so a null type throws
		// NullPointerException.
		PromDiscount item = getPromotion(position);

		// a recycled row is reused only if it was inflated for the same item type
		if (convertView == null
				|| !((ViewHolder) convertView.getTag()).label.equals(item
						.getType())) {

			// Fresh inflation path, taken on the first bind or when the recycled row's label
			// differs. For example, a view tagged onepicright that reaches a threepicmiddle item
			// is discarded and a threepicmiddle layout is inflated.
			if (item.getType().equals("onepicright")) {

				convertView = View.inflate(fragment.context,
						R.layout.nearby_list_item_onepicright, null);

				// The holder takes this adapter, and its label records the type that decides later
				// reuse.
				rightHolder = new ImageViewHolder(this);
				rightHolder.label = item.getType();
				rightHolder.priceView = (TextView) convertView
						.findViewById(R.id.pop_item_price);
				rightHolder.titleView = (TextView) convertView
						.findViewById(R.id.pop_item_title);
				rightHolder.imageView = (ImageView) convertView
						.findViewById(R.id.pop_item_image);
				rightHolder.iconView = (ImageView) convertView
						.findViewById(R.id.pop_item_icon);

				convertView.setTag(rightHolder);

			} else if (item.getType().equals("onepicmiddle")) {

				convertView = View.inflate(fragment.context,
						R.layout.nearby_list_item_onepicmiddle, null);
				middleHolder = new ImageOnlyViewHolder(this);
				middleHolder.label = item.getType();
				middleHolder.priceView = (TextView) convertView
						.findViewById(R.id.pop_item_price);
				middleHolder.titleView = (TextView) convertView
						.findViewById(R.id.pop_item_title);
				middleHolder.imageView = (ImageView) convertView
						.findViewById(R.id.pop_item_image);
				middleHolder.iconView = (ImageView) convertView
						.findViewById(R.id.pop_item_icon);
				convertView.setTag(middleHolder);

			} else if (item.getType().equals("threepicmiddle")) {

				convertView = View.inflate(fragment.context,
						R.layout.nearby_list_item_threepicmiddle, null);
				threePicHolder = new TripleImageViewHolder(this);
				threePicHolder.label = item.getType();
				
				threePicHolder.priceView = (TextView) convertView
						.findViewById(R.id.pop_item_price);
				threePicHolder.titleView = (TextView) convertView
						.findViewById(R.id.pop_item_title);
				threePicHolder.firstImageView = (ImageView) convertView
						.findViewById(R.id.pop_item_first_image);
				threePicHolder.secondImageView = (ImageView) convertView
						.findViewById(R.id.pop_item_second_image);
				threePicHolder.thirdImageView = (ImageView) convertView
						.findViewById(R.id.pop_item_third_image);

				threePicHolder.iconView = (ImageView) convertView
						.findViewById(R.id.pop_item_icon);

				convertView.setTag(threePicHolder);

			} else {
				// Any type other than the three named ones, including nopictrue, uses the plain
				// layout, which has no image view.
				convertView = View.inflate(fragment.context,
						R.layout.nearby_list_item_other, null);

				otherHolder = new PlainViewHolder(this);
				otherHolder.label = item.getType();
				otherHolder.priceView = (TextView) convertView
						.findViewById(R.id.pop_item_price);
				otherHolder.titleView = (TextView) convertView
						.findViewById(R.id.pop_item_title);
				otherHolder.iconView = (ImageView) convertView
						.findViewById(R.id.pop_item_icon);

				convertView.setTag(otherHolder);
			}
		} else {
			// Reuse path: the tag's label already equals the item type, so the cast to that type's
			// holder class matches.
			if (item.getType().equals("onepicright")) {
				rightHolder = (ImageViewHolder) convertView.getTag();
			} else if (item.getType().equals("onepicmiddle")) {
				middleHolder = (ImageOnlyViewHolder) convertView.getTag();
			} else if (item.getType().equals("threepicmiddle")) {
				threePicHolder = (TripleImageViewHolder) convertView.getTag();
			} else {
				otherHolder = (PlainViewHolder) convertView.getTag();
			}
		}

		if (item.getType().equals("onepicright")) {

			rightHolder.priceView.setText(item.getPromdiscountname());
			// createtime must be a numeric string, or Long.parseLong throws NumberFormatException.
			// The parsed value and the pattern go to the fragment's formatRelativeTime.
			rightHolder.titleView.setText(fragment.formatRelativeTime(
					Long.parseLong(item.getCreatetime()),
					"yyyy-MM-dd HH:mm:ss"));

			// Each bind starts a new load with a new listener. Its onLoadingStarted sets the
			// placeholder, so a recycled row shows that drawable rather than its previous bitmap
			// while loading.
			ImageLoadHelper.getInstance(fragment.context).displayImageWithListener(item.getImage1(),
					rightHolder.imageView, new NearbyDiscountImageListener(this));

			// Position 0 hides the icon and every other position shows it. Both branches are
			// needed because a recycled row keeps the visibility set for its previous position.
			if (position == 0) {
				rightHolder.iconView.setVisibility(View.GONE);
			} else {
				rightHolder.iconView.setVisibility(View.VISIBLE);
			}

		} else if (item.getType().equals("onepicmiddle")) {

			middleHolder.priceView.setText(item.getPromdiscountname());
			middleHolder.titleView.setText(fragment.formatRelativeTime(
					Long.parseLong(item.getCreatetime()),
					"yyyy-MM-dd HH:mm:ss"));

			ImageLoadHelper.getInstance(fragment.context).displayImageWithListener(item.getImage1(),
					middleHolder.imageView,
					new NearbyCouponImageListener(this));

			if (position == 0) {
				middleHolder.iconView.setVisibility(View.GONE);
			} else {
				middleHolder.iconView.setVisibility(View.VISIBLE);
			}

		}

		else if (item.getType().equals("threepicmiddle")) {

			threePicHolder.priceView.setText(item.getPromdiscountname());
			threePicHolder.titleView.setText(fragment.formatRelativeTime(
					Long.parseLong(item.getCreatetime()),
					"yyyy-MM-dd HH:mm:ss"));

			// Three separate loads, one per image slot, each with its own listener type.
			ImageLoadHelper.getInstance(fragment.context).displayImageWithListener(item.getImage1(),
					threePicHolder.firstImageView, new PlaceholderImageListener(
							this));

			ImageLoadHelper.getInstance(fragment.context).displayImageWithListener(item.getImage2(),
					threePicHolder.secondImageView, new FallbackImageListener(
							this));

			ImageLoadHelper.getInstance(fragment.context).displayImageWithListener(item.getImage3(),
					threePicHolder.thirdImageView, new DefaultImageListener(
							this));

			if (position == 0) {
				threePicHolder.iconView.setVisibility(View.GONE);
			} else {
				threePicHolder.iconView.setVisibility(View.VISIBLE);
			}
		} else {
			// The plain layout has no image view, so no load is started.
			otherHolder.priceView.setText(item.getPromdiscountname());
			otherHolder.titleView.setText(fragment.formatRelativeTime(
					Long.parseLong(item.getCreatetime()),
					"yyyy-MM-dd HH:mm:ss"));

			if (position == 0) {
				otherHolder.iconView.setVisibility(View.GONE);
			} else {
				otherHolder.iconView.setVisibility(View.VISIBLE);
			}
		}
		// The returned view carries its holder as tag for the next reuse check.
		return convertView;
	}

}
