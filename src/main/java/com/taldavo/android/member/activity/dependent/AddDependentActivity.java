/*
 * Drives adding a dependent: AddDependentFragment gathers the details, a headless
 * AddDependentResponderFragment sends them, and its callbacks decide what comes next. When the
 * server asks for an eligibility check, EDICheckActivity runs it for a result. onActivityResult
 * only stores an OK result, and onPostResume acts on it by adding the dependent again with the
 * check's request id or by finishing. Successful paths end in finishWithDependent, while errors
 * map the server's reason to another screen or a dialog without finishing. Health plan card
 * lookups use a second headless responder, and the image URL it finds opens a viewer screen.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.activity.setup.AccessNotEnabledActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanErrorBestEffortActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.activity.setup.HealthPlanCardImageActivity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.fragment.AddDependentResponderFragment;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Adds a dependent to the member's account. The added dependent is returned under "dependent"
 * in an OK result.
 */
public class AddDependentActivity extends BaseApplicationFragmentActivity implements
        AddDependentResponderFragment.OnAddDependentListener,
        HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener,
        HealthPlanFragment.OnHealthPlanListener {

    private static final String LOG_TAG = AddDependentActivity.class.getName();
    private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";
    private static final String DEPENDENT = "dependent";
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";
    private static final String ADD_DEPENDENT_FRAGMENT_TAG = "AddDependentFragment";
    private static final String ADD_DEPENDENT_RESPONDER_TAG = "AddDependentResponderFragment";
    private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
    private static final String ENROLLMENT_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
    private static final String GENERAL_ERROR_DIALOG_TAG = "GeneralErrorDialog";
    private static final String DEPENDENT_OVERAGE_DIALOG_TAG = "DependentOverageDialog";

    /**
     * Request codes are Integer so that equals can be called on them with a null activityResult;
     * any other value, such as the 0 written after handling, matches neither.
     */
    private static final Integer CHECK_ELIGIBILITY = 1;
    private static final Integer ERROR_BEST_EFFORT = 2;

    /**
     * Holds the request code and data of the last OK result from onActivityResult until
     * onPostResume handles them.
     */
    private Integer activityResult;
    private Intent activityResultData;

    /**
     * @param ignoreEligibility true to add the dependent without checking its health plan
     */
    public static Intent makeIntent(Context context, boolean ignoreEligibility) {
        final Intent intent = new Intent(context, AddDependentActivity.class);
        intent.putExtra(IGNORE_ELIGIBILITY, ignoreEligibility);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The form is added only on a fresh start; a restored activity already has it back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            AddDependentFragment.newInstance(getIntent().getBooleanExtra(IGNORE_ELIGIBILITY, false)),
                            ADD_DEPENDENT_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are kept, so a cancelled check or best-effort screen leaves the member
        // on the form.
        if (resultCode == RESULT_OK) {
            activityResult = requestCode;
            activityResultData = data;
        }
    }

    @Override
    protected void onPostResume() {
        // Fragment transactions are held back until here because onActivityResult runs before the
        // activity has resumed, when committing could lose state.
        super.onPostResume();
        if (CHECK_ELIGIBILITY.equals(activityResult)) {
            // the check ran: the dependent is added again with its id, and the server checks the result
            final Dependent dependent = activityResultData.getParcelableExtra(DEPENDENT);
            final EligibilityRequest request = activityResultData.getParcelableExtra(ELIGIBILITY_REQUEST);
            // This goes through addDependent, so any responder still under the tag is replaced.
            addDependent(AddDependentResponderFragment.newInstance(dependent, request.getEligibilityRequestId()));
        } else if (ERROR_BEST_EFFORT.equals(activityResult)) {
            // The best-effort screen's OK ends the flow with the dependent that screen returns.
            finishWithDependent((Dependent) activityResultData.getParcelableExtra(DEPENDENT));
        }
        // Cleared so that a later resume does not act on the same result twice.
        activityResult = 0;
        activityResultData = null;
    }

    private void addDependent(final AddDependentResponderFragment responder) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Removing a responder left under the same tag keeps a single add request in the fragment
        // manager at a time.
        final Fragment prev = fm.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(responder, ADD_DEPENDENT_RESPONDER_TAG);
        ft.commit();
    }

    private void finishWithDependent(final Dependent dependent) {
        final Intent intent = new Intent();
        intent.putExtra(DEPENDENT, dependent);
        // The caller reads the dependent from this OK result, and finish then returns to it.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDependentAdded(final Dependent dependent, final RestClientErrorReason reason) {
        LogUtil.d(LOG_TAG, "onDependentAdded Called");
        // VALIDATION_ELIG_EXCEPTION hands the dependent to the best-effort screen, whose OK result
        // is picked up in onPostResume under ERROR_BEST_EFFORT; any other reason, including null,
        // counts as a plain success.
        if (RestClientErrorReason.VALIDATION_ELIG_EXCEPTION == reason) {
            final Intent intent = new Intent(this, EDIHealthPlanErrorBestEffortActivity.class);
            intent.putExtra(DEPENDENT, dependent);
            // CLEAR_TOP brings back an existing instance of that screen and clears what sits above
            // it, instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, ERROR_BEST_EFFORT);
        } else {
            finishWithDependent(dependent);
        }
    }

    @Override
    public void onAddDependentError(final Dependent dependent, final RestClientError error) {
        LogUtil.d(LOG_TAG, "onAddDependentError Called");
        // The server's reason picks the reaction, and none of the branches finishes this screen or
        // sets a result.
        final RestClientErrorReason olcError = error.getOlcError();
        if (olcError == RestClientErrorReason.AUTH_DTC_NOT_ALLOWED) {
            startActivity(new Intent(this, AccessNotEnabledActivity.class));
        } else if (olcError == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
            startActivity(new Intent(this, EDIHealthPlanFeedControlledActivity.class));
        } else if (olcError == RestClientErrorReason.VALIDATION_DEPENDENT_OVERAGE) {
            // The server's message is put into the overage text through Utils.formatMessage.
            CustomAlertDialogFragment.showSimpleDialog(this, DEPENDENT_OVERAGE_DIALOG_TAG,
                    Utils.formatMessage(this, getString(R.string.add_dependent_validation_dob_overage),
                            error.getMessage()));
        } else if (olcError == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
            // Shows the server's message when it has one, and otherwise the stock enrollment
            // error.
            CustomAlertDialogFragment.showSimpleDialog(this, ENROLLMENT_ERROR_DIALOG_TAG,
                    TextUtils.isEmpty(error.getMessage()) ? getString(R.string.add_dependent_enrollment_error)
                            : error.getMessage());
        } else {
            // Any other reason, including null, gets the stock enrollment error.
            CustomAlertDialogFragment.showSimpleDialog(this, GENERAL_ERROR_DIALOG_TAG,
                    R.string.add_dependent_enrollment_error);
        }
    }

    @Override
    public void onPerformEligibilityCheck(final Dependent dependent, final EligibilityRequest eligibilityRequest) {
        LogUtil.d(LOG_TAG, "onPerformEligibilityCheck Called");
        final Intent intent = new Intent(this, EDICheckActivity.class);
        intent.putExtra(ELIGIBILITY_REQUEST, eligibilityRequest);
        intent.putExtra(DEPENDENT, dependent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // onPostResume reads the dependent and the eligibility request back from this request's OK
        // result under CHECK_ELIGIBILITY.
        startActivityForResult(intent, CHECK_ELIGIBILITY);
    }

    @Override
    public void onHealthPlanCardImageRetrieved(final String imageUrlString) {
        // The retrieved image URL opens in its own viewer screen.
        startActivity(HealthPlanCardImageActivity.makeIntent(this, imageUrlString));
    }

    @Override
    public void onHealthPlanInfoClicked(final String email) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // As with the add responder, an earlier lookup under the same tag is dropped before the
        // new one starts.
        final Fragment prev = fragmentManager.findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(HealthPlanCardImageResponderFragment.newInstance(email), HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up behaves as Back, so the screen closes without setting a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
