package com.taldavo.android.member.restws;

/**
 * The body the server sends with a failed request, e.g.
 * {@code {"olcError":"VALIDATION_EMAIL_IN_USE","message":"That email is already in use."}}.
 * Responders read it with Gson.
 */
public class RestClientError {

    private RestClientErrorReason olcError;

    private String message;

    /**
     * @return the error code, or null when the body had none or one this app does not know
     */
    public RestClientErrorReason getOlcError() {
        return olcError;
    }

    /**
     * @return the server's message for the user, possibly null
     */
    public String getMessage() {
        return message;
    }
}
