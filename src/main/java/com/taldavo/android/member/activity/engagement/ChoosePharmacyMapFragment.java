/*
 * Shows the pharmacies in pharmacyList as map markers and, when the "showSelection" argument is
 * true, fills a detail panel for the chosen one. The GoogleMap arrives asynchronously through
 * getMapAsync, and setupMap then clears the map, rebuilds the markers and wires the listeners.
 * setupMap runs again from onResume and from setPharmacies when the list is non-empty. The markers
 * array is index-aligned with pharmacyList, so selection, deselection, marker clicks and the
 * detail panel all move between the two by that shared index. Lifecycle calls are forwarded by
 * hand to the hosted SupportMapFragment.
 */
package com.taldavo.android.member.activity.engagement;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.AndroidUtils;
import com.taldavo.android.member.util.HoursUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.google.android.m4b.maps.CameraUpdate;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapsInitializer;
import com.google.android.m4b.maps.OnMapReadyCallback;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.BitmapDescriptor;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment to display the select pharmacy map list
 */
public class ChoosePharmacyMapFragment extends AbsChoosePharmacyFragment {
    
    private static final String LOG_TAG = ChoosePharmacyMapFragment.class.getName();
    /**
     * Caps how many markers centerUnselectedPharmacies fits into the camera bounds; only the first
     * markers with a position, in list order, count.
     */
    private static final int MAXIMUM_MARKERS_TO_CENTER_ON = 10;
    /**
     * Padding around the fitted bounds, passed to newLatLngBounds.
     */
    private static final int CENTER_MARKER_PADDING = 50;
    /**
     * Zoom level used when animating to a newly selected marker.
     */
    private static final int PRE_SELECTED_PHARMACY_ZOOM_LEVEL = 14;
    
    private SupportMapFragment supportMapFragment;
    private TextView pharmacyIndex;
    private TextView pharmacyName;
    private TextView pharmacyAddress;
    private TextView pharmacyCityStateZip;
    private TextView pharmacyHourSummary;
    private TextView pharmacyPhone;
    private TextView pharmacyFax;
    private TextView pharmacyEmail;
    private TextView pharmacyDistance;
    private TextView pharmacyType;
    private LinearLayout pharmacySelectedLayout;
    private View pharmacySeparator;
    private Button pharmacyButton;
    
    /**
     * Parallel to pharmacyList: markers[i] belongs to pharmacyList.get(i), and a slot stays null
     * for a pharmacy without coordinates.
     */
    private Marker[] markers;
    private BitmapDescriptor pharmacyBitMap;
    private BitmapDescriptor pharmacySelectedBitMap;
    private BitmapDescriptor mailOrderBitMap;
    /**
     * Null until onMapReady, and setupMap does nothing while it is null.
     */
    private GoogleMap map;

    /**
     * A new instance of this fragment
     * @param isModal - whether the selected pharmacy details are shown
     * @return a new instance of fragment
     */
    public static ChoosePharmacyMapFragment newInstance(boolean isModal) {
        final ChoosePharmacyMapFragment fragment = new ChoosePharmacyMapFragment();
        final Bundle args = new Bundle();
        // The same flag controls both the detail panel and the continue button.
        args.putBoolean("showSelection", isModal);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Fits the camera to the first markers that have a position, up to the cap. Example: with 25
     * pharmacies where markers[0] and markers[2] are null, indexes 1 and 3 through 11 are
     * included, which makes ten.
     */
    private void centerUnselectedPharmacies() {
        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        int maxAllowedMarkers = MAXIMUM_MARKERS_TO_CENTER_ON;
        // With fewer pharmacies than the cap, every located marker counts; for example, 4
        // pharmacies gives a limit of 4.
        if (pharmacyList.size() < MAXIMUM_MARKERS_TO_CENTER_ON) {
            maxAllowedMarkers = pharmacyList.size();
        }
        
        if (markers != null && markers.length > 0) {
            boolean hasLocations = false;
            int indexer = 0;
            for (int i = 0; i < pharmacyList.size(); i++) {
                if (indexer < maxAllowedMarkers) {
                    if (markers[i] != null && markers[i].getPosition() != null) {
                        boundsBuilder.include(markers[i].getPosition());
                        hasLocations = true;
                        indexer++;
                    }
                } else {
                    break;
                }
            }
            
            // Skips the camera move when no marker had a position, so bounds are only built from
            // at least one point.
            if (hasLocations) {
                try {
                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), CENTER_MARKER_PADDING);
                    map.animateCamera(cameraUpdate);
                } catch (IllegalStateException e) {
                    // If the map bounds weren't updated, it will throw an illegal state exception
                    // bounds are only updated on layout change.  Custom code here to add a listener
                    // so that we can trigger the map bound updates post layout.  Use the ViewTreeObserver
                    // to add the new layout listener for this map.
                    final View mapView = supportMapFragment.getView();
                    // If the map view is gone or its observer is dead, centering is simply
                    // skipped.
                    if (mapView != null && mapView.getViewTreeObserver().isAlive()) {
                        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removing itself first makes this a one-time move on the next
                                // layout; it uses moveCamera, so it jumps without animating.
                                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), CENTER_MARKER_PADDING));
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Prefers the listener's current pharmacy: if it is in the list (by indexOf, so equals
     * decides), selecting it zooms to it and fills the details. Otherwise the camera fits the
     * unselected markers.
     */
    private void centerCamera() {
        if (getListener() != null) {
            final Pharmacy preSelectedPharmacy = getListener().getCurrentPharmacy();
            if (preSelectedPharmacy != null && pharmacyList.indexOf(preSelectedPharmacy) > -1) {
                selectPharmacyByIndex(pharmacyList.indexOf(getListener().getCurrentPharmacy()));
                return;
            }
        }
        centerUnselectedPharmacies();
    }

    /**
     * Selected takes priority over mail order, so a selected mail-order pharmacy gets the green
     * marker; any other pharmacy gets azure.
     */
    private BitmapDescriptor getMarkerIcon(String markerText, boolean selected, boolean mailOrder) {
        BitmapDescriptor icon = pharmacyBitMap;
        if (selected) {
            icon = pharmacySelectedBitMap;
        } else if (mailOrder) {
            icon = mailOrderBitMap;
        }
        return icon;
    }

    private void hidePharmacyDetails() {
        pharmacySeparator.setVisibility(View.GONE);
        pharmacySelectedLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds markers from scratch. A pharmacy whose latitude or longitude is exactly 0 gets no
     * marker, so coordinates (0, 10) are skipped and its slot stays null.
     */
    private void initMarkers() {
        pharmacyBitMap = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
        pharmacySelectedBitMap = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
        mailOrderBitMap = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);
        
        // With a null or empty list, no markers are added.
        if (pharmacyList != null && !pharmacyList.isEmpty()) {
            map.clear();
            markers = new Marker[pharmacyList.size()];

            for (int i = 0; i < pharmacyList.size(); i++) {
                final Pharmacy pharmacy = pharmacyList.get(i);
                if (pharmacy.getLatitude() != 0 && pharmacy.getLongitude() != 0) {
                    final Marker marker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(pharmacy.getLatitude(), pharmacy.getLongitude()))
                            .title(pharmacy.getName())
                            .icon(getMarkerIcon(Integer.toString(i + 1), false, pharmacy.isMailOrder())));
                    
                    markers[i] = marker;
                }
            }
        }
    }

    @Override
    protected int getTogglerMenuId() {
        return R.menu.pharmacy_list_toggle;
    }

    @Override
    protected boolean shouldShowContinueButton() {
        // Amounts to showSelection being true or the device being in landscape.
        return getArguments().getBoolean("showSelection") ||
                (!getArguments().getBoolean("showSelection") && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    
    @Override
    protected void selectPharmacyByIndex(final int index) {
        // Marks the pharmacy, swaps its icon and animates the zoom, then fills the detail panel.
        setPharmacySelectionByIndex(index, true);
        showPharmacyDetailsByIndex(index);
    }

    /**
     * Deselects the pharmacy at the given index and hides its details
     *
     * @param index the index to deselect
     */
    @Override
    protected void deselectPharmacyByIndex(final int index) {
        // Deselecting also refits the camera over the list, inside setPharmacySelectionByIndex.
        setPharmacySelectionByIndex(index, false);
        hidePharmacyDetails();
    }
    
    /**
     * Ignores index -1 (indexOf found nothing) and any call made before markers exist. Otherwise
     * it sets the flag on the Pharmacy object in the list itself.
     */
    private void setPharmacySelectionByIndex(int index, boolean selection) {
        if (index > -1 && markers != null && markers.length > 0) {
            final Pharmacy selectedPharmacy = pharmacyList.get(index);
            selectedPharmacy.setSelected(selection);

            final Marker selectedMarker = markers[index];
            // A pharmacy without coordinates is still flagged, but gets no icon change or camera
            // move.
            if (selectedMarker != null) {
                selectedMarker.setIcon(getMarkerIcon(Integer.toString(index + 1), selection, selectedPharmacy.isMailOrder()));
                
                if (selection) {
                    // Center on pre selected pharmacy
                    final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(), PRE_SELECTED_PHARMACY_ZOOM_LEVEL);
                    map.animateCamera(cameraUpdate);
                }
            }

            // Runs even when the marker slot is null, so deselection always refits the camera.
            if (!selection) {
                centerUnselectedPharmacies();
            }
        }
    }
    
    /**
     * Requires map to be set and rebuilds everything from scratch, so calling it repeatedly is how
     * the markers get refreshed.
     */
    private void setupMap() {
        LogUtil.d(LOG_TAG, "Setting up the Google Map");
        if (map != null) {
            map.clear();
            // Zero is PackageManager.PERMISSION_GRANTED, so the my-location layer follows the
            // fine-location permission.
            final boolean locationEnabled = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == 0;
            map.setMyLocationEnabled(locationEnabled);
            
            initMarkers();
            
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // Maps the clicked marker back to its pharmacy through the parallel array.
                    // Returning false keeps the default behaviour of centering on the marker and
                    // opening its info window.
                    final int index = Arrays.asList(markers).indexOf(marker);
                    getListener().onPharmacySelected(pharmacyList.get(index));
                    return false;
                }
            });
            
            // The camera-move and map-loaded callbacks each call centerCamera once and then
            // unregister themselves, so the first camera movement and the finished load each
            // trigger one centering.
            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    centerCamera();
                    map.setOnCameraMoveListener(null);
                }
            });
            
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    centerCamera();
                    map.setOnMapLoadedCallback(null);
                }
            });

            // Hides the map toolbar when the Google Maps app is not installed.
            if (!AndroidUtils.isGoogleMapsInstalled(getActivity())) {
                map.getUiSettings().setMapToolbarEnabled(false);
            }
        }
    }
    
    /**
     * Only fills the panel when "showSelection" is true; otherwise the panel stays hidden.
     */
    private void showPharmacyDetailsByIndex(final int index) {
        if (index > -1 && getArguments().getBoolean("showSelection")) {
            final Pharmacy selectedPharmacy = pharmacyList.get(index);
            pharmacySeparator.setVisibility(View.VISIBLE);
            pharmacySelectedLayout.setVisibility(View.VISIBLE);
            // The shown number is 1-based and matches the marker numbering, so index 0 displays
            // "1.".
            pharmacyIndex.setText(Integer.toString(index + 1) + ".");
            pharmacyName.setText(selectedPharmacy.getName());

            pharmacyAddress.setText(selectedPharmacy.getAddress1());
            pharmacyCityStateZip.setText(selectedPharmacy.getCity() + ", " + selectedPharmacy.getState() + " " 
                    + selectedPharmacy.getZipCode());

            final Spannable openHoursText = HoursUtils.getHoursSummary(getContext(), selectedPharmacy.getOpeningHours(), true);
            // The hours row is hidden when no summary could be built.
            if( openHoursText != null ) {
                pharmacyHourSummary.setText(openHoursText);
                pharmacyHourSummary.setVisibility(View.VISIBLE);
            } else{
                pharmacyHourSummary.setVisibility(View.GONE);
            }

            final PhoneNumberFormatter instance = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));

            // Phone, fax and email each hide and clear their row when empty, so a value from a
            // previous pharmacy never lingers.
            if (!TextUtils.isEmpty(selectedPharmacy.getPhone())) {
                final String phoneNumberFormatted = instance.displayStringForDigits(selectedPharmacy.getPhone());
                pharmacyPhone.setVisibility(View.VISIBLE);
                pharmacyPhone.setText(phoneNumberFormatted);
            } else {
                pharmacyPhone.setVisibility(View.GONE);
                pharmacyPhone.setText("");
            }

            if (!TextUtils.isEmpty(selectedPharmacy.getFax())) {
                final String faxFormatted = instance.displayStringForDigits(selectedPharmacy.getFax());
                pharmacyFax.setVisibility(View.VISIBLE);
                                pharmacyFax.setText(faxFormatted);
            } else {
                pharmacyFax.setVisibility(View.GONE);
                pharmacyFax.setText("");
            }

            if (!TextUtils.isEmpty(selectedPharmacy.getEmail())) {
                pharmacyEmail.setVisibility(View.VISIBLE);
                pharmacyEmail.setText(selectedPharmacy.getEmail());
            } else {
                pharmacyEmail.setVisibility(View.GONE);
                pharmacyEmail.setText("");
            }

            // Upper-cases using the default locale.
            pharmacyType.setText(selectedPharmacy.getSpecialitiesToDisplaystr().toUpperCase());
            // Cleared first so the row stays empty for mail-order pharmacies and for distances of
            // 0 or less.
            pharmacyDistance.setText("");
            if (!selectedPharmacy.isMailOrder()) {
                final float distance = selectedPharmacy.getDistance();
                if (distance > 0) {
                    // One fractional digit and no forced integer digit: 3.46 becomes "3.5" and
                    // 0.25 becomes ".2", followed by the units string.
                    final DecimalFormat df = new DecimalFormat(".#");
                    final String distanceText = df.format(distance) + " " + getString(R.string.choose_pharmacy_distance_units);
                    pharmacyDistance.setText(distanceText);
                }
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.select_pharmacy_map, container, false);
        
        pharmacySeparator = v.findViewById(R.id.select_pharmacy_divider);
        pharmacySelectedLayout = (LinearLayout) v.findViewById(R.id.select_pharmacy_selected_layout);
        pharmacyIndex = (TextView) v.findViewById(R.id.select_pharmacy_index);
        pharmacyName = (TextView) v.findViewById(R.id.select_pharmacy_name);
        pharmacyDistance = (TextView) v.findViewById(R.id.select_pharmacy_distance);
        pharmacyType = (TextView) v.findViewById(R.id.select_pharmacy_type);
        pharmacyAddress = (TextView) v.findViewById(R.id.select_pharmacy_address);
        pharmacyCityStateZip = (TextView) v.findViewById(R.id.select_pharmacy_citystatezip);
        pharmacyHourSummary = (TextView) v.findViewById(R.id.select_pharmacy_hours_summary);
        pharmacyPhone = (TextView) v.findViewById(R.id.select_pharmacy_phone);
        pharmacyFax = (TextView) v.findViewById(R.id.select_pharmacy_fax);
        pharmacyEmail = (TextView) v.findViewById(R.id.select_pharmacy_email);
        pharmacyButton = (Button) v.findViewById(R.id.select_pharmacy_button);

        // The map fragment is declared in the layout and found through the child fragment manager;
        // this class then forwards its lifecycle calls to it.
        supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.select_pharmacy_map_view);
        supportMapFragment.onCreate(savedInstanceState);
        // Maps are initialized before the async request whose callback stores the map and draws
        // the markers.
        MapsInitializer.initialize(getActivity());
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                
                setupMap();
            }
        });

        // Hide the details by default.
        pharmacySeparator.setVisibility(View.GONE);
        pharmacySelectedLayout.setVisibility(View.GONE);

        // The continue button submits the listener's current pharmacy, or shows a dialog when none
        // is chosen; when it is not wanted, it is hidden.
        if (shouldShowContinueButton()) {
            AccessibilityHelper.applyButtonBackground(getContext(), pharmacyButton, R.drawable.btn_green_hi_contrast);
            // Handle the confirm button click
            pharmacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Check for a currently selected pharmacy.
                    final Pharmacy currentSelectedPharmacy = getListener().getCurrentPharmacy();
                    if (currentSelectedPharmacy != null) {
                        submitSelectedPharmacy(currentSelectedPharmacy);
                    } else {
                        showPharmacyNotSelectedDialog();
                    }
                }
            });
        } else {
            pharmacyButton.setVisibility(View.GONE);
        }
        
        return v;
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(LOG_TAG, "onDestroyView");
        super.onDestroyView();
        // The child map fragment's onDestroy is tied to this fragment's view teardown.
        supportMapFragment.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        supportMapFragment.onLowMemory();
    }

    @Override
    public void onPause() {
        LogUtil.d(LOG_TAG, "onPause");
        super.onPause();
        supportMapFragment.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(LOG_TAG, "onResume");
        // The map fragment resumes before this fragment, and updateMap then pulls fresh pharmacies
        // from the listener and redraws.
        supportMapFragment.onResume();
        super.onResume();
        updateMap();
    }

    @Override
    public void onStop() {
        LogUtil.d(LOG_TAG, "onStop");
        super.onStop();
        if (map != null){
            // Detaches the marker click handler, and this fragment stops receiving
            // selection-change callbacks while stopped.
            map.setOnMarkerClickListener(null);
        }
        getListener().removeSelectionChangedListener(this);
        supportMapFragment.onStop();
    }

    @Override
    public void setPharmacies(Pharmacies pharmacies) {
        super.setPharmacies(pharmacies);
        if (pharmacyList != null && !pharmacyList.isEmpty()) {
            setupMap();
        }
    }

    /**
     * Replaces pharmacyList with the listener's current pharmacies and rebuilds the map; it
     * requires a non-null listener.
     */
    public void updateMap() {
        updatePharmacyList(getListener().getCurrentPharmacies());
        setupMap();
    }
}
