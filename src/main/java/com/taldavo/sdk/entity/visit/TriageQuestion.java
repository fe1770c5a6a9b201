package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A question asked before a visit, with the consumer's answer.
 */
public interface TriageQuestion extends SDKEntity {

    String getQuestion();

    String getAnswer();

    void setAnswer(String answer);
}
