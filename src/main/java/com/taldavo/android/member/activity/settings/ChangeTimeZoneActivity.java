/*
 * Lets the member choose whether times use the device time zone or the time zone in their member
 * profile. The fragment shows both zone names for the supported locale and checks one according to
 * Utils.isUseMemberTimeZone. Each tap flips both rows and writes the "member_timezone" shared
 * preference, which is true for the member zone. The activity forwards a dualPane flag from its
 * intent into the fragment's arguments and hosts the fragment in settings_content. Both back and
 * home lead to a fresh SettingsActivity.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.CheckableRelativeLayout;

import java.util.TimeZone;

/**
 * 
 * Activity that lets the user choose between the device time zone and the member's time zone.
 *
 */
public class ChangeTimeZoneActivity extends BaseApplicationFragmentActivity {
	
	private static final String LOG_TAG = ChangeTimeZoneActivity.class.getName();
	/**
	 * Read from the intent extras in onCreate and passed on to the fragment through newInstance.
	 */
	boolean dualPane = false;
	
	public static class ChangeTimeZoneFragment extends TrackingFragment {

		private static final String MEMBER_TIME_ZONE = "memberTimeZone";
		private CheckableRelativeLayout chooseDeviceTimeZone;
		private CheckableRelativeLayout chooseMemberTimeZone;
		boolean dualPane = false;
		String memberTimeZone = null;
		String currentTimeZone = null;
		String deviceTimeZone = null;


		/**
		 * Each listener is bound to one choice when it is built: true for the device row, false
		 * for the member row.
		 */
		private class CheckClickListener implements View.OnClickListener {


			private boolean isDeviceTimeZone;

			public CheckClickListener(final boolean isDeviceTimeZone) {
				this.isDeviceTimeZone = isDeviceTimeZone;
		}
			public void onClick(View v) {
				ChangeTimeZoneFragment.this.checkChecks(isDeviceTimeZone);

			}	
		}
		
		/**
		 * Keeps the two rows mutually exclusive and saves the choice at once; for example, a tap
		 * on the device row passes true, which checks device, unchecks member and writes false.
		 */
		private void checkChecks(boolean isDeviceTimeZoneSelected) {
			chooseDeviceTimeZone.setChecked(isDeviceTimeZoneSelected);
			chooseMemberTimeZone.setChecked(!isDeviceTimeZoneSelected);
			Utils.writeSharedPreferenceBoolean(getActivity(), "member_timezone", !isDeviceTimeZoneSelected);	
			
		}
		
		/**
		 * The flag is stored under "dualPane" and read back in onCreateView.
		 */
		public static ChangeTimeZoneFragment newInstance(boolean dualPane) {
	            ChangeTimeZoneFragment changeTimeZoneFragment = new ChangeTimeZoneFragment();
	            Bundle extras = new Bundle();
	            extras.putBoolean("dualPane", dualPane);
	            changeTimeZoneFragment.setArguments(extras);
	            return changeTimeZoneFragment;
	    }


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final MemberAppData memAppData = MemberAppData.getInstance();
			// inflate the layout
			final View v = inflater.inflate(R.layout.change_time_zone, container, false);
			
				TextView instructionTextView = v.findViewById(R.id.timeZone_header_text);
				// The header string is formatted with the online care base URL from Utils.
				instructionTextView.setText(getString(R.string.timeZone_header_text, Utils.getOnlineCareBaseUrl(getActivity())));
			 	chooseMemberTimeZone = v.findViewById(R.id.choose_member_time_zone_section);
			 	chooseDeviceTimeZone = v.findViewById(R.id.choose_device_time_zone_section);
			 	// Long display name of the device's default zone in the supported locale.
			 	deviceTimeZone = TimeZone.getDefault().getDisplayName(Utils.getSupportedLocale(getContext()));
			 	TextView deviceTimeZoneTextView = v.findViewById(R.id.choose_preferred_device_time_zone);
				deviceTimeZoneTextView.setText(deviceTimeZone);
				
				// Without member info, memberTimeZone stays null and its label shows no text; an
				// unknown zone ID resolves to GMT through TimeZone.getTimeZone.
				if (memAppData.getMemberInfo() != null) {
					memberTimeZone = TimeZone.getTimeZone(memAppData.getMemberInfo().getTimeZoneID())
							.getDisplayName(Utils.getSupportedLocale(getContext()));
			 	}
				TextView memberTimeZoneTextView = v.findViewById(R.id.choose_preferred_member_time_zone);
				memberTimeZoneTextView.setText(memberTimeZone);
				
				final Bundle arguments = getArguments();
				if (arguments != null) {
	                this.dualPane = arguments.getBoolean("dualPane");
				} 
				
	            // When the stored choice is the member zone, that row starts checked; otherwise
	            // the device row starts checked.
	            if (Utils.isUseMemberTimeZone(getContext())) {
			 		chooseMemberTimeZone.setChecked(true);
			 		chooseDeviceTimeZone.setChecked(false);
					currentTimeZone = memberTimeZone;
			 	} else { //default to device time zone
			 		chooseMemberTimeZone.setChecked(false);
			 		chooseDeviceTimeZone.setChecked(true);
					currentTimeZone = deviceTimeZone;
				}
			 	chooseMemberTimeZone.setOnClickListener(new CheckClickListener(false));
			 	chooseDeviceTimeZone.setOnClickListener(new CheckClickListener(true));
				return v;
			}
		
		
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Saves the name chosen when the view was built; later taps write the preference but
			// do not change currentTimeZone.
			outState.putString(MEMBER_TIME_ZONE, currentTimeZone);
		}
	}

	@Override
	public void onBackPressed() {
		 // Back always starts a new SettingsActivity and finishes this one, instead of returning
		 // to whatever screen opened it.
		 startActivity(new Intent(this, SettingsActivity.class));
		 this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.d(LOG_TAG, "onCreate returned");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {	
			dualPane = extras.getBoolean("dualPane");
		}

		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
			
		// The layout is set on every creation, including recreation, so a restored fragment finds
		// its settings_content container.
		setContentView(R.layout.settings_content);
		// Adding the fragment only on first creation avoids a second copy next to the one the
		// fragment manager restores.
		if (savedInstanceState == null) { 
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			final ChangeTimeZoneFragment fragment = ChangeTimeZoneFragment.newInstance(dualPane);
			fragmentTransaction.add(
						R.id.settings_content, fragment);
            
			// make sure this fragment is created
			fragmentTransaction.commit();
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Home goes through onBackPressed, so it also opens SettingsActivity.
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}	

}
