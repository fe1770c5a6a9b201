/*
 * Reads the engagement and failure reason that makeIntent puts in the intent and shows one of four
 * messages chosen from the reason. Both the button and Back lead to the consumer home screen and
 * close this one.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.ConsumerHomeHelper;

/**
 * Shown when a visit could not start because its provider is no longer there (busy, offline, not
 * licensed for the member's state, no matchmaker ticket left or no access to the waiting room).
 * Tells the member why and leads back home to choose another provider.
 */
public class VisitEndedActivity extends BaseApplicationFragmentActivity {

    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String REASON = "reason";

    /**
     * Writes both extras under the keys onCreate reads back. The reason travels as a Serializable
     * extra, and either value may be null.
     */
    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo,
                                    final RestClientErrorReason reason) {
        final Intent intent = new Intent(context, VisitEndedActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(REASON, reason);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_ended);
        setTitle(R.string.visit_ended_title);

        final EngagementInfo engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
        final RestClientErrorReason reason = (RestClientErrorReason) getIntent().getSerializableExtra(REASON);
        final Provider provider = engagementInfo != null ? engagementInfo.getProvider() : null;

        final TextView message = findViewById(R.id.visit_ended_message);
        // This branch is tested first, so every later branch has a non-null provider whose name it
        // can show. The equals calls are made on the constants, so a null reason does not throw.
        if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(reason) || provider == null) {
            message.setText(R.string.visit_ended_no_provider);
        } else if (RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE.equals(reason)) {
            message.setText(getString(R.string.visit_ended_provider_not_licensed, provider.getFullName()));
        } else if (RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED.equals(reason)) {
            message.setText(getString(R.string.visit_ended_waiting_room_denied, provider.getFullName()));
        } else {
            message.setText(getString(R.string.visit_ended_provider_unavailable, provider.getFullName()));
        }

        final Button chooseAnother = findViewById(R.id.visit_ended_button);
        chooseAnother.setOnClickListener(v -> goHome());
    }

    @Override
    public void onBackPressed() {
        // Back does what the button does, instead of returning to the screens behind this one.
        goHome();
    }

    private void goHome() {
        final Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(this);
        // With CLEAR_TOP and SINGLE_TOP, a home screen already in the task has the activities
        // above it removed and receives this intent rather than being recreated. finish() then
        // closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
