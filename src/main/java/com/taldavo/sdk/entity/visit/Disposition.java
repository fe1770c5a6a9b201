package com.taldavo.sdk.entity.visit;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The state of a visit, as the server reports it.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({Disposition.UNSCHEDULED, Disposition.SCHEDULED, Disposition.PARKED, Disposition.PRE_VISIT,
        Disposition.IN_PROGRESS, Disposition.COMPLETED, Disposition.EXPIRED, Disposition.CANCELLED,
        Disposition.DELETED})
public @interface Disposition {
    /** Created, not yet started. */
    String UNSCHEDULED = "Unscheduled";
    /** An appointment that has not started yet. */
    String SCHEDULED = "Scheduled";
    /** Set aside by the platform before it started. */
    String PARKED = "Parked";
    /** Started: the consumer waits for the provider. */
    String PRE_VISIT = "PreVisit";
    /** The provider has joined. */
    String IN_PROGRESS = "InProgress";
    String COMPLETED = "Completed";
    String EXPIRED = "Expired";
    String CANCELLED = "Cancelled";
    String DELETED = "Deleted";
}
