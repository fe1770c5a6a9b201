package com.taldavo.sdk.internal.videovisit.state;

/**
 * The state of the console's bottom sheet: whether it can be used and its sheet state (the
 * BottomSheetBehavior STATE_ value, e.g. 3 expanded, 4 collapsed).
 */
public final class ErrorValue {

    private final boolean enabled;
    private final int sheetState;

    public ErrorValue(boolean enabled, int sheetState) {
        this.enabled = enabled;
        this.sheetState = sheetState;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSheetState() {
        return sheetState;
    }

    @Override
    public String toString() {
        return "ErrorValue{enabled=" + enabled + ", sheetState=" + sheetState + "}";
    }
}
