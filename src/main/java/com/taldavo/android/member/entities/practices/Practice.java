package com.taldavo.android.member.entities.practices;

import android.net.Uri;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.Modality;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A practice the member can see providers of: its name, look (logo, card overlay, specialty
 * colour), which visits it offers (now, scheduled, by which modalities), payment rules, welcome
 * message, categories and, for an external practice, its web address.
 */
public class Practice extends AbsEntity {
    public static final AbsParcelableCreator<Practice> CREATOR = new AbsParcelableCreator<>(Practice.class);

    @Expose
    private Identity id;

    @Expose
    private String name;

    @Expose
    private String subtitle;

    @Expose
    private String specialty;

    // e.g. "#3366CC"
    @Expose
    private String specialtyColor;

    @Expose
    private String logoUrl;

    @Expose
    private String cardOverlayUrl;

    @Expose
    private String welcomeMessage;

    @Expose
    private boolean showAvailableNow;

    @Expose
    private boolean showScheduling;

    @Expose
    private boolean paymentRequiredForScheduledVisits;

    @Expose
    private String paymentRequiredForScheduledVisitsText;

    @Expose
    private ArrayList<Modality> availableModalities = new ArrayList<>();

    @Expose
    private List<Identity> subCategoryIds = new ArrayList<>();

    // how the practice works with TYTO exam devices, e.g. live streaming
    @Expose
    private String tytoIntegrationMode;

    @Expose
    private String externalURL;

    public Identity getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getSpecialtyColor() {
        return specialtyColor;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCardOverlayUrl() {
        return cardOverlayUrl;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public boolean isShowAvailableNow() {
        return showAvailableNow;
    }

    public boolean isShowScheduling() {
        return showScheduling;
    }

    public boolean isPaymentRequiredForScheduledVisits() {
        return paymentRequiredForScheduledVisits;
    }

    public String getPaymentRequiredForScheduledVisitsText() {
        return paymentRequiredForScheduledVisitsText;
    }

    public ArrayList<Modality> getAvailableModalities() {
        return availableModalities;
    }

    /**
     * @return the ids of the practice sub-categories the practice is listed under
     */
    public List<Identity> getSubCategoryIds() {
        return subCategoryIds;
    }

    public String getTytoIntegrationMode() {
        return tytoIntegrationMode;
    }

    /**
     * @return the web address of an external practice, or null
     */
    public Uri getExternalURL() {
        return externalURL == null ? null : Uri.parse(externalURL);
    }
}
