/*
 * Describes a search for past providers through an optional result cap, practice and practice
 * search type. The request has no setters and is assembled through the nested BuilderImpl. Its
 * setters record values and return the builder for chaining. build then creates a fresh request
 * and copies the three values into it. Every field is nullable, and null stands for a criterion
 * left unset.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.PastProvidersSearchRequest
import com.taldavo.sdk.entity.practice.Practice
import com.taldavo.sdk.entity.practice.PracticeSearchType
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PastProvidersSearchRequestImpl : AbsParcelableEntity(), PastProvidersSearchRequest {

    @Expose
    @SerializedName("maxResults")
    private var maxResults: Int? = null

    @Expose
    @SerializedName("practice")
    private var practice: Practice? = null

    @Expose
    @SerializedName("practiceSearchType")
    private var practiceSearchType: PracticeSearchType? = null

    override fun getMaxResults(): Int? {
        return maxResults
    }

    override fun getPractice(): Practice? {
        return practice
    }

    /**
     * Exposed as getType, although both the field and its JSON key are named practiceSearchType.
     */
    override fun getType(): PracticeSearchType? {
        return practiceSearchType
    }

    internal class BuilderImpl : PastProvidersSearchRequest.Builder {
        private var maxResults: Int? = null
        private var practice: Practice? = null
        private var practiceSearchType: PracticeSearchType? = null

        /**
         * Each call makes a new instance from the builder's current values. Setters called
         * afterwards change later builds but not requests already returned.
         */
        override fun build(): PastProvidersSearchRequest {
            return PastProvidersSearchRequestImpl().also {
                it.maxResults = maxResults
                it.practice = practice
                it.practiceSearchType = practiceSearchType
            }
        }

        override fun setMaxResults(maxResults: Int?): PastProvidersSearchRequest.Builder {
            this.maxResults = maxResults
            return this
        }

        override fun setPractice(practice: Practice?): PastProvidersSearchRequest.Builder {
            this.practice = practice
            return this
        }

        override fun setType(practiceSearchType: PracticeSearchType?): PastProvidersSearchRequest.Builder {
            this.practiceSearchType = practiceSearchType
            return this
        }
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PastProvidersSearchRequestImpl::class.java)
    }
}
