/*
 * Runs a drawer screen whose content frame starts with the practices page and stacks one
 * sub-screen above it: a practice's providers, name search results, or a sub-category's
 * availability, with provider details added on top. Requests run in headless responder fragments
 * added under fixed tags by runResponder. Each responder answers through one of the listener
 * callbacks implemented here, and the callback pushes the data into the content fragment it finds
 * by tag. The current practice, its providers, the appointment date, the schedule tab flag and the
 * search text are shared by these callbacks, saved with the instance state, and cleared when Back
 * returns to the practices. Query parameters of a launching link pick a category, or look up a
 * practice whose first available visit starts after its providers load.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.databinding.FirstAvailableFragmentBinding;
import com.taldavo.android.member.databinding.ShowProvidersBinding;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.taldavo.android.member.entities.practices.PracticeSpecialty;
import com.taldavo.android.member.entities.provider.info.EstimatedVisitCost;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.providers.ProviderAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.fragment.GetEstimatedVisitCostResponderFragment;
import com.taldavo.android.member.fragment.MsgUnreadCountResponderFragment;
import com.taldavo.android.member.fragment.PracticeProvidersResponderFragment;
import com.taldavo.android.member.fragment.PracticeResponderFragment;
import com.taldavo.android.member.fragment.PracticeSpecialtiesResponderFragment;
import com.taldavo.android.member.fragment.PracticesResponderFragment;
import com.taldavo.android.member.fragment.ProviderFutureAvailaibilitySearchResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.fragment.ProviderSearchResultResponderFragment;
import com.taldavo.android.member.fragment.ShareDependentResponderFragment;
import com.taldavo.android.member.fragment.SubCategorySearchResponderFragment;
import com.taldavo.android.member.mvvm.externalpractice.view.ExternalPracticeActivity;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ProviderHelper;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Services screen of the menu drawer: the member's practices, the providers of the chosen
 * practice (available now and by schedule), name search over practices and providers, and the
 * availability of a practice sub-category. Picking a provider starts a visit with them, or the
 * appointment request when the member is scheduling.
 */
public class ShowPracticeProvidersActivity extends AbsMenuDrawerActivity implements
        NameSearchResultListFragment.OnNameSearchResultListener,
        ProvidersFragment.OnProviderListInteractionListener,
        ProvidersAvailableListFragment.OnFirstAvailableSpecialtyListener,
        PracticesResponderFragment.OnPracticesUpdatedListener,
        PracticeProvidersResponderFragment.OnPracticeProvidersUpdatedListener,
        ProviderSearchResultResponderFragment.OnProviderSearchResultListener,
        ProviderFutureAvailaibilitySearchResponderFragment.OnProviderFutureAvailabilitySearchResultListener,
        GetEstimatedVisitCostResponderFragment.OnGetEstimatedCostListener,
        ProviderInfoResponderFragment.OnProviderInfoUpdatedListener,
        ShareDependentResponderFragment.OnShareDependentListener,
        SubCategorySearchResponderFragment.OnSubCategorySearchResult,
        PracticeResponderFragment.OnPracticeFoundListener,
        PracticeSpecialtiesResponderFragment.OnPracticeSpecialtiesListener,
        MsgUnreadCountResponderFragment.OnUnreadCountUpdatedListener {

    /**
     * A list that shows estimated visit costs and is told when the cost of one of its rows
     * arrives.
     */
    public interface EstimatedCostListener {
        /**
         * Called with the cost for one row; position is the value the list passed to
         * requestEstimatedCost, so the list can find the row again.
         */
        void onGetEstimatedCost(EstimatedVisitCost estimatedCost, String providerId, int position);

        /**
         * Called instead of onGetEstimatedCost when the request fails; the activity drops its
         * reference to the listener in both cases.
         */
        void onGetEstimatedCostError(String providerId, int position);
    }

    private static final String TAG = ShowPracticeProvidersActivity.class.getName();

    /**
     * Tags by which content fragments are found again; showContent also uses them as back stack
     * entry names.
     */
    private static final String PRACTICES_FRAGMENT_TAG = "PracticesFragment";
    private static final String PROVIDERS_FRAGMENT_TAG = "ProvidersFragment";
    private static final String NAME_SEARCH_FRAGMENT_TAG = "NameSearchResultListFragment";
    private static final String SEARCHED_PROVIDERS_FRAGMENT_TAG = "SearchedProviderListFragment";
    private static final String SUB_CATEGORY_AVAILABILITY_FRAGMENT_TAG = "AvailableProvidersScheduleListFragment";
    private static final String PROVIDER_DETAILS_FRAGMENT_TAG = "ProviderDetailsFragment";

    /**
     * Tags of headless responder fragments; runResponder removes a committed responder with the
     * same tag before adding the new one.
     */
    private static final String PRACTICES_RESPONDER_TAG = "PracticesResponder";
    private static final String PRACTICE_SEARCH_RESPONDER_TAG = "PracticeSearchResponder";
    private static final String PROVIDER_SEARCH_RESPONDER_TAG = "ProviderSearchResponder";
    private static final String PRACTICE_PROVIDERS_RESPONDER_TAG = "PracticeProvidersResponder";
    private static final String PRACTICE_SPECIALTIES_RESPONDER_TAG = "PracticeSpecialtiesResponder";
    private static final String FUTURE_AVAILABILITY_RESPONDER_TAG = "FutureAvailabilityResponder";
    private static final String SUB_CATEGORY_SEARCH_RESPONDER_TAG = "SubCategorySearchResponder";
    private static final String PRACTICE_RESPONDER_TAG = "PracticeResponder";
    private static final String UNREAD_COUNT_RESPONDER_TAG = "MsgUnreadCountResponder";
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    private static final String SHARE_REQUEST_RESPONDER_TAG = "ShareRequestResponder";
    /**
     * A prefix only: each cost request appends its providerId#position key, so several rows can
     * wait for costs at once.
     */
    private static final String ESTIMATED_COST_RESPONDER_TAG = "EstimatedCostResponder_";
    private static final String ERROR_DIALOG_TAG = "ProvidersErrorDialog";

    /**
     * Bundle keys for the fields onSaveInstanceState writes and onCreate reads back.
     */
    private static final String STATE_PRACTICE = "currentPractice";
    private static final String STATE_PRACTICE_PROVIDERS = "currentPracticeProviders";
    private static final String STATE_SUB_CATEGORY = "currentSubCategory";
    private static final String STATE_APPOINTMENT_DATE = "appointmentDate";
    private static final String STATE_SCHEDULE_TAB = "scheduleTabSelected";
    private static final String STATE_SEARCH_TEXT = "searchText";

    /**
     * The query parameter of a home page link that opens the services of one category.
     */
    private static final String PRIMARY_CATEGORY_ID = "primaryCategoryId";

    /**
     * The query parameter of a home page link that starts the first available visit of a practice.
     */
    private static final String PRACTICE_ID = "practiceId";

    /**
     * Set in onCreate only after the login check; it stays null when onCreate returns early to ask
     * for a login.
     */
    private ShowProvidersBinding binding;

    /**
     * The last full practices response; null until the first one arrives.
     */
    private PracticeList practiceList;
    /**
     * True while a non-null practiceList waits for the practices page to have its views;
     * onResumeFragments applies it then.
     */
    private boolean practiceListPending;
    /**
     * The category id from a link; applyPracticeList resolves it once and then clears it.
     */
    private String pendingCategoryId;
    /**
     * Set when a link's practice was found; the next unsearched providers load starts that
     * practice's first available visit and clears the flag.
     */
    private boolean firstAvailableLinked;
    private PracticeCategory currentCategory;
    private PracticeSubCategory currentSubCategory;
    /**
     * Only stored here, and the options menu is invalidated when it changes.
     */
    private boolean filterEnabled;

    /**
     * The practice whose providers are showing; null on the practices page and after Back returns
     * there.
     */
    Practice currentPractice;
    /**
     * The last unsearched providers load, also handed to ProviderHelper; provider search results
     * never overwrite it.
     */
    private PracticeProviders currentPracticeProviders;
    /**
     * The day used for scheduled availability; null means none was chosen, and
     * formatAppointmentDate then sends null.
     */
    private Calendar appointmentDate;
    private boolean scheduleTabSelected;
    /**
     * The query behind the search page showing, or null when none is showing.
     */
    private String searchText;

    /**
     * Lists waiting for a visit cost, by provider id and row.
     */
    private final Map<String, EstimatedCostListener> costListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MemberAppData appData = MemberAppData.getInstance();
        // Without a device token and an account key no request can run, so a login is requested
        // and the rest of setup is skipped.
        if ((appData.getDeviceToken() == null) || (appData.getAccountKey() == null)) {
            requestLogin(false);
            return;
        }

        binding = ShowProvidersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleFromMenuDrawer(R.string.menu_practice_display);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // On a restore the fragment manager recreates the practices page and its sub-screens
        // itself, so only the fields are read back; adding the practices fragment again would
        // stack a second copy.
        if (savedInstanceState != null) {
            currentPractice = savedInstanceState.getParcelable(STATE_PRACTICE);
            currentPracticeProviders = savedInstanceState.getParcelable(STATE_PRACTICE_PROVIDERS);
            currentSubCategory = savedInstanceState.getParcelable(STATE_SUB_CATEGORY);
            appointmentDate = (Calendar) savedInstanceState.getSerializable(STATE_APPOINTMENT_DATE);
            scheduleTabSelected = savedInstanceState.getBoolean(STATE_SCHEDULE_TAB);
            searchText = savedInstanceState.getString(STATE_SEARCH_TEXT);
        } else {
            // commitNow makes the practices page findable by tag before any responder answers;
            // applyPracticeList still checks that its view exists.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, PracticesFragment.newInstance(), PRACTICES_FRAGMENT_TAG)
                    .commitNow();
        }

        // A link in the launching intent is read only on a fresh start, so a restore keeps the
        // category chosen before instead of applying the link again.
        if (savedInstanceState == null) {
            readCategoryLink(getIntent());
        }
        // The practices are loaded on every start, so a restored screen shows current data.
        runResponder(PracticesResponderFragment.newInstance(), PRACTICES_RESPONDER_TAG);
        if (savedInstanceState == null) {
            // a request from another account to share the member's dependents opens its screen
            runResponder(ShareDependentResponderFragment.newInstance(true), SHARE_REQUEST_RESPONDER_TAG);
        }
        // the drawer's inbox counts the messages come since the last look
        runResponder(MsgUnreadCountResponderFragment.newInstance(), UNREAD_COUNT_RESPONDER_TAG);
        // This also runs on a restore, because getIntent still holds the search that started the
        // activity.
        handleSearchIntent(getIntent());
    }

    @Override
    public void onUnsharedDependentsReceived(String requestorId, String requestorName, String gender,
                                             Dependents dependents, String notificationId) {
        // The flag passed is whether the layout has a details view; binding is set by now, since
        // the responder only runs after the login check.
        startActivity(ShareDependentsActivity.makeIntent(this, binding.details != null, requestorId, requestorName,
                gender, dependents, notificationId));
    }

    @Override
    public void onShareDependentsGrantOrDeny() {
        // answered on the share screen
    }

    @Override
    public void onUnreadCountUpdated(int newUnreadCount) {
        supportInvalidateOptionsMenu(); // also refreshes the drawer's counters
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets later getIntent calls, such as the one in a recreated onCreate, see this
        // link or search.
        setIntent(intent);
        // A new category link re-applies the practices already loaded; if none have arrived yet,
        // onPracticesUpdated picks up pendingCategoryId later.
        if (readCategoryLink(intent) && practiceList != null) {
            applyPracticeList();
        }
        handleSearchIntent(intent);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Practices that arrived before the practices page had its views are shown now.
        if (practiceListPending) {
            applyPracticeList();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same fields onCreate restores; the fragments of the sub-screens are restored by the
        // fragment manager.
        outState.putParcelable(STATE_PRACTICE, currentPractice);
        outState.putParcelable(STATE_PRACTICE_PROVIDERS, currentPracticeProviders);
        outState.putParcelable(STATE_SUB_CATEGORY, currentSubCategory);
        outState.putSerializable(STATE_APPOINTMENT_DATE, appointmentDate);
        outState.putBoolean(STATE_SCHEDULE_TAB, scheduleTabSelected);
        outState.putString(STATE_SEARCH_TEXT, searchText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ProviderFilterActivity.REQUEST_FILTER_PROVIDER && resultCode == Activity.RESULT_OK) {
            // The filter is kept in ProviderHelper; the lists apply it when they are refreshed.
            showPracticeProviders();
        }
    }

    @Override
    public void onBackPressedWithMenuDrawer() {
        // Leaving a sub-screen (providers, search results) goes back to the practices.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // A count of one is a single sub-screen over the practices; with provider details
            // above it the count is two, so closing the details keeps the practice and its
            // providers.
            currentPractice = null;
            currentPracticeProviders = null;
            currentSubCategory = null;
            searchText = null;
            setTitleFromMenuDrawer(R.string.menu_practice_display);
        }
    }

    // ------------------------------------------------------------------ practices

    @Override
    public void onPracticesUpdated(PracticeList practiceList) {
        LogUtil.d(TAG, "practices updated");
        // The list is stored before it is applied, so onNewIntent and onResumeFragments can apply
        // it again later.
        this.practiceList = practiceList;
        applyPracticeList();
    }

    private void applyPracticeList() {
        PracticesFragment practicesFragment =
                (PracticesFragment) getSupportFragmentManager().findFragmentByTag(PRACTICES_FRAGMENT_TAG);
        // When the page or its view is missing, the pending flag records whether there is a list
        // to show later; a null list clears the flag.
        if (practicesFragment == null || practicesFragment.getView() == null || practiceList == null) {
            practiceListPending = practiceList != null;
            return;
        }
        practiceListPending = false;
        // A link's category wins over the one the page last reported, and it is consumed here so
        // it applies only once. For example, a link with primaryCategoryId=12 selects the category
        // whose persistent or encrypted id is "12", and no sub-category is passed.
        PracticeCategory category = currentCategory;
        if (!TextUtils.isEmpty(pendingCategoryId)) {
            category = findCategory(pendingCategoryId);
            pendingCategoryId = null;
        }
        // The saved sub-category is passed only when no category is chosen, so the two are never
        // applied together.
        practicesFragment.updatePractices(practiceList, category, category == null ? currentSubCategory : null,
                false, null);
    }

    /**
     * The category a home page link names, by its persistent or encrypted id; null when none
     * matches.
     */
    private PracticeCategory findCategory(String categoryId) {
        // practiceList is non-null here because applyPracticeList returns early without it;
        // categories without an id are skipped, and the first match wins.
        for (PracticeCategory category : practiceList.getCategories()) {
            if (category.getId() != null && (categoryId.equals(category.getId().getPersistentId())
                    || categoryId.equals(category.getId().getEncryptedId()))) {
                return category;
            }
        }
        return null;
    }

    /**
     * The practice a first-available home page link names: its providers open, and its first
     * available visit starts once they are loaded.
     */
    @Override
    public void onPracticeFoundSuccess(Practice practiceMatch) {
        // The flag is set before the load so onPracticeProvidersUpdated knows the answer belongs
        // to the link; passing true forces a fresh load even for the practice already showing.
        firstAvailableLinked = true;
        requestPracticeProvidersList(practiceMatch, true);
    }

    @Override
    public void onPracticeFoundFailure() {
        CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.providers_load_error);
    }

    /**
     * Reads the category from a home page link (e.g. ...?primaryCategoryId=12); the practice of a
     * first-available link (...firstAvailableVisit?practiceId=...) is looked up.
     *
     * @return true when the intent names a category
     */
    private boolean readCategoryLink(Intent intent) {
        // Only hierarchical URIs are read, because Uri.getQueryParameter throws on opaque ones.
        Uri data = intent != null ? intent.getData() : null;
        if (data != null && data.isHierarchical()) {
            // A practice id starts its lookup at once, and the answer arrives in
            // onPracticeFoundSuccess or onPracticeFoundFailure; the return value reports only the
            // category.
            String practiceId = data.getQueryParameter(PRACTICE_ID);
            if (!TextUtils.isEmpty(practiceId)) {
                runResponder(PracticeResponderFragment.newInstance(practiceId), PRACTICE_RESPONDER_TAG);
            }
            String categoryId = data.getQueryParameter(PRIMARY_CATEGORY_ID);
            if (!TextUtils.isEmpty(categoryId)) {
                // The id is only stored here; applyPracticeList matches it against the categories
                // once practices are loaded.
                pendingCategoryId = categoryId;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPracticeCategoryFilterUpdated(PracticeCategory currentCategory, PracticeSubCategory currentSubCategory) {
        this.currentCategory = currentCategory;
        this.currentSubCategory = currentSubCategory;
        // The title comes from the category title first, then the sub-category name, then the menu
        // entry.
        if (currentCategory != null && !TextUtils.isEmpty(currentCategory.getTitle())) {
            setTitle(currentCategory.getTitle());
        } else if (currentSubCategory != null && !TextUtils.isEmpty(currentSubCategory.getName())) {
            setTitle(currentSubCategory.getName());
        } else {
            setTitleFromMenuDrawer(R.string.menu_practice_display);
        }
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        // The options menu is invalidated so it is rebuilt with the new flag.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void launchExternalPractice(Practice currentPractice) {
        // Opening an external practice is tracked like a click on any other practice.
        trackPractice(currentPractice);
        startActivity(ExternalPracticeActivity.makeIntent(this, currentPractice));
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

    @Override
    public void requestPracticeProvidersList(Practice practice, Boolean refreshProviders) {
        if (practice == null) {
            return;
        }
        // Practices are compared by encrypted id; a missing id on either side counts as a
        // different practice.
        boolean samePractice = currentPractice != null && currentPractice.getId() != null && practice.getId() != null
                && TextUtils.equals(currentPractice.getId().getEncryptedId(), practice.getId().getEncryptedId());
        if (!samePractice) {
            // A different practice resets the date, the schedule tab and the provider filters, so
            // they don't carry over from the previous practice.
            trackPractice(practice);
            appointmentDate = null;
            scheduleTabSelected = false;
            ProviderHelper.INSTANCE.getSelectedFilteredProviderValues().clearAll();
        }
        currentPractice = practice;
        // Opening a practice clears any search, so its providers page shows the full list.
        searchText = null;
        setTitle(practice.getName());
        // showContent keeps the providers page if it is already the content; otherwise it pops the
        // stack and replaces the content.
        showContent(ProvidersFragment.newInstance(), PROVIDERS_FRAGMENT_TAG);
        // For example, reopening the same practice with refreshProviders false while providers are
        // held only redraws them; a new practice, a forced refresh or no held providers triggers a
        // load.
        if (!samePractice || Boolean.TRUE.equals(refreshProviders) || currentPracticeProviders == null) {
            fetchPracticeProviders(null);
        } else {
            showPracticeProviders();
        }
    }

    private void trackPractice(Practice practice) {
        EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (tracker != null && practice.getId() != null && practice.getId().getEncryptedId() != null) {
            tracker.trackPracticeClick(practice.getId().getEncryptedId());
        }
    }

    // ------------------------------------------------------------------ providers of a practice

    private void fetchPracticeProviders(String searchTerm) {
        MemberAppData appData = MemberAppData.getInstance();
        // The member's country and state, the formatted appointment date and the schedule tab go
        // with the request; a null term asks for the unsearched list.
        runResponder(PracticeProvidersResponderFragment.newInstance(currentPractice, appData.getCountryCode(),
                appData.getStateCode(), searchTerm, formatAppointmentDate(appointmentDate), scheduleTabSelected),
                PRACTICE_PROVIDERS_RESPONDER_TAG);
    }

    @Override
    public void onPracticeProvidersUpdated(PracticeProviders practiceProviders, String searchText) {
        // The response may carry no practice, so the current one is set for the pages that read
        // it.
        if (practiceProviders.getPractice() == null) {
            practiceProviders.setPractice(currentPractice);
        }
        // The search text the responder returns picks the branch: empty replaces the held
        // providers, while non-empty opens a search page and leaves them untouched.
        if (TextUtils.isEmpty(searchText)) {
            currentPracticeProviders = practiceProviders;
            ProviderHelper.INSTANCE.setCombinedProviders(practiceProviders);
            showPracticeProviders();
            // Only the first unsearched load after a linked practice uses the flag; when the
            // practice has no on-demand specialty, the link just shows its providers.
            if (firstAvailableLinked) {
                firstAvailableLinked = false;
                if (practiceProviders.getOnDemandSpecialtiesCount() > 0) {
                    startFirstAvailable(practiceProviders.getOnDemandSpecialties()[0]);
                }
            }
        } else {
            this.searchText = searchText;
            SearchedProviderListFragment fragment = (SearchedProviderListFragment)
                    showContent(new SearchedProviderListFragment(), SEARCHED_PROVIDERS_FRAGMENT_TAG);
            // On the schedule tab only scheduled providers are listed; otherwise online providers
            // come first, followed by offline ones.
            Provider[] providers = scheduleTabSelected ? practiceProviders.getScheduledProviders()
                    : joinProviders(practiceProviders.getOnlineProviders(), practiceProviders.getOfflineProviders());
            // showContent may return the search page already showing, which is then refilled with
            // these providers.
            fragment.setProviders(currentPractice, providers, searchText, scheduleTabSelected);
            // the practice's first available visit of a specialty the search names shows above them
            runResponder(PracticeSpecialtiesResponderFragment.newInstance(currentPractice.getId().getEncryptedId(),
                    searchText), PRACTICE_SPECIALTIES_RESPONDER_TAG);
        }
    }

    @Override
    public void onPracticeSpecialtiesFound(List<PracticeSpecialty> practiceSpecialties) {
        // The banner belongs to the search page, so answers that arrive after that page has left
        // are dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SEARCHED_PROVIDERS_FRAGMENT_TAG);
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        FirstAvailableFragmentBinding banner =
                FirstAvailableFragmentBinding.bind(fragment.getView().findViewById(R.id.first_available_banner));
        // An empty list hides the banner; otherwise its button starts the first specialty
        // returned.
        banner.getRoot().setVisibility(practiceSpecialties.isEmpty() ? View.GONE : View.VISIBLE);
        banner.practiceProvidersGetStartedBtn.setOnClickListener(v -> startFirstAvailable(practiceSpecialties.get(0)));
    }

    @Override
    public void onPracticeSpecialtiesError() {
        LogUtil.e(TAG, "could not load the specialties of the practice");
    }

    /**
     * A null array is skipped, so two nulls give an empty array; order is kept, first then second.
     */
    private static Provider[] joinProviders(Provider[] first, Provider[] second) {
        List<Provider> providers = new ArrayList<>();
        if (first != null) {
            providers.addAll(java.util.Arrays.asList(first));
        }
        if (second != null) {
            providers.addAll(java.util.Arrays.asList(second));
        }
        return providers.toArray(new Provider[0]);
    }

    /**
     * Shows the current practice's providers in the provider tabs.
     */
    private void showPracticeProviders() {
        ProvidersFragment fragment =
                (ProvidersFragment) getSupportFragmentManager().findFragmentByTag(PROVIDERS_FRAGMENT_TAG);
        // This does nothing until the page has its view and providers are held; nothing retries it
        // here.
        if (fragment != null && fragment.getView() != null && currentPracticeProviders != null) {
            fragment.updatePracticeProviders(currentPracticeProviders);
        }
    }

    @Override
    public void onPracticeProvidersError() {
        LogUtil.e(TAG, "could not load the providers of the practice");
        // The linked flag is cleared so a later, unrelated load doesn't start a visit.
        firstAvailableLinked = false;
        CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.providers_load_error);
    }

    @Override
    public void refreshProviderList(String providerId, Calendar appointmentDate) {
        // A null date keeps the one chosen before; the reload always asks for the unsearched list.
        if (appointmentDate != null) {
            this.appointmentDate = appointmentDate;
        }
        // With no practice showing there is nothing to reload.
        if (currentPractice != null) {
            fetchPracticeProviders(null);
        }
    }

    @Override
    public Calendar getAppointmentDate() {
        return appointmentDate;
    }

    @Override
    public void clearProviderDetails() {
        // The details show on their own page above the list; there is no pane to clear.
    }

    @Override
    public void onFilterOptionClicked(View view) {
        int id = view.getId();
        boolean hasFilters = ProviderHelper.INSTANCE.getSelectedFilteredProviderValues().getNumFilterSelections() > 0;
        // The clear button always clears the filters; the empty list's action clears them only
        // when filters are set; any other option opens the filter screen, and nothing happens
        // while no providers are held.
        if (id == R.id.clear_filter_button || (id == R.id.provider_list_empty_action_button && hasFilters)) {
            ProviderHelper.INSTANCE.getSelectedFilteredProviderValues().clearAll();
            showPracticeProviders();
        } else if (currentPracticeProviders != null) {
            // The answer returns to onActivityResult, which redraws the providers with the new
            // filter.
            startActivityForResult(ProviderFilterActivity.makeIntent(this, currentPracticeProviders),
                    ProviderFilterActivity.REQUEST_FILTER_PROVIDER);
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        }
    }

    @Override
    public void trackScheduleTabSelection(boolean isScheduledAvailable) {
        LogUtil.d(TAG, "schedule tab selected=" + isScheduledAvailable);
        // The flag is only stored; the next providers load and the next chosen provider use it.
        scheduleTabSelected = isScheduledAvailable;
    }

    // ------------------------------------------------------------------ visit costs

    @Override
    public void requestEstimatedCost(String providerId, EstimatedCostListener costListener, int position,
                                     boolean isPresentationRequired) {
        // For example, provider "abc" at row 3 gives key "abc#3" and responder tag
        // "EstimatedCostResponder_abc#3"; asking again for that row replaces both the listener and
        // the responder.
        String key = costKey(providerId, position);
        costListeners.put(key, costListener);
        // Rows in a list ask for the plain cost; the full cost script runs when the cost is
        // presented before a visit.
        runResponder(GetEstimatedVisitCostResponderFragment.newInstance(providerId, position, !isPresentationRequired),
                ESTIMATED_COST_RESPONDER_TAG + key);
    }

    @Override
    public void onGetEstimatedCost(EstimatedVisitCost estimatedCost, String providerId, int viewPosition) {
        // finishCostRequest removes the responder and the listener; an answer whose key has no
        // listener is dropped.
        EstimatedCostListener listener = finishCostRequest(providerId, viewPosition);
        if (listener != null) {
            listener.onGetEstimatedCost(estimatedCost, providerId, viewPosition);
        }
    }

    @Override
    public void onGetEstimatedCostError(String providerId, int viewPosition) {
        EstimatedCostListener listener = finishCostRequest(providerId, viewPosition);
        if (listener != null) {
            listener.onGetEstimatedCostError(providerId, viewPosition);
        }
    }

    private EstimatedCostListener finishCostRequest(String providerId, int position) {
        String key = costKey(providerId, position);
        removeFragment(ESTIMATED_COST_RESPONDER_TAG + key);
        return costListeners.remove(key);
    }

    private static String costKey(String providerId, int position) {
        return providerId + "#" + position;
    }

    // ------------------------------------------------------------------ name search

    private void handleSearchIntent(Intent intent) {
        // Only ACTION_SEARCH intents with a non-empty query start a search.
        if (intent == null || !Intent.ACTION_SEARCH.equals(intent.getAction())) {
            return;
        }
        String query = intent.getStringExtra(SearchManager.QUERY);
        if (TextUtils.isEmpty(query)) {
            return;
        }
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Inside a practice, the query goes into the providers request and comes back in
        // onPracticeProvidersUpdated; otherwise practices and providers are searched in parallel
        // for the name search page.
        if (currentPractice != null && (content instanceof ProvidersFragment || content instanceof SearchedProviderListFragment)) {
            // Searching inside a practice narrows its providers.
            fetchPracticeProviders(query);
        } else {
            // The query is kept so an error answer can still show it.
            searchText = query;
            showContent(new NameSearchResultListFragment(), NAME_SEARCH_FRAGMENT_TAG);
            // A separate tag keeps this search from replacing the full practices load running
            // under PRACTICES_RESPONDER_TAG.
            runResponder(PracticesResponderFragment.newInstance(query), PRACTICE_SEARCH_RESPONDER_TAG);
            runResponder(ProviderSearchResultResponderFragment.newInstance(query,
                    MemberAppData.getInstance().getLanguageKey(true)), PROVIDER_SEARCH_RESPONDER_TAG);
        }
    }

    private NameSearchResultListFragment getNameSearchFragment() {
        return (NameSearchResultListFragment) getSupportFragmentManager().findFragmentByTag(NAME_SEARCH_FRAGMENT_TAG);
    }

    @Override
    public void onPracticeSearchResultResponse(PracticeList practiceList, String practiceSearchTerm) {
        NameSearchResultListFragment fragment = getNameSearchFragment();
        if (fragment != null) {
            // A null list is shown as an empty one with the term.
            fragment.showSearchedPractices(practiceList != null ? practiceList.getPractices() : new ArrayList<Practice>(),
                    practiceSearchTerm);
        }
    }

    @Override
    public void onProviderSearchResultResponse(List<ProviderSearchResult> providerSearchResults, String providerSearchTerm) {
        NameSearchResultListFragment fragment = getNameSearchFragment();
        if (fragment != null) {
            fragment.showSearchedProviders(providerSearchResults != null ? providerSearchResults
                    : new ArrayList<ProviderSearchResult>(), providerSearchTerm);
        }
    }

    @Override
    public void onProviderSearchResultError() {
        NameSearchResultListFragment fragment = getNameSearchFragment();
        if (fragment != null) {
            // A failed provider search shows an empty list under the current query.
            fragment.showSearchedProviders(new ArrayList<ProviderSearchResult>(), searchText);
        }
    }

    @Override
    public void showingAllNameSearchResults(String listHeader) {
        setTitle(listHeader);
    }

    @Override
    public void clearNameSearchProviderDetails() {
        // This delegates to clearProviderDetails, which does nothing on this screen.
        clearProviderDetails();
    }

    // ------------------------------------------------------------------ sub-category availability

    @Override
    public void showSubCategoryAvailability(PracticeSubCategory currentSubCategory, Calendar selectedDate) {
        // With no date given, the current day and time are used.
        appointmentDate = selectedDate != null ? selectedDate : Calendar.getInstance();
        // the server's sub-category, then its availability on the date
        runResponder(SubCategorySearchResponderFragment.newInstance(currentSubCategory.getId().getEncryptedId()),
                SUB_CATEGORY_SEARCH_RESPONDER_TAG);
    }

    @Override
    public void onSubCategorySearchSuccess(PracticeSubCategory currentSubCategory) {
        // The server's sub-category replaces the one passed and is what
        // fetchSubCategoryAvailability sends.
        this.currentSubCategory = currentSubCategory;
        if (!TextUtils.isEmpty(currentSubCategory.getName())) {
            setTitle(currentSubCategory.getName());
        }
        // The availability page is shown before the request, so the answer finds it by tag.
        showContent(new AvailableProvidersScheduleListFragment(), SUB_CATEGORY_AVAILABILITY_FRAGMENT_TAG);
        fetchSubCategoryAvailability();
    }

    @Override
    public void onSubCategorySearchFailure() {
        CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.subcategory_not_available);
    }

    @Override
    public void refreshSubCategoryAvailability(Calendar appointmentDate) {
        // A null date keeps the date already chosen.
        if (appointmentDate != null) {
            this.appointmentDate = appointmentDate;
        }
        fetchSubCategoryAvailability();
    }

    private void fetchSubCategoryAvailability() {
        // The sub-category goes without a search term, together with the formatted appointment
        // date.
        runResponder(ProviderFutureAvailaibilitySearchResponderFragment.newInstance(currentSubCategory, null,
                formatAppointmentDate(appointmentDate)), FUTURE_AVAILABILITY_RESPONDER_TAG);
    }

    @Override
    public void onProviderFutureAvailabilitySearchResultResponse(ProviderFutureAvailabilitySearchResult result,
                                                                 String searchTerm, String appointmentDateString) {
        AvailableProvidersScheduleListFragment fragment = (AvailableProvidersScheduleListFragment)
                getSupportFragmentManager().findFragmentByTag(SUB_CATEGORY_AVAILABILITY_FRAGMENT_TAG);
        // A null result, or an answer that arrives after the page has left, is ignored.
        if (fragment != null && result != null) {
            fragment.updateProviderAvailabilitySearchResult(result, appointmentDateString);
        }
    }

    @Override
    public void onProviderFutureAvailabilitySearchResultError() {
        LogUtil.e(TAG, "could not load the availability of the sub-category");
        CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.providers_load_error);
    }

    // ------------------------------------------------------------------ choosing a provider

    @Override
    public void requestProviderDetails(Provider provider, boolean showBioButton, Calendar appointmentDate,
                                       boolean hidePriceAndModalities) {
        // The provider comes from the current practice's lists, so that practice is used.
        chooseProvider(currentPractice, provider, showBioButton, appointmentDate, hidePriceAndModalities);
    }

    @Override
    public void requestProviderDetails(ProviderAvailabilitySearchResult provider, boolean showBioButton,
                                       Calendar appointmentDate, boolean hidePriceAndModalities) {
        ProviderSearchResult searchResult = provider.getProviderSearchResult();
        // Availability results are always about scheduling.
        chooseProvider(searchResult.getPractice(), toProvider(searchResult), showBioButton,
                appointmentDate != null ? appointmentDate : Calendar.getInstance(), hidePriceAndModalities);
    }

    @Override
    public void requestProviderDetails(ProviderSearchResult provider, boolean showBioButton, Calendar appointmentDate,
                                       boolean hidePriceAndModalities) {
        // A search result names its own practice, which may differ from the current one.
        chooseProvider(provider.getPractice(), toProvider(provider), showBioButton, appointmentDate,
                hidePriceAndModalities);
    }

    /**
     * Shows the provider's details, above the list they were chosen in: their free times that day
     * when scheduling (a date is chosen, or the schedule tab is showing, or the provider can't be
     * seen now), otherwise the button of an on-demand visit.
     */
    private void chooseProvider(Practice practice, Provider provider, boolean showBioButton, Calendar date,
                                boolean hidePriceAndModalities) {
        if (provider == null) {
            return;
        }
        // The click is tracked only when the provider has an encrypted id.
        EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (tracker != null && provider.getId() != null && provider.getId().getEncryptedId() != null) {
            tracker.trackProviderClick(provider.getId().getEncryptedId());
        }
        // A provider with no availability counts as not available now.
        boolean availableNow = provider.getMobileAvailability() != null
                && !MobileAvailability.OFFLINE.equals(provider.getMobileAvailability());
        boolean canSchedule = practice != null && practice.isShowScheduling();
        // For example, for a practice that shows scheduling, with no date and the schedule tab
        // off, an ONLINE provider gets null (an on-demand visit) while an OFFLINE one gets today;
        // a practice without scheduling always gets null, even with a date.
        Calendar appointmentDay = canSchedule && (date != null || scheduleTabSelected || !availableNow)
                ? (date != null ? date : Calendar.getInstance()) : null;
        getSupportFragmentManager().beginTransaction()
                // the list is hidden, not replaced: Back shows it as it was (its tabs, welcome and rows)
                .hide(getSupportFragmentManager().findFragmentById(R.id.fragment_content))
                .add(R.id.fragment_content, ProviderDetailsFragment.newInstance(practice, provider, showBioButton,
                        appointmentDay, hidePriceAndModalities), PROVIDER_DETAILS_FRAGMENT_TAG)
                .addToBackStack(PROVIDER_DETAILS_FRAGMENT_TAG)
                .commit(); // after the list that asked has finished with its row
        // The info request asks for scheduling only when a day was chosen; the formatted date is
        // null otherwise.
        runResponder(ProviderInfoResponderFragment.newInstance(provider, appointmentDay != null,
                formatAppointmentDate(appointmentDay), true), PROVIDER_INFO_RESPONDER_TAG);
    }

    @Override
    public void onProviderInfoUpdated(ProviderInfo providerinfo) {
        ProviderDetailsFragment fragment =
                (ProviderDetailsFragment) getSupportFragmentManager().findFragmentByTag(PROVIDER_DETAILS_FRAGMENT_TAG);
        // Info that arrives after the details have closed is dropped.
        if (fragment != null) {
            fragment.setProviderInfo(providerinfo);
        }
    }

    /**
     * A search result carries the provider under other field names; this reads it as a provider.
     */
    private static Provider toProvider(ProviderSearchResult searchResult) {
        // A null search result gives a null provider, which chooseProvider ignores.
        if (searchResult == null) {
            return null;
        }
        // The result is turned into a JSON tree, its fields are renamed, and the tree is read back
        // as a Provider.
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(searchResult).getAsJsonObject();
        if (json.has("specialty")) {
            // The specialty of a search result is a provider type (resourceKey, value); Provider reads key and title.
            JsonObject specialty = json.getAsJsonObject("specialty");
            // JsonObject.remove returns null for a missing field, which add stores as JSON null.
            specialty.add("key", specialty.remove("resourceKey"));
            specialty.add("title", specialty.remove("value"));
        }
        if (json.has("imageUrl")) {
            // The fields are copied, so the old names stay in the tree, and Gson skips fields that
            // Provider doesn't declare.
            json.add("providerImageURL", json.get("imageUrl"));
        }
        if (json.has("visibility")) {
            json.add("mobileAvailability", json.get("visibility"));
        }
        return gson.fromJson(json, Provider.class);
    }

    @Override
    public void startFirstAvailable(OnDemandSpecialty onDemandSpecialty) {
        // A null specialty, as from a practice without on-demand specialties, starts nothing.
        if (onDemandSpecialty == null) {
            return;
        }
        // The intake runs for the specialty; the first available provider is matched after payment.
        startActivity(StartVisitActivity.makeIntent(this, onDemandSpecialty));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Shows the fragment in the content frame, above the practices; an existing one with the tag
     * is reused.
     */
    private Fragment showContent(Fragment fragment, String tag) {
        // The new fragment is used only when the tag's fragment isn't already the one showing.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        // The fragment is reused only when it is the one showing in the frame; one hidden under
        // provider details doesn't count, because findFragmentById returns the details.
        if (existing != null && existing.isAdded() && existing == fragmentManager.findFragmentById(R.id.fragment_content)) {
            return existing;
        }
        // Only one sub-screen sits above the practices.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // The whole stack is popped, details included, so the new sub-screen sits directly on
            // the practices page.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_content, fragment, tag)
                .addToBackStack(tag)
                .commit();
        // The commit runs now, so the returned fragment is attached when the caller fills it.
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    private void runResponder(Fragment responder, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A responder already present with the same tag is removed in the same transaction, so
        // only the newest request under that tag answers.
        Fragment previous = fragmentManager.findFragmentByTag(tag);
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(responder, tag);
        // The commit is allowed after state is saved, because callbacks can run then; such a
        // commit can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // Removing with commitAllowingStateLoss also works after state is saved.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private String formatAppointmentDate(Calendar date) {
        // The date is formatted in the member's time zone; a null date stays null, meaning no day
        // is chosen.
        return date == null ? null : Utils.formatISODateTime(date.getTime(), Utils.getMemberTimeZone(this));
    }
}
