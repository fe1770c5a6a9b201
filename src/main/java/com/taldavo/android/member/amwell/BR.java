/*
 * Integer ids for data-binding variable names, matching the id-to-name table in
 * DataBinderMapperImpl.
 */
package com.taldavo.android.member.amwell;

public class BR {
    public static final int _all = 0;

    public static final int chatItem = 1;

    public static final int connectingData = 2;

    public static final int isExpanded = 3;

    public static final int itemData = 4;

    public static final int viewModel = 5;
}
