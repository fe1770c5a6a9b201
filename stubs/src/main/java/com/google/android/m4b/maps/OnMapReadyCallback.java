// Stand-in for com.google.android.m4b.maps.OnMapReadyCallback of the Maps for Business library,
// which no registry serves.
package com.google.android.m4b.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
