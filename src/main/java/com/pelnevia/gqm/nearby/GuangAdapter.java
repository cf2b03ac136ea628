/*
 * Builds rows for a list of IGuang posts: author logo and name, reason text, up to three images, a
 * title with its icon, relative creation time, and enjoy and comment counts. Each row gets three
 * click listeners built with this adapter, so they can reach its context and its optional
 * RefreshListener. Row views are cached per position and every field is refilled on each call.
 */
package com.pelnevia.gqm.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.model.IGuang;
import com.pelnevia.gqm.util.Utils;
import com.pelnevia.gqm.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class GuangAdapter extends ArrayAdapter<IGuang> {
	private LayoutInflater inflater;
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();
	private ArrayList<IGuang> guangs;
	
	/**
	 * This context is used for resources, image loading and login, and the click listeners read it
	 * through the adapter.
	 */
	Context context= null;
	
	public void setListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * This listener is optional and set through setListener. LoginResultListener calls its
	 * onFinish after login completes; when it is null, nothing is notified.
	 */
	RefreshListener listener=null;

	public GuangAdapter(Context context, ArrayList<IGuang> guangs) {
		super(context, 0, guangs);
		inflater = LayoutInflater.from(context);
		this.guangs = guangs;
		this.context = context;
	}

	public int getCount() {
		return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(Integer.valueOf(position));
		IGuang guang = guangs.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.item_iguang, null);
			viewCache.put(Integer.valueOf(position), view);
		}
		
		RoundImageView userLogo = (RoundImageView) view.findViewById(R.id.user_iv);
		TextView userName = (TextView) view.findViewById(R.id.user_name);
		TextView locName = (TextView) view.findViewById(R.id.location_name);
		LinearLayout imageViewLayout = (LinearLayout) view.findViewById(R.id.image_ll);
		ImageView iv1 = (ImageView) view.findViewById(R.id.image_1);
		ImageView iv2 = (ImageView) view.findViewById(R.id.image_2);
		ImageView iv3 = (ImageView) view.findViewById(R.id.image_3);
		TextView brandTv = (TextView) view.findViewById(R.id.brand_tv);
		ImageView brandIv = (ImageView) view.findViewById(R.id.brand_iv);
		String img1 = guang.getImg1();
		String img2 = guang.getImg2();
		String img3 = guang.getImg3();
		
		ImageLoadHelper.getInstance(context).displayImage(guang.getLogo(), userLogo);
		
		userName.setText(guang.getName());
		locName.setText(guang.getReason());
		// Each non-empty image URL shows its view and the image strip. An empty URL leaves both at
		// whatever visibility they already had.
		if(!TextUtils.isEmpty(img1)){
			iv1.setVisibility(View.VISIBLE);
			imageViewLayout.setVisibility(View.VISIBLE);
			ImageLoadHelper.getInstance(context).displayImage(img1, iv1);
		}
		
		if(!TextUtils.isEmpty(img2)){
			iv2.setVisibility(View.VISIBLE);
			imageViewLayout.setVisibility(View.VISIBLE);
			ImageLoadHelper.getInstance(context).displayImage(img2, iv2);
		}
		
		if(!TextUtils.isEmpty(img3)){
			iv3.setVisibility(View.VISIBLE);
			imageViewLayout.setVisibility(View.VISIBLE);
			ImageLoadHelper.getInstance(context).displayImage(img3, iv3);
		}

		brandTv.setText(guang.getTitle());
		ImageLoadHelper.getInstance(context).displayImage(guang.getTitleicon(), brandIv);
		
		TextView reasonTv = (TextView) view.findViewById(R.id.reason_tv);
		reasonTv.setText(Utils.formatRelativeTime(guang.getCreatetime()));
		TextView fav = (TextView) view.findViewById(R.id.fav_tv);
		fav.setText(guang.getEnjoycount());
		
		// The post's enjoy state picks the icon, favored_icon when true and fav_icon otherwise,
		// placed to the left of the count.
		if(guang.isEnjoyState()){
			Drawable drawable= context.getResources().getDrawable(R.drawable.favored_icon);
			fav.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}else{
			Drawable drawable= context.getResources().getDrawable(R.drawable.fav_icon);
			fav.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		TextView comment = (TextView) view.findViewById(R.id.comment_tv);
		comment.setText(guang.getCommentcount());
		// New listeners are attached on every getView call and replace the earlier ones, so a
		// click always acts on the post now at this position.
		fav.setOnClickListener(new EnjoyClickListener(this,guang, fav));
		
		comment.setOnClickListener(new CommentEnjoyClickListener(this,guang, comment));
		
		// The detail area's listener is given both count views as well as the post.
		view.findViewById(R.id.detail_ll).setOnClickListener(new DetailClickListener(this,guang, fav,comment));
		
		return view;
	}
		
}
