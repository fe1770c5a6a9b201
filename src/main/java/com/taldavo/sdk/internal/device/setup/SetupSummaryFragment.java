/*
 * Final step after pairing succeeds. It inflates the summary layout with no toolbar, and its
 * single action, the change-Wi-Fi link, is handed to the view model's changeWifiNetwork rather
 * than navigating from here.
 */
package com.taldavo.sdk.internal.device.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;

public class SetupSummaryFragment extends BaseSetupFragment implements View.OnClickListener {

    public static final String TAG = "com.taldavo.sdk.internal.d.e.f";

    public static SetupSummaryFragment newInstance() {
        return new SetupSummaryFragment();
    }

    @Override
    public void onClick(View view) {
        // Only the change-Wi-Fi link registers this listener, so other ids are ignored.
        if (view.getId() == R.id.changeWifiNetworkTV)
            viewModel.changeWifiNetwork();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.awsdk_device_summary_layout, container, false);

        TextView changeWifiNetworkText = view.findViewById(R.id.changeWifiNetworkTV);
        changeWifiNetworkText.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }
}
