package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.Utils;

/**
 * This activity allows the user to see the copyright and application version.
 */
public class AboutActivity extends BaseApplicationFragmentActivity {
	
	/**
     * Called when the Activity is created.
     *
     * @param savedInstanceState the Bundle that contains data about the state of the Application
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MemberAppData data = MemberAppData.getInstance();
        // Without both a device token and an account key, login is requested and no content or
        // fragments are set up here.
        if (data.getDeviceToken() == null || data.getAccountKey() == null) {
            requestLogin(false);
        } else {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            setContentView(R.layout.settings_content);
            if (null == savedInstanceState) {
                // Fragments are added only on first creation, so a recreated activity does not add
                // copies alongside those the fragment manager restores.
                final FragmentManager fm = getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                final Fragment aboutFragment = AboutFragment.newInstance();
                ft.add(R.id.settings_content, aboutFragment);
                // A fragment with no container, reachable later only by its tag.
                ft.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
                ft.commit();
            }
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up/home acts as back. The item is still passed to super.
                onBackPressed();                
                break;
        }        
        return super.onOptionsItemSelected(item);
    }

    /**
     * This fragment display information about the current application.
     *
     */
    public static class AboutFragment extends TrackingFragment {

        /**
         * Creates an instance of this fragment.
         *
         * @return an instance of this fragment
         */
        public static AboutFragment newInstance() {

            final AboutFragment fragment = new AboutFragment();

            // The arguments bundle is empty, and the fragment reads nothing from it.
            final Bundle args = new Bundle();
            fragment.setArguments(args);

            return fragment;
        }

        /**
         * This populates the view with the current content passed in.
         *
         * @param inflater           an inflater object used to inflate the view
         * @param container          the parent of the inflated view
         * @param savedInstanceState the Bundle with the previous state of the Application
         * @return the inflated view
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {

            // No view is built when there is no parent container to hold it.
            if (container == null) {
                return null;
            }

            final View aboutContentView = inflater.inflate(R.layout.about, container, false);
            final TextView aboutVersionText = ((TextView)aboutContentView.findViewById(R.id.about_version_text));
            String versionText = Utils.getVersionName(getActivity());

            String revisionNumber = Utils.getRevisionNumber(getActivity());
            // Version name and revision number fill the two placeholders of about_version_text, in
            // that order.
            versionText = getString(R.string.about_version_text, versionText, revisionNumber);
            aboutVersionText.setText(versionText);

            final String currentYear = Utils.getCurrentYear().toString();

            String taldaVoCopyrightText = getString(R.string.about_taldavo_copyright, currentYear);
            ((TextView)aboutContentView.findViewById(R.id.about_taldavo_copyright)).setText(taldaVoCopyrightText);

            // Opens the accreditation link when the image is tapped
            final ImageView uracAccreditationImage = aboutContentView.findViewById(R.id.urac_accreditation_image);
            uracAccreditationImage.setOnClickListener(v -> {
                final Uri uracWebsite = Uri.parse(getString(R.string.urac_accreditation_link));
                startActivity(new Intent(Intent.ACTION_VIEW, uracWebsite));
            });
           
            return aboutContentView;
        }
    }
}
