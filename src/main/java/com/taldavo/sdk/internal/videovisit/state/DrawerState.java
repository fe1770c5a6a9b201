package com.taldavo.sdk.internal.videovisit.state;

import androidx.annotation.LayoutRes;

/**
 * The state of the console's control layout: whether it is shown and usable, and which layout it is.
 */
public final class DrawerState {

    private final boolean visible;
    private final boolean enabled;
    @LayoutRes private final int layoutId;

    public DrawerState(boolean visible, boolean enabled, @LayoutRes int layoutId) {
        this.visible = visible;
        this.enabled = enabled;
        this.layoutId = layoutId;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @LayoutRes
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public String toString() {
        return "DrawerState{visible=" + visible + ", enabled=" + enabled + ", layoutId=" + layoutId + "}";
    }
}
