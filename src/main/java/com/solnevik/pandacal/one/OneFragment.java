/*
 * Draws one day's picture, quote and like box from the CalendarDay handed in by setData, which
 * must run before the view is made. A tap on the box sends a like or unlike request, updates the
 * cached list and the saved like state, then relabels the box. A tap anywhere else on the page
 * goes to the hosting activity. The day object is shared with the caller, and its count is changed
 * in place.
 */
package com.solnevik.pandacal.one;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.cache.CacheStore;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.model.CalendarDay;

/**
 * One page of OneActivity: the picture and quote of one day, and its like (zan) star with the
 * count. A tap on the page shows or hides the activity's toolbar.
 */
public class OneFragment extends Fragment {

    private CalendarDay word;
    private OneActivity activity;
    private CheckBox cb_zan;

    /**
     * Empty constructor: the data arrives through setData, not through arguments.
     */
    public OneFragment() {
    }

    /**
     * The toolbar is toggled through activity.toggleToolbar() and the page needs no offset, so
     * neither is kept.
     */
    public void setData(CalendarDay word, int offset, Toolbar toolbar, OneActivity activity) {
        this.word = word;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        ImageView iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
        TextView tv_quote = (TextView) view.findViewById(R.id.tv_quote);
        cb_zan = (CheckBox) view.findViewById(R.id.cb_zan);

        // The full image URL, the same key OneActivity's share reads from the disk cache.
        ImageLoader.getInstance().displayImage(word.getContent(), iv_picture);
        // In items from AddressFormatter, getWeekday holds the answer's text, which is the quote.
        tv_quote.setText(word.getWeekday());
        // The day's like state is stored under its date: 1 liked, 0 not.
        cb_zan.setChecked(SettingsStore.getCalendarDayValue(getContext(), word) == 1);
        // getDay holds the like count.
        cb_zan.setText(String.valueOf(word.getDay()));
        cb_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its checked state before onClick runs, so isChecked is the new
                // state, and checked means like.
                sendZan(cb_zan.isChecked());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleToolbar();
            }
        });
        return view;
    }

    /**
     * Sends the like (or its undo) to the server, whose answer is not read, and counts it in the
     * cached list and on the page at once.
     */
    private void sendZan(boolean isZan) {
        // A fresh Retrofit with no converter, which is enough for ResponseBody answers.
        WeatherApi api = new Retrofit.Builder()
                .baseUrl(AppGlobals.wnlApiBase)
                .build()
                .create(WeatherApi.class);
        // getLunarDay holds the item's id from the list answer.
        Call<ResponseBody> call = isZan ? api.like(word.getLunarDay()) : api.dislike(word.getLunarDay());
        // Both callbacks are empty, so a failed request changes nothing here, and the local count
        // moves either way.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        // updateZan writes the count +-1 from word.getDay(), so word is changed only afterwards.
        CacheStore cacheStore = new CacheStore(getContext());
        cacheStore.updateZan(isZan, word);
        cacheStore.close();
        // With a count of 12 and a like, the cache and the box both show 13; an unlike from 12
        // gives 11.
        word.setDay(isZan ? word.getDay() + 1 : word.getDay() - 1);
        // Stores the new like state for this day so onCreateView can check the box next time.
        SettingsStore.saveCalendarDayValue(getContext(), isZan ? 1 : 0, word);
        cb_zan.setText(String.valueOf(word.getDay()));
    }
}
