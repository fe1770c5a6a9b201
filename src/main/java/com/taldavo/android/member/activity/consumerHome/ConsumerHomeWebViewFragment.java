/*
 * Shows a web page in a fragment and turns navigations inside it into calls on the hosting
 * activity. newInstance stores the page URL in the arguments, onCreate reads it back, and
 * onCreateView sets up the WebView, shows a progress dialog and loads the page. The inner client
 * closes the dialog when a page finishes and tells the listener when the home URL itself fails to
 * load. It also routes every other navigation to the listener instead of loading it. The listener
 * is the attached activity, set in onAttach and cleared in onDetach, so each callback checks it
 * for null first.
 */
package com.taldavo.android.member.activity.consumerHome;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;

public class ConsumerHomeWebViewFragment extends Fragment {

    private static final String LOG_TAG = ConsumerHomeWebViewFragment.class.getCanonicalName();
    /**
     * Bundle key that newInstance writes the page URL under and onCreate reads it from.
     */
    private static final String CONSUMER_HOME_PAGE_URL_PARAM = "consumerHomePageUrl";

    /**
     * The attached activity; it is null before onAttach and after onDetach, and every use checks
     * for that.
     */
    private OnFragmentInteractionListener listener;

    // parameters
    private String consumerHomePageUrl;

    /**
     * Callbacks the host activity must implement; onAttach throws if the activity does not.
     */
    public interface OnFragmentInteractionListener {
        void showAllServices(boolean showSearchBar);

        void showFilteredServices(String url);

        void handleNonSupportedViews();

        void handleWebPageLoadErrors();

        void startFirstAvailableFlow(Uri uri);
    }

    /**
     * Keeps the URL in the fragment arguments so it is restored when the fragment is recreated;
     * passing null makes onCreate fall back to the member's custom homepage URL.
     */
    public static ConsumerHomeWebViewFragment newInstance(String consumerHomePageUrl) {
        ConsumerHomeWebViewFragment fragment = new ConsumerHomeWebViewFragment();
        Bundle args = new Bundle();
        args.putString(CONSUMER_HOME_PAGE_URL_PARAM, consumerHomePageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            // Fails at attach time so that no later callback runs against a host without the
            // interface.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            consumerHomePageUrl = getArguments().getString(CONSUMER_HOME_PAGE_URL_PARAM);
            // A null argument falls back to the member's custom homepage URL; if there is no
            // arguments bundle at all, the URL stays null.
            if (consumerHomePageUrl == null) {
                consumerHomePageUrl = MemberAppData.getInstance().getMemberInfo().getCustomConsumerHomepageURL();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.consumer_home_webview, container, false);
        WebView webView = rootView.findViewById(R.id.consumer_home_web_view);
        webView.setWebViewClient(new ConsumerHomeWebViewClient());
        webView.setInitialScale(100);
        webView.setVerticalScrollBarEnabled(false);
        // Overview mode with a wide viewport zooms the page out so its content width fits the
        // screen, starting from the 100 percent scale set above.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The progress dialog is bound to this fragment and stays up until onPageFinished destroys
        // it under LOG_TAG.
        CustomIndeterminate.initInstance(getContext(), this);
        CustomIndeterminate.showDialog();
        webView.loadUrl(consumerHomePageUrl);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that WebView callbacks arriving after detach are ignored instead of reaching
        // an activity that is gone.
        listener = null;
    }

    private class ConsumerHomeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.e(LOG_TAG, "consumer home page loaded successfully");
            CustomIndeterminate.destroyInstance(ConsumerHomeWebViewFragment.LOG_TAG);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Only a failure of the home URL itself reaches the listener, so a failed image or script
         * on the page is just logged.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.e(LOG_TAG, "error loading the consumer home page - " + error.getErrorCode(), new Exception("error loading the consumer home page"));
            if (listener != null && request.getUrl().toString().equals(consumerHomePageUrl)) {
                listener.handleWebPageLoadErrors();
            }
            super.onReceivedError(view, request, error);
        }

        /**
         * Older form of the same callback that receives the failing URL as a string; it applies
         * the same home-URL-only rule.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.e(LOG_TAG, "error loading the consumer home page - " + errorCode, new Exception("error loading the consumer home page"));
            if (listener != null && failingUrl.equals(consumerHomePageUrl)) {
                listener.handleWebPageLoadErrors();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Called for error status responses; as with load errors, only a response for the home URL
         * reaches the listener.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            LogUtil.e(LOG_TAG, "http error loading the consumer home page - " + errorResponse.getStatusCode() + " for url - " + request.getUrl(), new Exception("http error loading the consumer home page"));
            if (listener != null && request.getUrl().toString().equals(consumerHomePageUrl)) {
                listener.handleWebPageLoadErrors();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Returning false lets the WebView load the home URL itself; any other URL is consumed by
         * returning true, and it is mapped to a listener call or dropped when detached.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading Called " +  url );
            if (!(url.equals(consumerHomePageUrl))) {
                if (listener == null) {
                    return true;
                }
                Uri uri = Uri.parse(url);
                if (uri.toString().startsWith("telehealthlink://")) {
                    if (uri.toString().contains("firstAvailableVisit")) {
                        listener.startFirstAvailableFlow(uri);
                    } else if (uri.toString().contains("allServices")) {
                        listener.showAllServices(false);
                    } else if (!TextUtils.isEmpty(uri.getQueryParameter("primaryCategoryId"))) {
                        listener.showFilteredServices(url);
                    } else {
                        listener.handleNonSupportedViews();
                    }
                } else {
                    // Any URL without the telehealthlink scheme, such as an ordinary https link,
                    // is never opened in this view.
                    listener.handleNonSupportedViews();
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
