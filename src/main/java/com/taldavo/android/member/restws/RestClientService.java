/*
 * Turns an Intent into one HTTP call and reports the result back to the caller. The Intent's data
 * URI is the target and its extras carry a verb code, a params Bundle, optional credentials and a
 * ResultReceiver. enqueueWork schedules the Intent, onCreate builds the OkHttp client once, and
 * onHandleWork runs on the JobIntentService worker thread. onHandleWork picks a request shape per
 * verb, adds the common headers and any Authorization header, then executes the call
 * synchronously. It sends the HTTP status and body bytes to the receiver, or status 0 when the
 * call throws.
 */
package com.taldavo.android.member.restws;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.HttpUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread. You can use the method
 * {@link RestClientService#enqueueWork(Context context, Intent work)}
 * on an Intent to indicate what type of Restful call you wish to perform along with any extras and a
 * ResultReceiver.
 */
public class RestClientService extends JobIntentService {

    /**
     * Verb codes read from EXTRA_HTTP_VERB, where a missing value means GET. Any other number
     * makes onHandleWork return without calling the receiver. The JSON variants send the
     * EXTRA_JSON_PARAM string and ignore params; the multipart variants can upload one file.
     */
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;
    public static final int POST_MULTIPART = 5;
    public static final int PUT_MULTIPART = 6;
    public static final int POST_JSON = 7;
    public static final int PUT_JSON = 8;
    public static final int HEAD = 9;

    private static final String TAG = RestClientService.class.getName();

    /**
     * Used to send result back to the caller.
     */
    public static final String EXTRA_RESULT_RECEIVER = "com.taldavo.android.restws.RESULT_RECEIVER";

    /**
     * Used to identify the HTTP method.
     */
    public static final String EXTRA_HTTP_VERB = "com.taldavo.android.restws.EXTRA_HTTP_VERB";

    /**
     * Used to identify the request parameters.
     */
    public static final String EXTRA_PARAMS = "com.taldavo.android.restws.EXTRA_PARAMS";

    /**
     * Used to retrieve the result of the request.
     */
    public static final String REST_RESULT = "com.taldavo.android.restws.REST_RESULT";

    /**
     * Used to identify the JSON body.
     */
    public static final String EXTRA_JSON_PARAM = "com.taldavo.android.restws.EXTRA_JSON_PARAM";

    /**
     * Used to identify the user name.
     */
    public static final String EXTRA_HTTP_BASICAUTH_USER = "com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_USER";

    /**
     * Used to identify the password.
     */
    public static final String EXTRA_HTTP_BASICAUTH_PASSWORD = "com.taldavo.android.restws.EXTRA_HTTP_BASICAUTH_PASSWORD";

    /**
     * Used to identify the bearer token.
     */
    public static final String EXTRA_HTTP_BEARERAUTH_TOKEN = "com.taldavo.android.restws.EXTRA_HTTP_BEARERAUTH_TOKEN";

    /**
     * Names the key inside the params Bundle whose value is a URI string for the file to upload,
     * used only by POST_MULTIPART and PUT_MULTIPART.
     */
    public static final String EXTRA_FILENAME_PARAM = "com.taldavo.android.restws.EXTRA_FILENAME_PARAM";

    /**
     * Placeholder field for form bodies that would otherwise have no fields; for example, a POST
     * with null params sends dummyKey=dummyValue.
     */
    public static final String DUMMY_KEY = "dummyKey";
    public static final String DUMMY_VALUE = "dummyValue";

    public static final String AUTHORIZATION_HEADER = "Authorization";

    /**
     * All work for this service is enqueued with this one id, as JobIntentService expects a single
     * job id per service class.
     */
    private static final int JOB_ID = 100;

    /**
     * Built in onCreate and reused by every onHandleWork call of this service instance.
     */
    private OkHttpClient httpClient;

    public static final MediaType JSON = MediaType
            .get("application/json; charset=utf-8");

    /**
     * Attaches all the headers on the request. It is used by every request except HEAD.
     */
    private void addHeaders(Request.Builder request, String language) {
        // addHeader appends rather than replaces, so each builder must pass through here at most
        // once. A RuntimeException here, for example from a null caller id, is caught in
        // onHandleWork and reported as status 0.
        request.addHeader("X-Client-Version", Utils.getDefaultAppVersion(getApplicationContext()));
        request.addHeader("X-Supported-Umbrella-Versions",
                getResources().getString(R.string.supported_umbrella_versions));
        request.addHeader("X-Supported-OnlineCare-Versions",
                getResources().getString(R.string.supported_onlinecare_versions));
        request.addHeader("X-Internal-Build",
                Boolean.toString(getResources().getBoolean(R.bool.internal_build)));
        request.addHeader("X-App-Identifier", getPackageName());
        request.addHeader("X-Caller-Id", MemberAppData.getInstance().getCallerId().toString());

        // Null when the supported locale has no language, and then no Accept-Language header is
        // sent.
        if (language != null) {
            request.addHeader("Accept-Language", language);
        }
    }

    /**
     * Appends the extras to the uri as query parameters
     *
     * @param extras extras passed with the Intent
     * @return the uri with its query params in String format
     */
    private static String attachUriWithQuery(Uri uri, Bundle extras) {

        // buildUpon keeps any query already on the URI and appends to it in Bundle key order.
        // Array values become repeated parameters, so key "id" holding int[]{1, 2} adds id=1&id=2;
        // null values and null array items are skipped. Non-array values use toString, so a list
        // becomes its "[a, b]" form.
        Uri.Builder uriBuilder = uri.buildUpon();
        if (null != extras) {
            for (String key : extras.keySet()) {
                Object item = extras.get(key);

                if (item != null) {
                    if (item.getClass().isArray()) {
                        final int length = Array.getLength(item);

                        for (int i = 0; i < length; i++) {
                            final Object arrayItem = Array.get(item, i);
                            if (arrayItem != null) {
                                uriBuilder.appendQueryParameter(key, arrayItem.toString());
                            }
                        }
                    } else {
                        uriBuilder.appendQueryParameter(key, item.toString());
                    }
                }

            }

        }

        // With null extras this is just the URI in string form, which is how the body-carrying
        // verbs get a bare URL.
        return uriBuilder.build().toString();

    }

    /**
     * Builds the form body for the POST and PUT requests from the request parameters.
     *
     * @param extras extras passed with the Intent
     * @return the form body
     */
    private static FormBody createFormRequestBody(Bundle extras) {

        final FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Set only when a field is actually added, because a Bundle of only null values or empty
        // arrays would otherwise give an empty form.
        boolean hasParams = false;
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                Object item = extras.get(key);

                if (item != null) {
                    if (item.getClass().isArray()) {
                        final int length = Array.getLength(item);

                        for (int i = 0; i < length; i++) {
                            final Object arrayItem = Array.get(item, i);
                            if (arrayItem != null) {
                                bodyBuilder.add(key, arrayItem.toString());
                                hasParams = true;
                            }
                        }
                    } else {
                        bodyBuilder.add(key, item.toString());
                        hasParams = true;
                    }

                }

            }

        }
        if (!hasParams) {
            // there must be at least one field in the request;
            bodyBuilder.add(DUMMY_KEY, DUMMY_VALUE);
        }

        return bodyBuilder.build();

    }

    /**
     * Creates the body for JSON post / put.
     *
     * @param jsonBody json string
     * @return the request body for POST/PUT
     */
    private static RequestBody createJsonRequestBody(String jsonBody) {
        // The charset in JSON makes the string go out as UTF-8; an empty string, the caller's
        // default, gives an empty body.
        return RequestBody.create(JSON, jsonBody);
    }

    /**
     * The entry whose key equals fileFieldName is read as a URI string and sent as a file part
     * with its display name. Every other entry becomes a text part, with arrays expanded as in
     * attachUriWithQuery. With a null fileFieldName no key matches, so all entries are text. With
     * no parts at all, build() throws IllegalStateException, which onHandleWork reports as status
     * 0.
     */
    private MultipartBody createMultiPartRequestBody(String fileFieldName, Bundle extras,
                                           ContentResolver contentResolver) throws UnsupportedEncodingException {

        final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (extras != null) {
            for (String key : extras.keySet()) {

                Object item = extras.get(key);

                if (item != null) {
                    if (key.equals(fileFieldName)) {
                        // add the file
                        try {
                            // A URI that fails here is logged and its part is left out, while the
                            // remaining parts are still added.
                            Uri uri = Uri.parse(item.toString());
                            String filename = Utils.getNameFromUri(uri, contentResolver);
                            String path = Utils.getFullPathFromUri(uri, contentResolver, getApplicationContext());
                            File file = new File(path);
                            // No media type is given for the file, and OkHttp reads the file only
                            // when the body is written, so a missing file shows up as an
                            // IOException from execute.
                            multipartBuilder.addFormDataPart(key, filename,
                                    RequestBody.create(null, file));
                        } catch (IllegalArgumentException e) {
                            // bad uri
                            LogUtil.e(TAG, "illegal argument", e);
                        }
                        // Stops the file key from also being added as a text part below.
                        continue;
                    }

                    if (item.getClass().isArray()) {
                        final int length = Array.getLength(item);

                        for (int i = 0; i < length; i++) {
                            final Object arrayItem = Array.get(item, i);
                            if (arrayItem != null) {
                                multipartBuilder.addFormDataPart(key, arrayItem.toString());
                            }
                        }
                    } else {
                        multipartBuilder.addFormDataPart(key, item.toString());
                    }

                }

            }

        }

        return multipartBuilder.build();

    }

    /**
     * Convenience method to enqueue work in worker thread.
     *
     * @param context context
     * @param intent  intent
     */
    public static void enqueueWork(@NonNull final Context context, @NonNull final Intent intent) {
        JobIntentService.enqueueWork(context, RestClientService.class, JOB_ID, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.httpClient = HttpUtils.getHttpClient(this, true);
    }

    /**
     * Builds and executes the request described by the Intent and sends the result to its ResultReceiver.
     */
    @Override
    protected void onHandleWork(Intent intent) {

        // The URI and the extras are both required; the ResultReceiver must be present because
        // every outcome after this check is reported through it.
        Uri uri = intent.getData();
        Bundle extras = intent.getExtras();

        if (extras == null || uri == null || !extras.containsKey(RestClientService.EXTRA_RESULT_RECEIVER)) {
            LogUtil.e(TAG, "You did not pass extras or data with the Intent.");
            return;
        }

        int httpVerb = extras.getInt(RestClientService.EXTRA_HTTP_VERB, RestClientService.GET);
        // May be null, and each body and query builder accepts null.
        Bundle params = extras.getParcelable(RestClientService.EXTRA_PARAMS);
        ResultReceiver receiver = extras.getParcelable(RestClientService.EXTRA_RESULT_RECEIVER);

        // might be supplied
        String username = extras.getString(EXTRA_HTTP_BASICAUTH_USER);
        String password = extras.getString(EXTRA_HTTP_BASICAUTH_PASSWORD);
        String bearerToken = extras.getString(EXTRA_HTTP_BEARERAUTH_TOKEN);

        // Loads the proper language
        Locale locale = Utils.getSupportedLocale(this);
        // Builds a tag such as "en-US" from language "en" and country "US"; a country without a
        // language is ignored.
        String language = null;
        if (locale.getLanguage().length() > 0) {
            language = locale.getLanguage();

            if (locale.getCountry().length() > 0) {
                language += "-" + locale.getCountry();
            }
        }

        // Executes the request
        Request.Builder builder = null;
        try {
            switch (httpVerb) {
                case GET: {
                    // GET and DELETE carry params in the query string, while POST and PUT send
                    // them as a form body to the bare URI.
                    String urlWithParam = attachUriWithQuery(uri, params);
                    builder = new Request.Builder().url(urlWithParam).get();
                    addHeaders(builder, language);
                    break;
                }
                case POST: {
                    String urlWithParam = attachUriWithQuery(uri, null);
                    FormBody formBody = createFormRequestBody(params);
                    builder = new Request.Builder().url(urlWithParam).post(formBody);
                    addHeaders(builder, language);
                    break;
                }
                case PUT: {
                    String urlWithParam = attachUriWithQuery(uri, null);
                    FormBody formBody = createFormRequestBody(params);
                    builder = new Request.Builder().url(urlWithParam).put(formBody);
                    addHeaders(builder, language);
                    break;
                }
                case DELETE: {
                    String urlWithParam = attachUriWithQuery(uri, params);
                    builder = new Request.Builder().url(urlWithParam).delete();
                    addHeaders(builder, language);
                    break;
                }
                case POST_MULTIPART: {
                    // Form and Headers are set for methods that needs them.
                    String urlWithParam = attachUriWithQuery(uri, null);
                    String fileFieldName = extras.getString(EXTRA_FILENAME_PARAM);
                    MultipartBody body =
                            createMultiPartRequestBody(fileFieldName, params, getContentResolver());
                    builder = new Request.Builder().url(urlWithParam).post(body);
                    addHeaders(builder, language);
                    break;
                }
                case PUT_MULTIPART: {
                    // Form and Headers are set for methods that needs them.
                    String urlWithParam = attachUriWithQuery(uri, null);
                    String fileFieldName = extras.getString(EXTRA_FILENAME_PARAM);
                    MultipartBody body =
                            createMultiPartRequestBody(fileFieldName, params, getContentResolver());
                    builder = new Request.Builder().url(urlWithParam).put(body);
                    addHeaders(builder, language);
                    break;
                }

                // A missing EXTRA_JSON_PARAM gives an empty JSON body rather than an error.
                case POST_JSON: {
                    String urlWithParam = attachUriWithQuery(uri, null);
                    RequestBody postBody = createJsonRequestBody(extras.getString(EXTRA_JSON_PARAM, ""));
                    builder = new Request.Builder().url(urlWithParam).post(postBody);
                    addHeaders(builder, language);
                    break;
                }
                case PUT_JSON: {
                    String urlWithParam = attachUriWithQuery(uri, null);
                    RequestBody putBody = createJsonRequestBody(extras.getString(EXTRA_JSON_PARAM, ""));
                    builder = new Request.Builder().url(urlWithParam).put(putBody);
                    addHeaders(builder, language);
                    break;
                }

                // HEAD sends no params and, unlike every other verb, none of the addHeaders
                // headers; its response body is never forwarded.
                case HEAD: {
                    final String urlWithParam = attachUriWithQuery(uri, null);
                    builder = new Request.Builder().url(urlWithParam).head();
                    break;
                }
            }

            // unknown verb: nothing to send
            if (builder == null) {
                // The receiver is not called in this case, so a caller that passed an unknown verb
                // gets no callback.
                return;
            }

            // Supply the credentials if we've got 'em!
            if (bearerToken != null) {
                // A bearer token takes precedence over basic credentials, and header() replaces
                // any Authorization value already on the builder. Basic auth is used only when
                // both the username and the password are present.
                builder.header(AUTHORIZATION_HEADER, "Bearer " + bearerToken);
            } else if (username != null & password != null) { // Bitwise AND - it evaluates both.
                builder.header(AUTHORIZATION_HEADER, Credentials.basic(username, password));
            }

            Request request = builder.build();

            LogUtil.d(TAG, "Executing request: " + verbToString(httpVerb) + ": " + uri.toString() + " Accept-Language=" + language);
            // Blocks the worker thread until the response headers arrive; timeouts and retries
            // come from the client built in onCreate.
            final Response response = httpClient.newCall(request).execute();
            final ResponseBody responseBody = response.body();
            final int status = response.code();
            LogUtil.d(TAG, "Request complete: Status "
                    + status + " : " + verbToString(httpVerb) + ": " + uri.toString());

            // Non-2xx responses are forwarded with their bodies too, so the receiver must check
            // the status code. bytes() reads the whole body into memory and closes it.
            if (responseBody != null && httpVerb != RestClientService.HEAD) {
                // Returns the response body
                Bundle bundle = new Bundle();
                bundle.putByteArray(RestClientService.REST_RESULT, responseBody.bytes());
                receiver.send(status, bundle);
            } else {
                receiver.send(status, null);
            }

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // before IOException to get its own log message. Status 0 cannot be a real HTTP
            // status, which lets receivers tell failures apart from server replies.
            LogUtil.e(TAG, "A UrlEncodedFormEntity was created with an unsupported encoding.", e);
            receiver.send(0, null);
        } catch (IOException e) {
            LogUtil.e(TAG, "There was a problem when sending the request.", e);
            receiver.send(0, null);
        } catch (RuntimeException e) {
            // Covers errors such as an invalid URL in Request.Builder.url or an empty multipart
            // body, so that the caller still gets a callback.
            LogUtil.e(TAG, "There was a problem when sending the request.", e);
            receiver.send(0, null);
        }

    }

    /**
     * Used only in log messages; the multipart and JSON verbs log as their underlying HTTP method,
     * and unknown codes log as an empty string.
     */
    private static String verbToString(int verb) {
        switch (verb) {
            case GET:
                return "GET";
            case DELETE:
                return "DELETE";
            case PUT:
                // Deliberate fall through
            case PUT_MULTIPART:
                // Deliberate fall through
            case PUT_JSON:
                return "PUT";
            case POST:
                // Deliberate fall through
            case POST_MULTIPART:
                // Deliberate fall through
            case POST_JSON:
                return "POST";
            case HEAD:
                return "HEAD";
            default:
                return "";
        }
    }

}
