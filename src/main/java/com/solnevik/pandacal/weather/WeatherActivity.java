/*
 * Shows the weather for one place and lets the user share it; the place comes from the device's
 * location or from a city picker. On start, initViews chooses one of three paths: redraw the
 * static weatherData kept from an earlier visit, ask for a location, or fetch weather for the
 * woeid saved in prefs. A location fix goes to resolveLocation, which reverse-geocodes it into
 * geoInfo and then calls fetchWeather. fetchWeather parses the reply into weatherData and calls
 * updateWeatherViews to fill the bound views. Both requests run asynchronously through Retrofit,
 * and geoInfo must be set before fetchWeather runs. weatherData and weatherCard are static, so
 * every instance of the activity shares them.
 */
package com.solnevik.pandacal.weather;

import okhttp3.ResponseBody;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.flurry.android.FlurryAgent;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.adapter.WeatherWeekAdapter;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.model.DateRecord;
import com.solnevik.pandacal.model.FortuneDetail;
import com.solnevik.pandacal.model.City;
import com.solnevik.pandacal.model.Memo;
import com.solnevik.pandacal.model.Profile;
import com.solnevik.pandacal.model.Quote;
import com.solnevik.pandacal.model.WeatherDay;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.card.WeatherCard;
import com.solnevik.pandacal.calendar.AddressFormatter;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.CityDataLoader;
import com.solnevik.pandacal.calendar.DensityUtils;
import com.solnevik.pandacal.calendar.SettingsStore;
import com.solnevik.pandacal.calendar.ToastUtil;
import com.solnevik.pandacal.calendar.WeatherIcons;
import com.solnevik.pandacal.picker.CityPicker;
import com.solnevik.pandacal.picker.lib.WheelView;
import com.solnevik.pandacal.view.IGridView;
import com.solnevik.pandacal.view.SunRiseView;
import com.solnevik.pandacal.view.WindMillView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.gv_weather)
    IGridView gv_weather;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.tv_weather)
    TextView tv_weather;
    @Bind(R.id.tv_temperature)
    TextView tv_temperature;
    @Bind(R.id.iv_windmill)
    WindMillView v_windmill;
    @Bind(R.id.tv_windspeed)
    TextView tv_windspeed;
    @Bind(R.id.iv_status)
    ImageView iv_status;
    @Bind(R.id.iv_cloud)
    ImageView iv_cloud;
    @Bind(R.id.rl_status)
    RelativeLayout rl_status;
    @Bind(R.id.ll_status)
    LinearLayout ll_status;
    @Bind(R.id.srv)
    SunRiseView srv;
    @Bind(R.id.sv)
    ScrollView sv;
    @Bind(R.id.iv_cloud_cover)
    ImageView iv_cloud_cover;
    /**
     * Built once in initCityPicker. onClick shows it when tv_location is tapped.
     */
    private CityPicker cityPicker;
    /**
     * Loaded in initViews. onCityPick indexes provinceList by position, looks up districtMap by
     * the province's tag, then looks up cityMap by the district's tag.
     */
    private HashMap<String, ArrayList<Quote>> districtMap;
    private HashMap<String, ArrayList<City>> cityMap;
    private ArrayList<Memo> provinceList;

    private LocationManager locationManager;

    /**
     * The place whose woeid fetchWeather queries. It is replaced by a reverse-geocode result, by
     * the saved prefs name, or by a picked city.
     */
    private Profile geoInfo;
    /**
     * Because this is static, the last parsed weather outlives this activity. The next instance's
     * initViews redraws it at once without a network request.
     */
    public static FortuneDetail weatherData;


    private WeatherWeekAdapter weatherAdapter;
    /**
     * Static, and only its setCity is called here, from onCityPick. It must therefore be non-null
     * whenever a city is picked.
     */
    public static WeatherCard weatherCard;

    private ImageLoader imageLoader;
    /**
     * Saved weather settings. initViews treats getName as a stored woeid, with "None" or empty
     * meaning no woeid is saved. getYear, getMonth and getDay seed the picker.
     */
    private DateRecord prefs;
    /**
     * updateWeatherViews compares this against its default. initViews overwrites it with the
     * stored unit before the first redraw.
     */
    private String temperatureUnit = "\u2109";
    private RelativeLayout.LayoutParams bannerLayoutParams;
    private ViewGroup.LayoutParams statusLayoutParams;
    /**
     * The rows behind gv_weather. updateWeatherViews refills the list on every call.
     */
    private ArrayList<WeatherDay> weatherItems = new ArrayList<>();
    /**
     * Becomes true once a non-null fix has started a lookup, and from then on the location
     * listener ignores later fixes. A null fix resets it, so the next update gets a try.
     */
    private boolean locationRequested = false;
    /**
     * The listener requestLocation registers; onDestroy removes it.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, so the views exist, and before
        // initViews, which uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * Show the current weather data in the views
     */
    private void updateWeatherViews() {
        // Cleared first so that a second redraw does not add five more rows after the old ones.
        weatherItems.clear();
        tv_location.setText(CalendarHelper.toUpper(weatherData.getLove()));
        // If the stored unit equals the default, the received numbers are shown as they are. Any
        // other unit sends both numbers through fahrenheitToCelsius, so the raw values are treated
        // as Fahrenheit and parsed as int text.
        if (temperatureUnit.equals("\u2109")) {
            // Condition text of 16 or more characters puts the feels-like part on its own line.
            // Shorter text keeps it on the same line after " | ". For example, a 20-character
            // condition gives two lines and a 10-character one gives one.
            if (CalendarHelper.toUpper(weatherData.getWellness()).length() >= 16) {
                tv_weather.setText(CalendarHelper.capitalize(weatherData.getWellness()) + " \n" + "Feels like " + CalendarHelper.getWeatherTemperature(weatherData) + "°");
            } else {
                tv_weather.setText(CalendarHelper.capitalize(weatherData.getWellness()) + " | " + "Feels like " + CalendarHelper.getWeatherTemperature(weatherData) + "°");
            }
            tv_temperature.setText(weatherData.getLuckyColor() + "°");
        } else {
            if (CalendarHelper.toUpper(weatherData.getWellness()).length() >= 16) {
                tv_weather.setText(CalendarHelper.capitalize(weatherData.getWellness()) + " \n" + "Feels like " + CalendarHelper
                        .fahrenheitToCelsius(Integer.parseInt(CalendarHelper.getWeatherTemperature(weatherData)), 0) + "°");
            } else {
                tv_weather.setText(CalendarHelper.capitalize(weatherData.getWellness()) + " | " + "Feels like " + CalendarHelper
                        .fahrenheitToCelsius(Integer.parseInt(CalendarHelper.getWeatherTemperature(weatherData)), 0) + "°");
            }
            tv_temperature.setText(CalendarHelper.fahrenheitToCelsius(Integer.parseInt(weatherData.getLuckyColor()), 0) + "°");
        }
        // The view's existing params object is changed in place and then set back, so its other
        // layout values stay as they were.
        statusLayoutParams = iv_status.getLayoutParams();
        bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Three cases, chosen by rating. Ratings 26, 27, 28, 29 and 30 make both cloud images
        // visible and clear the status image. Ratings 31 to 34 get a 200 dp status image. Every
        // other rating gets a 100 dp one. Only the first case sets visibility.
        if (weatherData.getRating() != 26 && weatherData.getRating() != 27 && weatherData.getRating() != 28 && weatherData.getRating() != 29
                && weatherData.getRating() != 30) {
            if (weatherData.getRating() == 31 || weatherData.getRating() == 32 || weatherData.getRating() == 33 || weatherData.getRating() ==
                    34) {
                iv_cloud.setImageResource(R.mipmap.icon_weather27);
                statusLayoutParams.height = DensityUtils.dpToPx(this, 200);
                iv_status.setLayoutParams(statusLayoutParams);
                // The icon is looked up with the rating as a string; for example, rating 32
                // becomes "32".
                iv_status.setImageResource(WeatherIcons.weatherIconRes(weatherData.getRating() + ""));
            } else {
                statusLayoutParams.height = DensityUtils.dpToPx(this, 100);
                iv_status.setLayoutParams(statusLayoutParams);
                iv_cloud.setImageResource(R.mipmap.icon_weather27);
                iv_status.setImageResource(WeatherIcons.weatherIconRes(weatherData.getRating() + ""));
            }
        } else {
            iv_cloud.setVisibility(View.VISIBLE);
            iv_cloud_cover.setVisibility(View.VISIBLE);
            iv_cloud.setImageResource(R.mipmap.icon_weather27);
            statusLayoutParams.height = DensityUtils.dpToPx(this, 100);
            iv_status.setLayoutParams(statusLayoutParams);
            iv_status.setImageBitmap(null);
        }
        // The background colour is also chosen by rating, and it is set in all three cases above.
        rl_status.setBackgroundColor(getResources().getColor(CalendarHelper.getWeatherColorRes(weatherData.getRating())));
        // Five rows in a fixed order: today, tomorrow, week, month, year. A new adapter is built
        // on each redraw instead of the old one being updated.
        weatherItems.add(weatherData.getTodayInfo());
        weatherItems.add(weatherData.getTomorrowInfo());
        weatherItems.add(weatherData.getWeekInfo());
        weatherItems.add(weatherData.getMonthInfo());
        weatherItems.add(weatherData.getYearInfo());
        weatherAdapter = new WeatherWeekAdapter(this, weatherItems);
        gv_weather.setAdapter(weatherAdapter);
        // Shows the direction text, two spaces, then the speed with " MPH"; a speed of 12 ends in
        // "12 MPH".
        tv_windspeed.setText(CalendarHelper.getWindDirection(weatherData) + "  " + weatherData.getLuckyDirection() + " MPH");
        // invalidate asks for a redraw so the new times appear.
        srv.setTimes(weatherData.getLuckyNumber(), weatherData.getWarning(), weatherData.getText());
        srv.invalidate();
        // A screenshot is saved after every redraw, so the share action has an image of the data
        // now on screen.
        CalendarHelper.saveScreenshot(this);
    }

    private void requestLocation() {
        // The criteria ask for coarse, low-power fixes with no altitude or bearing. With true as
        // its second argument, getBestProvider considers only enabled providers and returns null
        // if there are none.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 设置相关的标准
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);    //设置精度
        criteria.setAltitudeRequired(false);    //是否需要得到海拔
        criteria.setCostAllowed(true);   //是否容许花费
        criteria.setPowerRequirement(Criteria.POWER_LOW); //设置低电耗
        criteria.setBearingRequired(false);   //设置是否需要得到方位
        String bestProvider = locationManager.getBestProvider(criteria, true);
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Without permission, the method returns after a toast and registers nothing, so
        // locationListener stays null and onDestroy skips removal.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast(this, "No permision to get your location!Please open it");
            return;
        }
        // With every provider off there is none to ask: the same toast as a missing fix.
        if (bestProvider == null) {
            resolveLocation(null);
            return;
        }
        // The last known fix may be null or old, but it gives an answer right away. The listener
        // registered below handles the fixes that come later.
        Location location = locationManager.getLastKnownLocation(bestProvider);

        resolveLocation(location);
        locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Once a lookup has started, later fixes are dropped, so a steady stream
                        // of updates does not send repeated reverse-geocode requests.
                        if (!locationRequested) {
                            resolveLocation(location);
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
                };
        // Updates come no more often than every 10000 ms, and only after the device has moved 100
        // m.
        locationManager.requestLocationUpdates(bestProvider, 10000, 100, locationListener);

    }

    /**
     * Reverse-geocodes the fix into geoInfo, then fetches weather with geoInfo's woeid as the
     * location. A null location clears locationRequested and shows a toast.
     */
    private void resolveLocation(Location location) {
        if (location != null) {
            // Set before the request goes out, so fixes that arrive in the meantime are ignored
            // even if this request then fails.
            locationRequested = true;
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(AppGlobals.yahooApiBase).build();
            WeatherApi weatherApi = retrofit.create(WeatherApi.class);
            // Latitude and longitude are written with Java's default double formatting; for
            // example, 42.36 and -71.06 go straight into the query text.
            Call<ResponseBody> call = weatherApi.query("select * from ugeo.reversegeocode where latitude=" + lat + " and longitude=" +
                    lon + " and appname=\"com.solnevik.pandacal\"", "json");

            // On Android, Retrofit runs these callbacks on the main thread, so they can update
            // views and show toasts.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // An HTTP error status comes without a body: handled as a failed request.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    try {
                        geoInfo = AddressFormatter.parseGeoInfo(response.body().string());
                        // fetchWeather reads geoInfo.getWoeid(), so this assignment must come
                        // first.
                        fetchWeather();
                    } catch (IOException e) {
                        // A failure to read the body is only logged. No toast is shown and no
                        // weather fetch follows.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtil.showToast(WeatherActivity.this, "Get location failure");
                }
            });
        } else {
            locationRequested = false;
            ToastUtil.showToast(this, "Can't get location info");
        }
    }

    /**
     * ask for weather
     */
    private void fetchWeather() {
        // Needs geoInfo set, for its woeid. On a successful parse, the static
        // weatherData is replaced and redrawn. A null parse only shows a toast and leaves the old
        // views as they are.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppGlobals.yahooApiBase).build();
        WeatherApi weatherApi = retrofit.create(WeatherApi.class);
        // The woeid goes into the query without quotes; woeid 12345 gives "... where woeid=12345".
        Call<ResponseBody> call = weatherApi.query("select * from weather.forecast where woeid=" + geoInfo.getWoeid(), "json");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error status comes without a body: handled as a failed request.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    Log.i("info", "天气：" + geoInfo.getWoeid());
                    // weatherData is replaced even when parsing returns null. After that, the
                    // share action reports that there is no data.
                    weatherData = AddressFormatter.parseWeather(response.body().string());
                    if (weatherData == null) {
                        ToastUtil.showToast(WeatherActivity.this, "Get Weather fail");
                    } else {
                        updateWeatherViews();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.showToast(WeatherActivity.this, "Get weather failure");
            }
        });
    }

    private void initViews() {
        // An empty title leaves the toolbar to its icons. The back icon finishes the activity.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDarkWeather);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_location.setOnClickListener(this);
        // Must be read before the first updateWeatherViews below, which compares against this
        // value.
        temperatureUnit = SettingsStore.getTempUnit(this);
        // These lists must be loaded before initCityPicker, which hands them to the picker.
        provinceList = CityDataLoader.loadProvinces(this);
        districtMap = CityDataLoader.loadDistricts(this);
        cityMap = CityDataLoader.loadCities(this);
        imageLoader = ImageLoader.getInstance();
        prefs = SettingsStore.loadWeather(this);
        initCityPicker();
        // Order of choice: use the cached static data first. If no woeid is saved ("None" or
        // empty), ask for a location. Otherwise put the saved woeid into a new geoInfo before
        // fetchWeather, which reads it.
        if (weatherData != null) {
            updateWeatherViews();
        } else if (weatherData == null && prefs.getName().equals("None")) {
            requestLocation();
        } else if (weatherData == null && prefs.getName().length() == 0) {
            requestLocation();
        } else {
            geoInfo = new Profile();
            geoInfo.setWoeid(prefs.getName());
            fetchWeather();
        }
    }

    /**
     * init city picker data
     */
    private void initCityPicker() {
        // A static field, set before the picker is built.
        WheelView.cyclic = true;
        cityPicker = new CityPicker(this, CityPicker.PickerType.YEAR_MONTH_DAY);
        // The lists and the saved prefs year, month and day are passed to the picker as its data
        // and starting values.
        cityPicker.setData("Boston", provinceList, districtMap, cityMap, prefs.getYear(), prefs.getMonth(), prefs.getDay());
        cityPicker.setTouchable(false);
        cityPicker.setShadowVisible(true);
        cityPicker.init(this, false);
        cityPicker.setOnCityPickListener(new CityPicker.OnCityPickListener() {
            @Override
            public void onCityPick(int districtId, int cityId, int provinceId) {
                // Index chain: provinceId into provinceList gives a tag, then cityId into
                // districtMap's list, then districtId into cityMap's list. An index out of range
                // throws.
                Quote district = districtMap.get(provinceList.get(provinceId).getTag()).get(cityId);
                tv_location.setText(CalendarHelper.toUpper(cityMap.get(district.getTag()).get(districtId).getName()));
                geoInfo = new Profile();
                geoInfo.setWoeid(cityMap.get(district.getTag()).get(districtId).getWoeid());
                // Saves the picked woeid together with the three indices. The next initViews reads
                // a saved woeid back through prefs.getName.
                SettingsStore.saveWeather(WeatherActivity.this, geoInfo.getWoeid(), provinceId, cityId, districtId);
                weatherCard.setCity(cityMap.get(district.getTag()).get(districtId).getWoeid());
                FlurryAgent.logEvent("WerCard.CCD");
                // A city with an empty woeid falls back to the device's location instead of
                // sending a query.
                if (geoInfo.getWoeid().length() == 0) {
                    requestLocation();
                } else {
                    fetchWeather();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.weather, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        if (id == R.id.action_share) {
            // Sharing needs parsed weatherData; a null means nothing has been parsed yet, or the
            // last parse failed.
            if (weatherData == null) {
                ToastUtil.showToast(this, "Data is null");
            } else {
                // The screenshot is taken again first so the shared image matches the screen. If
                // the file still does not exist, the app icon file is shared instead.
                CalendarHelper.saveScreenshot(this);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                if (new File(AppGlobals.weatherImagePath).exists()) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppGlobals.weatherImagePath)));
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppGlobals.iconFilePath)));
                }
                shareIntent.setType("image/*");//此处可发送多种文件
                shareIntent.putExtra(Intent.EXTRA_TEXT, weatherData.getZodiac());
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "Please choose"));
                FlurryAgent.logEvent("WerCard.CKS");
            }

        } else {
            // Any other item is passed to the base class, and its result is returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the windmill animation only if one exists.
        if (v_windmill.getWindMillAnim() != null) {
            v_windmill.stopAnimation();
        }
        // Set only once requestLocation has registered it.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onClick(View view) {
        // tv_location is the only view that registers this listener, in initViews; tapping it
        // opens the city picker.
        switch (view.getId()) {
            case R.id.tv_location:
                cityPicker.show();
                break;
        }
    }
}
