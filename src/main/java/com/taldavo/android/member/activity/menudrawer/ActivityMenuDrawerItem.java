package com.taldavo.android.member.activity.menudrawer;

import android.content.Intent;

/**
 * A drawer item that opens a screen. It is given every activity class that belongs to it (e.g. a
 * list and its detail screen); the first one is the screen it opens, and any of them being shown
 * selects the item.
 */
public class ActivityMenuDrawerItem extends AbsSimpleTextMenuDrawerItem {

    private final Class<?>[] activityClasses;

    public ActivityMenuDrawerItem(final AbsMenuDrawerActivity activity, final int menuTextId, final boolean selectable,
                                  final Class<?>[] activityClasses) {
        this(activity, menuTextId, null, selectable, activityClasses);
    }

    public ActivityMenuDrawerItem(final AbsMenuDrawerActivity activity, final int menuTextId,
                                  final AbsMenuDrawerActivity.CountType countType, final boolean selectable,
                                  final Class<?>[] activityClasses) {
        super(activity, menuTextId, countType, selectable);
        this.activityClasses = activityClasses;
    }

    /**
     * @return the screen this item opens
     */
    public Class<?> getTargetActivityClass() {
        return activityClasses[0];
    }

    /**
     * Opens the target screen; an instance already in the task is brought back with the screens
     * above it closed. Nothing happens when the target is already shown.
     */
    @Override
    public void go() {
        if (getTargetActivityClass().equals(activity.getClass())) {
            return;
        }
        final Intent intent = new Intent(activity, getTargetActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public boolean isSelected() {
        if (selectable) {
            for (Class<?> activityClass : activityClasses) {
                if (activityClass.equals(activity.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }
}
