/*
 * Shows a list of WeatherDay forecasts as rows with a day label, a date, high and low temperatures
 * and an icon. The temperature unit is read once from SettingsStore in the constructor. getView
 * then either prints the stored temperature strings as they are, or parses them as integers and
 * converts them through CalendarHelper.fahrenheitToCelsius. The first row is labelled TODAY
 * instead of the item's own day name.
 */
package com.solnevik.pandacal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.pandacal.R;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.calendar.WeatherIcons;
import com.solnevik.pandacal.model.WeatherDay;

import java.util.ArrayList;

public class WeatherWeekAdapter extends BaseAdapter {

	class WeatherWeekViewHolder {
        TextView dayText;
        ImageView weatherIcon;
        TextView highTempText;
        TextView lowTempText;
        TextView dateText;
    }

    private Context context;
    private ArrayList<WeatherDay> weatherDays;
    /**
     * Default unit string, which the constructor overwrites; getView compares against this same
     * value to choose the unconverted path.
     */
    private String temperatureUnit = "\u2109";

    public WeatherWeekAdapter(Context context, ArrayList<WeatherDay> items) {
        this.context = context;
        this.weatherDays = items;
        // Read only here, so a unit changed in settings takes effect only in a newly built
        // adapter.
        temperatureUnit = SettingsStore.getTempUnit(context);
    }

    @Override
    public int getCount() {

        return weatherDays.size();
    }

    @Override
    public Object getItem(int position) {
        return weatherDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        WeatherWeekViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.item_weather_week, null);
            holder = new WeatherWeekViewHolder();

            holder.dayText = (TextView) view.findViewById(R.id.tv_day);
            holder.weatherIcon = (ImageView) view.findViewById(R.id.iv_weather);
            holder.highTempText = (TextView) view.findViewById(R.id.tv_temperature1);
            holder.lowTempText = (TextView) view.findViewById(R.id.tv_temperature2);
            holder.dateText = (TextView) view.findViewById(R.id.tv_date);

            view.setTag(holder);
        } else {
            holder = (WeatherWeekViewHolder) view.getTag();
        }

        WeatherDay weatherDay = weatherDays.get(position);
        // Position 0 shows TODAY whatever its getDay value is, so the list must start with the
        // current day for the label to match.
        if (position == 0) {
            holder.dayText.setText("TODAY");
        } else {
            holder.dayText.setText(CalendarHelper.toUpper(weatherDay.getDay()));
        }

        holder.dateText.setText(CalendarHelper.toUpper(CalendarHelper.formatMonthDay(weatherDay)));
        // Values are shown as they are for the Fahrenheit unit and converted otherwise
        if (temperatureUnit.equals("\u2109")) {
            holder.highTempText.setText(weatherDay.getHighTemp() + "°");
            holder.lowTempText.setText(weatherDay.getLowTemp() + "°");
        } else {
            // Integer.parseInt throws NumberFormatException for text that is not a whole number,
            // such as "72.5", so this path needs integer temperature strings; the unconverted path
            // above prints any text.
            holder.highTempText.setText(CalendarHelper.fahrenheitToCelsius(Integer.parseInt(weatherDay.getHighTemp()), 0) + "°");
            holder.lowTempText.setText(CalendarHelper.fahrenheitToCelsius(Integer.parseInt(weatherDay.getLowTemp()), 0) + "°");
        }

        holder.weatherIcon.setImageResource(WeatherIcons.forecastIconRes(weatherDay.getIconCode()));
        return view;
    }
}
