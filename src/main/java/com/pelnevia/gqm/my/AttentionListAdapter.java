/*
 * Binds Attention entries to rows of attention_list_item, showing the name, the avatar and a count
 * followed by a fixed suffix. Each row also gets click listeners built from the adapter, the entry
 * and its position. Row views are kept per position in viewCache and are rebound on every getView
 * call, so convertView is never used. The mode field decides whether the follow-state buttons are
 * toggled, and removeCallback is only stored here.
 */
package com.pelnevia.gqm.my;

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
import com.pelnevia.gqm.model.Attention;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AttentionListAdapter extends ArrayAdapter
{
  private LayoutInflater inflater = null;
  ArrayList<Attention> attentions = null;
  /**
   * Keyed by position and never cleared, so it keeps one view for each position that has ever been
   * shown.
   */
  private Map<Integer, View> viewCache = new HashMap();
  int mode = -1;
  RefreshListener removeCallback = null;

  Context context = null;

  public AttentionListAdapter(Context context, ArrayList<Attention> attentions, int mode, RefreshListener removeCallback)
  {
    super(context, 0, attentions);

    this.inflater = LayoutInflater.from(context);
    this.attentions = attentions;
    this.context = context;
    this.mode = mode;
    this.removeCallback = removeCallback;
  }

  /**
   * Returns null only when the list itself is null; an index out of range throws from
   * ArrayList.get.
   */
  public Attention getAttention(int position) {
    if (this.attentions != null) {
      return (Attention)this.attentions.get(position);
    }
    return null;
  }

  public int getCount() {
    if (this.attentions != null) {
      return this.attentions.size();
    }
    return 0;
  }

  public Object getItem(int position)
  {
    return getAttention(position);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = (View)this.viewCache.get(Integer.valueOf(position));

    // Reads attentions directly, so unlike getCount this assumes the list is not null.
    Attention attention = (Attention)this.attentions.get(position);

    if (view == null) {
      view = this.inflater.inflate(R.layout.attention_list_item, null);
    }

    ImageView userImg = (ImageView)view.findViewById(R.id.user_img);

    TextView userName = (TextView)view.findViewById(R.id.user_name_tv);

    TextView attentionsCount = (TextView)view.findViewById(R.id.attentions_count_tv);

    TextView tvNotAttention = (TextView)view.findViewById(R.id.not_attention_tv);

    TextView tvAttention = (TextView)view.findViewById(R.id.attention_tv);

    userName.setText(attention.getUname());

    ImageLoadHelper.getInstance(this.context).displayImageWithListener(attention.getUimg(), userImg, new AttentionImageListener(this));

    attentionsCount.setText(new StringBuilder(String.valueOf(attention.getAttentionCount())).append("人关注").toString());

    // Only mode 0 sets the two buttons' visibility and gives attention_tv a listener; in other
    // modes both buttons keep the layout's settings.
    if (this.mode == 0)
    {
      // A mutual entry, or one whose user id is "10001", shows attention_tv; for example, mutual
      // false with id "20" shows not_attention_tv instead.
      if ((attention.isMutualStatus()) || (attention.getUserid().equals("10001")))
      {
        tvAttention.setVisibility(View.VISIBLE);
        tvNotAttention.setVisibility(View.GONE);
      }
      else
      {
        tvAttention.setVisibility(View.GONE);
        tvNotAttention.setVisibility(View.VISIBLE);
      }

      tvAttention.setOnClickListener(new UnfollowClickListener(this, attention, position));
    }

    tvNotAttention.setOnClickListener(new AttentionActionClickListener(this, attention, position));

    // Because the view is stored after binding, the next call for this position rebinds this same
    // view instead of inflating a new one.
    this.viewCache.put(position, view);

    return view;
  }
}
