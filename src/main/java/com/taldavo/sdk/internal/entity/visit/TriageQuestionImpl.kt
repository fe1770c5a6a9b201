/*
 * Pairs a triage question with an optional answer, and only the question text feeds the hashable
 * values.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.TriageQuestion
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity

/**
 * Question answer pair from triage
 */
class TriageQuestionImpl : AbsHashableEntity(), TriageQuestion {
    private var question: String = ""
    private var answer: String? = null

    override fun getQuestion(): String = question

    override fun getAnswer(): String? = answer

    /**
     * The answer is left out, so two instances with the same question give equal arrays whatever
     * their answers are.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(question)
    }

    override fun setAnswer(answer: String?) {
        this.answer = answer
    }

    fun setQuestion(question: String) {
        this.question = question
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(TriageQuestionImpl::class.java)
    }
}
