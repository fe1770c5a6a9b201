package com.taldavo.sdk.util;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.visit.Disposition;

/**
 * Reads a visit's {@link Disposition}.
 */
public final class DispositionUtil {

    private DispositionUtil() {
    }

    /**
     * True once the visit has started and until it ends: the consumer waits for the provider or
     * is with them.
     */
    public static boolean isInProgress(@Nullable @Disposition final String disposition) {
        return Disposition.PRE_VISIT.equals(disposition) || Disposition.IN_PROGRESS.equals(disposition);
    }
}
