package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.fragment.GetCreditCardsResponderFragment;
import com.taldavo.android.member.fragment.GetMemberPaymentResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen of the menu drawer. It lists the member's settings; each entry opens the
 * screen that edits it. The other settings screens return here with CLEAR_TOP. The payment
 * information is fetched (payment method, then the cards on file) and shown in this screen's
 * details pane in place of the list; back returns to the list.
 */
public class SettingsActivity extends AbsMenuDrawerActivity implements
        GetMemberPaymentResponderFragment.OnMemberPaymentRetrievedListener,
        GetCreditCardsResponderFragment.OnCreditCardsRetrievedListener {
    private static final String SETTINGS_LOG_TAG = SettingsActivity.class.getName();
    private static final String PAYMENT_INFORMATION_FRAGMENT_TAG = "PaymentInformationFragment";
    private static final String PAYMENT_ERROR_DIALOG_TAG = "payment_information_error_text";

    /**
     * One row of the settings list: its label and the screen it opens (null for the payment
     * information, shown in the details pane).
     */
    private static final class SettingItem {
        final int labelResId;
        final Class<?> activityClass;

        SettingItem(final int labelResId, final Class<?> activityClass) {
            this.labelResId = labelResId;
            this.activityClass = activityClass;
        }
    }

    private final List<SettingItem> settingItems = new ArrayList<>();

    private ListView settingsList;
    private View settingsDetails;
    /**
     * The payment method fetched first, kept until the cards on file arrive.
     */
    private PaymentMethod paymentMethod;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(SETTINGS_LOG_TAG, "onCreate Called");
        final Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof PaymentMethod) {
            paymentMethod = (PaymentMethod) retained;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setTitle(R.string.menu_settings_display);
        setContentView(R.layout.settings);

        settingItems.add(new SettingItem(R.string.settings_my_account, MyAccountEditActivity.class));
        // shown in this screen's details pane, so it has no screen of its own
        settingItems.add(new SettingItem(R.string.settings_payment, null));
        settingItems.add(new SettingItem(R.string.settings_location, ChangeLocationActivity.class));
        settingItems.add(new SettingItem(R.string.settings_time_zone, ChangeTimeZoneActivity.class));
        settingItems.add(new SettingItem(R.string.settings_language, ChangeLanguageActivity.class));
        settingItems.add(new SettingItem(R.string.settings_group_key, GroupKeyActivity.class));
        settingItems.add(new SettingItem(R.string.settings_terms_of_use, MemberTermsOfUseActivity.class));
        settingItems.add(new SettingItem(R.string.settings_contact, ContactActivity.class));
        settingItems.add(new SettingItem(R.string.settings_about, AboutActivity.class));

        // the details pane holds the payment information only; the other entries open their own screen
        settingsDetails = findViewById(R.id.settings_details);
        findViewById(R.id.no_settings_details).setVisibility(View.GONE);

        settingsList = findViewById(R.id.settings_list);
        settingsList.setAdapter(new ArrayAdapter<SettingItem>(this, R.layout.settings_menu_item,
                R.id.setting_menu_text, settingItems) {
            @NonNull
            @Override
            public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                final SettingItem item = getItem(position);
                final Button text = row.findViewById(R.id.setting_menu_text);
                text.setText(item.labelResId);
                // the row is a button, so it takes the click itself
                text.setOnClickListener(v -> openSetting(item));
                return row;
            }
        });

        // the details pane is a back stack entry, so back (or a restored pane) switches the views
        getSupportFragmentManager().addOnBackStackChangedListener(this::updatePanes);
        updatePanes();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return paymentMethod;
    }

    /**
     * Shows the details pane instead of the list while it holds a fragment.
     */
    private void updatePanes() {
        final boolean showingDetails = getSupportFragmentManager().findFragmentById(R.id.settings_details) != null;
        settingsDetails.setVisibility(showingDetails ? View.VISIBLE : View.GONE);
        settingsList.setVisibility(showingDetails ? View.GONE : View.VISIBLE);
        findViewById(R.id.settings_list_divider).setVisibility(showingDetails ? View.GONE : View.VISIBLE);
        if (!showingDetails) {
            setTitle(R.string.menu_settings_display);
        }
    }

    /**
     * Opens the screen of the given setting.
     */
    private void openSetting(final SettingItem item) {
        if (item.activityClass == null) {
            LogUtil.d(SETTINGS_LOG_TAG, "opening the payment information");
            requestPaymentInformation();
            return;
        }
        LogUtil.d(SETTINGS_LOG_TAG, "opening setting " + item.activityClass.getSimpleName());
        final Intent intent;
        if (item.activityClass == ChangeLocationActivity.class) {
            final MemberAppData appData = MemberAppData.getInstance();
            final String stateCode = appData.getMemberInfo() != null && appData.getMemberInfo().getState() != null
                    ? appData.getMemberInfo().getState().getCode() : null;
            intent = ChangeLocationActivity.makeIntent(this, stateCode);
        } else if (item.activityClass == MemberTermsOfUseActivity.class) {
            intent = MemberTermsOfUseActivity.makeIntent(this);
        } else {
            intent = new Intent(this, item.activityClass);
        }
        startActivity(intent);
    }

    /**
     * Fetches the member's payment method; the cards on file are fetched next.
     */
    private void requestPaymentInformation() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        removeFragment(fm, ft, GetMemberPaymentResponderFragment.TAG);
        removeFragment(fm, ft, GetCreditCardsResponderFragment.TAG);
        ft.add(GetMemberPaymentResponderFragment.newInstance(), GetMemberPaymentResponderFragment.TAG);
        ft.commit();
    }

    private static void removeFragment(final FragmentManager fm, final FragmentTransaction ft, final String tag) {
        final Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
        }
    }

    private void showPaymentInformationError() {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.payment_information_error_text, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, PAYMENT_ERROR_DIALOG_TAG, params, null);
    }

    /**
     * @param paymentMethod the member's payment method, or null when there is none on file
     */
    @Override
    public void onAvailablePaymentMethod(final PaymentMethod paymentMethod) {
        LogUtil.d(SETTINGS_LOG_TAG, "payment method retrieved");
        this.paymentMethod = paymentMethod;
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        removeFragment(fm, ft, GetMemberPaymentResponderFragment.TAG);
        removeFragment(fm, ft, GetCreditCardsResponderFragment.TAG);
        ft.add(GetCreditCardsResponderFragment.newInstance(), GetCreditCardsResponderFragment.TAG);
        ft.commit();
    }

    @Override
    public void onAvailablePaymentMethodError() {
        LogUtil.d(SETTINGS_LOG_TAG, "payment method could not be retrieved");
        showPaymentInformationError();
    }

    @Override
    public void onCreditCardsRetrieved(final ArrayList<CreditCard> creditCards) {
        LogUtil.d(SETTINGS_LOG_TAG, "credit cards retrieved");
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // the answers are used up, so a recreated screen does not show the pane again
        removeFragment(fm, ft, GetCreditCardsResponderFragment.TAG);
        if (fm.findFragmentById(R.id.settings_details) == null) {
            ft.replace(R.id.settings_details, PaymentInformationFragment.newInstance(paymentMethod, creditCards),
                    PAYMENT_INFORMATION_FRAGMENT_TAG);
            ft.addToBackStack(PAYMENT_INFORMATION_FRAGMENT_TAG);
        }
        ft.commit();
    }

    @Override
    public void onCreditCardsRetrievedError() {
        LogUtil.d(SETTINGS_LOG_TAG, "credit cards could not be retrieved");
        showPaymentInformationError();
    }
}
