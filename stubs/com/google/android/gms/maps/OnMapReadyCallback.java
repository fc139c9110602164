// Stand-in for Google Maps (play-services-maps), written for this project: only the members the app
// calls. The real client needs the Google Play services app; this one draws no map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
