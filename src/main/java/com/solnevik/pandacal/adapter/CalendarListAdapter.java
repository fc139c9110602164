/*
 * Supplies the home screen's RecyclerView with cards, one per Badge, with the Badge's count
 * choosing the card: 0 calendar, 1 day card, 4 weather, 5 OneCard and 6 constellation.
 * onCreateViewHolder builds the card and records it in holders; the calendar card is also kept in
 * calendarHolder, and the day and One cards are published in AppGlobals. onBindViewHolder writes
 * nothing to the holders, and release passes release on to every recorded card.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseViewHolder;
import com.solnevik.pandacal.card.CalendarViewHolder;
import com.solnevik.pandacal.card.ConstellationViewHolder;
import com.solnevik.pandacal.card.DayCard;
import com.solnevik.pandacal.card.OneCard;
import com.solnevik.pandacal.card.WeatherCard;
import com.solnevik.pandacal.model.Badge;
import com.solnevik.pandacal.view.ICalendarView;
import com.solnevik.pandacal.view.RecyclerViewLock;

import java.util.ArrayList;

public class CalendarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private TextView titleView;
    /**
     * Each Badge's count is used as the row's view type, not as a number of items.
     */
    private ArrayList<Badge> items;
    private CalendarViewHolder calendarHolder;
    private RecyclerViewLock lock;
    // Every holder made, so that release reaches them all.
    private ArrayList<BaseViewHolder> holders = new ArrayList<BaseViewHolder>();

    /**
     * The title view and lock are passed into the calendar card, and the lock into the day card as
     * well; the list is kept by reference, so the row count follows it.
     */
    public CalendarListAdapter(Context context, ArrayList<Badge> items, TextView titleView,
                               RecyclerViewLock lock) {
        this.context = context;
        this.items = items;
        this.titleView = titleView;
        this.lock = lock;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder = null;

        switch (viewType) {
            case 0:
                holder = new CalendarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_calendar,
                        parent, false), context, titleView, lock);
                // Kept so that getCalendarView and getDateText can reach it. Both require a type
                // 0 row to have been created first.
                calendarHolder = (CalendarViewHolder) holder;
                break;
            case 1:
                holder = new DayCard(LayoutInflater.from(context).inflate(R.layout.item_date,
                        parent, false), context, lock);
                // Each new DayCard replaces the one in AppGlobals, so with several day rows the
                // last one created is the one other code reaches.
                AppGlobals.cardPresenter = (DayCard) holder;
                break;
            case 4:
                holder = new WeatherCard(LayoutInflater.from(context).inflate(R.layout.item_weather,
                        parent, false), context);
                break;
            case 5:
                holder = new OneCard(LayoutInflater.from(context).inflate(R.layout.item_one,
                        parent, false), context);
                // As with the day card, the latest OneCard overwrites the global.
                AppGlobals.cardItem = (OneCard) holder;
                break;
            case 6:
                holder = new ConstellationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_constellation,
                        parent, false), context);
                break;
        }
        // Recorded whether or not RecyclerView later recycles the holder, so holders only grows
        // for the adapter's life.
        holders.add(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts only check that the holder matches its position's type; a mismatch throws
        // ClassCastException.
        switch (getItemViewType(position)) {
            case 0:
                CalendarViewHolder calendarCard = (CalendarViewHolder) holder;
                break;
            case 1:
                DayCard dayCard = (DayCard) holder;
                break;
            case 4:
                WeatherCard weatherCard = (WeatherCard) holder;
                break;
            case 5:
                OneCard oneCard = (OneCard) holder;
                break;
            case 6:
                ConstellationViewHolder constellationCard = (ConstellationViewHolder) holder;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a Badge whose count is 4 gives type 4 and so a WeatherCard row.
        return items.get(position).getCount();
    }

    public ICalendarView getCalendarView() {
        return calendarHolder.getCalendarView();
    }

    public TextView getDateText() {
        return calendarHolder.getDateText();
    }

    /**
     * Releases every holder's receivers and listeners; MainActivity calls it when destroyed.
     */
    public void release() {
        for (BaseViewHolder holder : holders) {
            holder.release();
        }
    }


}
