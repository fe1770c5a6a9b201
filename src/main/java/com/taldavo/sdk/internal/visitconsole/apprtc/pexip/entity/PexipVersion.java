package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * Both values are kept as plain strings, and nothing here parses them.
 */
public class PexipVersion {

    @a_2
    @c_2("pseudo_version")
    private String pseudoVersion;

    @a_2
    @c_2("version_id")
    private String versionId;

    public String getPseudoVersion() {
        return pseudoVersion;
    }

    public String getVersionId() {
        return versionId;
    }

}
