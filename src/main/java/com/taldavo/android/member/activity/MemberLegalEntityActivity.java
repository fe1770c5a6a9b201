package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.legal.LegalTextEntity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.fragment.LegalTextResponderFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Shows a privacy notice: the legal text of one legal entity, or the notices that apply to a visit
 * with a practice or on-demand specialty.
 */
public class MemberLegalEntityActivity extends BaseApplicationFragmentActivity implements
        LegalTextResponderFragment.OnLegalTextRetrievedListener {
    private static final String LOG_TAG = MemberLegalEntityActivity.class.getName();

    private static final String LEGAL_ENTITY_ID = "legalEntityId";
    private static final String DISCLAIMER_TYPE = "disclaimerType";
    private static final String ANONYMOUS = "anonymous";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String SPECIALTY_ID = "specialtyId";
    private static final String PRACTICE_ID = "practiceId";
    private static final String LEGAL_TEXT_RESPONDER_TAG = "LegalTextResponderFragment";

    private TextView legalText;

    /**
     * Shows the text of one legal entity (the provider's notice of privacy practices).
     *
     * @param context        the starting context
     * @param legalEntityId  encrypted id of the legal entity
     * @param disclaimerType type of the disclaimer to show
     * @param anonymous      true when no member is signed in
     * @return the intent for this activity
     */
    public static Intent makeIntent(final Context context, final String legalEntityId, final String disclaimerType,
                                    final boolean anonymous) {
        final Intent intent = new Intent(context, MemberLegalEntityActivity.class);
        intent.putExtra(LEGAL_ENTITY_ID, legalEntityId);
        intent.putExtra(DISCLAIMER_TYPE, disclaimerType);
        intent.putExtra(ANONYMOUS, anonymous);
        return intent;
    }

    /**
     * Shows the privacy notices that apply to a visit.
     *
     * @param context     the starting context
     * @param dependent   the dependent the visit is for, or null for the member
     * @param specialtyId on-demand specialty id, or null
     * @param practiceId  practice id, or null
     * @return the intent for this activity
     */
    public static Intent makeIntent(final Context context, final Dependent dependent, final String specialtyId,
                                    final String practiceId) {
        final Intent intent = new Intent(context, MemberLegalEntityActivity.class);
        intent.putExtra(DEPENDENT_ID, dependent == null ? null : dependent.getId().getEncryptedId());
        intent.putExtra(SPECIALTY_ID, specialtyId);
        intent.putExtra(PRACTICE_ID, practiceId);
        return intent;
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

        setContentView(R.layout.member_legal_entity);
        legalText = findViewById(R.id.member_legal_entity_text);

        final Intent intent = getIntent();
        final String legalEntityId = intent.getStringExtra(LEGAL_ENTITY_ID);
        final TextView title = findViewById(R.id.member_legal_entity_title);
        title.setText(legalEntityId != null ? R.string.legal_entity_nopp_title : R.string.legal_entity_nopps_title);
        setTitle(title.getText());

        final FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(LEGAL_TEXT_RESPONDER_TAG) == null) {
            final LegalTextResponderFragment responder = legalEntityId != null
                    ? LegalTextResponderFragment.newInstance(legalEntityId, intent.getStringExtra(DISCLAIMER_TYPE),
                    intent.getBooleanExtra(ANONYMOUS, false))
                    : LegalTextResponderFragment.newInstanceForVisit(intent.getStringExtra(DEPENDENT_ID),
                    intent.getStringExtra(SPECIALTY_ID), intent.getStringExtra(PRACTICE_ID));
            manager.beginTransaction().add(responder, LEGAL_TEXT_RESPONDER_TAG).commit();
        }
    }

    @Override
    public void onLegalTextRetrieved(final LegalTextEntity legalTextEntity) {
        final String text = legalTextEntity == null ? null : legalTextEntity.getLegalText();
        legalText.setText(text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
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
