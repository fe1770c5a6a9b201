package com.taldavo.android.member.activity.menudrawer;

import android.view.View;
import android.widget.TextView;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * A drawer item shown as a text label, with an optional counter (unread messages, upcoming
 * appointments) read from {@link MemberAppData} through its {@link AbsMenuDrawerActivity.CountType}.
 */
public abstract class AbsSimpleTextMenuDrawerItem implements MenuDrawerItemIfc {

    private static final String LOG_TAG = AbsSimpleTextMenuDrawerItem.class.getName();

    protected final AbsMenuDrawerActivity activity;
    /**
     * The string resource of the label; the drawer reads it to name the item in tracking.
     */
    protected final int menuTextId;
    /**
     * Null when the item shows no counter.
     */
    protected final AbsMenuDrawerActivity.CountType countType;
    /**
     * Whether the row is highlighted while its screen is shown.
     */
    protected final boolean selectable;
    protected AbsMenuDrawerActivity.MenuDrawerItemViewHolderIfc viewHolder;

    protected AbsSimpleTextMenuDrawerItem(final AbsMenuDrawerActivity activity, final int menuTextId,
                                          final AbsMenuDrawerActivity.CountType countType, final boolean selectable) {
        this.activity = activity;
        this.menuTextId = menuTextId;
        this.countType = countType;
        this.selectable = selectable;
    }

    @Override
    public boolean isActionable() {
        return true;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setViewHolder(final AbsMenuDrawerActivity.MenuDrawerItemViewHolderIfc viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void updateViews() {
        if (viewHolder == null) {
            return;
        }
        final TextView itemText = viewHolder.getItemTextView();
        if (itemText != null) {
            itemText.setText(menuTextId);
        }
        final TextView counterText = viewHolder.getCounterTextView();
        if (counterText != null) {
            final int count = getCount();
            if (count > 0) {
                counterText.setText(String.valueOf(count));
                counterText.setVisibility(View.VISIBLE);
            } else {
                counterText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return the current count of the item's {@link AbsMenuDrawerActivity.CountType}, or 0 when it
     * has none
     */
    protected int getCount() {
        if (countType == null) {
            return 0;
        }
        try {
            final Object count = countType.getCountMethod().invoke(MemberAppData.getInstance());
            return count instanceof Number ? ((Number) count).intValue() : 0;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(LOG_TAG, "could not read the " + countType + " count", e);
            return 0;
        }
    }
}
