/*
 * Authenticates a returning user by a six-character passcode and routes them to the next screen
 * based on the server's answers. The activity hosts one entry fragment, and a TextWatcher mirrors
 * each typed character into six on-screen boxes. When the text reaches six characters, the watcher
 * shows the progress indicator and adds a PairAccountsResponderFragment carrying the passcode. Its
 * callbacks come back to the activity: success with an account key adds a
 * GetAccountInfoResponderFragment, whose callback chooses the next activity, and each failure
 * shows a one-button dialog. State shared across these steps includes the MemberAppData
 * singleton's account key, the static reauthentication flag, and the CustomIndeterminate
 * indicator, which validatePasscode creates and the callbacks destroy.
 */
package com.taldavo.android.member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.setup.ExperienceImprovedMobileEnrolledActivity;
import com.taldavo.android.member.activity.setup.ExperienceImprovedWebEnrolledActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pairedAccounts.PairedAccounts;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.PairAccountsResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.Utils;

/**
 * This activity is used to authenticate a returning user by entering their
 * passcode.  This activity works in conjunction with the
 * {@link com.taldavo.android.member.fragment.PairAccountsResponderFragment} in order work with the
 * API.
 *
 */
public class EnterPasscodeActivity extends BaseApplicationFragmentActivity
                                   implements PairAccountsResponderFragment.OnPairedAccountsUpdatedListener,
                                              GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

    private static final String LOG_TAG = EnterPasscodeActivity.class.getName();

    /**
     * Tag under which the account info responder fragment is added in onPairedAccountsUpdated.
     */
    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";

    /** This broadcast alerts the activities to close the app */
    protected static final String KILL_APP = "kill";

    /**
     * Fragment that allows users to enter their pin.<p>
     */
    public static class EnterPasscodeActivityFragment extends TrackingFragment {
        /**
         * Full current text of passcodeView, copied in afterTextChanged, and the value handed to
         * the responder once six characters are entered.
         */
        private String passcode = "";
        
        /**
         * Text length seen on the previous onTextChanged call; comparing it with the new length
         * tells whether a character was added or removed.
         */
        private int oldPasscodeLength = 0;
        
        /**
         * Loaded in onCreateView; each Animation instance is shared by all six boxes rather than
         * created per box.
         */
        private Animation animationFadeIn = null;
        private Animation animationFadeOut = null;
        
        /**
         * Container of the six boxes; tapping it toggles the soft keyboard.
         */
        LinearLayout passcodeBoxes = null;

        /**
         * Each position has a pair of views: the *_empty view receives the typed character as its
         * text, and the *_filled view is made visible while that position holds a character and
         * gone when it is cleared.
         */
        TextView box1_empty = null;
        TextView box1_filled = null;
        TextView box2_empty = null;
        TextView box2_filled = null;
        TextView box3_empty = null;
        TextView box3_filled = null;
        TextView box4_empty = null;
        TextView box4_filled = null;
        TextView box5_empty = null;
        TextView box5_filled = null;
        TextView box6_empty = null;
        TextView box6_filled = null;

        /**
         * Tag used both to find and remove a previous pair-accounts responder and to add the new
         * one, so at most one is added under this tag per submission.
         */
        private static final String PAIR_ACCOUNTS_RESPONDER_FRAGMENT = "PairAccountsResponderFragment";

        /**
         * The EditText that actually receives input; the boxes only mirror its contents.
         */
        private EditText passcodeView;

        /**
         * The framework recreates fragments through this no-argument constructor, so it must stay
         * public and empty.
         */
        public EnterPasscodeActivityFragment() { /* required empty constructor */ }

        /**
         * Returns an instance of {@link EnterPasscodeActivityFragment}. Should be called instead of directly creating the
         * fragment.
         * @return An instance of {@link EnterPasscodeActivityFragment}.
         */
        static EnterPasscodeActivityFragment newInstance() {
            return new EnterPasscodeActivityFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            View v = inflater.inflate(R.layout.enter_passcode, container, false);

            animationFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

            box1_empty = (TextView) v.findViewById(R.id.box1_empty);
            box1_filled = (TextView) v.findViewById(R.id.box1_filled);

            box2_empty = (TextView) v.findViewById(R.id.box2_empty);
            box2_filled = (TextView) v.findViewById(R.id.box2_filled);

            box3_empty = (TextView) v.findViewById(R.id.box3_empty);
            box3_filled = (TextView) v.findViewById(R.id.box3_filled);

            box4_empty = (TextView) v.findViewById(R.id.box4_empty);
            box4_filled = (TextView) v.findViewById(R.id.box4_filled);

            box5_empty = (TextView) v.findViewById(R.id.box5_empty);
            box5_filled = (TextView) v.findViewById(R.id.box5_filled);

            box6_empty = (TextView) v.findViewById(R.id.box6_empty);
            box6_filled = (TextView) v.findViewById(R.id.box6_filled);

            TextView forgotView = (TextView) v.findViewById(R.id.forgot_link);
            // OR-ing the underline flag into the existing paint flags keeps any flags already set
            // on the view.
            forgotView.setPaintFlags(forgotView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forgetting the passcode drops the stored device ID so the user must sign in
                    // again; finishing this activity keeps Back from returning to the passcode
                    // screen.
                    final MyApplication myApplication = (MyApplication) getActivity().getApplication();
                    myApplication.removeDeviceId();
                    Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);

                    startActivity(loginActivityIntent);
                    getActivity().finish();
                }
            });

            passcodeBoxes = (LinearLayout) v.findViewById(R.id.passcode_boxes);
            passcodeView = (EditText) v.findViewById(R.id.passcode);

            return v;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Tapping the boxes toggles the soft keyboard and moves focus to passcodeView, so
            // keystrokes go to the EditText that the boxes mirror.
            passcodeBoxes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the software keyboard
                    InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.toggleSoftInput(0, 0);
                    passcodeView.requestFocus();
                }
            });

            // The watcher is attached only here, after onCreateView has looked up every box view
            // it writes to.
            passcodeView.addTextChangedListener(passcodeEntryWatcher);
            passcodeView.requestFocus();
        }

        /**
         * Shows the progress indicator, then in a single transaction removes any previous
         * pair-accounts responder and adds a new one built with the current passcode; the
         * responder's results arrive at the activity's listener callbacks, which destroy the
         * indicator.
         */
        public void validatePasscode() {
            CustomIndeterminate.initInstance(getActivity(), this);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

            Fragment pairAccountsFragment = fragmentManager.findFragmentByTag(PAIR_ACCOUNTS_RESPONDER_FRAGMENT);
            if (pairAccountsFragment != null) {
                // See if this already exists in the new fragment, and remove it
                fragTransaction.remove(pairAccountsFragment);
            }
            pairAccountsFragment = PairAccountsResponderFragment.newInstance(passcode);
            fragTransaction.add(pairAccountsFragment, PAIR_ACCOUNTS_RESPONDER_FRAGMENT);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, where commit would.
            fragTransaction.commitAllowingStateLoss();
        }

        /**
         * Android calls onTextChanged before afterTextChanged, so the boxes are updated before the
         * length check can start validation.
         */
        private final TextWatcher passcodeEntryWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                passcode = s.toString();

                // Any change that leaves exactly six characters starts validation, including a
                // deletion from seven back to six; reaching seven does not.
                if (s.length() == 6) {
                    validatePasscode();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: going from 2 to 3 characters sets add to true, so case 3 puts
                // s.subSequence(2, 3), the newest character, into box 3. Going from 3 back to 2
                // sets add to false, and case 2 clears box 3. Only the box indexed by the new
                // length changes on each call.
                int currentPasscodeLength = s.length();
                boolean add = currentPasscodeLength > oldPasscodeLength;

                switch (currentPasscodeLength) {
                    case 0:
                        // At length 0 add is always false, so reaching empty text always clears
                        // the first box.
                        if (!add) {
                            box1_empty.setText("");
                            box1_filled.setVisibility(View.GONE);
                            box1_filled.startAnimation(animationFadeOut);
                        }
                        break;
                    case 1:
                        if (add) {
                            // At length 1 the whole sequence is the single typed character, so no
                            // subSequence is needed.
                            box1_empty.setText(s);
                            box1_filled.setVisibility(View.VISIBLE);
                            box1_filled.startAnimation(animationFadeIn);
                        } else {
                            box2_empty.setText("");
                            box2_filled.setVisibility(View.GONE);
                            box2_filled.startAnimation(animationFadeOut);

                        }
                        break;
                    case 2:
                        if (add) {
                            // Stops any fade-in still running on the previous box before the
                            // shared fade-in animation is started on the next one.
                            box1_filled.clearAnimation();
                            box2_empty.setText(s.subSequence(currentPasscodeLength -1, currentPasscodeLength));
                            box2_filled.setVisibility(View.VISIBLE);
                            box2_filled.startAnimation(animationFadeIn);
                        } else {
                            // On a deletion to length N, box N+1 is the one that lost its
                            // character, so that box is cleared.
                            box3_empty.setText("");
                            box3_filled.setVisibility(View.GONE);
                            box3_filled.startAnimation(animationFadeOut);

                        }
                        break;
                    case 3:
                        if (add) {
                            box2_filled.clearAnimation();
                            box3_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
                            box3_filled.setVisibility(View.VISIBLE);
                            box3_filled.startAnimation(animationFadeIn);
                        } else {
                            box4_empty.setText("");
                            box4_filled.setVisibility(View.GONE);
                            box4_filled.startAnimation(animationFadeOut);

                        }
                        break;
                    case 4:
                        if (add) {
                            box3_filled.clearAnimation();
                            box4_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
                            box4_filled.setVisibility(View.VISIBLE);
                            box4_filled.startAnimation(animationFadeIn);
                        } else {
                            box5_empty.setText("");
                            box5_filled.setVisibility(View.GONE);
                            box5_filled.startAnimation(animationFadeOut);

                        }
                        break;
                    case 5:
                        if (add) {
                            box4_filled.clearAnimation();
                            box5_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
                            box5_filled.setVisibility(View.VISIBLE);
                            box5_filled.startAnimation(animationFadeIn);
                        } else {
                            box6_empty.setText("");
                            box6_filled.setVisibility(View.GONE);
                            box6_filled.startAnimation(animationFadeOut);
                        }
                        break;
                    case 6:
                        // Six is the last position, so only the add case has work here.
                        if (add) {
                            box5_filled.clearAnimation();
                            box6_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
                            box6_filled.setVisibility(View.VISIBLE);
                            box6_filled.startAnimation(animationFadeIn);
                            box6_filled.clearAnimation();
                        }
                        break;
                    case 7:
                        // Seven characters clears the text and hides the filled view in all six
                        // boxes regardless of add; the EditText itself keeps its text, and lengths
                        // above seven match no case.
                        box1_empty.setText("");
                        box2_empty.setText("");
                        box3_empty.setText("");
                        box4_empty.setText("");
                        box5_empty.setText("");
                        box6_empty.setText("");
                        box1_filled.setVisibility(View.GONE);
                        box2_filled.setVisibility(View.GONE);
                        box3_filled.setVisibility(View.GONE);
                        box4_filled.setVisibility(View.GONE);
                        box5_filled.setVisibility(View.GONE);
                        box6_filled.setVisibility(View.GONE);
                        break;

                }
                // Must run on every call, even when no case matched, so the next call compares
                // against the latest length.
                oldPasscodeLength = currentPasscodeLength;
            }
        };
    }

    /**
     * Used to restart the passcode entry from above.
     */
    private void reenterPasscode() {
        // Replaces whatever fills the content area with a fresh entry fragment, so the text and
        // all six boxes start empty, and then toggles the soft keyboard.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        Fragment f = (Fragment) EnterPasscodeActivityFragment.newInstance();
        fragTransaction.replace(android.R.id.content, f);
        fragTransaction.commitAllowingStateLoss();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,0);
    }

    /**{@inheritDoc} */
    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity; instead an implicit
        // broadcast with the KILL_APP action is sent.
        Log.d(LOG_TAG, "onBackPressed Called");
        sendBroadcast(new Intent(KILL_APP));
    }

    /**{@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate returned");
        if (getSupportActionBar() != null) {
            // Hides the home icon in the action bar when one is present.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // Only on first creation; after recreation the fragment manager restores the entry
        // fragment itself.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fm.beginTransaction();

            Fragment f = (Fragment) EnterPasscodeActivityFragment.newInstance();
            fragTransaction.add(android.R.id.content, f);
            fragTransaction.commit();
        }
    }

    /**{@inheritDoc} */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.d(LOG_TAG, "onResumeFragments called");
        // Runs on every resume, including right after onCreate, so the fragment added there is
        // replaced at once and each return to this screen starts with empty boxes.
        reenterPasscode();
    }

    /**{@inheritDoc} */
    @Override
    public void onPairedAccountsUpdated(PairedAccounts pairedAccounts) {
        Log.d(LOG_TAG, "onPairedAccountsUpdated Called");
        final MemberAppData memberAppData = MemberAppData.getInstance();

        // The dialog is shown without returning, so the account-key check below still runs for an
        // incompatible account.
        if (pairedAccounts.isHasIncompatibleAccount()) {
            CustomIndeterminate.destroyInstance("login - paired account - incompatible");
            final CustomAlertDialogBuilderParams errorParams = new CustomAlertDialogBuilderParams();
            errorParams.buildOneButtonDialog(R.string.pinAuth_incompatibleAccounts_text, R.string.misc_ok, false);

            CustomAlertDialogFragment.showDialog(this, "error_incompatible", errorParams, null);
        }

        // Clears the static reauthentication flag on the shared base activity before the account
        // key is checked.
        BaseApplicationFragmentActivity.isReauthenticationRequired = false;
        // A non-null account key means authentication can proceed to fetching account info, and
        // the progress indicator stays up until onAccountInfoRetrieved. A null key drops the
        // device ID and returns to login.
        if (memberAppData.getAccountKey() != null) {

            final String accountKey = memberAppData.getAccountKey();
            FragmentManager fragManager = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragManager.beginTransaction();
            fragManager.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);

            // Built with the account key; its result arrives in onAccountInfoRetrieved.
            Fragment accountInfoResponderFragment = GetAccountInfoResponderFragment.newInstance(accountKey);
            fragTransaction.add(accountInfoResponderFragment, ACCOUNT_INFO_RESPONDER_TAG);
            fragTransaction.commit();

        } else {
            // Suppress the progress indicator
            CustomIndeterminate.destroyInstance("login - paired account - no accounts");

            MyApplication myApplication = (MyApplication) getApplication();
            myApplication.removeDeviceId();

            // Finishing after the start keeps this activity out of the back stack.
            Intent loginActivityIntent = new Intent(this, LoginActivity.class);
            startActivity(loginActivityIntent);
            finish();
        }
    }

    /**{@inheritDoc} */
    @Override
    public void onAccountInfoRetrieved(Member member) {
        Log.d(LOG_TAG, "onAccountInfoRetrieved Called");

        // Suppress the progress indicator
        CustomIndeterminate.destroyInstance("login - account info");

        // Whether the member's password has expired is the only thing that picks the next screen.
        final boolean isPasswordExpired = member.isPasswordExpired();
        //
        // If the member password is expired, route to ExperienceImprovedMobileEnrolledActivity, otherwise,
        // send them into the ExperienceImprovedWebEnrolledActivity.
        //
        Intent i;
        if (isPasswordExpired) {
            i = new Intent(this, ExperienceImprovedMobileEnrolledActivity.class);
        } else {
            i = new Intent(this, ExperienceImprovedWebEnrolledActivity.class);
        }
        // Finishing here keeps Back on the next screen from returning to passcode entry.
        startActivity(i);
        finish();
    }

    /**{@inheritDoc} */
    @Override
    public void onInvalidDevice() {
        // An invalid device cannot be fixed by retyping the passcode, so OK sends the user to
        // SplashActivity and finishes this activity.
        Log.d(LOG_TAG, "onInvalidDevice Called");
        // For any kind of error/failure, turn off the spinner
        CustomIndeterminate.destroyInstance("login - invalid device");

        final CustomAlertDialogBuilderParams invalidDeviceParams = new CustomAlertDialogBuilderParams();
        invalidDeviceParams.buildOneButtonDialog(R.string.error_auth_unpaired, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, "error_invalid_device",
                invalidDeviceParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int requestCode) {
                        // makeIntent is called with Boolean.FALSE as its second argument.
                        final Intent intent = SplashActivity.makeIntent(EnterPasscodeActivity.this, Boolean.FALSE);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNegativeClick(int requestCode) {
                    }
                });
    }

    /**{@inheritDoc} */
    @Override
    public void onInvalidPin() {
        // A wrong passcode shows an error; pressing OK restarts entry with a fresh, empty
        // fragment.
        Log.d(LOG_TAG, "onInvalidPin Called");
        // For any kind of error/failure, turn off the spinner
        CustomIndeterminate.destroyInstance("login - invalid pin");

        final CustomAlertDialogBuilderParams invalidPinParams = new CustomAlertDialogBuilderParams();
        invalidPinParams.buildOneButtonDialog(R.string.pinInvalid_code, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, "error_invalid_pin",
                invalidPinParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int requestCode) {
                        reenterPasscodeEntry(EnterPasscodeActivity.this);
                    }

                    @Override
                    public void onNegativeClick(int requestCode) {
                    }
                });
    }

    /**{@inheritDoc} */
    @Override
    public void onVersionIncompatible() {
        // Reuses the incompatible-accounts message text; pressing OK restarts passcode entry.
        CustomIndeterminate.destroyInstance("login - version incompat");
        final CustomAlertDialogBuilderParams versionIncompatibleErrorParams = new CustomAlertDialogBuilderParams();
        versionIncompatibleErrorParams.buildOneButtonDialog(R.string.pinAuth_incompatibleAccounts_text, R.string.misc_ok, false);

        CustomAlertDialogFragment.showDialog(this, "error_version_incompatible",
                versionIncompatibleErrorParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int requestCode) {
                        reenterPasscodeEntry(EnterPasscodeActivity.this);
                    }

                    @Override
                    public void onNegativeClick(int requestCode) {

                    }
                });
    }

    /**{@inheritDoc} */
    @Override
    public void onServerError(int responseCode) {
        // Picks the message from the HTTP status: 0 gives the network-failure text, 500 gives its
        // own text, and any other code, for example 404, gives the generic text formatted by
        // Utils.formatMessage together with the app name.
        Log.e(LOG_TAG, "Server error httpStatus="+responseCode);
        // For any kind of error/failure, turn off the spinner
        CustomIndeterminate.destroyInstance("login - server error");

        String message;
        if (responseCode == 0) {
            message = getString(R.string.error_network_failure);
        } else if (responseCode == 500) {
            /* 500 means the server encountered unexpected problem; we need to offer friendlier message than
               error code and error message that were sent in the response.*/
            message = getResources().getString(R.string.error_network_500);
        } else {
            message = Utils.formatMessage(
                    this, getResources().getString(R.string.error_network_other), getResources().getString(R.string.app_name));
        }

        final CustomAlertDialogBuilderParams errorParams = new CustomAlertDialogBuilderParams();
        // This overload takes the already-resolved message string instead of a resource ID.
        errorParams.buildOneButtonDialog(message, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(EnterPasscodeActivity.this, "error_network",
                errorParams, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int requestCode) {
                        // Pressing OK restarts passcode entry so the user can try again.
                        reenterPasscodeEntry(EnterPasscodeActivity.this);
                    }
                    @Override
                    public void onNegativeClick(int requestCode) {
                    }});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(LOG_TAG, "activityResult returned");
        // A canceled result from any activity this one launched for a result restarts passcode
        // entry; other result codes leave the screen as it is.
        if(resultCode == Activity.RESULT_CANCELED){
            reenterPasscode();
        }
    }
    /**
     * Static helper that the dialog listeners use to restart passcode entry on the given activity.
     */
    static void reenterPasscodeEntry(final EnterPasscodeActivity enterPasscodeActivity) {
        enterPasscodeActivity.reenterPasscode();
    }
    
}
