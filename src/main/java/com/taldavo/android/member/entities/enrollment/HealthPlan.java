package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.Modality;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A health plan members may subscribe to: its name, how its subscriber ids are entered, whether a
 * card image is available and which visit modalities it covers.
 */
public class HealthPlan extends AbsEntity {
    public static final AbsParcelableCreator<HealthPlan> CREATOR = new AbsParcelableCreator<>(HealthPlan.class);

    @Expose
    private Identity id;

    @Expose
    private String name;

    @Expose
    private boolean usesSuffix;

    @Expose
    private boolean subscriberQuestionDisplayed;

    @Expose
    private boolean imageAvailable;

    @Expose
    private List<Modality> availableModalities = new ArrayList<>();

    public Identity getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getUsesSuffix() {
        return usesSuffix;
    }

    /**
     * @return true if the member is asked whether they are the primary subscriber
     */
    public boolean isSubscriberQuestionDisplayed() {
        return subscriberQuestionDisplayed;
    }

    /**
     * @return true if the plan has a card image to show
     */
    public boolean isImageAvailable() {
        return imageAvailable;
    }

    public List<Modality> getAvailableModalities() {
        return availableModalities;
    }
}
