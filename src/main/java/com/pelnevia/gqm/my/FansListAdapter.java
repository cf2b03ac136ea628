/*
 * Binds fan Attention entries to rows of fensi_list_item, showing the name, the avatar and a count
 * with a fixed suffix, and shows one of two buttons according to follow state. Row views are
 * cached per position in viewCache and rebound on each getView call, and convertView is ignored.
 * Each bind attaches new follow and unfollow listeners that share the entry and both buttons, so a
 * server result can swap the buttons in place. Their result callbacks read removeCallback after a
 * success.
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
class FansListAdapter extends ArrayAdapter
{
  final MyFensiListActivity activity;
  private LayoutInflater inflater = null;
  private ArrayList<Attention> attentions = null;
  /**
   * Keyed by position and never cleared, so it holds one view for each position ever shown.
   */
  private Map<Integer, View> viewCache = new HashMap();

  RefreshListener removeCallback = null;

  Context context = null;

  public FansListAdapter(MyFensiListActivity activity, Context context, ArrayList attentions, RefreshListener removeCallback)
  {
    super(context, 0, attentions);
    this.activity = activity;

    this.inflater = LayoutInflater.from(context);
    this.attentions = attentions;
    this.context = context;
    this.removeCallback = removeCallback;
  }

  /**
   * Returns null only when the list is null; an out-of-range index throws.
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

    // Reads attentions directly, so this assumes the list is not null.
    Attention attention = (Attention)this.attentions.get(position);

    if (view == null) {
      view = this.inflater.inflate(R.layout.fensi_list_item, null);
    }

    ImageView userImg = (ImageView)view.findViewById(R.id.user_img);

    TextView userName = (TextView)view.findViewById(R.id.user_name_tv);

    TextView attentionsCount = (TextView)view.findViewById(R.id.attentions_count_tv);

    TextView tvNotAttention = (TextView)view.findViewById(R.id.not_attention_tv);

    TextView tvAttention = (TextView)view.findViewById(R.id.attention_tv);

    userName.setText(attention.getUname());

    ImageLoadHelper.getInstance(this.context).displayImageWithListener(attention.getUimg(), userImg, new FansAvatarLoadListener(this));

    attentionsCount.setText(new StringBuilder(String.valueOf(attention.getAttentionCount())).append("人关注").toString());

    // Mutual entries and the user id "10001" show attention_tv and hide not_attention_tv; any
    // other entry shows only not_attention_tv.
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

    // The unfollow listener gets not_attention_tv as its followView and the follow listener gets
    // attention_tv as its unfollowView. As a result, each success hides the tapped button and
    // shows the other one.
    tvAttention.setOnClickListener(new FansUnfollowClickListener(this, attention, tvNotAttention, tvAttention));

    tvNotAttention.setOnClickListener(new FansFollowClickListener(this, attention, tvAttention, tvNotAttention));

    this.viewCache.put(position, view);

    return view;
  }
}
