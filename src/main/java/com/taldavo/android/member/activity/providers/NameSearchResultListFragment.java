/*
 * Shows name-search results as two stacked lists, practices and providers, each either as a short
 * preview with a header row and at most two entries or as a full list with no header. Results
 * arrive through showSearchedPractices and showSearchedProviders, which store them and route to
 * showMixedList, viewAllPractices or viewAllProviders according to the showingAll flags; each of
 * those builds fresh adapters for the lists it shows. The two adapters are static nested classes
 * that call back into the fragment for the header's view-all link, for clearing the selection and
 * for opening a practice. Search box state (query text, cleared and closed flags and the
 * SearchView itself) lives in static fields, written by the static query and close listeners and
 * read when the options menu is rebuilt. Saved instance state carries that state and which full
 * list was showing, and the host activity must implement OnNameSearchResultListener.
 */
package com.taldavo.android.member.activity.providers;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Callback;

public class NameSearchResultListFragment extends ProviderListFragment {

    private static final String LOG_TAG = NameSearchResultListFragment.class.getName();

    private static final String SEARCH_TEXT = "searchText";
    private static final String SEARCH_VIEW_CLOSED = "searchViewClosed";
    private static final String SEARCH_VIEW_CLEARED = "searchViewCleared";
    private static final String SHOWING_ALL_PRACTICES = "showingAllPractices";
    private static final String SHOWING_ALL_PROVIDERS = "showingAllProviders";

    /**
     * Each preview list starts with exactly one header row; full lists have none, so getCount adds
     * this only when showAll is false.
     */
    private static final int NUM_OF_HEADERS = 1;
    /**
     * Cap on entries in a preview list: with 5 results a preview shows the header plus the first
     * 2, and the header's view-all link opens the full list.
     */
    private static final int MAX_ITEMS_TO_SHOW = 2;

    protected static final String TAG_TOO_SHORT = "searchTextTooShortDialog";
    /**
     * Static, so the last query survives fragment recreation and is shared with the static
     * SearchView listeners, which write it through setSearchText.
     */
    private static String searchText;

    /**
     * Set when the user closes the search view and reset only through setSearchViewClosed;
     * initSearchMenu collapses the view while it is true and the text is empty.
     */
    private static boolean searchViewClosed;
    /**
     * True when the query text became empty through typing rather than closing; lets
     * initSearchMenu keep an expanded, empty search box instead of collapsing it.
     */
    private static boolean searchViewCleared;
    private ListView practiceListView = null;
    private View practiceNoneView = null;
    private ListView listView = null;
    private View noneView = null;
    private View noSearchResultView = null;

    private List<Practice> searchedPractices = new ArrayList<Practice>();
    private List<ProviderSearchResult> searchedProviders = new ArrayList<ProviderSearchResult>();

    /**
     * Whether the full practices list or the full providers list is the active screen; saved in
     * onSaveInstanceState so showSearchedPractices and showSearchedProviders can return to the
     * same screen after recreation.
     */
    private boolean showingAllPractices = false;
    private boolean showingAllProviders = false;

    /**
     * Static and assigned by the static initSearchMenu, so the query and close listeners can reach
     * it without a fragment instance; onDestroy nulls it.
     */
    private static SearchView searchView;

    /**
     * Callbacks to the host activity: getListener casts the activity to this type, so any host of
     * the fragment must implement it or the cast fails at runtime.
     */
    public interface OnNameSearchResultListener extends PracticesFragment.OnPracticeListInteractionListener {
        /**
         * Communicate to host that fragment wants to show all results of one list
         * (practices or providers) for the search
         * 
         * @param listHeader
         */
        public void showingAllNameSearchResults(String listHeader);

        /**
         * Communicate to host that the provider details of the name search should be cleared
         */
        public void clearNameSearchProviderDetails();
    }

    /**
     * Adapter for the provider list. In preview mode row 0 is a header and rows 1..2 are the first
     * providers; in showAll mode every row is a provider and there is no header.
     */
    public static class ProviderSearchResultArrayAdapter extends BaseAdapter {

        /**
         * View-type ids returned from getItemViewType; they must stay within
         * 0..getViewTypeCount()-1 for ListView's view recycling.
         */
        private static int HEADER_TYPE = 0;
        private static int PROVIDER_CONTENT_TYPE = 1;

        /**
         * One row of the list: a header carries a string resource id, a content row carries the
         * provider; itemType tells getView which field is filled.
         */
        public class Item {
            public ProviderSearchResult provider;
            public int headerTextResId;
            public int itemType;

            public Item(int itemType, ProviderSearchResult aProvider) {
                this.itemType = itemType;
                provider = aProvider;
            }

            public Item(int itemType, int aTextResId) {
                this.itemType = itemType;
                headerTextResId = aTextResId;
            }
        }

        /**
         * Stored as the tag of each inflated row so getView can tell which layout a recycled view
         * holds before reusing it.
         */
        public class ItemViewHolder {
            public HeaderViewHolder headerViewHolder;
            public ProviderViewHolder providerViewHolder;
            public int itemType;

            public ItemViewHolder(HeaderViewHolder headerViewHolder) {
                itemType = HEADER_TYPE;
                this.headerViewHolder = headerViewHolder;
            }

            public ItemViewHolder(ProviderViewHolder providerViewHolder) {
                itemType = PROVIDER_CONTENT_TYPE;
                this.providerViewHolder = providerViewHolder;
            }
        }

        private NameSearchResultListFragment fragment;
        private int providerHeaderTextResId;
        private ProviderSearchResult[] providers;
        // LayoutInflaters
        private LayoutInflater layoutInflater;
        private boolean showAll;

        public class HeaderViewHolder {
            public TextView textViewHeader;
            public TextView viewAllText;

            public HeaderViewHolder(View v) {
                textViewHeader = (TextView) v.findViewById(R.id.name_search_header_text);
                viewAllText = (TextView) v.findViewById(R.id.name_search_view_all_text);
            }
        }

        /**
         * Private, so only this fragment creates it; providers may be null when the search found
         * nothing, which the count and item logic handle.
         */
        private ProviderSearchResultArrayAdapter(Context context, ProviderSearchResult[] providers,
                NameSearchResultListFragment fragment, boolean showAll) {
            super();
            this.fragment = fragment;
            this.providers = providers;
            providerHeaderTextResId = R.string.search_provider_list_header;
            this.showAll = showAll;
            layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Example: 5 providers in preview mode give 1 + min(5, 2) = 3 rows; in showAll mode 5
            // rows. With a null or empty array a preview still has 1 row, the header, and a full
            // list has 0.
            int count = showAll ? 0 : NUM_OF_HEADERS;

            if (providers != null && providers.length > 0) {
                count += showAll ? providers.length
                        : (providers.length > MAX_ITEMS_TO_SHOW ? MAX_ITEMS_TO_SHOW
                                : providers.length);

            }
            return count;
        }

        @Override
        public int getViewTypeCount() {
            // 2 types : header and content
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            return getItem(position).itemType;

        }

        @Override
        public Item getItem(int position) {
            // index is the header position: 0 in preview mode, and -1 in showAll mode so that
            // every non-negative position falls into the content range.
            int index = showAll ? -1 : 0;
            int lastIndex = -1;
            if (providers != null && providers.length > 0) {
                // lastIndex is the highest position that maps to a provider, matching getCount:
                // with 5 providers in preview mode it is 2, so positions 1 and 2 hold providers[0]
                // and providers[1].
                lastIndex = providers.length;
                if (!showAll) {
                    lastIndex = providers.length > MAX_ITEMS_TO_SHOW ? MAX_ITEMS_TO_SHOW
                            : providers.length;
                }
            }

            if (!showAll && position == index) {
                return new Item(HEADER_TYPE, R.string.search_provider_list_header);
            } else if (position > index && position <= lastIndex) {

                // Preview rows are shifted by one for the header; full lists map position directly
                // to the array index.
                int contentPosition = showAll ? position : (position - 1);

                ProviderSearchResult provider = providers[contentPosition];

                return new Item(PROVIDER_CONTENT_TYPE, provider);
            } else {
                // Positions outside the header and content ranges give null; callers here only
                // pass positions below getCount.
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final Item item = getItem(position);

            // convertView may hold the other layout, since rows of both types are recycled through
            // the same list; the stored type is compared before reusing the holder.
            final ItemViewHolder viewHolder =
                    (convertView != null) ? (ItemViewHolder) convertView.getTag() : null;

            if (item.itemType == HEADER_TYPE) {
                HeaderViewHolder headerViewHolder;
                if (viewHolder != null && viewHolder.itemType == HEADER_TYPE) {
                    headerViewHolder = viewHolder.headerViewHolder;
                } else {
                    v = layoutInflater.inflate(R.layout.name_search_header, parent, false);
                    headerViewHolder = new HeaderViewHolder(v);
                    v.setTag(new ItemViewHolder(headerViewHolder));
                }
                // populate data
                headerViewHolder.textViewHeader.setText(item.headerTextResId);
                // Reads the fragment's provider none-found view: showProviders sets it GONE when
                // providers exist, and then the header is not counted toward numOfRows.
                boolean isNoPracticesFound =
                        fragment.noneView.getVisibility() == View.GONE;
                // Example: 3 providers in preview mode give getCount 3 and numOfRows 2, so the
                // link stays and shows the total 3. A single provider gives numOfRows 1 and hides
                // it.
                int numOfRows =
                        isNoPracticesFound ? getCount() - 1 : getCount();
                // The check on numOfRows comes first; with a null array showProviders leaves the
                // none-found view visible and getCount is 1, so the length test is never reached.
                // Exactly two providers also hide the link, because the preview already lists them
                // all.
                if (numOfRows == 1 || providers.length == MAX_ITEMS_TO_SHOW || showAll) {
                    headerViewHolder.viewAllText.setVisibility(View.GONE);
                } else {
                    // The link's current text is used as a format pattern filled with the total
                    // provider count.
                    String formattedString =
                            Utils.formatString(fragment.getContext(), String.valueOf(headerViewHolder.viewAllText
                                    .getText()), providers.length);
                    headerViewHolder.viewAllText.setText(formattedString);
                }

                // Add click listener on search results page
                headerViewHolder.viewAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is cleared before switching lists so the host drops the shown
                        // provider details and currentCheckPosition no longer points into the
                        // preview rows.
                        fragment.clearSelection();
                        fragment.viewAllProviders();
                    }
                });

            } else if (item.itemType == PROVIDER_CONTENT_TYPE) {
                ProviderViewHolder providerViewHolder;
                if (viewHolder != null && viewHolder.itemType == PROVIDER_CONTENT_TYPE) {
                    providerViewHolder = viewHolder.providerViewHolder;
                } else {
                    v = layoutInflater.inflate(R.layout.providers_available_list_item, parent, false);
                    providerViewHolder = new ProviderViewHolder(v);
                    v.setTag(new ItemViewHolder(providerViewHolder));
                }
                // populate data
                ProviderListFragment.handleProviderSearchResultView(item.provider, providerViewHolder, false, v);
            }

            return v;
        }

        public ProviderSearchResult[] getProviders() {
            return providers;
        }

    }

    /**
     * Adapter for the practice list, built like the provider adapter: header plus up to two
     * practices in preview mode, every practice and no header in showAll mode. It also fills
     * practice cards and wires their click targets.
     */
    public static class PracticeSearchResultArrayAdapter extends BaseAdapter {

        private static int HEADER_TYPE = 0;
        private static int PRACTICE_CONTENT_TYPE = 1;

        private Context context;

        class Item {
            public Practice practice;
            public int headerTextResId;
            public int itemType;

            public Item(int itemType, Practice practice) {
                this.itemType = itemType;
                this.practice = practice;
            }

            public Item(int itemType, int headerTextResId) {
                this.itemType = itemType;
                this.headerTextResId = headerTextResId;
            }
        }

        class ItemViewHolder {
            public HeaderViewHolder headerViewHolder;
            public PracticeViewHolder practiceViewHolder;
            public int itemType;

            public ItemViewHolder(HeaderViewHolder headerViewHolder) {
                itemType = HEADER_TYPE;
                this.headerViewHolder = headerViewHolder;
            }

            public ItemViewHolder(PracticeViewHolder practiceViewHolder) {
                itemType = PRACTICE_CONTENT_TYPE;
                this.practiceViewHolder = practiceViewHolder;
            }
        }

        private NameSearchResultListFragment fragment;
        private int practiceHeaderTextResId;
        private Practice[] practices;
        // LayoutInflaters
        private LayoutInflater layoutInflater;
        private boolean showAll;

        class HeaderViewHolder {
            public TextView textViewHeader;
            public TextView viewAllText;

            public HeaderViewHolder(View v) {
                textViewHeader = (TextView) v.findViewById(R.id.name_search_header_text);
                viewAllText = (TextView) v.findViewById(R.id.name_search_view_all_text);
            }
        }

        /**
         * Holds the views of one practice card so recycled rows are refilled without repeated
         * lookups.
         */
        public class PracticeViewHolder {
            View container;
            ImageView practiceLogoImageView;
            TextView practiceNameTextView;
            TextView practiceSubtitleTextView;
            View typeDividerView;
            View availableNowView;
            View schedulingView;
            TextView schedulingViewText;
            TextView specialtyTextView;
            ImageView practiceCardOverlay;

            public PracticeViewHolder(View v) {
                container = v;
                practiceLogoImageView = (ImageView) container.findViewById(R.id.practice_card_image);
                practiceNameTextView = (TextView) container.findViewById(R.id.practice_card_name);
                practiceSubtitleTextView =
                        (TextView) container.findViewById(R.id.practice_card_subtitle);
                typeDividerView = container.findViewById(R.id.practice_card_type_divider);
                availableNowView = container.findViewById(R.id.practice_card_type_availableNow);
                schedulingView = container.findViewById(R.id.practice_card_type_scheduling);
                schedulingViewText =
                        (TextView) container.findViewById(R.id.practice_card_type_scheduling_text);
                specialtyTextView =
                        (TextView) container.findViewById(R.id.practice_card_speciality_name);
                practiceCardOverlay =
                        (ImageView) container.findViewById(R.id.practice_card_image_overlay);

            }
        }

        private PracticeSearchResultArrayAdapter(Context context, Practice[] practices,
                NameSearchResultListFragment fragment, boolean showAll) {
            super();
            this.context = context;
            this.fragment = fragment;
            this.practices = practices;
            practiceHeaderTextResId = R.string.search_practice_list_header;
            this.showAll = showAll;
            layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Same row arithmetic as the provider adapter: 4 practices in preview mode give 1 + 2
            // = 3 rows, in showAll mode 4.
            int count = showAll ? 0 : NUM_OF_HEADERS;

            if (practices != null && practices.length > 0) {
                count += showAll ? practices.length
                        : (practices.length > MAX_ITEMS_TO_SHOW ? MAX_ITEMS_TO_SHOW
                                : practices.length);

            }
            return count;
        }

        @Override
        public int getViewTypeCount() {
            // 2 types : header and content
            return 2;
        }

        @Override
        public int getItemViewType(int position) {

            return getItem(position).itemType;

        }

        @Override
        public Item getItem(int position) {
            // Position 0 is the header in preview mode; -1 in showAll mode puts every position in
            // the content range.
            int index = showAll ? -1 : 0;
            int lastIndex = -1;
            if (practices != null && practices.length > 0) {
                lastIndex = practices.length;
                if (!showAll) {
                    lastIndex = practices.length > MAX_ITEMS_TO_SHOW ? MAX_ITEMS_TO_SHOW
                            : practices.length;
                }

            }
            if (!showAll && position == index) {
                return new Item(HEADER_TYPE, R.string.search_practice_list_header);
            } else if (position > index && position <= lastIndex) {
                // Example in preview mode: position 1 gives practices[0] and position 2 gives
                // practices[1]; position 0 was already returned as the header.
                int contentPosition = showAll ? position : (position - 1);
                Practice practice = practices[contentPosition];
                return new Item(PRACTICE_CONTENT_TYPE, practice);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final Item item = getItem(position);

            final ItemViewHolder viewHolder =
                    (convertView != null) ? (ItemViewHolder) convertView.getTag() : null;

            if (item.itemType == HEADER_TYPE) {
                HeaderViewHolder headerViewHolder;
                if (viewHolder != null && viewHolder.itemType == HEADER_TYPE) {
                    headerViewHolder = viewHolder.headerViewHolder;
                } else {
                    v = layoutInflater.inflate(R.layout.name_search_header, parent, false);
                    headerViewHolder = new HeaderViewHolder(v);
                    v.setTag(new ItemViewHolder(headerViewHolder));
                }
                // populate data
                headerViewHolder.textViewHeader.setText(item.headerTextResId);
                // Based on the practice none-found view: showPractices hides it when practices
                // exist, and then the header row is not counted.
                boolean isNoPracticesFound =
                        fragment.practiceNoneView.getVisibility() == View.GONE;
                int numOfRows =
                        isNoPracticesFound ? getCount() - 1 : getCount();
                // With no practices the none-found view stays visible and getCount is 1, so
                // numOfRows is 1 and the null array is never read; with exactly two practices the
                // preview is complete and the link is hidden.
                if (numOfRows == 1 || practices.length == MAX_ITEMS_TO_SHOW || showAll) {
                    headerViewHolder.viewAllText.setVisibility(View.GONE);
                } else {
                    String formattedString =
                            Utils.formatString(fragment.getContext(), String.valueOf(headerViewHolder.viewAllText
                                    .getText()), practices.length);
                    headerViewHolder.viewAllText.setText(formattedString);
                }

                // Add click listener on search results page
                headerViewHolder.viewAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the provider header, this link switches to the full practice list
                        // without clearing the provider selection first.
                        fragment.viewAllPractices();
                    }
                });

            } else if (item.itemType == PRACTICE_CONTENT_TYPE) {
                PracticeViewHolder practiceViewHolder;
                if (viewHolder != null && viewHolder.itemType == PRACTICE_CONTENT_TYPE) {
                    practiceViewHolder = viewHolder.practiceViewHolder;
                } else {
                    v = layoutInflater.inflate(R.layout.name_search_practice_list_item, parent, false);
                    practiceViewHolder = new PracticeViewHolder(v);
                    v.setTag(new ItemViewHolder(practiceViewHolder));
                }
                // populate data
                handlePracticeSearchResultView(item.practice, practiceViewHolder, v);
            }

            return v;
        }

        /**
         * Handle the practice item view UI
         */
        public void handlePracticeSearchResultView(final Practice practice,
                final PracticeViewHolder practiceViewHolder, View v) {
            // Each field is set on every call because holders are reused across practices, so no
            // value may be left over from a previous card.
            practiceViewHolder.practiceNameTextView.setTypeface(Utils.getUbuntuTypeface(context));

            // A specialty colour tints the name and the specialty label and gives the label a
            // translucent background whose alpha comes from an integer resource; Color.parseColor
            // throws IllegalArgumentException for strings it cannot parse.
            if (practice.getSpecialtyColor() != null) {
                Integer specialtyColorInt = Color.parseColor(practice.getSpecialtyColor());
                practiceViewHolder.practiceNameTextView.setTextColor(specialtyColorInt);
                practiceViewHolder.specialtyTextView.setTextColor(specialtyColorInt);

                practiceViewHolder.specialtyTextView.setBackgroundColor(ColorUtils
                        .setAlphaComponent(specialtyColorInt, context.getResources().getInteger(R.integer.practice_card_specialty_opacity)));

                practiceViewHolder.specialtyTextView.setText(practice.getSpecialty());
                practiceViewHolder.specialtyTextView.setVisibility(View.VISIBLE);
            } else {
                // Without a specialty colour the label is INVISIBLE rather than GONE, so it still
                // takes its space in the card layout.
                int defaultColor = context.getResources().getColor(R.color.practice_type_text);
                practiceViewHolder.practiceNameTextView.setTextColor(defaultColor);
                practiceViewHolder.specialtyTextView.setVisibility(View.INVISIBLE);
            }

            practiceViewHolder.practiceLogoImageView.setContentDescription(practice.getName());
            practiceViewHolder.practiceNameTextView.setText(practice.getName());
            practiceViewHolder.practiceSubtitleTextView.setText(practice.getSubtitle());
            // Logo, name and subtitle start hidden; the load callback then shows either the logo
            // on success or the text name and subtitle on error, so only one of the two appears.
            practiceViewHolder.practiceLogoImageView.setVisibility(View.INVISIBLE);
            practiceViewHolder.practiceNameTextView.setVisibility(View.GONE);
            practiceViewHolder.practiceSubtitleTextView.setVisibility(View.GONE);

            Callback callback = new Callback() {
                public void onSuccess() {
                    practiceViewHolder.practiceLogoImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    practiceViewHolder.practiceLogoImageView.setVisibility(View.GONE);
                    practiceViewHolder.practiceNameTextView.setVisibility(View.VISIBLE);
                    practiceViewHolder.practiceSubtitleTextView.setVisibility(View.VISIBLE);
                }
            };
            ImageUtils.loadImageIntoImageView(practice.getLogoUrl(),
                    practiceViewHolder.practiceLogoImageView, 0, callback);

            // Check if practiceCardOverlay exists then show it
            String cardOverlayURL = practice.getCardOverlayUrl();

            // An overlay image is loaded only for a non-empty URL; otherwise the overlay is hidden
            // so a recycled card does not keep another practice's overlay.
            if (!TextUtils.isEmpty(cardOverlayURL)) {
                Callback practiceOverlayCallback = new Callback() {
                    public void onSuccess() {
                        practiceViewHolder.practiceCardOverlay.setVisibility(View.VISIBLE);
                        // After a successful load the overlay is raised above its siblings and the
                        // parent re-laid out and the card redrawn so it draws on top of the card.
                        practiceViewHolder.practiceCardOverlay.bringToFront();
                        practiceViewHolder.practiceCardOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        practiceViewHolder.practiceCardOverlay.getParent().requestLayout();
                        practiceViewHolder.container.invalidate();

                    }

                    @Override
                    public void onError(Exception e) {
                        practiceViewHolder.practiceCardOverlay.setVisibility(View.GONE);
                    }
                };
                ImageUtils.loadImageIntoImageView(cardOverlayURL,
                        practiceViewHolder.practiceCardOverlay, 0, practiceOverlayCallback);
            } else {
                practiceViewHolder.practiceCardOverlay.setVisibility(View.GONE);
            }

            if (practice.isShowAvailableNow()) {
                practiceViewHolder.availableNowView.setVisibility(View.VISIBLE);
            } else {
                practiceViewHolder.availableNowView.setVisibility(View.GONE);
            }

            Context schedulingContext = practiceViewHolder.schedulingView.getContext();

            if (practice.isShowScheduling()) {
                practiceViewHolder.schedulingView.setVisibility(View.VISIBLE);
                // When both options are shown the scheduling label uses the shorter text,
                // presumably to fit beside the available-now label.
                if (practice.isShowAvailableNow()) {
                    practiceViewHolder.schedulingViewText.setText(schedulingContext.getText(R.string.practices_card_schedule_short_text));
                } else {
                    practiceViewHolder.schedulingViewText.setText(schedulingContext.getText(R.string.practices_card_schedule_text));
                }
            } else {
                practiceViewHolder.schedulingView.setVisibility(View.GONE);
            }

            // The two options get their own click targets only when both are shown: available now
            // opens the practice with schedule false, scheduling with true. Otherwise listeners
            // are removed and the views made non-clickable so a tap goes to the whole card.
            if (practice.isShowAvailableNow() && practice.isShowScheduling()) {
                practiceViewHolder.typeDividerView.setVisibility(View.VISIBLE);
                practiceViewHolder.availableNowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPractice(fragment, practice, false);
                    }
                });

                practiceViewHolder.schedulingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPractice(fragment, practice, true);
                    }
                });
            } else {
                practiceViewHolder.typeDividerView.setVisibility(View.GONE);
                practiceViewHolder.availableNowView.setOnClickListener(null);
                practiceViewHolder.availableNowView.setClickable(false);
                practiceViewHolder.schedulingView.setOnClickListener(null);
                practiceViewHolder.schedulingView.setClickable(false);
            }

            // A tap on the card passes a null schedule flag to the host, distinct from the
            // explicit true or false of the option buttons, and then clears the provider
            // selection.
            practiceViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPractice(fragment, practice, null);
                    fragment.clearSelection();
                }
            });

        }

        public Practice[] getPractices() {
            return practices;
        }

    }

    /**
     * Re-requests details for the provider at currentCheckPosition and re-checks that row. In
     * showProviders it runs before the new adapter is set, so it reads from whichever adapter the
     * list held before; a position of -1 skips it.
     */
    public void checkCurrent() {
        final ListView currentListView = listView;
        if ((currentListView.getAdapter() != null)
                && (currentCheckPosition > -1)) {
            ProviderSearchResult providerSearchResult =
                    ((ProviderSearchResultArrayAdapter.Item) currentListView.getAdapter().getItem(currentCheckPosition)).provider;
            listener.requestProviderDetails(providerSearchResult, true, null,
                    true);
            setSelection(currentCheckPosition);
        }
    }

    /**
     * Collapses the search box and records it as closed with empty text, so a later initSearchMenu
     * restores it collapsed.
     */
    public void clearSearchMenu() {
        if (searchView != null) {
            searchView.onActionViewCollapsed();
            searchText = "";
            searchViewClosed = true;
        }
    }

    @Override
    public void clearSelection() {
        if (getView() != null && listView != null) {
            listView.clearChoices();
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        currentCheckPosition = -1;
        if (listener != null) {
            getListener().clearNameSearchProviderDetails();
        }

    }

    /**
     * Configures the shared SearchView first, then restores its query and whether it is expanded
     * from the static fields.
     */
    public void initSearchMenu(Menu menu) {
        FragmentActivity activity = getActivity();
        initSearchMenu(activity, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconifiedByDefault(true);
        // Restore view to latest state i.e. query and open/close state
        searchView.setQuery(searchText, false);
        setMenuVisibility(true);
        // Collapsed when there is no text and the box was either closed or never cleared. Example:
        // the user typed a query and deleted it (text empty, cleared true, closed false), so the
        // box reopens expanded and empty; after pressing close it reopens collapsed.
        if (TextUtils.isEmpty(searchText)
                && (!searchViewCleared || searchViewClosed)) {
            // Search view represents pre search state i.e. no query should be present
            searchView.setIconified(true);
        } else {
            // Search view represents open search state i.e. query present
            searchItem.expandActionView();
            // The query is set again after expandActionView, which may reset the SearchView's text
            // when it expands.
            searchView.setQuery(searchText, false);
            searchView.setIconified(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the static search state from the bundle; on a first start the static fields
        // keep whatever value they already held in the process.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(SEARCH_TEXT);
            searchViewClosed = savedInstanceState.getBoolean(SEARCH_VIEW_CLOSED, false);
            searchViewCleared = savedInstanceState.getBoolean(SEARCH_VIEW_CLEARED, false);
            showingAllPractices = savedInstanceState.getBoolean(SHOWING_ALL_PRACTICES, false);
            showingAllProviders = savedInstanceState.getBoolean(SHOWING_ALL_PROVIDERS, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.practices_menu, menu);
        // The menu must be inflated before initSearchMenu, which looks up the search item in it.
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.name_search_results, container, false);

        listView = (ListView) v.findViewById(android.R.id.list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        noneView = v.findViewById(R.id.providers_searched_none_found);

        practiceListView = (ListView) v.findViewById(R.id.practiceList);
        practiceListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        practiceNoneView = v.findViewById(R.id.practices_searched_none_found);
        noSearchResultView = v.findViewById(R.id.searched_none_found);

        // The result lists are emptied on each new view so results from a previous view are not
        // shown before new ones arrive.
        searchedPractices.clear();
        searchedProviders.clear();
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);
        return v;

    }

    @Override
    public void onDestroy() {
        // Detaching the listener and dropping the static reference keeps the static field from
        // holding a view of a destroyed activity.
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        if (listener != null) {
            // While the host's menu drawer is open every item in the menu is hidden; once it
            // closes they are shown again.
            boolean defaultMenuItemVisibility = !listener.isMenuDrawerOpen();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(defaultMenuItemVisibility);
            }
        }
        // Uses the static searchView set in onCreateOptionsMenu, and drops its focus so the
        // keyboard does not open when the menu is prepared.
        searchView.clearFocus();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The search fields are written only while a SearchView exists with a query; the
            // showing-all flags are written regardless.
            if (searchView != null && searchView.getQuery() != null) {
                outState.putString(SEARCH_TEXT, searchText);
                outState.putBoolean(SEARCH_VIEW_CLOSED, searchViewClosed);
                outState.putBoolean(SEARCH_VIEW_CLEARED, searchViewCleared);
            }
            outState.putBoolean(SHOWING_ALL_PRACTICES, showingAllPractices);
            outState.putBoolean(SHOWING_ALL_PROVIDERS, showingAllProviders);
        }
    }

    @Override
    public void setSelection(int position) {
        // The position is stored even when the view or list is missing, so checkCurrent can use it
        // later.
        currentCheckPosition = position;
        final ListView listView = this.listView;
        if (getView() != null && listView != null) {
            listView.setItemChecked(position, true);
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back to the preview screen: both showing-all flags are reset, and either one no-results view
     * replaces both lists or each list is rebuilt in preview mode.
     */
    public void showMixedList() {
        showingAllProviders = false;
        showingAllPractices = false;
        listView.invalidateViews();
        if (searchedPractices.isEmpty() && searchedProviders.isEmpty()) {
            noSearchResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            noneView.setVisibility(View.GONE);
            practiceListView.setVisibility(View.GONE);
            practiceNoneView.setVisibility(View.GONE);
        } else {
            noSearchResultView.setVisibility(View.GONE);
            showProviders(false);
            showPractices(false);
        }
        setMenuVisibility(true);
    }

    /**
     * With no practices the list stays visible beside its none-found view, and the adapter gets a
     * null array so it shows the header only in preview mode. The options menu is invalidated so
     * onPrepareOptionsMenu runs again.
     */
    public void showPractices(boolean showAllPracitces) {
        Practice[] practices = null;
        // Show practices
        if (searchedPractices == null || searchedPractices.size() == 0) {
            practiceListView.setVisibility(View.VISIBLE);
            practiceNoneView.setVisibility(View.VISIBLE);
        } else {
            practiceListView.setVisibility(View.VISIBLE);
            practiceNoneView.setVisibility(View.GONE);
            practices = new Practice[searchedPractices.size()];
            searchedPractices.toArray(practices);
        }
        PracticeSearchResultArrayAdapter adapter =
                new PracticeSearchResultArrayAdapter(getActivity(), practices, this, showAllPracitces);
        practiceListView.setAdapter(adapter);
        final FragmentActivity activity = getActivity();
        if (activity != null)
            activity.supportInvalidateOptionsMenu();
    }

    /**
     * Same structure as showPractices for providers, plus an item click handler for provider rows
     * and an analytics count of total and available providers.
     */
    public void showProviders(boolean showAllProviders) {
        ProviderSearchResult[] providers = null;
        // Show providers
        if (searchedProviders == null || searchedProviders.size() == 0) {
            listView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.GONE);

            // if there was a previous selected provider, they should be able to get a new set of search results and see the same
            // provider listed as 'current'
            checkCurrent();
            providers = new ProviderSearchResult[searchedProviders.size()];
            searchedProviders.toArray(providers);
        }

        ProviderSearchResultArrayAdapter adapter =
                new ProviderSearchResultArrayAdapter(getActivity(), providers, this, showAllProviders);
        listView.setAdapter(adapter);

        final FragmentActivity activity = getActivity();
        if (activity != null)
            activity.supportInvalidateOptionsMenu();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The clicked row is looked up in the list rather than the adapter field, so it
                // reflects the adapter just set above.
                ProviderSearchResultArrayAdapter.Item item =
                        (ProviderSearchResultArrayAdapter.Item) listView.getItemAtPosition(position);

                // Header rows are ignored; only provider rows select a provider and request its
                // details.
                if (item.itemType == ProviderSearchResultArrayAdapter.PROVIDER_CONTENT_TYPE) {
                    ProviderSearchResult selectedProvider = item.provider;
                    if (selectedProvider != null) {
                        String fullName = selectedProvider.analyticsFullName();
                        if (!TextUtils.isEmpty(fullName)) {
                            final EventTrackerCollection eventTrackerCollection =
                                MemberAppData.getInstance().getEventTrackerCollection();
                            if (null != eventTrackerCollection) {
                                eventTrackerCollection.trackProviderClick(fullName);
                            }
                        }
                    }
                    // The row is checked after the details request and the list redrawn so the
                    // selected row is highlighted.
                    currentCheckPosition = position;
                    listener.requestProviderDetails(selectedProvider, true, null, true);
                    listView.invalidateViews();
                    setSelection(currentCheckPosition);
                }
            }
        });

        EventTrackerCollection eventTrackerCollection =
                MemberAppData.getInstance().getEventTrackerCollection();
        if (null != eventTrackerCollection) {
            // First counts OFFLINE providers, then converts that into available ones. Example: 5
            // results with 2 OFFLINE give availableProviders 5 - 2 = 3.
            int availableProviders = 0;
            int totalProviders = 0;
            if (null != searchedProviders) {
                totalProviders = searchedProviders.size();

                for (ProviderSearchResult result : searchedProviders) {
                    if (MobileAvailability.OFFLINE.equals(result.getVisibility())) {
                        availableProviders++;
                    }
                }
                availableProviders = totalProviders - availableProviders;
            }
            eventTrackerCollection.trackProviderCount(this, totalProviders,
                    availableProviders);
        }
    }

    /**
     * Resets the selection, keeps the new practice list and re-renders the screen the fragment was
     * on.
     */
    public void showSearchedPractices(List<Practice> searchedPractices, String searchString) {
        currentCheckPosition = -1;
        this.searchedPractices = searchedPractices;
        // The query string is copied into the search text only while the user has neither cleared
        // nor closed the box, so results arriving afterwards do not put the old query back.
        if (!searchViewCleared && !searchViewClosed) {
            searchText = searchString;
        }

        // Always show all List if it was the active list before the activity got
        // recreated
        if (showingAllProviders) {
            viewAllProviders();
        } else if (showingAllPractices) {
            viewAllPractices();
        } else {
            showMixedList();
        }
    }

    /**
     * Counterpart of showSearchedPractices for providers, with the same search-text rule and
     * screen routing.
     */
    public void showSearchedProviders(List<ProviderSearchResult> searchedProviders, String searchString) {
        currentCheckPosition = -1;
        this.searchedProviders = searchedProviders;
        if (!searchViewCleared && !searchViewClosed) {
            searchText = searchString;
        }

        // Always show all List if it was the active list before the activity got
        // recreated
        if (showingAllProviders) {
            viewAllProviders();
        } else if (showingAllPractices) {
            viewAllPractices();
        } else {
            showMixedList();
        }
    }

    /**
     * Full practice screen: provider views and the no-results view are hidden, the practice list
     * is rebuilt with showAll true, the menu is hidden and the host receives the practice header
     * text as the title of the list.
     */
    public void viewAllPractices() {
        // Show practices all
        listView.invalidateViews();
        listView.setVisibility(View.GONE);
        noneView.setVisibility(View.GONE);
        noSearchResultView.setVisibility(View.GONE);
        practiceListView.invalidateViews();
        showPractices(true);
        setMenuVisibility(false);
        // The flag is set after showPractices so it is saved by onSaveInstanceState and routes
        // later results back to this screen.
        showingAllPractices = true;
        getListener().showingAllNameSearchResults(getResources().getString(R.string.search_practice_list_header));
    }

    /**
     * Full provider screen, mirroring viewAllPractices: practice views are hidden, providers shown
     * in full, the menu hidden and the host told with the provider header text.
     */
    public void viewAllProviders() {
        // Show providers all
        listView.invalidateViews();
        practiceListView.invalidateViews();
        practiceListView.setVisibility(View.GONE);
        practiceNoneView.setVisibility(View.GONE);
        noSearchResultView.setVisibility(View.GONE);
        showProviders(true);
        setMenuVisibility(false);
        showingAllProviders = true;
        getListener().showingAllNameSearchResults(getResources().getString(R.string.search_provider_list_header));
    }

    /**
     * Static so it can configure the shared SearchView from an activity without a fragment
     * instance; it replaces the static searchView with the action view of this menu's search item.
     */
    public static void initSearchMenu(final FragmentActivity activity, final Menu menu) {
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        final SearchManager searchManager =
                (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Searches are submitted to ShowPracticeProvidersActivity through its searchable
        // configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(activity
                .getApplicationContext(), ShowPracticeProvidersActivity.class)));
        searchView.setQueryHint(activity.getString(R.string.search_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each change updates the static text; an empty query marks the box as cleared so
                // initSearchMenu and the result methods treat it as a deliberate reset. Returning
                // false leaves the SearchView's own handling in place.
                if (TextUtils.isEmpty(query)) {
                    // Search string has been cleared, clear search text and signal
                    // cancellation of search
                    setSearchText("");
                    setSearchViewCleared(true);
                } else {
                    setSearchText(query);
                    setSearchViewCleared(false);
                }
                getSearchView().setFocusable(true);
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                // Example: "ab" shows the too-short dialog and returns true, which consumes the
                // submit so no search is launched; "abc" returns false and the SearchView sends
                // the search.
                final int minSearchTextLength = 3;
                if (query == null || query.length() < minSearchTextLength) {
                    CustomAlertDialogFragment.showSimpleDialog(activity, TAG_TOO_SHORT,
                            R.string.provider_search_too_short);
                    return true;
                }
                // Let the search view handle the query
                return false;
            }
        });

        // Returning true marks the close as handled, so the listener itself empties the query,
        // collapses the view and records the closed state with empty text.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clear search text and signal cancellation of search
                getSearchView().setQuery("", false);
                getSearchView().onActionViewCollapsed();
                getSearchView().setFocusable(false);
                setSearchText("");
                setSearchViewClosed(true);
                return true;
            }
        });
    }

    /**
     * Package-level accessors for the static search state, used by the static listeners above.
     */
    static SearchView getSearchView() {
        return searchView;
    }

    static void setSearchText(String s) {
        searchText = s;
    }

    static void setSearchViewCleared(boolean searchViewCleared) {
        NameSearchResultListFragment.searchViewCleared = searchViewCleared;
    }

    static void setSearchViewClosed(boolean searchViewClosed) {
        NameSearchResultListFragment.searchViewClosed = searchViewClosed;
    }

    /**
     * Casts the current activity on each call; this fails if the host does not implement
     * OnNameSearchResultListener.
     */
    private OnNameSearchResultListener getListener() {
        return (OnNameSearchResultListener) getActivity();
    }

    /**
     * Records the practice click for analytics when the practice has a non-empty name, then asks
     * the host to list that practice's providers and redraws the practice rows.
     */
    private void showPractice(Practice practice, Boolean schedule) {
        if (practice != null) {
            final String practiceName = practice.getName();
            if (!TextUtils.isEmpty(practiceName)) {
                final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                if (null != eventTrackerCollection) {
                    eventTrackerCollection.trackPracticeClick(practiceName);
                }
            }
        }

        getListener().requestPracticeProvidersList(practice, schedule);
        practiceListView.invalidateViews();
    }

    /**
     * Static entry point so the static practice adapter can reach the private showPractice of its
     * fragment.
     */
    static void openPractice(NameSearchResultListFragment f, Practice practice, Boolean schedule) {
        f.showPractice(practice, schedule);
    }
}
