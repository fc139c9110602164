/*
 * Shows a card with the current temperature, location name, a three-day forecast and a weather
 * background. The constructor binds the views, reads the temperature unit and saved city,
 * registers a connectivity receiver and starts a load. A saved city is used directly as the woeid;
 * otherwise requestLocation gets a device fix, handleLocation reverse-geocodes it into
 * locationInfo, and loadWeather queries the forecast and fills the views, each step started from
 * the asynchronous reply of the one before. The views, context, unit and last result are static,
 * so refreshTemperature and WeatherActivity reach the views of the most recently built card.
 * release unregisters the receiver and the location listener.
 */
package com.solnevik.pandacal.card;

import okhttp3.ResponseBody;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseViewHolder;
import com.solnevik.pandacal.calendar.AddressFormatter;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.calendar.ToastUtil;
import com.solnevik.pandacal.calendar.WeatherIcons;
import com.solnevik.pandacal.model.DateRecord;
import com.solnevik.pandacal.model.FortuneDetail;
import com.solnevik.pandacal.model.Profile;
import com.solnevik.pandacal.weather.WeatherActivity;

import java.io.IOException;

public class WeatherCard extends BaseViewHolder implements View.OnClickListener {
    private View rootView;
    private ImageLoader loader;
    /**
     * These static fields are assigned by each constructor call, so every WeatherCard instance and
     * the static refreshTemperature share the views and context of the last card built.
     */
    private static Context context;
    private static TextView tvLocation;
    private static TextView tvTemperature;
    private static TextView tvDay1;
    private static TextView tvDay2;
    private static TextView tvDay3;
    private ImageView ivStatus;
    private ImageView ivCloud;
    private RelativeLayout rlWeather;
    /**
     * Last parsed forecast; it stays null until loadWeather gets a successful reply, and onClick
     * hands it to WeatherActivity.
     */
    private static FortuneDetail weatherInfo;
    private DateRecord prefs;
    /**
     * Starts as Fahrenheit, but the constructor and refreshTemperature overwrite it from
     * SettingsStore; loadWeather converts only when it differs from "℉".
     */
    private static String tempUnit = "℉";
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Holds the woeid that loadWeather puts into its query; it is replaced by a saved city, by
     * setCity or by the reverse-geocode result.
     */
    private Profile locationInfo;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Set true once handleLocation gets a non-null fix, which makes later location updates be
     * ignored.
     */
    private boolean hasLocation = false;
    /***
     * BroadcastReceiver for handling network connectivity change events
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Set by the constructor right after creating the receiver, before registration, so
         * onReceive always has a card to update.
         */
        WeatherCard owner;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check just guards against other
            // intents reaching the receiver.
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                return;

            // check internet connection
            if (CalendarHelper.isNetworkConnected(context)) {
                // This mirrors the constructor. A saved name of "None" or an empty name means the
                // device location is used. Otherwise the saved name becomes the woeid in the
                // forecast query. The saved city is read again: the weather screen may have changed it.
                owner.prefs = SettingsStore.loadWeather(context);
                if (owner.prefs.getName().equals("None") || owner.prefs.getName().length() == 0) {
                    owner.requestLocation();
                } else {
                    owner.locationInfo = new Profile();
                    owner.locationInfo.setWoeid(owner.prefs.getName());
                    owner.loadWeather();
                }
            }
        }
    }

    public WeatherCard(View root, Context context) {
        super(root);
        rootView = root;
        WeatherCard.context = context;
        // get textview holders
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        tvTemperature = (TextView) rootView.findViewById(R.id.tv_temperature);
        ivStatus = (ImageView) rootView.findViewById(R.id.iv_status);
        ivCloud = (ImageView) rootView.findViewById(R.id.iv_cloud);
        rlWeather = (RelativeLayout) rootView.findViewById(R.id.rl_weather);
        // get weather forecat textviews
        tvDay1 = (TextView) rootView.findViewById(R.id.tv_day1);
        tvDay2 = (TextView) rootView.findViewById(R.id.tv_day2);
        tvDay3 = (TextView) rootView.findViewById(R.id.tv_day3);

        loader = ImageLoader.getInstance();

        tempUnit = SettingsStore.getTempUnit(context);

        rootView.setOnClickListener(this);

        // Listen for Network Connectivity changes
        prefs = SettingsStore.loadWeather(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        connectivityReceiver.owner = this;
        // Registered on the context passed in; release unregisters it through the root view's
        // context.
        context.registerReceiver(connectivityReceiver, filter);

        // "None" and an empty name both mean no city was chosen, so the device location is looked
        // up instead.
        if (prefs.getName().equals("None") || prefs.getName().length() == 0) {
            requestLocation();
        } else {
            locationInfo = new Profile();
            locationInfo.setWoeid(prefs.getName());
            loadWeather();
        }
    }

    private void requestLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 粗略精度
        criteria.setAltitudeRequired(false); // 无海拔要求
        criteria.setBearingRequired(false); // 无方位要求
        criteria.setCostAllowed(true); // 允许产生资费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        // With enabledOnly set to true, only a currently enabled provider is returned, and null
        // when location services are off.
        String provider = locationManager.getBestProvider(criteria, true);

        // Without location permission the card shows a toast and stops, leaving the views as they
        // are and registering no listener.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(context, "No permision to get your location!Please open it");
            return;
        }
        // No enabled provider means no fix can come, so the "Can't get location info" toast is
        // shown through handleLocation(null).
        if (provider == null) {
            handleLocation(null);
            return;
        }
        Location location = locationManager.getLastKnownLocation(provider);

        // The last known fix may be null, in which case hasLocation becomes false and the first
        // update from the listener below triggers the geocode; after that, further updates are
        // ignored.
        handleLocation(location);

        // 为获取地理位置信息注册监听事件
        // 最短间隔十秒、最小距离100米
        // The earlier request's listener is removed, so only one stays registered.
        if (locationListener != null) locationManager.removeUpdates(locationListener);
        // The new listener is stored in locationListener so release and a later requestLocation
        // can remove it.
        locationManager.requestLocationUpdates(provider, 10000, 100, locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // 如果位置发生变化,重新显示位置信息
                if (!hasLocation) {
                    handleLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        });
    }

    /**
     * Reverse-geocodes the fix through YQL, replaces locationInfo with the result and then loads
     * the weather. A null location clears hasLocation and shows a toast instead.
     */
    private void handleLocation(Location location) {
        if (location != null) {
            hasLocation = true;
            double latitude = location.getLatitude(); // 纬度
            double longitude = location.getLongitude(); // 经度
            // Retrofit is built with no converter, so replies come back as raw ResponseBody text
            // that AddressFormatter parses.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(AppGlobals.yahooApiBase).build();
            WeatherApi weatherApi = retrofit.create(WeatherApi.class);
            // For a fix at 39.9, 116.4 the query becomes "select * from ugeo.reversegeocode where
            // latitude=39.9 and longitude=116.4 and appname=…", asked for in JSON.
            Call<ResponseBody> call = weatherApi.query("select * from ugeo.reversegeocode" +
                    " where latitude=" + latitude + " and longitude=" + longitude +
                    " and appname=\"com.solnevik.pandacal\"", "json");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // An error status has no body: it is a failure.
                    if (!response.isSuccessful()) {
                        // Calling onFailure directly makes an HTTP error show the same toast as a
                        // network failure.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    try {
                        // string() reads the whole body at once; a read error is only printed, so
                        // the weather is not loaded.
                        locationInfo = AddressFormatter.parseLocation(response.body().string());
                        // loadWeather reads the woeid of this new locationInfo.
                        loadWeather();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.show(context, "Get location failure");
                }
            });
        } else {
            hasLocation = false;
            ToastUtil.show(context, "Can't get location info");
        }
    }

    /**
     * Queries weather.forecast for the woeid held in locationInfo and fills every view
     * from the parsed result.
     */
    private void loadWeather() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppGlobals.yahooApiBase).build();
        WeatherApi weatherApi = retrofit.create(WeatherApi.class);
        // The woeid string is appended unquoted, so a woeid of "12345" gives "select * from
        // weather.forecast where woeid=12345".
        Call<ResponseBody> call = weatherApi.query("select * from weather.forecast " +
                "where woeid=" + locationInfo.getWoeid(), "json");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // As in handleLocation, an error status is routed to onFailure and shows its
                // toast.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    weatherInfo = AddressFormatter.parseWeather(response.body().string());
                    if (weatherInfo != null) {
                        // The value from getLuckyColor is shown as is in Fahrenheit; for any other
                        // unit it is parsed as an integer and converted, so "75" is shown as "
                        // 75°" when the unit is "℉".
                        if (tempUnit.equals("℉")) {
                            tvTemperature.setText("  " + weatherInfo.getLuckyColor() + "°");
                        } else {
                            tvTemperature.setText("  " + CalendarHelper.fahrenheitToCelsius(Integer.parseInt(weatherInfo.getLuckyColor()), 0) + "°");
                        }
                        tvLocation.setText(CalendarHelper.toUpper(weatherInfo.getLove()));
                        // The three forecast labels come from getTodayInfo, getTomorrowInfo and
                        // getWeekInfo in that order.
                        tvDay1.setText(CalendarHelper.toUpper(weatherInfo.getTodayInfo().getDay()));
                        tvDay2.setText(CalendarHelper.toUpper(weatherInfo.getTomorrowInfo().getDay()));
                        tvDay3.setText(CalendarHelper.toUpper(weatherInfo.getWeekInfo().getDay()));
                        // display weather icons
                        Drawable todayIcon = context.getResources().getDrawable(WeatherIcons.forecastIconRes(weatherInfo.getTodayInfo().getIconCode()));
                        // setCompoundDrawables draws the drawable within its own bounds, so
                        // without setBounds the icon would be drawn at zero size; each icon sits
                        // below its day text.
                        todayIcon.setBounds(0, 0, todayIcon.getMinimumWidth(), todayIcon.getMinimumHeight());
                        tvDay1.setCompoundDrawables(null, null, null, todayIcon);

                        Drawable tomorrowIcon = context.getResources().getDrawable(WeatherIcons.forecastIconRes(weatherInfo.getTomorrowInfo().getIconCode()));
                        tomorrowIcon.setBounds(0, 0, tomorrowIcon.getMinimumWidth(), tomorrowIcon.getMinimumHeight());
                        tvDay2.setCompoundDrawables(null, null, null, tomorrowIcon);

                        Drawable thirdDayIcon = context.getResources().getDrawable(WeatherIcons.forecastIconRes(weatherInfo.getWeekInfo().getIconCode()));
                        thirdDayIcon.setBounds(0, 0, thirdDayIcon.getMinimumWidth(), thirdDayIcon.getMinimumHeight());
                        tvDay3.setCompoundDrawables(null, null, null, thirdDayIcon);

                        // Icon and background selection depend on getRating, so it runs only after
                        // a non-null result has been parsed.
                        updateWeatherViews();
                    } else {
                        tvLocation.setText("Loading fail...");
                    }
                } catch (IOException e) {
                    // A NullPointerException from a missing part of the parsed result is
                    // swallowed, so the views may be left partly filled.
                    e.printStackTrace();
                } catch (NullPointerException npe) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.show(context, "Get weather failure");
            }
        });
    }

    private void updateWeatherViews() {
        // Ratings 26 to 30 show the cloud image and clear the status image; for example 28 takes
        // this branch, while 32 takes the else branch and shows weatherIconRes("32").
        if (weatherInfo.getRating() == 26 || weatherInfo.getRating() == 27
                || weatherInfo.getRating() == 28 || weatherInfo.getRating() == 29
                || weatherInfo.getRating() == 30) {
            ivCloud.setVisibility(View.VISIBLE);
            ivCloud.setImageResource(R.mipmap.icon_weather27);
            ivStatus.setImageBitmap(null);
        } else {
            // This branch sets the cloud image but does not change its visibility, so it stays as
            // the layout or an earlier call left it.
            ivCloud.setImageResource(R.mipmap.icon_weather27);
            ivStatus.setImageResource(WeatherIcons.weatherIconRes(weatherInfo.getRating() + ""));
        }
        // The background is chosen from the same rating for every value, whichever branch above
        // ran.
        rlWeather.setBackgroundResource(CalendarHelper.getWeatherIconRes(weatherInfo.getRating()));
    }

    // Re-reads the temperature unit and redisplays the current temperature
    public static void refreshTemperature() {
        // Before a card has been built or weather has loaded, the static views or weatherInfo are
        // null; the NullPointerException is caught so the call then does nothing.
        try {
            tempUnit = SettingsStore.getTempUnit(context);
            if (tempUnit.equals("℉")) {
                tvTemperature.setText("  " + weatherInfo.getLuckyColor() + "°");
            } else {
                tvTemperature.setText("  " + CalendarHelper.fahrenheitToCelsius(Integer.parseInt(weatherInfo.getLuckyColor()), 0) + "°");
            }
        } catch (NullPointerException npe) {
        }
    }

    // Sets the city and reloads the weather; an empty city falls back to the device location
    public void setCity(String city) {
        // locationInfo is made here while the device lookup has produced none yet. An empty city
        // is stored as the woeid before the device lookup.
        try {
            if (this.locationInfo == null) this.locationInfo = new Profile();
            this.locationInfo.setWoeid(city);
            if (city.length() == 0) {
                requestLocation();
            } else {
                loadWeather();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // The receiver was registered on the context that the card's views were inflated with.
        rootView.getContext().unregisterReceiver(connectivityReceiver);
        // locationManager is always assigned before a listener is created, so it is non-null
        // whenever locationListener is.
        if (locationListener != null) locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onClick(View v) {
        // The listener is set on the root view, so this acts only when the root view's id is
        // rl_weather.
        switch (v.getId()) {
            // open weather details
            case R.id.rl_weather:
                FlurryAgent.logEvent("WerCard.CK");
                Intent intent = new Intent(context, WeatherActivity.class);
                // The forecast and this card are passed through static fields of WeatherActivity,
                // set before the activity starts; weatherData is null if no forecast has loaded
                // yet.
                WeatherActivity.weatherData = weatherInfo;
                WeatherActivity.weatherCard = this;
                context.startActivity(intent);
                break;
        }
    }
}
