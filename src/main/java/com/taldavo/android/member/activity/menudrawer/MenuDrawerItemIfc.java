package com.taldavo.android.member.activity.menudrawer;

/**
 * An entry of the menu drawer of {@link AbsMenuDrawerActivity}: a group row or a child row that
 * draws itself into the row's view holder and acts when tapped.
 */
public interface MenuDrawerItemIfc {

    /**
     * Performs the item's action, e.g. opens its screen.
     */
    void go();

    /**
     * @return true if tapping the row runs {@link #go()}; false if the tap is left to the list
     * (a group then expands or collapses).
     */
    boolean isActionable();

    /**
     * @return true if the item stands for the screen currently shown, so its row is highlighted.
     */
    boolean isSelected();

    /**
     * Binds the item to the views of the row that currently shows it. Rows are recycled, so this
     * is called on every bind.
     */
    void setViewHolder(AbsMenuDrawerActivity.MenuDrawerItemViewHolderIfc viewHolder);

    /**
     * Redraws the item's text and counter into its row.
     */
    void updateViews();
}
