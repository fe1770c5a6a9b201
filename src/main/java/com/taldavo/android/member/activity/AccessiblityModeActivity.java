/*
 * Shows a screen where the user turns accessibility mode on or off and saves the choice. The
 * switch starts from the current setting in AccessibilityHelper. The explanatory text takes the
 * CSR phone number from the installation configuration when one is set. Pressing save writes the
 * switch state through AccessibilityHelper, returns RESULT_OK and closes the screen. The action
 * bar's up arrow acts like back.
 */
package com.taldavo.android.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

public class AccessiblityModeActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = AccessiblityModeActivity.class.getName();

    public static Intent makeIntent(Context context) {
        return new Intent(context, AccessiblityModeActivity.class);
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.accessibility_mode);
        final SwitchCompat accessibilityModeSwitch = findViewById(R.id.accessible_mode_switch);
        final Button saveButton = findViewById(R.id.accessible_mode_save);
        // The switch shows the stored setting, so reopening the screen reflects the last saved
        // choice.
        accessibilityModeSwitch.setChecked(AccessibilityHelper.isAccessibilityEnabled(this));

        final TextView accessibleModeText = findViewById(R.id.accessible_mode_text);
        final String csrPhone =
                MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();

        // If CSR phone number is available set it in the text
        if (!TextUtils.isEmpty(csrPhone)) {
            // When the phone number is null or empty, the layout's default text is kept. Otherwise
            // the string resource is formatted with the number as its argument.
            accessibleModeText.setText(getString(R.string.accessibility_mode_text, csrPhone));
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(getLogTag(), "Accessibility Enabled : " + accessibilityModeSwitch.isChecked());
                // The value saved is the switch state at click time. Toggling the switch without
                // pressing save changes nothing. The trailing true is passed through unchanged.
                AccessibilityHelper.setAccessibilityMode(getBaseContext(), accessibilityModeSwitch.isChecked(),
                        true);
                // RESULT_OK tells a caller that started this screen for a result that the setting
                // was saved. Leaving by back or up keeps the default canceled result.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back, so nothing is saved and no result is set. The item is
                // still passed on to super.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
