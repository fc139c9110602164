/*
 * Lets the user edit an event location, pre-filled from the intent's "key" extra, next to a map of
 * the current position. When the map fragment delivers the map, each location change recenters the
 * camera and sends a Retrofit reverse-geocode request. The reply body is passed to
 * AddressFormatter and written into the field, replacing what was there. The done action returns
 * the field text with result code 5.
 */
package com.solnevik.pandacal.event;

import okhttp3.ResponseBody;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.solnevik.pandacal.R;
import com.solnevik.pandacal.api.WeatherApi;
import com.solnevik.pandacal.base.AppGlobals;
import com.solnevik.pandacal.base.BaseActivity;
import com.solnevik.pandacal.calendar.AddressFormatter;
import com.solnevik.pandacal.calendar.CalendarHelper;
import com.solnevik.pandacal.calendar.ToastUtil;

import java.io.IOException;

public class LocationActivity
        extends BaseActivity
        implements OnMapReadyCallback {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_location)
    EditText et_location;
    private Intent intent;
    private GoogleMap map;
    /**
     * The last position reported by the map, replaced on each location change.
     */
    private LatLng latLng;
    private String geocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";
    /**
     * The raw body of the latest geocode reply, kept after it has been formatted.
     */
    private String geocodeJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        initToolbar();
        initLocation();
    }

    private void initToolbar() {
        toolbar.setTitle("Location");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        CalendarHelper.setStatusBarColorPreLollipop(this, R.color.colorPrimaryDark);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationActivity.this.finish();
            }
        });
        // The map arrives later through onMapReady, so map stays null until that callback runs.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initLocation() {
        intent = getIntent();
        // Requires extras on the launching intent; the incoming location is only shown here, not
        // stored separately.
        et_location.setText(intent.getExtras().getString("key"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // The caller matches on result code 5 with "key" 2. "value" is the field text, either
            // as the user typed it or as last filled by geocoding.
            Intent intent = new Intent(this, NewActivity.class);
            intent.putExtra("key", 2);
            intent.putExtra("value", et_location.getText().toString());
            setResult(5, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Without fine location permission, the my-location layer stays off. The change listener
        // below then gets no updates, and the field keeps the intent's value.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        } else {
            ToastUtil.show(this, "没有权限");
        }
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Log.i("info", "google map:" + location.getLatitude());
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Zoom 13 is applied on every update, so any manual zoom is reset whenever the
                // position changes.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f));
                // Reverse-geocode the current position into the address field
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(AppGlobals.mapsApiBase)
                        .build();
                // A new Retrofit instance is built for each update. The single argument is
                // latitude and longitude joined by a comma; for example, 12.5 and -3.25 give
                // "12.5,-3.25".
                WeatherApi weatherApi = retrofit.create(WeatherApi.class);
                Call<ResponseBody> call = weatherApi.geocode(location.getLatitude() +
                        "," + location.getLongitude());
                // enqueue runs the request off the main thread. Retrofit on Android delivers
                // callbacks on the main thread, so et_location can be set directly inside them.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // An HTTP error status comes without a body: handled as a failed request.
                        if (!response.isSuccessful()) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        try {
                            // string() reads the whole body once. A read error is only logged and
                            // leaves the field as it was.
                            geocodeJson = response.body().string();
                            et_location.setText(AddressFormatter.format(geocodeJson));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        });
        // These settings apply whether or not permission was granted. The my-location button
        // appears only when the layer is enabled.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setCompassEnabled(true);
    }
}
