package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.legal.LegalTextEntity;
import com.taldavo.android.member.fragment.LegalTextResponderFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Shows the member terms of use: the server's legal text, fetched as MemberLegalEntityActivity
 * fetches its texts, in the disclaimers container of the terms of use layout.
 */
public class MemberTermsOfUseActivity extends BaseApplicationFragmentActivity implements
        LegalTextResponderFragment.OnLegalTextRetrievedListener {
    private static final String LOG_TAG = MemberTermsOfUseActivity.class.getName();

    private static final String TERMS_OF_USE = "TERMS_OF_USE";
    private static final String LEGAL_TEXT_RESPONDER_TAG = "LegalTextResponderFragment";

    private TextView termsText;

    /**
     * Makes the intent that shows the terms of use.
     *
     * @param callingContext the starting context
     * @return the intent for this activity
     */
    public static Intent makeIntent(final Context callingContext) {
        return new Intent(callingContext, MemberTermsOfUseActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.terms_of_use);
        final LinearLayout disclaimers = findViewById(R.id.terms_of_use_disclaimers);

        termsText = new TextView(this);
        termsText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        disclaimers.addView(termsText);

        // the terms of the installation, whose client key names it; before sign-in (enrollment)
        // they are asked for with the app's anonymous credentials
        if (getSupportFragmentManager().findFragmentByTag(LEGAL_TEXT_RESPONDER_TAG) == null) {
            final MemberAppData appData = MemberAppData.getInstance();
            getSupportFragmentManager().beginTransaction().add(LegalTextResponderFragment.newInstance(
                    appData.getInstallationConfiguration().getClientKey(), TERMS_OF_USE, appData.getAccountKey() == null),
                    LEGAL_TEXT_RESPONDER_TAG).commit();
        }
    }

    @Override
    public void onLegalTextRetrieved(final LegalTextEntity legalTextEntity) {
        final String text = legalTextEntity == null ? null : legalTextEntity.getLegalText();
        termsText.setText(text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
