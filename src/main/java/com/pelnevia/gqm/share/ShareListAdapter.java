/*
 * Binds the products of a share list to listitem_share rows, showing author, circle, shop, text,
 * time, counts and images. Each row gets fresh click listeners for like, comment, shop, avatar and
 * name, each holding the adapter and that row's ShareProduct. Adapter state such as context,
 * currentUser and listener is package-visible so those listeners can reach it; LikeClickListener
 * writes currentUser and LikeLoginCallback reads listener.
 */
package com.pelnevia.gqm.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.callback.RefreshListener;
import com.pelnevia.gqm.model.ShareProduct;
import com.pelnevia.gqm.model.User;
import com.pelnevia.gqm.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ShareListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private ArrayList<ShareProduct> products;
    Context context;
    /**
     * Caches one inflated row per position; rows stay for the adapter's lifetime and convertView
     * is never used, so memory grows with the number of positions shown.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    boolean compact = false;
    User currentUser = null;

    RefreshListener listener = null;

    /**
     * The list passed in is held by reference, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public ShareListAdapter(Context context, ArrayList<ShareProduct> data) {
        super(context, 0, data);
        inflater = LayoutInflater.from(context);
        products = data;
        this.context = context;
    }

    public ShareListAdapter(Context context, ArrayList<ShareProduct> data, boolean compact) {
        super(context, 0, data);
        inflater = LayoutInflater.from(context);
        products = data;
        this.context = context;
        this.compact = compact;
    }

    /**
     * Returns null only when no list was given; an out-of-range pos throws from ArrayList.get.
     */
    public ShareProduct getProduct(int pos) {
        if (products != null) {
            return products.get(pos);
        }
        return null;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Counts from the held list instead of the superclass, giving zero when the list is null.
     */
    @Override
    public int getCount() {
        if (products != null) {
            return products.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ShareProduct item;

        // Looks up a cached row by position; a row is inflated and cached only the first time its
        // position is shown.
        view = viewCache.get(position);
        item = products.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_share, null);
            viewCache.put(position, view);
        }

        final TextView tvLaud = (TextView) view.findViewById(R.id.tv_laud);
        final TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
        TextView tvUsername = (TextView) view.findViewById(R.id.name_flag);
        TextView tvCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
        TextView tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_publish_time);
        TextView tvShareInfo = (TextView) view.findViewById(R.id.tv_share_info);

        View dline = view.findViewById(R.id.dline);
        dline.setVisibility(View.VISIBLE);

        tvUsername.setText(item.getNickName());
        tvCircleName.setText(item.getCircleName());

        tvCircleName.setVisibility(View.VISIBLE);
        tvShopName.setText(item.getShopName());
        tvShopName.setVisibility(View.VISIBLE);
        View.OnClickListener shopListener = new ShopClickListener(this, item);
        tvShopName.setOnClickListener(shopListener);

        tvShareInfo.setText(item.getDetail());
        // If the relative time is null, tvTime keeps whatever text and visibility it had.
        String publishTime = Utils.formatRelativeTime(item.getTime());
        if (publishTime != null) {
            tvTime.setText(publishTime);
            tvTime.setVisibility(View.VISIBLE);
        }
        tvLaud.setText(item.getEnjoycount());
        tvComment.setText(item.getEvacount());

        // 获取商品图片和头像
        ImageLoadHelper.getInstance(context).displayImage(item.getMimg(), ivHead);
        ImageLoadHelper.getInstance(context).displayImage(item.getImgs(), ivContent);

        // The star icon follows the stored like state, so LikeResultCallback and
        // CommentResultCallback only need to update the product.
        if (item.getEnjoyState()) {
            tvLaud.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_star_selected), null, null, null);
        } else {
            tvLaud.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.add_share_icon_favorite_nor), null, null, null);
        }
        // Listeners are rebuilt on every bind so each captures the current product and this row's
        // laud view.
        tvLaud.setOnClickListener(new LikeClickListener(this, item, tvLaud));
        tvComment.setOnClickListener(new CommentClickListener(this, item));
        ivHead.setOnClickListener(new ProductAvatarClickListener(this, item));
        tvUsername.setOnClickListener(new ProductNameClickListener(this, item));

        return view;
    }

}
