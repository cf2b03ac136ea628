/*
 * Supplies a list of GQMessage items to a list view. Each position gets a row built from
 * message_list_item, filled with the message's icon, title, content and send time. Rows are kept
 * in a per-position cache and reused only for that same position, so convertView is never
 * consulted. Send times become relative labels through formatTime, which falls back to formatDate
 * for future times and for times before today's midnight. Icons are fetched through
 * ImageLoadHelper with a MessageImageLoadListener attached.
 */
package com.pelnevia.gqm.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevia.gqm.ImageLoadHelper;
import com.pelnevia.gqm.R;
import com.pelnevia.gqm.model.GQMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表适配器
 */
@SuppressLint("UseSparseArrays")
public class MessageAdapter extends ArrayAdapter {
    private LayoutInflater inflater=null;
    private ArrayList<GQMessage> messages;
    /**
     * Maps a list position to the row view built for it. Nothing in this class removes entries, so
     * a position keeps its first inflated row for the adapter's lifetime.
     */
    private Map<Integer,View> viewCache=new HashMap<Integer, View>();
    private Context context;

    public MessageAdapter(Context context, ArrayList<GQMessage> messages) {
        super(context, 0, messages);
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 获取某天0点的时间点
     */
    private static Date startOfDay(Date date) {
        // Copies the date into a calendar in the default time zone and zeroes the hour, minute,
        // second and millisecond, so 15:42:10.500 becomes 00:00:00.000 of the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public GQMessage getMessage(int position) {
        // Returns null only when the list itself is null. An out-of-range position still throws
        // from ArrayList.get.
        return null != messages ? messages.get(position) : null;
    }

    /**
     * 格式化处理了的时间
     */
    public String formatTime(long timeMillis, String pattern) {
        // Age of the message in whole seconds. Integer division drops the remainder, so an age of
        // 59.9 s becomes 59.
        long seconds = (System.currentTimeMillis() - timeMillis) / 1000;
        // A send time in the future gives a negative age, so it is shown as a plain date instead
        // of a relative label.
        if (seconds < 0) {
            return formatDate(timeMillis, pattern);
        }

        String timeAgo = "刚刚";
        // Picks the label by age. Under 30 s gives 刚刚, under 60 s gives seconds, and under an hour
        // gives whole minutes (150 s gives 2). After that it gives hours only while the message is
        // from today, otherwise the full date. For example, 7500 s ago today gives 2 hours.
        if (seconds < 30)
            timeAgo = "刚刚";
        else if (seconds < 60)
            timeAgo = String.format("%s秒前", seconds);
        else if (seconds < 3600) // 1小时
            timeAgo = String.format("%s分钟前", seconds / 60);
        else if (timeMillis >= startOfDay(new Date()).getTime())
            timeAgo = String.format("%s小时前", seconds / 3600);
        else
            timeAgo = formatDate(timeMillis, pattern);

        return timeAgo;
    }

    public String formatDate(long timeMillis, String pattern) {
        // Zero or negative times give the literal text Empty instead of the epoch date.
        if (timeMillis <= 0) {
            return "Empty";
        }
        // A new formatter is built on each call, using the default locale and time zone. An
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (null != messages ? messages.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This cache lookup takes the place of the usual convertView reuse. The row for a position
        // is inflated once and then rebound on every call.
        View view1 = viewCache.get(position);
        GQMessage gqMessage = messages.get(position);
        if(view1==null){
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied.
            view1 = inflater.inflate(R.layout.message_list_item, null);
        	viewCache.put(position, view1);
        }
        ImageView iconView = (ImageView) view1.findViewById(R.id.imgv_message_item_icon);
        TextView titleView = (TextView) view1.findViewById(R.id.tv_message_item_title);
        TextView contentView = (TextView) view1.findViewById(R.id.tv_message_item_content);
        TextView sendTimeView = (TextView) view1.findViewById(R.id.tv_message_item_date);
        // The content view's original text colours are saved in a tag the first time the row is
        // bound. This lets an unread message restore them after a read message has greyed that
        // same row.
        if (contentView.getTag(R.id.tv_message_item_content) == null) {
            contentView.setTag(R.id.tv_message_item_content, contentView.getTextColors());
        }
        
        if(gqMessage.isRead()){
            int color1=context.getResources().getColor(R.color.second_text_color);
            contentView.setTextColor(color1);
        } else {
            contentView.setTextColor((ColorStateList) contentView.getTag(R.id.tv_message_item_content));
        }
        titleView.setText(gqMessage.getTitle());
        contentView.setText(gqMessage.getContent());
        // The send time is stored as a string of milliseconds. A non-numeric value throws
        // NumberFormatException here.
        String timeStr=formatTime(Long.parseLong(gqMessage.getSendtime()), "yyyy-MM-dd HH:mm:ss");
        // If the label is empty, the row keeps whatever time text it showed before.
        if (!TextUtils.isEmpty(timeStr)) {
            sendTimeView.setText(timeStr);
        }

        // A new listener is created for every bind. It puts the default head image in the icon
        // when loading starts or fails.
        ImageLoadHelper.getInstance(context).displayImageWithListener(gqMessage.getIcon(), iconView, new MessageImageLoadListener(this));
        return view1;
    }
    
}
