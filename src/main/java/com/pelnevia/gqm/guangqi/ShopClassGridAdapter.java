/*
 * Fills a grid of shop classes. Each cell shows an icon found by class name in the search
 * activity's codeMap, and the class name as a label. A recycled cell's tag holds its icon and
 * label views, so findViewById runs only when a cell is first inflated.
 */
package com.pelnevia.gqm.guangqi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.ShopClass;

import java.util.ArrayList;

//商户分类卡片列表视图填充
class ShopClassGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final SearchActivity activity;
    private Context context;
    private ArrayList<ShopClass> shopClasses;

    public ShopClassGridAdapter(SearchActivity activity, Context context, ArrayList shopClasses) {
        this.activity = activity;
        this.context = context;
        this.shopClasses = shopClasses;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used directly, so a null list throws here and
        // later changes to it appear on the next redraw.
        return this.shopClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.shopClasses.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Returns the position as the id, so ids are not stable if the list changes.
        return id;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {
        ItemHolder holder;
        ShopClass shop = this.shopClasses.get(position);
        if (reuseView == null) {
            holder = new ItemHolder(this);
            reuseView = this.inflater.inflate(
                    R.layout.shop_class_grid_item, null);
            holder.icon = (ImageView) reuseView
                    .findViewById(R.id.icon);
            holder.label = (TextView) reuseView
                    .findViewById(R.id.label);
            reuseView.setTag(holder);
        } else {
            holder = (ItemHolder) reuseView.getTag();
        }
        String className = shop.getName();
        if (activity.codeMap.containsKey(className)) {
            int imgResId = activity.codeMap.get(className);
            holder.icon.setImageResource(imgResId);
        } else {
            // Clearing the icon stops a recycled cell from keeping the previous class's icon.
            holder.icon.setImageDrawable(null);
        }
        // An empty name leaves the label as it was, so a recycled cell keeps its earlier text.
        if (!TextUtils.isEmpty(className)) {
            holder.label.setText(className);
        }
        return reuseView;
    }

}
