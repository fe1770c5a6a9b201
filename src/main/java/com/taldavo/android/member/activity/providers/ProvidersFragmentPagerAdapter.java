package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a practice's providers: the providers available now (when the practice shows them) and
 * the providers to schedule with (when it allows scheduling), in that order.
 */
public class ProvidersFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<ProviderListFragment> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private PracticeProviders practiceProviders;

    public ProvidersFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * Builds the tabs for the practice and hands the providers to each tab.
     */
    public void update(PracticeProviders practiceProviders) {
        this.practiceProviders = practiceProviders;
        fragments.clear();
        titles.clear();
        Practice practice = practiceProviders.getPractice();
        boolean showAvailable = practice == null || practice.isShowAvailableNow();
        boolean showScheduling = practice != null && practice.isShowScheduling();

        // A practice with neither mode still gets the available list, which shows its empty view.
        if (showAvailable || !showScheduling) {
            ProvidersAvailableListFragment available =
                    ProvidersAvailableListFragment.newInstance(practiceProviders.getOnDemandSpecialtiesCount() > 0);
            available.updatePracticeProviders(practiceProviders);
            fragments.add(available);
            titles.add(practice != null ? practice.getName() : "");
        }
        if (showScheduling) {
            ProvidersScheduleListFragment schedule = new ProvidersScheduleListFragment();
            schedule.updatePracticeProviders(practiceProviders);
            fragments.add(schedule);
            titles.add(context != null ? context.getString(R.string.practices_card_schedule_short_text) : "");
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the checked row of the tab at the given position, if that tab exists.
     */
    public void clearSelection(int position) {
        if (position >= 0 && position < fragments.size()) {
            ProviderListFragment fragment = fragments.get(position);
            if (fragment.isAdded()) {
                fragment.clearSelection();
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The manager hands back a fragment it already holds for this page (after recreation, or from
     * an earlier adapter of the same pager) instead of the new one; the list follows it and it
     * gets the current providers.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ProviderListFragment && position < fragments.size() && item != fragments.get(position)) {
            fragments.set(position, (ProviderListFragment) item);
            if (practiceProviders != null) {
                if (item instanceof ProvidersAvailableListFragment) {
                    ((ProvidersAvailableListFragment) item).updatePracticeProviders(practiceProviders);
                } else if (item instanceof ProvidersScheduleListFragment) {
                    ((ProvidersScheduleListFragment) item).updatePracticeProviders(practiceProviders);
                }
            }
        }
        return item;
    }

    /**
     * Ids follow the tab kind, not the position, so a kept fragment is only reused for its kind.
     */
    @Override
    public long getItemId(int position) {
        return fragments.get(position) instanceof ProvidersScheduleListFragment ? 1 : 0;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Every page is placed again after an update, so kept fragments follow the new tabs.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
