package com.taldavo.sdk.internal.videovisit.state;

/**
 * Whether the console's navigation (leaving, ending) can be used.
 */
public final class NavigationValue {

    private final boolean enabled;

    public NavigationValue(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "NavigationValue{enabled=" + enabled + "}";
    }
}
