/*
 * Runs a drawer action by looking up a public no-argument method by name on the activity's runtime
 * class, at tap time, and invoking it.
 */
package com.taldavo.android.member.activity.menudrawer;

import com.taldavo.android.member.util.LogUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * A drawer item that calls a public no-argument method of the drawer's activity (e.g. showLogOut).
 */
public class MethodMenuDrawerItem extends AbsSimpleTextMenuDrawerItem {

    private static final String LOG_TAG = MethodMenuDrawerItem.class.getName();

    private final String methodName;

    public MethodMenuDrawerItem(final AbsMenuDrawerActivity activity, final int menuTextId, final String methodName,
                                final boolean selectable) {
        super(activity, menuTextId, null, selectable);
        this.methodName = methodName;
    }

    @Override
    public void go() {
        try {
            // getMethod finds only public methods, including inherited ones. A missing or
            // inaccessible method is logged and the tap does nothing. An exception thrown inside
            // the method is rethrown as the cause of an IllegalStateException.
            activity.getClass().getMethod(methodName).invoke(activity);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "no public method " + methodName + " on " + activity.getClass().getName(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(methodName + " failed", e.getCause());
        }
    }
}
