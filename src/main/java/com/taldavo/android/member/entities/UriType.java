package com.taldavo.android.member.entities;

import java.util.HashMap;
import java.util.Map;

/**
 * How the app was launched: a code set from the launch intent (0 regular start, 1 appointment link,
 * 2 new message notification, 3 video invite, 4 enrollment link, 5 login link, 99 update required)
 * with the parameters the link carried.
 */
public class UriType {

    private int launchedURI;

    private final Map<String, Object> params = new HashMap<>();

    public int getLaunchedURI() {
        return launchedURI;
    }

    public void setLaunchedURI(final int launchedURI) {
        this.launchedURI = launchedURI;
    }

    /**
     * @return the link parameters by name
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public void addParam(final String name, final String value) {
        params.put(name, value);
    }

    /**
     * Forgets the launch link once it has been handled, so the next pass is a regular start.
     */
    public void resetAppLaunch() {
        launchedURI = 0;
        params.clear();
    }
}
