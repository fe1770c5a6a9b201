/*
 * Adds an href and a list of named REST links to parcelable entities. Links are looked up by name
 * through a map that getLink builds lazily and setLinks discards, so a lookup after setLinks
 * always sees the new list.
 */
package com.taldavo.sdk.internal.entity

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.HashMap

abstract class AbsSDKEntity : AbsParcelableEntity() {

    @Expose
    @SerializedName("href")
    open var href: String? = null
        @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED) set

    @Expose
    @SerializedName("links")
    private var links: List<RestLink>? = null

    /**
     * Cache derived from links; null means it has not been built since the last setLinks.
     */
    private var linksMap: Map<String?, RestLink>? = null

    /**
     * Later links overwrite earlier ones with the same name, so two "self" links leave the second
     * in the map; a null or empty list yields an empty map, and getLink then returns null.
     */
    private fun convertLinks(links: List<RestLink>?): Map<String?, RestLink> {
        val map: MutableMap<String?, RestLink> = HashMap()
        if (links != null && links.isNotEmpty()) {
            for (link in links) {
                map[link.name] = link
            }
        }
        return map
    }

    fun getLink(name: String?): RestLink? {
        // Built on the first lookup after each setLinks(), through getLinks(), so an override of
        // getLinks() feeds the map.
        if (linksMap == null) {
            linksMap = convertLinks(getLinks())
        }
        return linksMap!![name]
    }

    open fun getLinks(): List<RestLink>? {
        return links
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    open fun setLinks(links: List<RestLink>?) {
        this.links = links
        linksMap = null
    }
}
