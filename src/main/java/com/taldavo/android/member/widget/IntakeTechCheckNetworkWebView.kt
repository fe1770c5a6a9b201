package com.taldavo.android.member.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view for displaying network tech check content
 */
class IntakeTechCheckNetworkWebView : WebView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * All three constructors call this, so the settings apply however the view is created.
     */
    private fun init() {
        // Don't open the network check link in the external browser, open it directly into this web view
        webViewClient = WebViewClient()
        // Each load of the check page comes from the network instead of a cached copy.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Zoom into the page by default
        setInitialScale(200)
        settings.javaScriptEnabled = true
    }
}
