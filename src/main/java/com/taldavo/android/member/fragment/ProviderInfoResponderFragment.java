/*
 * Loads detailed information for a single provider, optionally with appointment availability for a
 * given date, and hands it to the hosting activity. The factory packs the Provider parcelable and
 * two flags into the arguments. onCreate caches the progress-dialog flag so the showProgressDialog
 * override can return it, and sendRequest builds the GET path from the provider's encrypted ID.
 * Availability parameters, including the member's current time and time zone, are sent only when
 * requested. handleRestClientResult parses ProviderInfo with Gson on success and otherwise defers
 * to the inherited handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.Gson;

/**
 * This fragment handles the loading of provider information.
 */
public class ProviderInfoResponderFragment extends RestClientResponderFragment {

    private static final String MEM_PROVIDER_PATH = "/restws/mem/entities/provider/";
    private static final String INFO_PATH = "/info";
    private static final String PROVIDER = "provider";
    private static final String SHOW_PROGRESS_DIALOG = "showProgressDialog";
    private static final String AVAILABILITY = "includeAppointmentAvailability";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String USER_CURRENT_TIME = "currentTime";
    private static final String USER_TIME_ZONE = "timeZone";

    /**
     * Copied from the arguments in onCreate and returned by showProgressDialog.
     */
    private boolean showProgressDialog;

    public interface OnProviderInfoUpdatedListener {

        /**
         * This function is called when provider info was retrieved successfully
         *
         * @param providerinfo the provider info retrieved
         */
        void onProviderInfoUpdated(ProviderInfo providerinfo);
    }

    /**
     * Create a new instance of this Fragment with the required arguments.
     *
     * @param provider                        the provider
     * @param includeAppointmentAvailability  if provider info should include Availability
     * @param appointmentDate                 date of appointment
     * @param showProgressDialog              Should the request show a progress dialog during execution?
     * @return the new instance.
     */
    public static ProviderInfoResponderFragment newInstance(final Provider provider,
                                                            final boolean includeAppointmentAvailability,
                                                            final String appointmentDate, final boolean showProgressDialog) {
        ProviderInfoResponderFragment instance = new ProviderInfoResponderFragment();
        Bundle args = new Bundle();
        // The provider travels as a Parcelable so that sendRequest can read its ID back.
        args.putParcelable(PROVIDER, provider);
        args.putBoolean(AVAILABILITY, includeAppointmentAvailability);
        args.putString(APPOINTMENT_DATE, appointmentDate);
        args.putBoolean(SHOW_PROGRESS_DIALOG, showProgressDialog);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Get the listener for this Fragments events.
     *
     * @return the listener.
     */
    public OnProviderInfoUpdatedListener getListener() {
        return (OnProviderInfoUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host activity without OnProviderInfoUpdatedListener fails
        // at creation time.
        getListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; within this class it is set only through
        // newInstance.
        showProgressDialog = getArguments().getBoolean(SHOW_PROGRESS_DIALOG);
    }

    @Override
    public void sendRequest() {
        final Bundle args = getArguments();
        Provider provider = args.getParcelable(PROVIDER);
        // The provider's encrypted ID is compared with this localized label to recognise the
        // placeholder entry.
        final String loadMoreLabel = getResources().getString(R.string.home_loadMore);

        // no request for the "load more" placeholder provider
        if (provider != null && !provider.getId().getEncryptedId().equals(loadMoreLabel)) {
            final MemberAppData memberAppData = MemberAppData.getInstance();
            final String encryptedProviderId = provider.getId().getEncryptedId();
            final String accountKey = memberAppData.getAccountKey();
            if (accountKey != null) {
                final String providerInfoRequestUri =
                        MEM_PROVIDER_PATH + encryptedProviderId + INFO_PATH;
                final String deviceToken = memberAppData.getDeviceToken();
                final boolean shouldAppointmentAvailabilityBeIncluded =
                        args.getBoolean(AVAILABILITY);
                // Remains null when availability is not wanted, so requestData gets no parameter
                // bundle at all.
                Bundle bundle = null;
                if (shouldAppointmentAvailabilityBeIncluded) {
                    bundle = new Bundle();
                    // Always true at this point, because this block runs only when the flag is
                    // set.
                    bundle.putBoolean(AVAILABILITY, args.getBoolean(AVAILABILITY));
                    bundle.putString(APPOINTMENT_DATE, args.getString(APPOINTMENT_DATE));
                    final Date currentDate = Calendar.getInstance().getTime();
                    // Sends the current device time, formatted in the member's time zone; the zone
                    // is looked up again on the next line to get its ID.
                    bundle.putString(USER_CURRENT_TIME, Utils.formatISODateTime(currentDate, Utils.getMemberTimeZone(getContext())));
                    bundle.putString(USER_TIME_ZONE, Utils.getMemberTimeZone(getContext()).getID());
                }
                requestData(Utils.getOnlineCareBaseUrl(getActivity()), providerInfoRequestUri,
                        RestClientService.GET, accountKey, deviceToken, bundle);
            }
        }
    }

    @Override
    public void handleRestClientResult(int statusCode, String response) {
        if (statusCode == HttpURLConnection.HTTP_OK && response != null) {
            ProviderInfo providerInfo = (ProviderInfo) new Gson().fromJson(response, ProviderInfo.class);
            getListener().onProviderInfoUpdated(providerInfo);
        } else {
            // Non-200 statuses and null bodies go to the inherited error handler, because the
            // listener has no failure method.
            handleRestClientError(statusCode, response);
        }
    }

    @Override
    public boolean showProgressDialog() {
        // Overrides the base hook with the flag captured in onCreate.
        return showProgressDialog;
    }
}
