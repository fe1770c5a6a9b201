/*
 * Finds the device's address in stages. Once the location permission is granted,
 * onPermissionsGranted uses the newest last-known fix, or else asks one provider for a fresh fix
 * under a 15-second timeout. geocode then turns the fix into an address on a single background
 * thread and posts the result back to the main thread. Every path, whether it succeeds or fails,
 * ends in finish, which the done flag lets run once. onDestroy cancels the pending location
 * request, the timeout and any geocoder work.
 */
package com.taldavo.android.member.location;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.location.LocationManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.fragment.PermissionHelperFragment;
import com.taldavo.android.member.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A headless fragment that finds where the device is: it asks for the location permission, takes
 * the device's location from the location services and turns it into an address with the
 * {@link Geocoder}. The address goes to {@link MemberAppData#setGeoLocationAddress}, and the host
 * activity (a {@link FetchAddressListener}) is told when the lookup is over, found or not.
 */
public class FetchAddressResponderFragment extends PermissionHelperFragment {

    private static final String LOG_TAG = FetchAddressResponderFragment.class.getName();

    /**
     * How long to wait for a location fix before giving up.
     */
    private static final long LOCATION_TIMEOUT_MILLIS = 15000;

    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Implemented by the host activity.
     */
    public interface FetchAddressListener {
        /**
         * The lookup is over; {@link MemberAppData#getGeoLocationAddress()} holds the address,
         * or the previous one if none was found.
         */
        void onFetchAddressDone();
    }

    /**
     * A single worker thread, so geocoder calls run one at a time and off the main thread; it is
     * shut down in onDestroy.
     */
    private final ExecutorService geocoderExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CancellationSignal locationRequest;
    /**
     * Stops a second call to onPermissionsGranted from starting another lookup; done separately
     * keeps finish to one run.
     */
    private boolean lookupStarted;
    private boolean done;

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the flags and a pending request outlive an
        // activity recreation and the lookup does not restart.
        setRetainInstance(true);
    }

    @Override
    protected String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    @Override
    protected void onPermissionsGranted() {
        if (lookupStarted) {
            return;
        }
        lookupStarted = true;
        final Context context = getContext();
        final LocationManager locationManager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no location manager, or with location turned off, the lookup ends at once with no
        // new address.
        if (locationManager == null || !LocationManagerCompat.isLocationEnabled(locationManager)) {
            LogUtil.d(LOG_TAG, "location services unavailable");
            finish();
            return;
        }
        final Location lastKnown = lastKnownLocation(locationManager);
        if (lastKnown != null) {
            geocode(lastKnown);
            return;
        }
        // Uses the network provider when it is enabled, and otherwise GPS without checking whether
        // GPS is enabled.
        final String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        locationRequest = new CancellationSignal();
        // The timeout and the request share this one signal, so cancelling it from the timeout
        // also stops the location request.
        final CancellationSignal request = locationRequest;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing if onDestroy already cancelled the request or the lookup already
                // ended; otherwise it stops the request and ends without an address.
                if (!request.isCanceled() && !done) {
                    LogUtil.d(LOG_TAG, "no location fix in time");
                    request.cancel();
                    finish();
                }
            }
        }, LOCATION_TIMEOUT_MILLIS);
        try {
            LocationManagerCompat.getCurrentLocation(locationManager, provider, request,
                    context.getMainExecutor(), new Consumer<Location>() {
                        @Override
                        public void accept(final Location location) {
                            if (location != null) {
                                // Clears the pending timeout so it cannot end the lookup while
                                // geocoding is still running. This clears every message on the
                                // handler, which at this point holds just the timeout.
                                mainHandler.removeCallbacksAndMessages(null);
                                geocode(location);
                            } else {
                                finish();
                            }
                        }
                    });
        } catch (SecurityException | IllegalArgumentException e) {
            // A SecurityException or an IllegalArgumentException from getCurrentLocation ends the
            // lookup without an address.
            LogUtil.w(LOG_TAG, "location request refused", e);
            finish();
        }
    }

    @Override
    protected void onPermissionsDenied(final String permission) {
        LogUtil.d(LOG_TAG, "location permission denied");
        clearDeniedPermission();
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling the signal stops a pending fix, removing the handler messages drops the
        // timeout and any undelivered geocode result, and shutdownNow interrupts the worker.
        if (locationRequest != null) {
            locationRequest.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        geocoderExecutor.shutdownNow();
        super.onDestroy();
    }

    private static Location lastKnownLocation(final LocationManager locationManager) {
        Location best = null;
        // Keeps the newest fix by timestamp among the enabled providers and skips any provider
        // that throws SecurityException. With fixes at times 1000 and 2000, the one at 2000 wins.
        for (String provider : locationManager.getProviders(true)) {
            try {
                final Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                LogUtil.w(LOG_TAG, "no access to " + provider, e);
            }
        }
        return best;
    }

    /**
     * Turns the location into an address off the main thread, then reports it.
     */
    private void geocode(final Location location) {
        final Context context = getContext();
        if (context == null || !Geocoder.isPresent()) {
            finish();
            return;
        }
        final Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
        geocoderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    // Asks for at most one result. An empty or null list, an IOException or
                    // invalid coordinates leave address null.
                    final List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    LogUtil.w(LOG_TAG, "geocoding failed", e);
                }
                final Address found = address;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null) {
                            // Only a found address overwrites the stored one, so a failed lookup
                            // keeps the previous address.
                            MemberAppData.getInstance().setGeoLocationAddress(found);
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Tells the host once, then leaves.
     */
    private void finish() {
        if (done) {
            return;
        }
        done = true;
        final FragmentActivity activity = getActivity();
        if (activity instanceof FetchAddressListener) {
            ((FetchAddressListener) activity).onFetchAddressDone();
        }
        // Removes itself only while still attached and while the manager is not destroyed.
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        if (isAdded() && !getParentFragmentManager().isDestroyed()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
