/*
 * Shows a URL in an embedded WebView with zoom, a blocking loading dialog and a close button,
 * taking the URL and a JavaScript switch from the intent built by makeIntent. onCreate configures
 * the view and starts the load. The inner client then shows the dialog when a page starts, and
 * dismisses it and copies the page title into the activity title when the page finishes. Link taps
 * whose extension is pdf are handed to PDFTools and kept out of the WebView, while every other
 * link loads in place. Back steps through the page history before it leaves the activity.
 */
package com.taldavo.android.member.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PDFTools;

/**
 * The WebView activity
 */
public class WebViewActivity extends BaseApplicationFragmentActivity {
    public static final String WEBVIEW_URL = "URL";
    public static final String ENABLE_JAVA_SCRIPT = "enableJavaScript";
    private static final String PDF_FILE_TYPE = "pdf";
    private static final String GOOGLE_DOCS_URL = "http://drive.google.com/viewerng/viewer";

    private static final String LOG_TAG = WebViewActivity.class.getName();
    private ProgressDialog pDialog;
    private WebView webView;

    /**
     * Packs the two extras that onCreate reads back; a launch without the JavaScript extra runs
     * with JavaScript off.
     */
    public static Intent makeIntent(final Context context, final String url,
            final boolean enableJavaScript) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra(ENABLE_JAVA_SCRIPT, enableJavaScript);
        return intent;
    }

    @SuppressWarnings("deprecation")
    private int getMinimumHeight() {
        final Rect visibleFrame = new Rect();
        final Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        //use 80% of full activity height.
        return Math.round(visibleFrame.height() * 0.8f);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.webview);

        final Button closeBtn = (Button) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                WebViewActivity.this.finish();
            }
        });

        final String url = getIntent().getStringExtra(WEBVIEW_URL);
        final boolean enableJavaScript = getIntent()
                .getBooleanExtra(ENABLE_JAVA_SCRIPT, false);

        webView = (WebView) findViewById(R.id.webview);

        // The dialog cannot be cancelled, so it stays up until onPageFinished dismisses it or the
        // activity is destroyed.
        pDialog = new ProgressDialog(WebViewActivity.this);
        pDialog.setTitle("");
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // The client must be set before loadUrl so the first page's start and finish events reach
        // it.
        webView.setWebViewClient(new MyWebViewClient());


        webView.setInitialScale(100); //initial scale
        webView.getSettings().setBuiltInZoomControls(true);
        // Together with the wide viewport, this zooms out so a page laid out wider than the screen
        // first fits its width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Keeps the WebView at least 80% of the visible frame tall, even while the page is still
        // empty.
        webView.setMinimumHeight(getMinimumHeight());
        webView.getSettings().setJavaScriptEnabled(enableJavaScript);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first walks the WebView's own history; only when there is no earlier page does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it closes
        // during a load.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Starts the external PDF download-and-open and returns true so the WebView itself does
         * not navigate to the file.
         */
        private boolean handlePDFLink(final WebView view, final Uri uri) {
            LogUtil.d(LOG_TAG, "handlePDFLink " + uri.toString());
            PDFTools.downloadAndOpenPDF(WebViewActivity.this, uri.toString());
            return true;
        }

        /**
         * Returning false lets the WebView load the URL as an ordinary page.
         */
        private boolean handleFileLink(final WebView view, final Uri uri) {
            LogUtil.d(LOG_TAG, "handleFileLink " + uri.toString());
            return false;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            pDialog.dismiss();
            setTitle(view.getTitle());
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            pDialog.show();
        }

        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(final WebView view,
                final WebResourceRequest request) {
            LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading(API24) Called");
            final Uri uri = request.getUrl();
            boolean returnVal;
            if (PDF_FILE_TYPE.equals(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                returnVal = handlePDFLink(view, uri);
            } else {
                returnVal = handleFileLink(view, uri);

            }
            LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading returning" + returnVal);
            return returnVal;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,
                final String url) {
            LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading Called");
            boolean returnVal;
            if (PDF_FILE_TYPE.equals(MimeTypeMap.getFileExtensionFromUrl(url))) {
                returnVal = handlePDFLink(view, Uri.parse(url));
            } else {
                returnVal = handleFileLink(view, Uri.parse(url));
            }
            LogUtil.d(LOG_TAG, "shouldOverrideUrlLoading returning" + returnVal);
            return returnVal;
        }
    }
}
