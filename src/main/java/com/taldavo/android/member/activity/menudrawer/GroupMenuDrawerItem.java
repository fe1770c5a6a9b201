package com.taldavo.android.member.activity.menudrawer;

import android.widget.TextView;

/**
 * A drawer group (e.g. Messages) whose children are the rows under it. Tapping it is left to the
 * list, which expands or collapses it.
 */
public class GroupMenuDrawerItem extends AbsSimpleTextMenuDrawerItem {

    private boolean expanded = false;
    /**
     * Set when the member collapsed the group, so it is not expanded again just because one of its
     * children is the current screen.
     */
    private boolean manuallyCollapsed = false;

    public GroupMenuDrawerItem(final AbsMenuDrawerActivity activity, final int menuTextId) {
        super(activity, menuTextId, null, false);
    }

    @Override
    public void go() {
        // A group has no action of its own.
    }

    @Override
    public boolean isActionable() {
        return false;
    }

    public boolean isManuallyCollapsed() {
        return manuallyCollapsed;
    }

    public void setManuallyCollapsed(final boolean manuallyCollapsed) {
        this.manuallyCollapsed = manuallyCollapsed;
    }

    /**
     * Expanding the group again ends a manual collapse.
     */
    public void setIsExpanded(final boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            manuallyCollapsed = false;
        }
    }

    @Override
    public void updateViews() {
        super.updateViews();
        if (viewHolder != null) {
            final TextView itemText = viewHolder.getItemTextView();
            if (itemText != null) {
                // Lets the row's drawables show the expanded state.
                itemText.setActivated(expanded);
            }
        }
    }
}
