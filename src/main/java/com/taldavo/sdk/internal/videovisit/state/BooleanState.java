package com.taldavo.sdk.internal.videovisit.state;

/**
 * The state of an on/off control of the console: whether it can be used, whether it is on and
 * whether it is shown.
 */
public final class BooleanState {

    private final boolean enabled;
    private final boolean checked;
    private final boolean visible;

    public BooleanState(boolean enabled, boolean checked, boolean visible) {
        this.enabled = enabled;
        this.checked = checked;
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "BooleanState{enabled=" + enabled + ", checked=" + checked + ", visible=" + visible + "}";
    }
}
