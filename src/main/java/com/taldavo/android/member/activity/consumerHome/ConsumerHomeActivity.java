/*
 * Hosts the web home page fragment and answers its callbacks. The page's links come back here as
 * calls that either open the services list, plain or with the link as the intent's data, or show a
 * dialog. The home page URL comes from the member info held by MemberAppData, and it is null when
 * no member info is loaded. A page that fails to load hands the member over to the services list
 * in place of this screen.
 */
package com.taldavo.android.member.activity.consumerHome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * The member's web home page, configured by their sponsor, shown in the menu drawer frame. Links
 * from the page lead to the services list.
 */
public class ConsumerHomeActivity extends AbsMenuDrawerActivity
        implements ConsumerHomeWebViewFragment.OnFragmentInteractionListener {
    private static final String CONSUMER_HOME_LOG_TAG = ConsumerHomeActivity.class.getName();
    private static final String CONSUMER_HOME_FRAGMENT_TAG = "ConsumerHomeWebViewFragment";
    private static final String NOT_SUPPORTED_DIALOG_TAG = "ConsumerHomeNotSupportedDialog";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(CONSUMER_HOME_LOG_TAG, "onCreate Called");

        // The action bar can be missing under some themes, so the Up setup is skipped rather than
        // failing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setTitle(R.string.menu_practice_display);
        // The layout must be set first because it supplies the fragment_content container that the
        // fragment below is added to.
        setContentView(R.layout.consumer_home);

        // On recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            final String homePageUrl = MemberAppData.getInstance().getMemberInfo() != null
                    ? MemberAppData.getInstance().getMemberInfo().getCustomConsumerHomepageURL() : null;
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The tag lets the fragment manager find the same fragment again after recreation.
            ft.add(R.id.fragment_content, ConsumerHomeWebViewFragment.newInstance(homePageUrl), CONSUMER_HOME_FRAGMENT_TAG);
            ft.commit();
        }
    }

    @Override
    public void showAllServices(final boolean showSearchBar) {
        LogUtil.d(CONSUMER_HOME_LOG_TAG, "showAllServices Called");
        // Each call starts a new services list screen, and this screen stays below it on the back
        // stack.
        startActivity(new Intent(this, ShowPracticeProvidersActivity.class));
    }

    @Override
    public void showFilteredServices(final String url) {
        LogUtil.d(CONSUMER_HOME_LOG_TAG, "showFilteredServices Called " + url);
        // the services list reads the category filter from the link
        final Intent intent = new Intent(this, ShowPracticeProvidersActivity.class);
        // The link text becomes the intent's data URI unchanged.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void handleNonSupportedViews() {
        LogUtil.d(CONSUMER_HOME_LOG_TAG, "handleNonSupportedViews Called");
        CustomAlertDialogFragment.showSimpleDialog(this, NOT_SUPPORTED_DIALOG_TAG, R.string.consumer_home_not_supported);
    }

    @Override
    public void handleWebPageLoadErrors() {
        LogUtil.d(CONSUMER_HOME_LOG_TAG, "handleWebPageLoadErrors Called");
        // without the web home, the services list is the home screen
        startActivity(new Intent(this, ShowPracticeProvidersActivity.class));
        // finish removes this screen, so Back from the services list does not return to the page
        // that failed.
        finish();
    }

    @Override
    public void startFirstAvailableFlow(final Uri uri) {
        LogUtil.d(CONSUMER_HOME_LOG_TAG, "startFirstAvailableFlow Called " + uri);
        // the services list starts the first available visit from the link
        final Intent intent = new Intent(this, ShowPracticeProvidersActivity.class);
        // This goes to the same target as showFilteredServices, but with an already parsed Uri.
        intent.setData(uri);
        startActivity(intent);
    }
}
