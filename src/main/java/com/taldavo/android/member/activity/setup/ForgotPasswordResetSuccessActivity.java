/*
 * Shows the confirmation screen after a password-reset request. On first creation the activity
 * adds one fragment. The fragment fills in the reset expiry time and a support phone number, both
 * read from the installation configuration in MemberAppData. Two actions are wired only when the
 * device can handle them: tapping the assistance text opens the dialer with the number, and the
 * button opens a chooser of email apps. Each action finishes the activity after starting the other
 * app, and the action bar's Up button behaves like Back.
 */
package com.taldavo.android.member.activity.setup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

public class ForgotPasswordResetSuccessActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = ForgotPasswordResetSuccessActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Add the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing fragment, and adding it again would stack a second copy over it.
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            final ForgotPasswordResetSuccessActivityFragment fragment = ForgotPasswordResetSuccessActivityFragment.newInstance();
            fragmentTransaction.add(android.R.id.content, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up is handled as Back, but the item still goes on to the superclass, whose return value
        // is passed back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ForgotPasswordResetSuccessActivityFragment extends TrackingFragment {

        static ForgotPasswordResetSuccessActivityFragment newInstance() {
            return new ForgotPasswordResetSuccessActivityFragment();
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.forgot_password_reset_success, container, false);

            TextView instructions = (TextView) view.findViewById(R.id.forgotPassword_instructions);
            Button checkEmailButton = (Button) view.findViewById(R.id.forgotPassword_checkEmailButton);
            TextView needAssistance = (TextView) view.findViewById(R.id.forgotPassword_need_assistance);

            AccessibilityHelper.applyButtonBackground(getContext(), checkEmailButton, R.drawable.btn_green_hi_contrast);

            // set String for time allowed until password reset expires from Service/Installation Configuration
            MemberAppData appData = MemberAppData.getInstance();
            String timeAllowed = appData.getInstallationConfiguration().getPasswordResetExpirationTime();
            // The expiry text from the configuration is placed into the format string as given, so
            // its wording and units come from the service.
            instructions.setText(getString(R.string.forgot_password_reset_success_text, timeAllowed));
            instructions.requestFocus();
            AccessibilityHelper.requestFocusOnView(instructions, 500L);

            final Activity activity = getActivity();

            // Fetch the CSR phone number and formulate the need assistance call support text
            final PackageManager packageManager = activity.getPackageManager();
            final String callSupportMessage = getString(R.string.forgot_password_reset_success_call_support);
            // A null number becomes empty so the concatenation, the tel: URI and the length
            // arithmetic below cannot fail on null.
            final String csrPhoneNumber = Utils.stringNullToEmpty(appData.getInstallationConfiguration().getCsrPhoneNumber());
            final String callSupportString = Utils.formatString(activity, callSupportMessage, csrPhoneNumber);
            final Intent callSupportIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in and places no call
            // itself.
            callSupportIntent.setData(Uri.parse("tel:" + csrPhoneNumber));

            // we need to check the system to see if we can in fact support a phone call from this device
            final ComponentName callIntentName = callSupportIntent.resolveActivity(packageManager);
            if (callIntentName == null) {
                // no dialer available: show the plain text only
                needAssistance.setText(callSupportString);
            } else {
                // color the phone number near the end of the text with the accessible blue
                // and let a tap on the text dial the number

                if (!TextUtils.isEmpty(csrPhoneNumber)) {

                    // The number is assumed to sit at the end of the formatted text with exactly
                    // one character after it; for "Call 5551234." (length 13, number length 7) the
                    // start is 13 - 8 = 5 and the span end is 12, so indexes 5 to 11 cover
                    // "5551234".
                    final int phoneNumberStartIndex = callSupportString.length() - (csrPhoneNumber.length() + 1);
                    final int color = ContextCompat.getColor(activity, R.color.color_accessible_blue);
                    final SpannableString spannableText = new SpannableString(callSupportString);
                    spannableText.setSpan(new ForegroundColorSpan(color), phoneNumberStartIndex, callSupportString.length() - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    needAssistance.setText(spannableText);
                    final OnClickListener callCsrListener = new OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            startActivity(callSupportIntent);
                            // Finishing here means that returning from the dialer does not land
                            // back on this screen.
                            activity.finish();
                        }
                    };

                    needAssistance.setOnClickListener(callCsrListener);
                } else {
                    // With a dialer present but no configured number there is nothing to dial, so
                    // the assistance text is hidden instead of showing a blank number.
                    needAssistance.setVisibility(View.GONE);
                }
            }

            // create intent for email checking
            final Intent emailIntent = new Intent(Intent.ACTION_MAIN);
            // The email app is started in its own task rather than stacked on this app's task.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL);

            // check if it resolves to any activities by calling resolveActivity() to avoid
            // launching an activity that doesn't exist. return non-null if success
            if (emailIntent.resolveActivity(packageManager) != null) {

                final OnClickListener checkEmailListener = new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // The chooser lets the user choose when several email apps are installed,
                        // and its title comes from a string resource.
                        final Intent chooserIntent = Intent.createChooser(emailIntent, 
                                getString(R.string.forgot_password_reset_success_check_email_chooser));
                        startActivity(chooserIntent);
                        activity.finish();
                    }
                };

                checkEmailButton.setOnClickListener(checkEmailListener);
                // The button is made visible explicitly because the other branch hides it when no
                // email app resolves.
                checkEmailButton.setVisibility(View.VISIBLE);
            } else {
                checkEmailButton.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
