package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.LegalEntity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server offers for setting up a visit before it starts: the topics and triage questions,
 * the pharmacy on file, the privacy disclaimer and legal entity, the practice, the patient, the
 * feedback question of phone visits and the state of a paired TYTO device.
 */
public class EngagementBuilderResource extends AbsEntity {
    public static final AbsParcelableCreator<EngagementBuilderResource> CREATOR =
            new AbsParcelableCreator<>(EngagementBuilderResource.class);

    /**
     * Whether the member's TYTO device is paired for live streaming and online.
     */
    public static class TytoLSPairingDetails extends AbsParcelableEntity {
        public static final AbsParcelableCreator<TytoLSPairingDetails> CREATOR =
                new AbsParcelableCreator<>(TytoLSPairingDetails.class);

        // "PAIRED" once paired
        @Expose
        private String paired;

        @Expose
        private boolean online;

        public String getPaired() {
            return paired;
        }

        public boolean isOnline() {
            return online;
        }
    }

    @Expose
    private List<Topic> topics = new ArrayList<>();

    @Expose
    private String otherTopic;

    @Expose
    private Intake triageIntake;

    @Expose
    private Pharmacy pharmacy;

    @Expose
    private boolean endDatedPharmacy;

    @Expose
    private boolean homeDeliveryEnabled;

    @Expose
    private boolean patientAddressRequired;

    @Expose
    private boolean providerCanPrescribe;

    @Expose
    private Disclaimer privacyDisclaimer;

    @Expose
    private LegalEntity legalEntity;

    @Expose
    private Practice practice;

    @Expose
    private Dependent dependent;

    @Expose
    private boolean feedbackShown;

    @Expose
    private String feedbackQuestion;

    @Expose
    private String[] feedbackResponses;

    @Expose
    private TytoLSPairingDetails tytoLSPairingDetails;

    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * @return the member's own reason for the visit, if entered
     */
    public String getOtherTopic() {
        return otherTopic;
    }

    public Intake getTriageIntake() {
        return triageIntake;
    }

    public Pharmacy getPharmacy() {
        return pharmacy;
    }

    /**
     * @return true if the member's pharmacy on file no longer serves
     */
    public boolean hasEndDatedPharmacy() {
        return endDatedPharmacy;
    }

    public boolean isHomeDeliveryEnabled() {
        return homeDeliveryEnabled;
    }

    public boolean isPatientAddressRequired() {
        return patientAddressRequired;
    }

    public boolean isProviderCanPrescribe() {
        return providerCanPrescribe;
    }

    public Disclaimer getPrivacyDisclaimer() {
        return privacyDisclaimer;
    }

    public LegalEntity getLegalEntity() {
        return legalEntity;
    }

    public Practice getPractice() {
        return practice;
    }

    /**
     * @return the dependent the visit is for, or null for the member
     */
    public Dependent getDependent() {
        return dependent;
    }

    public boolean isFeedbackShown() {
        return feedbackShown;
    }

    public String getFeedbackQuestion() {
        return feedbackQuestion;
    }

    public String[] getFeedbackResponses() {
        return feedbackResponses;
    }

    public TytoLSPairingDetails getTytoLSPairingDetails() {
        return tytoLSPairingDetails;
    }
}
