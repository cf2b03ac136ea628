/*
 * Shows a list of Attention entries as rows, each with a name and an avatar image, using the list
 * given to the constructor. getView builds one row per position and stores it in viewCache. When
 * that position is drawn again, the stored row is reused and convertView is ignored. Avatars load
 * through ImageLoadHelper with an AttentionImageListener, which shows a default avatar while
 * loading and on failure.
 */
package com.pelnevia.gqm.guangqi;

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
import com.pelnevia.gqm.model.Attention;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AttentionAdapter extends ArrayAdapter
{
    private LayoutInflater inflater = null;
    private ArrayList<Attention> attentions = null;
    /**
     * Maps each position to the row view built for it. getView adds entries and nothing here
     * removes them, so a position returns the same row object on every call.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private Context context;
    
    public AttentionAdapter(Context context, ArrayList<Attention> attentions)
    {
    	super(context, 0, attentions);
        inflater = LayoutInflater.from(context);
        this.attentions = attentions;
        this.context = context;
    }
    
    public Attention getAttention(int position)
    {
    	// A null list gives null. A position out of range still throws from ArrayList.get.
    	return null != attentions ? attentions.get(position) : null;
    }

    public int getCount()
    {
        return attentions != null ? attentions.size() : 0;
    }

    public Object getItem(int arg0)
    {
        return getAttention(arg0);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The list is read here without the null check that getCount has. This works because
        // getCount returns 0 for a null list, so no row is requested then.
        View cache = viewCache.get(position);
        Attention attention = attentions.get(position);
        if(cache == null)
        {
            // The row is inflated with a null parent, so the list's layout params are not applied
            // at inflation.
            cache = inflater.inflate(R.layout.attention_item_layout, null);
        }
        ImageView avatarView = (ImageView)cache.findViewById(R.id.attention_avatar);
        TextView uname = (TextView)cache.findViewById(R.id.attention_uname);
        uname.setText(attention.getUname());
        ImageLoadHelper.getInstance(context).displayImageWithListener(attention.getUimg(), avatarView, new AttentionImageListener(this));
        viewCache.put(position, cache);
		return cache;
    }
}
