/*
 * Shows holidays as rows with a name and a days-left text, and marks the first row of two groups
 * with a section header. The caller passes the holiday list plus two lists of positions. Only the
 * first entry of each position list is read, and it must be the index of a row whose status is 1
 * for the TODAY group or 2 for the LATER group. getView resets the header and divider on every
 * bind, then turns them on for those first rows.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.model.Holiday;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HolidayAdapter extends BaseAdapter {
    class HolidayViewHolder {
        View divider;
        LinearLayout contentLayout;
        TextView holidayText;
        TextView statusText;
        TextView timeText;
    }

    private Context context;
    private Calendar calendar;
    private ArrayList<Holiday> holidays;
    private long nowMillis;
    private ArrayList<Integer> todayPositions = new ArrayList<>();
    private ArrayList<Integer> laterPositions = new ArrayList<>();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM:dd");

    /**
     * Passing null for either position list makes getView throw, since size() is called on it.
     */
    public HolidayAdapter(Context context, ArrayList<Holiday> holidays, ArrayList<Integer> todayPositions, ArrayList<Integer> laterPositions) {
        this.context = context;
        this.holidays = holidays;
        this.todayPositions = todayPositions;
        this.laterPositions = laterPositions;
        calendar = Calendar.getInstance();
        nowMillis = calendar.getTimeInMillis();
    }

    @Override
    public int getCount() {

        return holidays.size();
    }

    @Override
    public Object getItem(int position) {
        return holidays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HolidayViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.item_holiday, null);
            holder = new HolidayViewHolder();

            holder.holidayText = (TextView) view.findViewById(R.id.tv_holiday);
            holder.statusText = (TextView) view.findViewById(R.id.tv_status);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.divider = view.findViewById(R.id.line);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

            view.setTag(holder);
        } else {
            holder = (HolidayViewHolder) view.getTag();
        }

        Holiday holiday = holidays.get(position);
        holder.holidayText.setText(holiday.getName());
        // A daysLeft of 3 renders as "3 days".
        holder.timeText.setText(holiday.getDaysLeft() + " " + "days");

        // Defaults for every bind: no header, and no divider. Position 0 keeps the divider's space
        // with INVISIBLE, while other rows collapse it with GONE.
        holder.statusText.setVisibility(View.GONE);
        if (position == 0) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // The section header is only shown on the first item of each group
        if (todayPositions.size()>0) {
            // get(0) is unboxed to int here, so values are compared, not references. Example with
            // todayPositions [0, 1] and laterPositions [2, 3]: row 0 gets the TODAY header and a
            // visible divider, row 1 hides both, row 2 gets LATER, and row 3 hides both. A row
            // whose status is neither 1 nor 2 keeps the defaults above.
            if (holiday.getStatus() == 1 && position == todayPositions.get(0)) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("TODAY");
                holder.divider.setVisibility(View.VISIBLE);
                holder.statusText.setGravity(Gravity.LEFT);
            } else if (holiday.getStatus() == 1 && position != todayPositions.get(0)) {
                holder.statusText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }
        // When laterPositions is empty this block is skipped, so status-2 rows keep the defaults
        // and no LATER header appears.
        if (laterPositions.size()>0) {
            if (holiday.getStatus() == 2 && position == laterPositions.get(0)) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.statusText.setText("LATER");
                holder.statusText.setGravity(Gravity.LEFT);

            } else if (holiday.getStatus() == 2 && position != laterPositions.get(0)) {
                holder.statusText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
