/*
 * Pager adapter with no page until update() is called and exactly one page afterwards. That page
 * is a PracticeListFragment listing the filtered practices and titled by the filter. Each update()
 * rebuilds the parallel fragment and title lists and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, the pager then recreates the page, and instantiateItem
 * copies the new data into any fragment the fragment manager already holds for that position. The
 * list fragment shows practice cards through PracticeCardAdapter, with an optional availability
 * card above them when the page is filtered by sub-category alone. Taps on practices and on that
 * card are forwarded to the host activity as a
 * PracticesFragment.OnPracticeListInteractionListener.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.databinding.SubcategoryAvailabilityCardBinding;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the practices screen: one list of the practices that pass the current category or
 * sub-category filter, titled with that filter.
 */
public class PracticesFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    /**
     * fragments and titles are parallel lists indexed by page position, and update() always
     * refills both together.
     */
    private final List<PracticeListFragment> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    public PracticesFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        // With this behavior only the page in view is resumed; the others stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * Replaces the pages with the given practices.
     *
     * @param refreshProviders true to open the providers of the first practice at once (dual pane)
     * @param reason           why the list changed, logged by the page
     */
    public void update(List<Practice> practices, PracticeCategory practiceCategory, PracticeSubCategory practiceSubCategory,
                       boolean refreshProviders, String reason) {
        fragments.clear();
        titles.clear();
        PracticeListFragment page = new PracticeListFragment();
        // The sub-category is passed only when there is no category, so the availability card
        // appears only for a filter by sub-category alone. A null practice list becomes an empty
        // one, because setPractices copies the list with addAll.
        page.setPractices(practices != null ? practices : new ArrayList<Practice>(),
                practiceCategory == null ? practiceSubCategory : null, refreshProviders);
        fragments.add(page);
        // Title priority is the category title, then the sub-category name, then the menu string,
        // then an empty string when there is no context. For example, no category and a
        // sub-category named "Skin" gives the title "Skin".
        if (practiceCategory != null && !TextUtils.isEmpty(practiceCategory.getTitle())) {
            titles.add(practiceCategory.getTitle());
        } else if (practiceSubCategory != null && !TextUtils.isEmpty(practiceSubCategory.getName())) {
            titles.add(practiceSubCategory.getName());
        } else {
            titles.add(context != null ? context.getString(R.string.menu_practice_display) : "");
        }
        // Since getItemPosition returns POSITION_NONE, the pager drops every existing page and
        // instantiates the positions again.
        notifyDataSetChanged();
    }

    public void clearSelection(int position) {
        // Positions outside the list and fragments not yet added are ignored.
        if (position >= 0 && position < fragments.size()) {
            PracticeListFragment fragment = fragments.get(position);
            if (fragment.isAdded()) {
                fragment.clearSelection();
            }
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager holds no fragment under
        // the tag for this position; otherwise instantiateItem below receives that existing
        // fragment.
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // A page restored by the fragment manager takes the practices of the page it replaces.
        if (item instanceof PracticeListFragment && position < fragments.size() && item != fragments.get(position)) {
            PracticeListFragment restored = (PracticeListFragment) item;
            PracticeListFragment current = fragments.get(position);
            restored.setPractices(current.practices, current.subCategory, current.refreshProviders);
            fragments.set(position, restored);
        }
        return item;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so each notifyDataSetChanged rebuilds the pages from the
        // lists.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * One page of practice cards. A tap opens the practice's providers through the host, or its
     * external page when the practice lives outside the app.
     */
    public static class PracticeListFragment extends ListFragment {

        /**
         * Filled by copying, so it does not share its list with the caller. The same list instance
         * is handed to each PracticeCardAdapter built in showPractices.
         */
        private final List<Practice> practices = new ArrayList<>();
        private boolean refreshProviders;
        /** The sub-category the page is filtered by: its availability card heads the list. */
        private PracticeSubCategory subCategory;
        private View card;

        void setPractices(List<Practice> newPractices, PracticeSubCategory subCategory, boolean refreshProviders) {
            this.subCategory = subCategory;
            practices.clear();
            practices.addAll(newPractices);
            this.refreshProviders = refreshProviders;
            // Before the view exists the data is only stored; onActivityCreated shows it once the
            // list view is ready.
            if (getView() != null) {
                showPractices();
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Single choice keeps the tapped practice checked, for example while its providers
            // fill the detail pane.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            setEmptyText(getString(R.string.practices_none_found));
            showPractices();
        }

        private void showPractices() {
            // Any previous header is removed first, so repeated calls do not stack availability
            // cards.
            if (card != null) {
                getListView().removeHeaderView(card);
                card = null;
            }
            if (subCategory != null) {
                SubcategoryAvailabilityCardBinding binding = SubcategoryAvailabilityCardBinding.inflate(
                        getLayoutInflater(), getListView(), false);
                binding.allAvailableAppointmentTextView.setText(R.string.all_available_appointment_times);
                binding.practiceSubcategoryName.setText(subCategory.getName());
                // Captured in a local so that the card keeps opening the sub-category it was built
                // for, even after a later setPractices changes the field.
                final PracticeSubCategory shown = subCategory;
                binding.getRoot().setOnClickListener(v -> ((PracticesFragment.OnPracticeListInteractionListener)
                        requireActivity()).showSubCategoryAvailability(shown, null));
                card = binding.getRoot();
                // Added as not selectable, but it still shifts list positions by one. setSelection
                // and onListItemClick offset by the header count because of this.
                getListView().addHeaderView(card, null, false);
            }
            setListAdapter(new PracticeCardAdapter(requireContext(), practices));
            // In dual pane the first practice's providers fill the detail pane at once.
            if (refreshProviders && !practices.isEmpty() && getActivity() != null
                    && getActivity().findViewById(R.id.details) != null) {
                refreshProviders = false;
                setSelection(0);
                openPractice(practices.get(0), true);
            }
        }

        @Override
        public void setSelection(int position) {
            if (getView() != null && position >= 0 && position < practices.size()) {
                // For example, with the availability card present, practice 0 sits at list
                // position 1.
                int listPosition = position + getListView().getHeaderViewsCount();
                getListView().setItemChecked(listPosition, true);
                super.setSelection(listPosition);
            }
        }

        void clearSelection() {
            if (getView() != null) {
                getListView().clearChoices();
                getListView().invalidateViews();
            }
        }

        @Override
        public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id) {
            listView.setItemChecked(position, true);
            // For example, with one header, a tap at list position 3 opens practices.get(2).
            openPractice(practices.get(position - listView.getHeaderViewsCount()), false);
        }

        private void openPractice(Practice practice, boolean refresh) {
            // Taps are ignored when the host activity does not implement the listener.
            if (!(getActivity() instanceof PracticesFragment.OnPracticeListInteractionListener)) {
                return;
            }
            PracticesFragment.OnPracticeListInteractionListener listener =
                    (PracticesFragment.OnPracticeListInteractionListener) getActivity();
            // Any non-null external URL, even an empty one, sends the practice to
            // launchExternalPractice instead of the providers list.
            if (practice.getExternalURL() != null) {
                listener.launchExternalPractice(practice);
            } else {
                listener.requestPracticeProvidersList(practice, refresh);
            }
        }
    }

    /**
     * Practice cards: logo (or name and subtitle when there is none), specialty and the kinds of
     * visit the practice offers.
     */
    private static class PracticeCardAdapter extends ArrayAdapter<Practice> {

        private final LayoutInflater inflater;

        PracticeCardAdapter(Context context, List<Practice> practices) {
            // Resource id 0 is passed because getView inflates the row layout itself.
            super(context, 0, practices);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused, and every field below is set on each call so that no value
            // from the previous practice remains.
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.name_search_practice_list_item, parent, false);
            Practice practice = getItem(position);

            ImageView logo = view.findViewById(R.id.practice_card_image);
            TextView name = view.findViewById(R.id.practice_card_name);
            TextView subtitle = view.findViewById(R.id.practice_card_subtitle);
            TextView specialty = view.findViewById(R.id.practice_card_speciality_name);
            View availableNow = view.findViewById(R.id.practice_card_type_availableNow);
            View scheduling = view.findViewById(R.id.practice_card_type_scheduling);
            View divider = view.findViewById(R.id.practice_card_type_divider);

            name.setText(practice.getName());
            subtitle.setText(practice.getSubtitle());
            // A null or empty logo URL hides the image view.
            boolean hasLogo = !TextUtils.isEmpty(practice.getLogoUrl());
            logo.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
            if (hasLogo) {
                ImageUtils.loadImageIntoImageView(practice.getLogoUrl(), logo, 0);
                logo.setContentDescription(practice.getName());
            }
            specialty.setText(practice.getSpecialty());
            specialty.setVisibility(TextUtils.isEmpty(practice.getSpecialty()) ? View.GONE : View.VISIBLE);
            availableNow.setVisibility(practice.isShowAvailableNow() ? View.VISIBLE : View.GONE);
            scheduling.setVisibility(practice.isShowScheduling() ? View.VISIBLE : View.GONE);
            // The divider appears only when both visit-type badges are shown.
            divider.setVisibility(practice.isShowAvailableNow() && practice.isShowScheduling() ? View.VISIBLE : View.GONE);
            view.setContentDescription(practice.getName());
            return view;
        }
    }
}
