/*
 * Builds the in-app web viewer with an intent from its own factory. Through Robolectric's WebView
 * shadow it checks that the given URL was the last one loaded, then checks that the close button
 * finishes the activity. No server or host is used, so there is nothing to stop afterwards.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.taldavo.android.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The in-app viewer of a link, as the visit summary opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theLinkIsLoadedAndCloseLeaves() {
        final Context context = RuntimeEnvironment.getApplication();
        final ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.makeIntent(context, "https://vendor.example/company/privacy-policy", false)).setup();
        final WebViewActivity viewer = controller.get();

        final WebView webView = viewer.findViewById(R.id.webview);
        assertEquals("https://vendor.example/company/privacy-policy", shadowOf(webView).getLastLoadedUrl());
        viewer.findViewById(R.id.closeBtn).performClick();
        // isFinishing turns true as soon as finish is called, so checking it right after the click
        // is enough.
        assertTrue(viewer.isFinishing());
    }
}
