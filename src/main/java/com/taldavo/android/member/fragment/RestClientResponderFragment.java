package com.taldavo.android.member.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * A headless fragment that makes one REST call through {@link RestClientService} and hands the
 * answer to its subclass. A subclass builds the request in {@link #sendRequest()} with
 * {@link #requestData} and reads the answer in {@link #handleRestClientResult}; errors it does not
 * handle itself go to {@link #handleRestClientError}, which tells the member.
 * <p>
 * The request goes out once the fragment's permissions are granted (most need none). The fragment
 * is retained across configuration changes, so an answer that arrives while the activity is
 * recreated is delivered to the new one. A subclass may keep an answer ({@link #cacheResult}) so
 * it is handed out again instead of asking the server a second time.
 */
public abstract class RestClientResponderFragment extends PermissionHelperFragment {

    private static final String LOG_TAG = RestClientResponderFragment.class.getName();

    private static final String ERROR_DIALOG_TAG = "rest_client_error_dialog";

    /**
     * Set once the request went out, so a re-created activity does not send it again.
     */
    private boolean requestSent;

    /**
     * True from sending until the answer arrives.
     */
    private boolean awaitingResult;

    // the kept answer (see cacheResult)
    private boolean hasCachedResult;
    private int cachedResultCode;
    private String cachedResult;

    // an answer that arrived while no activity was attached
    private boolean hasPendingResult;
    private int pendingResultCode;
    private byte[] pendingResult;

    private ProgressDialog progressDialog;

    /**
     * Builds the request and sends it with {@link #requestData}.
     */
    public abstract void sendRequest();

    /**
     * Reads the server's answer.
     *
     * @param statusCode the HTTP status, or 0 when no answer came (no network, timeout)
     * @param result     the body, or null when there was none
     */
    public abstract void handleRestClientResult(int statusCode, String result);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (awaitingResult && showProgressDialog()) {
            // the activity was re-created while the request is out
            showProgress();
        }
        if (hasPendingResult) {
            hasPendingResult = false;
            final byte[] result = pendingResult;
            pendingResult = null;
            onRestClientResult(pendingResultCode, result);
        }
    }

    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
    }

    /**
     * The permissions are there: hand out the kept answer, or send the request if it has not
     * gone out yet.
     */
    @Override
    protected void onPermissionsGranted() {
        if (hasCachedResult) {
            handleRestClientResult(cachedResultCode, cachedResult);
        } else if (!requestSent) {
            requestSent = true;
            sendRequest();
        }
    }

    @Override
    protected void onPermissionsDenied(final String permission) {
        LogUtil.w(LOG_TAG, getClass().getSimpleName() + ": permission denied " + permission);
    }

    // ------------------------------------------------------------------ sending

    /**
     * Sends the request.
     *
     * @param baseUrl  the server, e.g. Utils.getOnlineCareBaseUrl(context)
     * @param path     appended to the server address ("" when baseUrl is the whole address)
     * @param verb     one of the RestClientService verb codes (GET, POST, PUT, DELETE, ...)
     * @param user     Basic authentication user (an account key, or the anonymous user)
     * @param password Basic authentication password (the device token, or the anonymous password)
     * @param params   the query (GET, DELETE) or form (POST, PUT) parameters, or null
     */
    protected void requestData(final String baseUrl, final String path, final int verb, final String user,
                               final String password, final Bundle params) {
        requestData(baseUrl, path, verb, user, password, params, null, null);
    }

    /**
     * Sends a JSON request (POST_JSON, PUT_JSON): the body is the object as Gson writes it.
     */
    protected void requestData(final String baseUrl, final String path, final int verb, final String user,
                               final String password, final Object jsonBody) {
        final Intent intent = buildIntent(baseUrl, path, verb, user, password, null, null, null);
        if (intent == null) {
            return;
        }
        if (jsonBody != null) {
            intent.putExtra(RestClientService.EXTRA_JSON_PARAM,
                    jsonBody instanceof String ? (String) jsonBody : new Gson().toJson(jsonBody));
        }
        startRequest(intent);
    }

    /**
     * Sends the request, with a file (multipart verbs) or a bearer token.
     *
     * @param fileParamName the name of the parameter in params whose value is the file's Uri, or null
     * @param bearerToken   sent as "Authorization: Bearer" instead of Basic authentication, or null
     */
    protected void requestData(final String baseUrl, final String path, final int verb, final String user,
                               final String password, final Bundle params, final String fileParamName,
                               final String bearerToken) {
        final Intent intent = buildIntent(baseUrl, path, verb, user, password, params, fileParamName, bearerToken);
        if (intent != null) {
            startRequest(intent);
        }
    }

    private Intent buildIntent(final String baseUrl, final String path, final int verb, final String user,
                               final String password, final Bundle params, final String fileParamName,
                               final String bearerToken) {
        final Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(baseUrl)) {
            LogUtil.e(LOG_TAG, getClass().getSimpleName() + ": no activity or no address, request not sent");
            return null;
        }
        final Intent intent = new Intent(activity, RestClientService.class);
        intent.setData(Uri.parse(baseUrl + (path == null ? "" : path)));
        intent.putExtra(RestClientService.EXTRA_HTTP_VERB, verb);
        intent.putExtra(RestClientService.EXTRA_RESULT_RECEIVER, new Receiver());
        if (params != null) {
            intent.putExtra(RestClientService.EXTRA_PARAMS, params);
        }
        if (user != null) {
            intent.putExtra(RestClientService.EXTRA_HTTP_BASICAUTH_USER, user);
        }
        if (password != null) {
            intent.putExtra(RestClientService.EXTRA_HTTP_BASICAUTH_PASSWORD, password);
        }
        if (fileParamName != null) {
            intent.putExtra(RestClientService.EXTRA_FILENAME_PARAM, fileParamName);
        } else if (params != null && (verb == RestClientService.POST_MULTIPART || verb == RestClientService.PUT_MULTIPART)) {
            // a multipart request without a named file field sends the parameter holding a Uri as the file
            for (final String key : params.keySet()) {
                if (params.get(key) instanceof Uri) {
                    intent.putExtra(RestClientService.EXTRA_FILENAME_PARAM, key);
                }
            }
        }
        if (bearerToken != null) {
            intent.putExtra(RestClientService.EXTRA_HTTP_BEARERAUTH_TOKEN, bearerToken);
        }
        return intent;
    }

    private void startRequest(final Intent intent) {
        requestSent = true;
        awaitingResult = true;
        if (showProgressDialog()) {
            showProgress();
        }
        RestClientService.enqueueWork(getActivity(), intent);
    }

    /**
     * Receives the service's answer on the main thread.
     */
    private final class Receiver extends ResultReceiver {
        Receiver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            final byte[] body = resultData == null ? null : resultData.getByteArray(RestClientService.REST_RESULT);
            awaitingResult = false;
            dismissProgressDialog();
            if (getActivity() == null || isRemoving()) {
                hasPendingResult = true;
                pendingResultCode = resultCode;
                pendingResult = body;
            } else {
                onRestClientResult(resultCode, body);
            }
        }
    }

    // ------------------------------------------------------------------ receiving

    /**
     * The raw answer. It is read as UTF-8 text, kept if {@link #cacheResult} says so, and handed to
     * {@link #handleRestClientResult}. Subclasses that want the bytes override this.
     */
    public void onRestClientResult(final int statusCode, final byte[] result) {
        final String text = result == null ? null : new String(result, StandardCharsets.UTF_8);
        if (cacheResult(statusCode)) {
            hasCachedResult = true;
            cachedResultCode = statusCode;
            cachedResult = text;
        }
        LogUtil.d(LOG_TAG, getClass().getSimpleName() + " result " + statusCode);
        handleRestClientResult(statusCode, text);
    }

    /**
     * @return whether this answer is kept and handed out again to a later attach instead of
     * asking the server again (nothing is kept by default)
     */
    public boolean cacheResult(final Integer statusCode) {
        return false;
    }

    /**
     * Forgets the kept answer, so the next attach asks the server again.
     */
    public void clearCache() {
        hasCachedResult = false;
        cachedResult = null;
        cachedResultCode = 0;
        requestSent = false;
    }

    /**
     * Tells the member what went wrong: no connection, a server failure, or the server's own
     * message from the error body. A refused sign-in (401) ends the session: the member signs in
     * again.
     */
    public void handleRestClientError(final int statusCode, final String result) {
        LogUtil.e(LOG_TAG, getClass().getSimpleName() + " failed with status " + statusCode);
        final FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && activity instanceof BaseApplicationFragmentActivity) {
            ((BaseApplicationFragmentActivity) activity).requestLogin(true);
            return;
        }
        String message = null;
        if (statusCode == 0) {
            message = getString(R.string.error_network_failure);
        } else if (statusCode >= 500) {
            message = getString(R.string.error_network_500);
        } else if (!TextUtils.isEmpty(result)) {
            try {
                final RestClientError error = new Gson().fromJson(result, RestClientError.class);
                if (error != null) {
                    message = error.getMessage();
                }
            } catch (JsonSyntaxException | IllegalStateException e) {
                LogUtil.w(LOG_TAG, "error body is not JSON", e);
            }
        }
        if (TextUtils.isEmpty(message)) {
            message = Utils.formatMessage(activity, getString(R.string.error_network_other), getString(R.string.app_name));
        }
        showCustomErrorDialog(activity, getString(R.string.error_general_title), message);
    }

    /**
     * Shows a message with a title and an OK button.
     */
    protected void showCustomErrorDialog(final Activity activity, final String title, final String message) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(message, R.string.misc_ok, true);
        if (!TextUtils.isEmpty(title)) {
            params.setTitleText(title);
        }
        CustomAlertDialogFragment.showDialog((FragmentActivity) activity, ERROR_DIALOG_TAG, params, null);
    }

    // ------------------------------------------------------------------ progress

    /**
     * @return whether a progress dialog shows while the request is out (true by default)
     */
    public boolean showProgressDialog() {
        return true;
    }

    /**
     * @return the text of the progress dialog
     */
    protected CharSequence getProgressDialogMessage() {
        return getString(R.string.rest_client_progress_message);
    }

    private void showProgress() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || progressDialog != null) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getProgressDialogMessage());
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    LogUtil.w(LOG_TAG, "progress dialog no longer attached", e);
                }
            }
            progressDialog = null;
        }
    }
}
