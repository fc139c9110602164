// Stand-in for Google Maps (play-services-maps), written for this project: only the members the app
// calls. The real client needs the Google Play services app; this one draws no map.
// The map is handed out once the activity is created; the view is a plain, empty View.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private GoogleMap map;
    private OnMapReadyCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        map = new GoogleMap(getActivity());
        if (callback != null) {
            callback.onMapReady(map);
            callback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null) {
            // Stops the location updates of the my-location layer
            map.setMyLocationEnabled(false);
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            // Only one callback waits here, so a second call before the activity is created
            // replaces the first; the real fragment calls back every one.
            this.callback = callback;
        }
    }
}
