package com.taldavo.android.member.widget;

import android.widget.ListAdapter;

/**
 * A list adapter whose section header rows can stay pinned to the top of the list while their
 * section scrolls under them.
 */
public interface PinnedSectionListAdapter extends ListAdapter {

    /**
     * @param viewType a view type returned by {@link #getItemViewType(int)}
     * @return true if rows of this type are pinned section headers
     */
    boolean isItemViewTypePinned(int viewType);
}
