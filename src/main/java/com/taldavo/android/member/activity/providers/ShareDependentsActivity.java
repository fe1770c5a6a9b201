/*
 * Shows a requestor's request for the member's dependents, listing the unshared dependents passed
 * in the launching intent, sorted by full name, each with a checkbox. makeIntent packs the
 * requestor details, dependents and notification id into extras that onCreate reads back into
 * fields. The checked state lives in isDependentChecked, indexed by adapter position; each row's
 * checkbox listener writes it and the grant button reads it. Grant gathers the encrypted ids of
 * the checked dependents and, when there is at least one, adds a ShareDependentResponderFragment
 * under a fixed tag. Deny adds one without ids. The activity finishes when that fragment calls
 * onShareDependentsGrantOrDeny.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.fragment.ShareDependentResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Activity used to grant access to the sharing of dependent's information to a Provider
 */
public class ShareDependentsActivity extends BaseApplicationFragmentActivity implements ShareDependentResponderFragment.OnShareDependentListener {

    private static final String LOG_TAG = ShareDependentsActivity.class.getSimpleName();

    /**
     * Both buttons look up this tag, remove any fragment already under it and add the new one in
     * the same transaction, so at most one responder fragment holds the tag after each click.
     */
    public static final String SHARE_DEPENDENT_RESPONDER_TAG = "ShareDependentResponderFragment";
    private static final String DEPENDENTS_SELECTION_ERROR_DIALOG_TAG = "GrantPermissionErrorDialog";
    private static final String GRANT_PERMISSION_ERROR_DIALOG_TAG = "GrantPermissionErrorDialog";

    // static keys for intent extras
    protected static final String DUAL_PANE = "dualPane";
    /**
     * Extra keys written by makeIntent and read in onCreate.
     */
    protected static final String DEPENDENTS = "dependents";
    protected static final String REQUESTOR_ID = "requestorId";
    protected static final String REQUESTOR_NAME = "requestorName";
    protected static final String REQUESTOR_GENDER = "requestorGender";
    protected static final String DEPENDENT = "dependent";
    protected static final String NOTIFICATION_ID = "notificationId";


    // Request codes
    protected static final int GRANT_DEPENDENT_REQUEST = 1;

    protected static final int DENY_DEPENDENT_REQUEST = 2;

    /**
     * Copied from the intent extras in onCreate and passed on to the responder fragment.
     */
    boolean dualPane;
    String requestorId;
    String requestorName;
    String requestorGender;
    DependentsAdapter dependentsAdapter;
    
    /**
     *  The currently selected dependent.
     */
    int selectedPos = -1;
    
    /**
     * One flag per adapter position, sized after sorting, so index i refers to the i-th dependent
     * in name order. All flags start false, and the adapter's list is not changed afterwards, so
     * the length stays equal to getCount().
     */
    boolean[] isDependentChecked;

    /**
     * The extras set here are the ones onCreate reads back under the same keys.
     */
    public static Intent makeIntent(final Context context, final Boolean dualPane,
                                    final String requestorId, final String requestorName, final String requestorGender,
                                    final Dependents unconfirmedDependents, final String notificationId) {

        final Intent result = new Intent(context, ShareDependentsActivity.class);

        result.putExtra(DUAL_PANE, dualPane);
        result.putExtra(REQUESTOR_ID, requestorId);
        result.putExtra(REQUESTOR_NAME, requestorName);
        result.putExtra(REQUESTOR_GENDER, requestorGender);
        result.putExtra(DEPENDENTS, unconfirmedDependents);
        result.putExtra(NOTIFICATION_ID, notificationId);

        return result;
    }

    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        
        Intent intent = getIntent();
        
        // An absent extra gives false.
        dualPane = intent.getBooleanExtra(DUAL_PANE, false);
        requestorId = intent.getStringExtra(REQUESTOR_ID);
        requestorName = intent.getStringExtra(REQUESTOR_NAME);
        requestorGender = intent.getStringExtra(REQUESTOR_GENDER);
        // Store unshared dependents in a list adapter and populate the listview
        Dependents unconfirmedDependents = intent.getParcelableExtra(DEPENDENTS);
        // A missing dependents extra falls back to an empty list, so the screen shows no rows and
        // grant always fails validation.
        List<Dependent> unsharedDependents = unconfirmedDependents == null ? new ArrayList<Dependent>() : unconfirmedDependents.getExisting();
        final String notificationId = intent.getStringExtra(NOTIFICATION_ID);


        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.share_dependent_profile_fragment);
        setTitle(R.string.share_dependents_title);
        
        // Set the Profile text
        String himOrHer = getString(R.string.him_or_her_text);
        // "F" picks the "her" string and any other non-empty value picks "him". A null or empty
        // gender keeps the neutral "him or her" text.
        if (requestorGender != null && !requestorGender.isEmpty()) {
            himOrHer = getString(requestorGender.equals("F") ? R.string.her_text : R.string.him_text);
        }
        // The requestor name and pronoun fill the format's two arguments in that order. A null
        // name is rendered by String.format as the text "null".
        String profile1Text1 = String.format(Utils.getSupportedLocale(this), getString(R.string.share_dependent_profile_1), requestorName, himOrHer);
        ((TextView)findViewById(R.id.textView_1)).setText(profile1Text1);
        
        String profile1Text2 = getString(R.string.share_dependent_profile_2);
        profile1Text2 = String.format(Utils.getSupportedLocale(this), profile1Text2, requestorName);
        ((TextView)findViewById(R.id.textView_2)).setText(profile1Text2);
        
        // Set the grant permission text.
        String URL = getResources().getString(R.string.config_onlineCareWeb);
        String grantAccess = getResources().getString(R.string.grant_access);
        String permissionText = getString(R.string.permission_grant_share_dependent);
        // The arguments are the grant label, the configured web address and the requestor name, in
        // that order.
        permissionText = String.format(Utils.getSupportedLocale(this), permissionText, grantAccess, URL, requestorName);
        TextView label = (TextView) findViewById(R.id.grant_permission_text);
        label.setText(permissionText);
        
        ListView dependentsList = (ListView) findViewById(R.id.my_unshared_dependents_list);
        dependentsAdapter = new DependentsAdapter(this, unsharedDependents);
        // Sorting before isDependentChecked is created ties each flag to the sorted position that
        // getView and the grant button both use.
        dependentsAdapter.sort(new DependentComparator());
        dependentsList.setAdapter(dependentsAdapter);
        isDependentChecked = new boolean[dependentsAdapter.getCount()];
        
        final Button grantButton = (Button) findViewById(R.id.grant_access_button);
        final Button denyButton = (Button) findViewById(R.id.deny_access_button);
        AccessibilityHelper.applyButtonBackground(this, grantButton, R.drawable.btn_green_hi_contrast);
        grantButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {

                // Collects the ids in adapter order, one for each checked position.
                ArrayList<String> checkedDependents = new ArrayList<>();
                for (int i= 0; i < dependentsAdapter.getCount(); ++i) {
                    if (isDependentChecked[i]) {
                        Dependent dependent = dependentsAdapter.getItem(i);
                        // A null item still adds an entry, as null, so the list size equals the
                        // checked count.
                        checkedDependents.add(dependent == null ? null : dependent.getId().getEncryptedId());
                    }
                }
                // With nothing checked, an error dialog is shown and no fragment is added.
                if (!validateDependentSelection(checkedDependents.size())) {
                    return;
                }

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag(SHARE_DEPENDENT_RESPONDER_TAG);
                if (prev != null) {
                    ft.remove(prev);
                }
                // add without a container attaches the fragment with no view. The overload that
                // takes the id list is the grant request.
                ft.add(ShareDependentResponderFragment.newInstance(requestorId, checkedDependents, notificationId),
                	SHARE_DEPENDENT_RESPONDER_TAG);
                ft.commit();
            }
        });
        
        denyButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag(SHARE_DEPENDENT_RESPONDER_TAG);
                if (prev != null) {
                    ft.remove(prev);
                }
                // The overload without dependent ids is the deny request.
                ft.add(ShareDependentResponderFragment.newInstance(requestorId, notificationId), 
                	SHARE_DEPENDENT_RESPONDER_TAG);
                ft.commit();
            }
        });
    }
    
    /**
     * A count of 0 shows the selection error dialog and returns false. Any other count returns
     * true.
     */
    private boolean validateDependentSelection(int selected) {
    	if (selected == 0) {
    		CustomAlertDialogFragment.showSimpleDialog(this, DEPENDENTS_SELECTION_ERROR_DIALOG_TAG, R.string.dependents_selection_error_text);
    		return false;
    	}
    	return true;
    }
    
    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, and the result of super is still returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();                
                break;
        }        
        return super.onOptionsItemSelected(item);
    }

    /* (non-Javadoc)
     * @see com.taldavo.android.member.fragment.ShareDependentResponderFragment.OnShareDependentListener#onShareDependentsGrantOrDeny()
     */
    @Override
    public void onShareDependentsGrantOrDeny() {
        // Called by the responder fragment once a grant or deny finishes, which closes this
        // screen.
        finish();
    }

	/**
	 * Only logs. The received values are not used here.
	 */
	@Override
	public void onUnsharedDependentsReceived( final String requestorId,
			final String requestorName, final String chatStatus,
			final Dependents unsharedDependents, final String notificationId) {
		LogUtil.d(LOG_TAG, "On Dependents list received");
		
	}    

    /**
     * List adapter showing each unshared dependent with a checkbox to select it.
     */
    public class DependentsAdapter extends ArrayAdapter<Dependent> {

        /**
         * The given list backs the adapter, and each row uses the unshared_dependent_item layout.
         */
        public DependentsAdapter(Context context, List<Dependent> dependents) {
            super(context, R.layout.unshared_dependent_item, dependents);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached in a ViewHolder tag. A recycled row
            // reuses the cached views instead of searching them again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.unshared_dependent_item, parent, false);
                holder = new ViewHolder();
                holder.dependentSelection = (CheckBox) convertView.findViewById(R.id.dependent_item_checkbox);
                holder.name = (TextView) convertView.findViewById(R.id.dependent_name_text);
                holder.dateOfBirth = (TextView) convertView.findViewById(R.id.dependent_dob_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Dependent dependent = getItem(position);
            // The raw date of birth string is parsed, then formatted with the app's date format
            // and shown after the label and a space.
            Date dob = Utils.convertDateString(getContext(), dependent.getDob());
            String dobText = Utils.getDateFormat(ShareDependentsActivity.this).format(dob);
            holder.dateOfBirth.setText(ShareDependentsActivity.this.getString(R.string.myDependents_dob_label) + " " + dobText);
            holder.name.setText(dependent.getFullName());

            // Remember the checked state for this position
            holder.dependentSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isDependentChecked[position] = isChecked;
                }
            });
            // Restores the saved state for this position, since a recycled checkbox still shows
            // the previous row's state.
            holder.dependentSelection.setChecked(isDependentChecked[position]);

            // The accessibility description combines the name with the full date-of-birth text,
            // label included.
            String contentDescription = ShareDependentsActivity.this.getString(R.string.share_dependents_checkbox_content_description,
                    dependent.getFullName(), holder.dateOfBirth.getText().toString());
            holder.dependentSelection.setContentDescription(contentDescription);
            return convertView;
        }

        /**
         * Caches a row's three views so getView binds them without searching again.
         */
        public class ViewHolder {
            TextView dateOfBirth;
            CheckBox dependentSelection;
            TextView name;
        }
    }

    /**
     * Sorts dependents by their full name.
     */
    public class DependentComparator implements Comparator<Dependent> {
        @Override
        public int compare(Dependent lhs, Dependent rhs) {
            // String.compareTo is case-sensitive, so uppercase sorts first, for example "Zoe"
            // before "adam". Each dependent needs a non-null full name.
            return lhs.getFullName().compareTo(rhs.getFullName());
        }
    }

}
