/*
 * Groups the consumer's health history into four lists. Allergies, diagnoses and procedures use
 * HealthSummaryRecord. Prescriptions use its subtype, which adds dosage, refill and instruction
 * details.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.health.HealthSummaryPrescriptionRecord;
import com.taldavo.sdk.entity.health.HealthSummaryRecord;

import java.util.List;

/**
 * The consumer's health history as recorded in past visits.
 */
public interface HealthSummary extends SDKEntity {

    List<HealthSummaryRecord> getAllergies();

    List<HealthSummaryRecord> getDiagnoses();

    List<HealthSummaryPrescriptionRecord> getPrescriptions();

    List<HealthSummaryRecord> getProcedures();
}
