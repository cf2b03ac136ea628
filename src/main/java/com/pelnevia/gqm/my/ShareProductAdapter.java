/*
 * Adapter for a list of share products. Each row shows detail text, an image, an evaluation count,
 * and a like count whose icon reflects the liked state. Row views are cached per position rather
 * than recycled, and every getView binds fresh listeners. Tapping the like count toggles the like
 * through EnjoyClickListener; tapping the evaluation count opens the detail screen through
 * ShareClickListener. The context, user and listener fields are package-visible so those listeners
 * can read and write them.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ShareProductAdapter extends BaseAdapter
{
	private List<ShareProduct> products;
	private LayoutInflater inflater;

	Context context = null;

	User user = null;

	/**
	 * Set through setListener; EnjoyLoginCallback calls it after a login and skips it while it is
	 * null.
	 */
	RefreshListener listener = null;

	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	public ShareProductAdapter(Context context, List<ShareProduct> products)
	{
		this.products = products;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setListener(RefreshListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty; getView does not check for null and relies on getCount
		// returning 0.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position)
	{
		return products == null ? null : products.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// convertView is ignored: each position's own cached view is reused and rebound, so a
		// position keeps one view for the adapter's life.
		View view = viewCache.get(position);
		final ShareProduct product = products.get(position);
		if (view == null)
		{
			view = inflater.inflate(R.layout.item_my_share, null);
			viewCache.put(position, view);
		}

		final TextView enjoycount = (TextView) view.findViewById(R.id.enjoycount);
		final TextView evacount = (TextView) view.findViewById(R.id.evacount);
		final TextView detail = (TextView) view.findViewById(R.id.detail);
		final ImageView img = (ImageView) view.findViewById(R.id.img);

		detail.setText(product.getDetail());

		if (product.getEnjoyState())
		{
			Drawable drawable = context.getResources().getDrawable(R.drawable.ye);
			enjoycount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		else
		{
			Drawable drawable = context.getResources().getDrawable(R.drawable.hui);
			enjoycount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		enjoycount.setText(product.getEnjoycount());
		evacount.setText(product.getEvacount());

		ImageLoadHelper.getInstance(context).displayImage(product.getImgs(), img);
		enjoycount.setOnClickListener(new EnjoyClickListener(this, product, enjoycount));

		evacount.setOnClickListener(new ShareClickListener(this, product));

		return view;
	}
}
