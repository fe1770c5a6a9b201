/*
 * Lets a user type a group key and send it to be saved, then either returns to the settings screen
 * or marks the field with an error. GroupKeyFragment validates the input and starts the update by
 * adding a view-less UpdateGroupKeyResponderFragment that carries the key. The activity implements
 * that responder's listener interface. Its two callbacks either show a success toast and go to
 * SettingsActivity, or hand the error back to the fragment found in settings_content. A
 * MemberUpdatesPollingResponderFragment is added alongside on first creation.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.UpdateGroupKeyResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

/**
 * allows new user to enter group key 
 */
public class GroupKeyActivity extends BaseApplicationFragmentActivity implements UpdateGroupKeyResponderFragment.OnGroupKeyUpdatedListener {

    /**
     * Tag under which the update responder is kept; updateGroupKey looks it up to replace any
     * earlier one.
     */
    private static final String UPDATE_GROUP_KEY_RESPONDER_TAG = "UpdateGroupKeyResponder";
    /**
     * Tag for the help dialog opened from the hint icon.
     */
    private static final String GROUP_KEYS_DIALOG_TAG          = "GroupKeysDialog";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.settings_content);
        if (savedInstanceState == null) {
            final MemberAppData appData = MemberAppData.getInstance();

            // With no account key, login is requested with an "enrollment" flag, but the fragments
            // below are still added in the same pass.
            if (appData.getAccountKey() == null) {
                final Bundle args = new Bundle();
                args.putBoolean("enrollment", true);
                requestLogin(false, args);
            }
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final GroupKeyFragment fragment = new GroupKeyFragment();
            transaction.add(R.id.settings_content, fragment);
            transaction.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
            transaction.commit();

        }
    }

    @Override
    public void onGroupKeyUpdated(final String groupKey) {
        Toast.makeText(this, R.string.update_group_key_success_message, Toast.LENGTH_SHORT).show();
        final Intent intent = new Intent(this, SettingsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing SettingsActivity forward and removes the
        // activities above it from the task, and finish() also removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected (final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updating the group key failed. Display error.
     *
     * @param error      the error returned for the update
     */
    @Override
    public void onUpdateGroupKeyError(final RestClientError error) {
        // The form fragment is looked up by its container id; if it is not present, the error is
        // dropped.
        final GroupKeyFragment frag = (GroupKeyFragment)getSupportFragmentManager().findFragmentById(R.id.settings_content);
        if (frag != null) {
            frag.handleError(error);
        }
    }

    /**
     * Group key fragment.
     */
    public static class GroupKeyFragment extends TrackingFragment {
        protected static final String LOG_TAG = GroupKeyFragment.class.getName();
        private EditText groupKeyText;
        private View groupKeyTextLabel;
        private ImageView groupKeysIcon;

        /**
         * The error argument is not read. The same groupKey_error message is set on the field and
         * on the label's content description, and focus then moves back to the field.
         */
        public void handleError(final RestClientError error) {
            final String errorString = getResources().getString(R.string.groupKey_error);
            groupKeyText.setError(errorString);
            groupKeyTextLabel.setContentDescription(errorString);
            groupKeyText.requestFocus();
        }

        @Override
        public void onAttach(final Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            if (container == null) {
                return null;
            }
            final View v = inflater.inflate(R.layout.group_key, container, false);
            groupKeyText = v.findViewById(R.id.groupKey_key);
            groupKeysIcon = v.findViewById(R.id.groupKey_hint);
            groupKeyTextLabel = v.findViewById(R.id.groupKey_key_label);
            final Button btnSave = v.findViewById(R.id.groupKey_btn_Save);
            AccessibilityHelper.applyButtonBackground(getContext(), btnSave, R.drawable.btn_green_hi_contrast);
            btnSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    groupKeyText.clearFocus();
                    updateGroupKey();
                }
            });
            // The hint icon records an info-button tracking event under "Service Key" and then
            // shows a simple dialog with the hint text.
            groupKeysIcon.setOnClickListener(v1 -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Service Key");
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), GROUP_KEYS_DIALOG_TAG, R.string.group_key_hintText);
            });

            AccessibilityHelper.initViewContentDescription(groupKeyText,groupKeyTextLabel);
            return v;
        }

        private void updateGroupKey() {
            // The key is trimmed of surrounding whitespace before it is sent, e.g. "  AB12 " is
            // sent as "AB12".
            final String enteredKey = groupKeyText.getText().toString().trim();
            // The validation helper receives the field, its label and the error string; if it
            // fails, focus goes back to the field and nothing is sent.
            if (!Utils.validateHasText(getActivity(), groupKeyText, groupKeyTextLabel, R.string.groupKey_error, 2)) {
                groupKeyText.requestFocus();
            }
            else {
                final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                // Any earlier responder under the same tag is removed in the same transaction
                // before the new one is added, so repeated taps on Save leave only the latest
                // request's fragment in place.
                final UpdateGroupKeyResponderFragment existingFragment = (UpdateGroupKeyResponderFragment)fragmentManager.findFragmentByTag(UPDATE_GROUP_KEY_RESPONDER_TAG);
                if (existingFragment != null) {
                    ft.remove(existingFragment);
                }
                ft.add(UpdateGroupKeyResponderFragment.newInstance(enteredKey), UPDATE_GROUP_KEY_RESPONDER_TAG);

                ft.commit();
            }
        }
    }
}
