package com.taldavo.sdk.entity.consumer

/**
 * A stored exam device measurement; its content is read from the url.
 */
interface ExamData : AbsExamData {
    val url: String?
}
