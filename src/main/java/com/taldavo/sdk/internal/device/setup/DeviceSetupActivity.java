package com.taldavo.sdk.internal.device.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.internal.ui.dialog.ConsoleDialogs;
import com.taldavo.sdk.internal.videovisit.SetupViewModel;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

/**
 * Hosts the steps of a visit's exam-device setup over its content, starting with the device's
 * status. The steps share one SetupViewModel, made from this activity's extras (the visit under
 * "awsdkVisit", its console config under "awsdkVideoVisitConfig"), and move the flow through its
 * navigation: leave it, back to the previous step, or to the Wi-Fi step.
 */
public class DeviceSetupActivity extends AppCompatActivity implements ConsoleDialogs.DialogResultListener {

    private static final String NETWORK_INPUT = "NETWORK_INPUT";

    public static Intent makeIntent(@NonNull Context context, @NonNull Parcelable visit, @NonNull VideoConfig config) {
        return new Intent(context, DeviceSetupActivity.class)
                .putExtra("awsdkVisit", visit)
                .putExtra("awsdkVideoVisitConfig", config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SetupViewModel viewModel = new ViewModelProvider(this).get(SetupViewModel.class);
        viewModel.getNavigation().observe(this, this::navigate);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, DeviceStatusFragment.newInstance(), "DEVICE_STATUS")
                    .commit();
        }
    }

    private void navigate(String destination) {
        final FragmentManager manager = getSupportFragmentManager();
        if ("CLEAR_BACK_STACK".equals(destination)) {
            finish();
        } else if ("BACK".equals(destination)) {
            manager.popBackStack();
        } else if (NETWORK_INPUT.equals(destination) && !manager.popBackStackImmediate(NETWORK_INPUT, 0)) {
            manager.beginTransaction()
                    .add(android.R.id.content, WifiCredentialsFragment.newInstance(), NETWORK_INPUT)
                    .addToBackStack(NETWORK_INPUT)
                    .commit();
        }
    }

    /**
     * The close dialog (557): its positive button leaves the setup. The network error dialog (556)
     * only goes back to the step it was shown on.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode) {
        if (requestCode == 557 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
