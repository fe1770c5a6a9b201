/*
 * Geocodes the place name given in the arguments into one address that has coordinates, and stores
 * that address, or null, in MemberAppData before telling the host. onActivityCreated starts the
 * lookup once. On Android 13 and later it goes through the geocoder's listener; on earlier
 * versions it makes a blocking call on a single background thread. Both routes post their result
 * to the main thread, where finish runs once and then removes the fragment.
 */
package com.taldavo.android.member.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A headless fragment that finds the place the member typed (argument "address", e.g. "Boston, MA"
 * or a ZIP code) with the {@link Geocoder}. The address found, with its coordinates, or null when
 * none is found, goes to {@link MemberAppData#setGeoLocationAddress}, and the host activity is told
 * through {@link FetchAddressResponderFragment.FetchAddressListener}.
 */
public class FetchLocationResponderFragment extends Fragment {

    private static final String LOG_TAG = FetchLocationResponderFragment.class.getName();

    public static final String ARG_ADDRESS = "address";

    private final ExecutorService geocoderExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The instance is retained, and onActivityCreated runs again for each new activity;
     * lookupStarted keeps those later runs from starting another lookup.
     */
    private boolean lookupStarted;
    private boolean done;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (lookupStarted) {
            return;
        }
        lookupStarted = true;
        final String query = getArguments() == null ? null : getArguments().getString(ARG_ADDRESS);
        final Context context = getContext();
        // A missing or empty query, a detached fragment or an absent geocoder ends the lookup at
        // once, and the stored address is set to null.
        if (TextUtils.isEmpty(query) || context == null || !Geocoder.isPresent()) {
            finish(null);
            return;
        }
        final Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 answers through a listener; the blocking lookup is deprecated there
            try {
                geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(final List<Address> addresses) {
                        // The result is posted to the main thread, so finish and its fragment
                        // transaction run there whatever thread the listener is called on.
                        final Address found = withCoordinates(addresses);
                        mainHandler.post(() -> finish(found));
                    }

                    @Override
                    public void onError(final String errorMessage) {
                        LogUtil.w(LOG_TAG, "geocoding of the typed place failed: " + errorMessage);
                        mainHandler.post(() -> finish(null));
                    }
                });
            } catch (IllegalArgumentException e) {
                // A rejected query ends the lookup directly, because this code already runs on the
                // main thread.
                LogUtil.w(LOG_TAG, "geocoding of the typed place failed", e);
                finish(null);
            }
            return;
        }
        geocoderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    // This blocking call runs on the worker thread; a failure leaves address null,
                    // which finish stores, clearing the address.
                    address = withCoordinates(geocoder.getFromLocationName(query, 1));
                } catch (IOException | IllegalArgumentException e) {
                    LogUtil.w(LOG_TAG, "geocoding of the typed place failed", e);
                }
                final Address found = address;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(found);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops a result not yet delivered and interrupts a blocking lookup, so finish is not
        // reached after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        geocoderExecutor.shutdownNow();
        super.onDestroy();
    }

    /** @return the first address found, if it has its coordinates; else null */
    private static Address withCoordinates(final List<Address> addresses) {
        // An address that lacks either coordinate counts as not found; a match with a latitude but
        // no longitude gives null.
        return addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude()
                && addresses.get(0).hasLongitude() ? addresses.get(0) : null;
    }

    private void finish(final Address address) {
        if (done) {
            return;
        }
        done = true;
        // null when nothing was found, so the host searches by the typed text instead
        MemberAppData.getInstance().setGeoLocationAddress(address);
        final FragmentActivity activity = getActivity();
        if (activity instanceof FetchAddressResponderFragment.FetchAddressListener) {
            ((FetchAddressResponderFragment.FetchAddressListener) activity).onFetchAddressDone();
        }
        // Removes itself only while attached and while the manager is not destroyed; the
        // state-loss commit still works after the activity has saved its state.
        if (isAdded() && !getParentFragmentManager().isDestroyed()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
