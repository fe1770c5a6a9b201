/*
 * Server version details from the token response: pseudo_version and version_id, both kept as raw
 * strings with no parsing.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipVersion {

    @Expose
    @SerializedName("pseudo_version")
    private String pseudoVersion;

    @Expose
    @SerializedName("version_id")
    private String versionId;

    public String getPseudoVersion() {
        return pseudoVersion;
    }

    public String getVersionId() {
        return versionId;
    }

}
