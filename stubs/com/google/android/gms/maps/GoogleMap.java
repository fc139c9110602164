// Stand-in for Google Maps (play-services-maps), written for this project: only the members the app
// calls. The real client needs the Google Play services app; this one draws no map.
// With the my-location layer on and a listener set, the device's fixes from LocationManager (the
// last known GPS or network fix first, then updates on the main looper) go to the listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final LocationManager locationManager;
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocationChangeListener.onMyLocationChange(location);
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

    GoogleMap(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        updateLocation();
    }

    public void moveCamera(CameraUpdate update) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    private void updateLocation() {
        locationManager.removeUpdates(locationListener);
        if (!myLocationEnabled || myLocationChangeListener == null) {
            return;
        }
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            if (last == null) {
                last = locationManager.getLastKnownLocation(provider);
            }
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        }
        if (last != null) {
            // The last fix reaches the listener at once, inside whichever setter was called,
            // rather than later through the real map's location layer.
            myLocationChangeListener.onMyLocationChange(last);
        }
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
