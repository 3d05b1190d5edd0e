/*
 * Opens a WebView screen, takes its title from the extra when one is present, and loads the URL
 * that pageUrl returns.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elvonex.core.base.activity.BaseActivity
import com.elvonex.core.common.BrowserKeys
import com.tellerel.core.R

/**
 * Shows a web page: the url and title extras, or the page a subclass names.
 */
open class BrowserActivity : BaseActivity() {

    /**
     * A missing url extra gives an empty string, so loadUrl always gets a non-null value.
     */
    protected open fun pageUrl(): String = intent.getStringExtra(BrowserKeys.urlKey()).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_browser)
        intent.getStringExtra(BrowserKeys.titleKey())?.let { title = it }
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // With a plain WebViewClient, links open inside this WebView.
            webViewClient = WebViewClient()
            loadUrl(pageUrl())
        }
    }
}
