package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * Fragment used to find pharmacies near a geolocation point.
 *
 */
public class GetPharmaciesNearMeResponderFragment extends RestClientResponderFragment {

    private static final String PHARMACY_PATH = "/restws/anon/entities/pharmacy/nearMe";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private static final String TYPES = "types";

    /**
     * Creates a new pharmacy search that is based on latitude and longitude.
     */
    public static GetPharmaciesNearMeResponderFragment newInstance(final String lat, final String lon,
                                                                   final String types) {
        GetPharmaciesNearMeResponderFragment f = new GetPharmaciesNearMeResponderFragment();
        Bundle args = new Bundle();
        args.putString(LATITUDE, lat);
        args.putString(LONGITUDE, lon);
        // All values are kept as strings because the whole argument bundle is sent as the request
        // parameters under these keys.
        args.putString(TYPES, types);

        f.setArguments(args);
        return f;
    }

    /**
     * Pharmacies retrieved listener interface.
     */
    public interface OnPharmaciesNearMeRetrievedListener {

        void onPharmaciesNearMeRetrieved(final Pharmacies pharmacies);


        void onPharmaciesNearMeError();
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific
     * listener.
     *
     * @return Return the parent activity cast to {@link OnPharmaciesNearMeRetrievedListener}.
     */
    public OnPharmaciesNearMeRetrievedListener getListener() {
        // Throws ClassCastException if the host activity does not implement the listener. Returns
        // null while the fragment has no activity.
        return (OnPharmaciesNearMeRetrievedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // A 200 with a null body is reported as an error, like any other failure.
        if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
            Gson gson = new Gson();
            Pharmacies pharmacies = (Pharmacies) gson.fromJson(result, Pharmacies.class);
            getListener().onPharmaciesNearMeRetrieved(pharmacies);
        } else {
            getListener().onPharmaciesNearMeError();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure our listener activity is implementing the proper interface.
        // Calling getListener will throw an exception if it is not.
        getListener();
    }

    @Override
    public void sendRequest() {
        // The search runs under the anonymous user and password from string resources, so no
        // account key is read.
        String anonUser = getString(R.string.online_care_anon_user);
        String anonPassword = getString(R.string.online_care_anon_password);
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        requestData(baseUrl, PHARMACY_PATH, RestClientService.GET, anonUser, anonPassword, getArguments());
    }
}
