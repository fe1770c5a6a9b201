/*
 * Holds one subscription as Gson fills it from the server's JSON through the exposed fields, and
 * is rebuilt from a parcel through its CREATOR. The plan itself, its id, or both may be missing.
 * The subscriber's name, date of birth and relationship describe the primary subscriber. Apart
 * from the plan id, every field has a setter, so the app can correct the data before sending it
 * back.
 */
package com.taldavo.android.member.entities;

import com.taldavo.android.member.entities.enrollment.HealthPlan;

import com.google.gson.annotations.Expose;

/**
 * A health plan subscription of the member or a dependent: the plan, the subscriber id and suffix,
 * and who the primary subscriber is when it is somebody else.
 */
public class Subscription extends AbsEntity {
    public static final AbsParcelableCreator<Subscription> CREATOR = new AbsParcelableCreator<>(Subscription.class);

    @Expose
    private HealthPlan healthPlan;

    // The plan's id when the server sends it without the plan itself.
    @Expose
    private Identity healthPlanId;

    @Expose
    private String subscriberId;

    @Expose
    private String suffix;

    // null while the member has not answered
    @Expose
    private Boolean primarySubscriber;

    @Expose
    private String subscriberFirstName;

    @Expose
    private String subscriberLastName;

    @Expose
    private String subscriberDateOfBirth;

    // the relationship's warehouse value
    @Expose
    private Integer subscriberRelationship;

    /**
     * May be null even when getHealthPlanId() is set, and nothing here fills one from the other.
     */
    public HealthPlan getHealthPlan() {
        return healthPlan;
    }

    public void setHealthPlan(final HealthPlan healthPlan) {
        this.healthPlan = healthPlan;
    }

    /**
     * There is no setter, so this id only ever comes from deserialized server data.
     */
    public Identity getHealthPlanId() {
        return healthPlanId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(final String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(final String suffix) {
        this.suffix = suffix;
    }

    /**
     * Returns the boxed value so that an unanswered question stays distinguishable; using it
     * directly as a boolean throws NullPointerException while it is null.
     */
    public Boolean isPrimarySubscriber() {
        return primarySubscriber;
    }

    public void setPrimarySubscriber(final Boolean primarySubscriber) {
        this.primarySubscriber = primarySubscriber;
    }

    public String getSubscriberFirstName() {
        return subscriberFirstName;
    }

    public void setSubscriberFirstName(final String subscriberFirstName) {
        this.subscriberFirstName = subscriberFirstName;
    }

    public String getSubscriberLastName() {
        return subscriberLastName;
    }

    public void setSubscriberLastName(final String subscriberLastName) {
        this.subscriberLastName = subscriberLastName;
    }

    public String getSubscriberDateOfBirth() {
        return subscriberDateOfBirth;
    }

    public void setSubscriberDateOfBirth(final String subscriberDateOfBirth) {
        this.subscriberDateOfBirth = subscriberDateOfBirth;
    }

    /**
     * Null when unset, so unboxing it to an int throws NullPointerException.
     */
    public Integer getSubscriberRelationship() {
        return subscriberRelationship;
    }

    public void setSubscriberRelationship(final Integer subscriberRelationship) {
        this.subscriberRelationship = subscriberRelationship;
    }
}
