package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Fetches the installation configuration (features, legal residences, health plans, client key)
 * with the app's anonymous credentials and keeps it in {@link MemberAppData}.
 * The host activity must implement {@link OnInstallationConfigUpdatedListener}.
 */
public class InstallationConfigurationResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = InstallationConfigurationResponderFragment.class.getName();

    private static final String INSTALLATION_CONFIGURATION_PATH = "/restws/anon/entities/installationConfiguration";

    /**
     * Told once the configuration is stored in {@link MemberAppData}.
     */
    public interface OnInstallationConfigUpdatedListener {
        void onInstallationConfigUpdated();
    }

    public static InstallationConfigurationResponderFragment newInstance() {
        return new InstallationConfigurationResponderFragment();
    }

    public OnInstallationConfigUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnInstallationConfigUpdatedListener) getActivity();
    }

    /**
     * The splash screen shows while the configuration loads.
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // Only a 200 with a body is stored; everything else goes to the shared error handling.
        if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
            final InstallationConfiguration configuration =
                    (InstallationConfiguration) new Gson().fromJson(result, InstallationConfiguration.class);
            LogUtil.d(LOG_TAG, "installation configuration received");
            // Stored before the listener runs, which reads it right away.
            MemberAppData.getInstance().setInstallationConfiguration(configuration);
            getListener().onInstallationConfigUpdated();
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fails early if the activity does not implement the listener.
        getListener();
    }

    @Override
    public void sendRequest() {
        final String anonymousUser = getString(R.string.online_care_anon_user);
        final String anonymousPassword = getString(R.string.online_care_anon_password);
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), INSTALLATION_CONFIGURATION_PATH, RestClientService.GET,
                anonymousUser, anonymousPassword, null);
    }
}
