package com.taldavo.android.member;

/**
 * Ids of the data binding variables used by this module's binding layouts. The values match the
 * other BR classes of the app, so an id means the same variable in every binding.
 */
public class BR {
    public static final int _all = 0;

    public static final int chatItem = 1;

    public static final int connectingData = 2;

    public static final int isExpanded = 3;

    public static final int itemData = 4;

    public static final int viewModel = 5;
}
