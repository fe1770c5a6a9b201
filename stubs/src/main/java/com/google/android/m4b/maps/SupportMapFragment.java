// Stand-in for com.google.android.m4b.maps.SupportMapFragment of the Maps for Business library,
// which no registry serves: a fragment whose view is the stand-in map (see GoogleMap). Declared in
// a layout with a <fragment> tag; the app also forwards its own lifecycle calls to it. Only the
// members the app calls.
package com.google.android.m4b.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private MapView mapView;
    private GoogleMap map;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        map = new GoogleMap(mapView);
        mapView.setMap(map);
        return mapView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliver(callback);
        }
        pendingCallbacks.clear();
    }

    @Override
    public void onDestroyView() {
        mapView = null;
        map = null;
        super.onDestroyView();
    }

    /**
     * The callback gets the map on the main thread once the map view exists.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mapView != null) {
            deliver(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap readyMap = map;
        mapView.post(() -> callback.onMapReady(readyMap));
    }
}
