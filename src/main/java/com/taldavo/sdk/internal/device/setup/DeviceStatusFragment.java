/*
 * First setup screen, showing whether the device is already paired. Every status view starts
 * hidden; the pairing-state LiveData then switches between a paired group and an unpaired group.
 * onStart asks the view model to refresh that state each time the screen starts, and a replayed
 * NETWORK_ERROR status triggers another refresh. The change-Wi-Fi link on the paired layout and
 * the continue button on the unpaired layout both push WifiCredentialsFragment.
 */
package com.taldavo.sdk.internal.device.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;

public class DeviceStatusFragment extends BaseSetupFragment implements View.OnClickListener {

    private TextView pairedHeadline;
    private TextView pairedDescription;
    private ImageView pairedLogo;

    private TextView changeWifiNetworkText;

    private TextView unpairedHeadline;
    private TextView unpairedDescription;
    private ImageView unpairedLogo;

    private Button continueButton;

    public static DeviceStatusFragment newInstance() {
        return new DeviceStatusFragment();
    }

    private void observePairingState() {
        // Tied to the view's lifecycle, so the observer goes away with the view and each new view
        // registers a fresh one.
        viewModel.getPairingState().observe(getViewLifecycleOwner(), this::onPairingChanged);
    }

    @Override
    protected void onStatusUpdated(String status) {
        super.onStatusUpdated(status);

        // A network error replayed on resume leads to another attempt to refresh the pairing
        // state.
        if ("NETWORK_ERROR".equals(status))
            viewModel.refreshPairingState();
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Both controls lead to the same credentials step, stacked under the NETWORK_INPUT tag.
        if (id == R.id.changeWifiNetworkTV || id == R.id.tyto_init_continue_button)
            showFragment(WifiCredentialsFragment.newInstance(), "NETWORK_INPUT");
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.awsdk_device_status_layout, container, false);

        pairedHeadline = view.findViewById(R.id.tyto_paired_headline);
        pairedDescription = view.findViewById(R.id.tyto_paired_description);
        pairedLogo = view.findViewById(R.id.tyto_paired_logo);

        changeWifiNetworkText = view.findViewById(R.id.changeWifiNetworkTV);

        unpairedHeadline = view.findViewById(R.id.tyto_unpaired_headline);
        unpairedDescription = view.findViewById(R.id.tyto_unpaired_description);
        unpairedLogo = view.findViewById(R.id.tyto_unpaired_logo);

        changeWifiNetworkText.setOnClickListener(this);

        continueButton = view.findViewById(R.id.tyto_init_continue_button);
        continueButton.setOnClickListener(this);

        // Everything stays hidden until the first pairing value arrives, so neither group is shown
        // before the state is known.
        hideAllViews();
        observePairingState();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes on every start, including a return to this screen when the credentials step is
        // popped.
        viewModel.refreshPairingState();
    }

    /**
     * Shows either the paired or the unpaired views according to the pairing state.
     */
    private void showPairedState(boolean paired) {

        // Exactly one group is visible. Paired shows the paired headline, description, logo and
        // change-Wi-Fi link; unpaired shows the unpaired headline, description, logo and continue
        // button.
        pairedHeadline.setVisibility(paired ? View.VISIBLE : View.GONE);
        pairedDescription.setVisibility(paired ? View.VISIBLE : View.GONE);
        pairedLogo.setVisibility(paired ? View.VISIBLE : View.GONE);

        changeWifiNetworkText.setVisibility(paired ? View.VISIBLE : View.GONE);

        unpairedHeadline.setVisibility(paired ? View.GONE : View.VISIBLE);
        unpairedDescription.setVisibility(paired ? View.GONE : View.VISIBLE);
        unpairedLogo.setVisibility(paired ? View.GONE : View.VISIBLE);
        continueButton.setVisibility(paired ? View.GONE : View.VISIBLE);
    }

    /**
     * Used only for the initial state before any pairing value has been observed.
     */
    private void hideAllViews() {
        pairedHeadline.setVisibility(View.GONE);
        pairedDescription.setVisibility(View.GONE);
        pairedLogo.setVisibility(View.GONE);

        changeWifiNetworkText.setVisibility(View.GONE);

        unpairedHeadline.setVisibility(View.GONE);
        unpairedDescription.setVisibility(View.GONE);
        unpairedLogo.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
    }

    private void onPairingChanged(boolean isPaired) {
        showPairedState(isPaired);
    }
}
