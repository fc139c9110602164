/*
 * Swipeable list that groups events by importance into history (0), today (1) and later (2)
 * sections, each led by a header row that exists only when the section has events. Every position
 * method derives its answer from the three section sizes and the 0-or-1 header flags:
 * getItemViewType finds the header positions, getItem maps other positions into the section lists,
 * and getView draws either a header labelled from the event just after it or an event row with
 * title and end time. Header rows cannot be swiped or selected.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.EventDetail;
import com.solnevik.pandacal.view.swipe.SwipeBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RemindAdapter extends SwipeBaseAdapter {

    private Context context;
    public ArrayList<Integer> todayIndexes = new ArrayList<>();
    public ArrayList<Integer> laterIndexes = new ArrayList<>();
    /**
     * Each flag is 1 while its section has a header and 0 once the constructor finds the section
     * empty, so position sums can add the flags like row counts.
     */
    private int hasHistoryHeader = 1;
    private int hasTodayHeader = 1;
    private int hasLaterHeader = 1;
    public ArrayList<EventDetail> historyEvents = new ArrayList<>();
    public ArrayList<EventDetail> todayEvents = new ArrayList<>();
    public ArrayList<EventDetail> laterEvents = new ArrayList<>();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private Calendar calendar;

    /**
     * Events are sorted into the three lists once, here, so the adapter does not see later changes
     * to items.
     */
    public RemindAdapter(Context context, ArrayList<EventDetail> items, ArrayList<Integer> today, ArrayList<Integer> later) {
        this.context = context;
        todayIndexes = today;
        laterIndexes = later;
        // Events with any other importance join no section and are not shown.
        for (int i=0; i<items.size(); i++) {
            switch (items.get(i).getImportance()) {
                case 0:
                    historyEvents.add(items.get(i));
                    break;
                case 1:
                    todayEvents.add(items.get(i));
                    break;
                case 2:
                    laterEvents.add(items.get(i));
                    break;
            }
        }

        if (historyEvents.size() == 0) {
            hasHistoryHeader = 0;
        }
        if (todayEvents.size() == 0) {
            hasTodayHeader = 0;
        }
        if (laterEvents.size() == 0) {
            hasLaterHeader = 0;
        }

        calendar = Calendar.getInstance();
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        if (getItemViewType(position) == 0)
            return false;
        else
            return true;
    }

    /**
     * Returning false for headers makes ListView treat them as non-clickable separators.
     */
    @Override
    public boolean isEnabled(int position) {
        if (getItemViewType(position) == 0)
            return false;
        else
            return true;
    }

    /**
     * Example: 2 history, 0 today and 3 later events give 2+0+3 rows plus headers 1+0+1, 7
     * positions in all.
     */
    @Override
    public int getCount() {
        return historyEvents.size() + todayEvents.size() + laterEvents.size()
                + hasHistoryHeader + hasTodayHeader + hasLaterHeader;
    }

    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == 0)
            return null;
        else {
            // History events sit right after their header at 0. In the 2/0/3 example the later
            // header is at 3 and positions 4 to 6 map to later indexes 4-1-0-0-2-1 = 0 up to 2.
            if (position < historyEvents.size() + hasHistoryHeader)
                return historyEvents.get(position - 1);
            else if (position < historyEvents.size() + hasHistoryHeader + todayEvents.size() + hasTodayHeader)
                return todayEvents.get(position - hasHistoryHeader - historyEvents.size() - 1);
            else
                return laterEvents.get(position - hasHistoryHeader - hasTodayHeader - todayEvents.size() - historyEvents.size() - 1);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types let ListView hand headers and event rows separate recycled views, so the cast
        // of each convertView's tag matches its layout.
        return 2;
    }

    // Type 0 is a section header placed before the history, today and later groups
    @Override
    public int getItemViewType(int position) {
        // With an empty section its header flag and size are both 0, so its check coincides with
        // the next header's position; in the 2/0/3 example the second and third checks both give
        // 3.
        if (position == 0 || position == historyEvents.size() + hasHistoryHeader
                || position == historyEvents.size() + hasHistoryHeader + todayEvents.size() + hasTodayHeader)
            return 0;
        else
            return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            HeaderHolder headerHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_remind_headers, null);
                headerHolder = new HeaderHolder();
                headerHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
                headerHolder.line = convertView.findViewById(R.id.line);
                headerHolder.root = (LinearLayout) convertView.findViewById(R.id.root);
                convertView.setTag(headerHolder);
            }
            headerHolder = (HeaderHolder) convertView.getTag();
            // Reset on every bind because a recycled header may still be centred and hidden from
            // the top-row case.
            headerHolder.statusText.setGravity(Gravity.LEFT);
            headerHolder.statusText.setVisibility(View.VISIBLE);
            // A header always sits directly before its section's first event, so that event's
            // importance picks the label.
            EventDetail event = (EventDetail) getItem(position + 1);
            String header = "";
            switch (event.getImportance()) {
                case 0:
                    header = "Historical events";
                    break;
                case 1:
                    header = "TODAY";
                    break;
                default:
                    header = "LATER";
                    break;
            }
            // The header at the very top of the history section hides both its line and its label.
            if (position == 0 && event.getImportance() == 0) {
                headerHolder.line.setVisibility(View.GONE);
                headerHolder.statusText.setGravity(Gravity.CENTER);
                headerHolder.statusText.setText(header);
                headerHolder.statusText.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the line's space in the layout, where GONE would remove it.
                headerHolder.line.setVisibility(View.INVISIBLE);
                headerHolder.statusText.setText(header);
            }
            // With neither today nor later events, no section label is shown at all.
            if (todayEvents.size() == 0 && laterEvents.size() == 0) {
                headerHolder.statusText.setVisibility(View.GONE);
            }
        } else {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_remind, null);
                holder = new ItemHolder();
                holder.infoText = (TextView) convertView.findViewById(R.id.tv_info);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            }
            holder = (ItemHolder) convertView.getTag();
            EventDetail event = (EventDetail) getItem(position);
            // The time shown is the event's end time in 24-hour HH:mm.
            calendar.setTimeInMillis(event.getEndMillis());
            holder.infoText.setText(event.getTitle());
            holder.timeText.setText(timeFormat.format(calendar.getTime()));
            Log.i("info", "全天："+event.getPriority() + "   " +event.getTitle() +
                    "   " + event.getColorHex() + "    " + event.getStatus() + "    " + event.getCategory()
                    + "    " + event.getEndMillis() + "    " + event.getStartMillis() + "   " + event.getShareUrl());
        }

        return convertView;
    }

    class HeaderHolder {
        TextView statusText;
        View line;
        LinearLayout root;
    }

    class ItemHolder {
        TextView infoText;
        TextView timeText;
        LinearLayout contentLayout;
    }

}
