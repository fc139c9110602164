/*
 * Shows events as rows of title and a 24-hour time, reusing inflated rows through a ViewHolder
 * kept in each view's tag. The time shown is the event's end time, put through one shared Calendar
 * and formatter.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.EventDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AlertAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EventDetail> events;
    /**
     * HH is the 0-23 hour, so an end at 2:05 pm shows as 14:05; the formatter uses the default
     * time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Overwritten on each getView; it carries no value from one row to the next.
     */
    private Calendar calendar;

    public AlertAdapter(Context context, ArrayList<EventDetail> events) {
        this.context = context;
        this.events = events;
        calendar = Calendar.getInstance();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_date_event, null);
            holder = new ViewHolder();
            holder.alertText = (TextView) convertView.findViewById(R.id.tv_alert);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_alert_time);
            convertView.setTag(holder);
        }
        // Read from the tag on both paths; a newly inflated row has just stored its holder there.
        holder = (ViewHolder) convertView.getTag();
        EventDetail event = events.get(position);
        // End millis, not start millis, drive the shown time.
        calendar.setTimeInMillis(event.getEndMillis());
        holder.alertText.setText(event.getTitle());
        holder.timeText.setText(timeFormat.format(calendar.getTime()));
        return convertView;
    }

    class ViewHolder {
        TextView alertText;
        TextView timeText;
    }
}
