package com.taldavo.android.member.activity.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * A fragment that shows the AI chat page in a WebView.
 */
public class AIChatFragment extends TrackingFragment {

    private static final String LOG_TAG = AIChatFragment.class.getName();

    /**
     * Bundle key shared by newInstance and onCreateView. Both must use this same key or the URL
     * reads back as null.
     */
    private static final String AI_CHAT_URL = "aiChatURl";

    private String url;

    public static AIChatFragment newInstance(final String url) {
        AIChatFragment fragment = new AIChatFragment();
        Bundle args = new Bundle();
        args.putString(AI_CHAT_URL, url);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read before the container check, so url is set even when no view is built.
        if (getArguments() != null) {
            url = getArguments().getString(AI_CHAT_URL);
        }

        // With no container, no WebView is created and no page is loaded.
        if (null == container) {
            return null;
        }

        View fragmentView = inflater.inflate(R.layout.chat_ai_fragment, container, false);

        WebView webview = fragmentView.findViewById(R.id.chat_ai_webview);

        webview.setWebViewClient(new AIChatWebViewClient());

        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setDisplayZoomControls(false);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);

        return fragmentView;
    }

    private void logWebViewError(final String message) {
        Context context = getContext();

        // A missing context is treated like a dropped connection, so errors after detaching are
        // logged only as warnings.
        if (context == null || !Utils.isInternetConnected(context)) {
            //internet is down, only log a warning.
            LogUtil.w(LOG_TAG, "note: Network is unavailable. " + message);
        } else {
            LogUtil.e(LOG_TAG, message, new Exception("http error loading AI chat page"));
        }
    }

    static void reportWebViewError(final AIChatFragment instance, final String message) {
        instance.logWebViewError(message);
    }

    private class AIChatWebViewClient extends WebViewClient {

        /**
         * Handle page loads of any type of supported URL. Returning true indicates we don't want the
         * URI to load, otherwise return false to load it in this WebView.
         *
         * @param view The current WebView instance.
         * @param url  The URL in string format of the page to load.
         * @return False to indicate to load the URL via this instance of WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation, whatever its host, inside this WebView
            // rather than handing it to another app.
            return false;
        }

        /**
         * Resource-level error handling for the webview. Logs the error code of the failed load.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String message = "error loading the AI Chat page - " + errorCode;
            reportWebViewError(AIChatFragment.this, message);

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * SSL error handling for the webview. Internal builds proceed, all others cancel.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {

            // With no context, neither proceed nor cancel is called here, and the outcome is left
            // to the superclass call below.
            if (null != getContext()) {
                boolean isDebug = getContext().getResources().getBoolean(R.bool.internal_build);
                if (isDebug) {
                    sslHandler.proceed();
                } else {
                    sslHandler.cancel();
                }
            }

            super.onReceivedSslError(view, sslHandler, error);
        }

        /**
         * Runs on API 23 and later only. It reports HTTP status errors such as 404 or 500, which
         * the load-error callbacks do not cover.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // For a 404 this reads "http error while loading AI Chat - 404 for url - " followed by
            // the request URL.
            String message = "http error while loading AI Chat - " + errorResponse.getStatusCode() + " for url - " + request.getUrl();
            reportWebViewError(AIChatFragment.this, message);

            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * API 23 and later form of the load-error callback. The overload above takes the older
         * signature.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String message = "error loading the AI Chat page - " + error.getErrorCode();
            reportWebViewError(AIChatFragment.this, message);

            super.onReceivedError(view, request, error);
        }
    }

}
