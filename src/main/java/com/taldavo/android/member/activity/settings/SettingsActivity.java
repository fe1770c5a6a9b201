package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen of the menu drawer. It lists the member's settings; each entry opens the
 * screen that edits it. The other settings screens return here with CLEAR_TOP.
 */
public class SettingsActivity extends AbsMenuDrawerActivity {
    private static final String SETTINGS_LOG_TAG = SettingsActivity.class.getName();

    /**
     * One row of the settings list: its label and the screen it opens.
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

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(SETTINGS_LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setTitle(R.string.menu_settings_display);
        setContentView(R.layout.settings);

        settingItems.add(new SettingItem(R.string.settings_my_account, MyAccountEditActivity.class));
        settingItems.add(new SettingItem(R.string.settings_location, ChangeLocationActivity.class));
        settingItems.add(new SettingItem(R.string.settings_time_zone, ChangeTimeZoneActivity.class));
        settingItems.add(new SettingItem(R.string.settings_language, ChangeLanguageActivity.class));
        settingItems.add(new SettingItem(R.string.settings_group_key, GroupKeyActivity.class));
        settingItems.add(new SettingItem(R.string.settings_terms_of_use, MemberTermsOfUseActivity.class));
        settingItems.add(new SettingItem(R.string.settings_contact, ContactActivity.class));
        settingItems.add(new SettingItem(R.string.settings_about, AboutActivity.class));

        // this screen shows the list only; every entry opens its own screen
        findViewById(R.id.settings_details).setVisibility(View.GONE);
        findViewById(R.id.no_settings_details).setVisibility(View.GONE);

        final ListView settingsList = findViewById(R.id.settings_list);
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
    }

    /**
     * Opens the screen of the given setting.
     */
    private void openSetting(final SettingItem item) {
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
}
