package com.taldavo.sdk.entity.consumer;

/**
 * A new exam device measurement to send with a {@link DeviceIntegrationRequest}.
 */
public interface ExamDataRequest extends AbsExamData {
}
