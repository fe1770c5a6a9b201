/*
 * Shows the HTML message from the launching intent's "formularyMessage" extra in one text view,
 * with an up arrow that closes the screen.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.text.Html;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.databinding.StateFormulariesBinding;

/**
 * Shows the prescribing limits of the member's state, the message passed as "formularyMessage".
 */
public class StateFormulariesActivity extends BaseApplicationFragmentActivity {

    private static final String FORMULARY_MESSAGE = "formularyMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final StateFormulariesBinding binding = StateFormulariesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.state_formularies_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final String message = getIntent().getStringExtra(FORMULARY_MESSAGE);
        // A missing extra shows empty text instead of being passed to Html.fromHtml, which renders
        // the markup in legacy mode.
        binding.stateFormulariesMessage.setText(message == null ? "" : Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity and so returns to whatever launched it, not to a declared
        // parent; returning true marks the event handled.
        finish();
        return true;
    }
}
