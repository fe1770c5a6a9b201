package com.taldavo.android.member.activity.engagement.tytoLiveStream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;

/**
 * Hosts the setup of an exam device for live streaming: the Wi-Fi screen, then the QR code the
 * device scans, then its status or the connected screen. The result tells the caller under
 * "isDevicePaired" whether the device paired ("PAIRED").
 */
public class TytoLiveStreamActivity extends BaseApplicationFragmentActivity implements
        TytoLiveStreamSsidFragment.TytoSetupListener {

    private static final String IS_DEVICE_PAIRED = "isDevicePaired";
    private static final String PAIRED = "PAIRED";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final TytoLiveStreamSsidFragment ssidFragment;
        if (savedInstanceState == null) {
            ssidFragment = TytoLiveStreamSsidFragment.getInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ssidFragment, TytoLiveStreamSsidFragment.LOG_TAG)
                    .commit();
        } else {
            ssidFragment = (TytoLiveStreamSsidFragment) getSupportFragmentManager()
                    .findFragmentByTag(TytoLiveStreamSsidFragment.LOG_TAG);
        }
        if (ssidFragment != null) {
            ssidFragment.setListener(this);
        }
    }

    /**
     * Ends the setup. A null value means the member left it; any other value that the device paired.
     */
    @Override
    public void onTytoDevicePaired(final String result) {
        if (result == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            final Intent data = new Intent();
            data.putExtra(IS_DEVICE_PAIRED, PAIRED);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            onTytoDevicePaired(null);
        }
    }
}
