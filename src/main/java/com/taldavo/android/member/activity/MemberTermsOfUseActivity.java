package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.LogUtil;

/**
 * Shows the member terms of use. The terms page is loaded into the disclaimers container of the
 * terms of use layout.
 */
public class MemberTermsOfUseActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = MemberTermsOfUseActivity.class.getName();

    // the same terms page the login screen links to
    private static final String TERMS_OF_USE_URL = "https://vendor.example/company/terms-of-use";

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

        final WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        disclaimers.addView(webView);
        webView.loadUrl(TERMS_OF_USE_URL);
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
