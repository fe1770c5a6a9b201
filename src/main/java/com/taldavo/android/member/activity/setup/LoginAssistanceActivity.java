/*
 * Offers two recovery paths from the login screen: recover the email or reset the password. The
 * activity places the nested fragment in its root content view. Back and Up both start a fresh
 * LoginActivity and then finish this screen. The fragment inflates login_assistance, labels its
 * two buttons and starts ForgotEmailActivity or ForgotPasswordImprovedActivity. Those two starts
 * leave this screen on the stack, so leaving either one lands here again.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Login help screen reached from the login screen's help link. It leads to recovering the email or
 * resetting the password.
 */
public class LoginAssistanceActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = LoginAssistanceActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(android.R.id.content, LoginAssistanceActivityFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The login screen finished itself when it opened this one, so Back brings it back.
        startActivity(new Intent(this, LoginActivity.class));
        // LoginActivity is started first; the super call then finishes this screen, so the login
        // screen ends up on top.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the item as handled, so the base class does not process the Up
            // press a second time.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class LoginAssistanceActivityFragment extends TrackingFragment {

        static LoginAssistanceActivityFragment newInstance() {
            return new LoginAssistanceActivityFragment();
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.login_assistance, container, false);

            final Button forgotEmail = view.findViewById(R.id.login_assistance_forgot_email);
            final Button forgotPassword = view.findViewById(R.id.login_assistance_forgot_password);

            forgotEmail.setText(R.string.login_assistance_forgot_email_text);
            // Reuses the forgot-password label that the existing-account screens also use.
            forgotPassword.setText(R.string.setup_message_forgot_password);
            // Neither listener finishes this screen, unlike the Back path, so it stays on the back
            // stack under the recovery screen.
            forgotEmail.setOnClickListener(v -> startActivity(new Intent(getActivity(), ForgotEmailActivity.class)));
            forgotPassword.setOnClickListener(v -> startActivity(new Intent(getActivity(), ForgotPasswordImprovedActivity.class)));
            return view;
        }
    }
}
