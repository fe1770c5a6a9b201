/*
 * Shows the email of the member that ForgotEmailActivity found, passed in as a Parcelable extra
 * built by makeIntent, with the CSR phone number from the installation configuration. Cancel
 * finishes the screen, Log in starts SplashActivity and finishes, and a touch-down outside the
 * window also finishes. On phones without touch exploration the phone number is underlined and
 * opens the dialer when tapped.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * If a member is found that matches the information submitted on the {@link ForgotEmailActivity},
 * this activity displays the email associated with the found member.
 */
public class ForgotEmailMemberFoundActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ForgotEmailMemberFoundActivity.class.getName();

    /**
     * Extra key shared by makeIntent and onCreate for the Member.
     */
    private static final String MEMBER = "member";

    /**
     * Create the {@link Intent} to launch the {@link ForgotEmailMemberFoundActivity}.
     *
     * @param context Calling {@link Context}.
     * @param member  {@link Member} returned by the server.
     * @return A new {@link Intent}.
     */
    public static Intent makeIntent(final Context context, final Member member) {
        final Intent intent = new Intent(context, ForgotEmailMemberFoundActivity.class);
        intent.putExtra(MEMBER, member);
        return intent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.forgot_email_member_found);
        // The Member is read back under the same key makeIntent wrote it with.
        final Member member = getIntent().getParcelableExtra(MEMBER);
        final InstallationConfiguration installation = MemberAppData.getInstance().getInstallationConfiguration();

        final TextView memberFoundHeader = (TextView) findViewById(R.id.forgot_pw_member_found_header);
        final TextView csrNumberText = (TextView) findViewById(R.id.forgot_pw_member_found_csr_number_text);
        final Button cancelButton = (Button) findViewById(R.id.forgot_pw_cancel_btn);
        final Button loginButton = (Button) findViewById(R.id.forgot_pw_login_btn);

        memberFoundHeader.setText(getString(R.string.forgot_email_member_found_header, member.getEmail()));
        csrNumberText.setText(installation.getCsrPhoneNumber());

        // on phones without touch exploration, make the CSR phone number tappable to dial it.
        if (!getResources().getBoolean(R.bool.isTablet) && !AccessibilityHelper.isTouchExplorationEnabled(this)) {
            final SpannableString content = new SpannableString(installation
                    .getCsrPhoneNumber());
            // The underline spans the whole number, from index 0 to its length, for example all 14
            // characters of (555) 555-0100.
            content.setSpan(new UnderlineSpan(), 0, installation
                    .getCsrPhoneNumber().length(), 0);
            csrNumberText.setText(content);
            csrNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // ACTION_DIAL fills in the dialer without placing the call, so the user
                    // confirms the call and no call permission is needed.
                    final Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + installation.getCsrPhoneNumber()));
                    startActivity(dialIntent);
                }
            });
        }
        AccessibilityHelper.applyButtonBackground(this, cancelButton, R.drawable.btn_blue_hi_contrast);
        AccessibilityHelper.applyButtonBackground(this, loginButton, R.drawable.btn_blue_hi_contrast);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Finishing after starting SplashActivity removes this screen, so going back from
                // the login flow does not return here.
                final Intent intent = SplashActivity.makeIntent(ForgotEmailMemberFoundActivity.this, Boolean.TRUE);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only a touch-down that Utils.isOutOfBounds reports outside the window closes the screen,
        // and false reports the event as not consumed; other events go to the default handling.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && Utils.isOutOfBounds(event, this, this)) {
            finish();
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

}
