/*
 * Opens the URL and title passed in by newIntent in a full-screen WebView, which is the activity's
 * whole content.
 */
package eu.kanade.tachiyomi.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows one web page in the app, with the given title.
 */
class WebViewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the intent has no title extra.
        title = intent.getStringExtra(EXTRA_TITLE)
        val webView = WebView(this)
        // Setting a client keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without a URL extra the WebView stays blank.
        intent.getStringExtra(EXTRA_URL)?.let(webView::loadUrl)
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        /**
         * The only place the extra keys are written, so intents should be built here.
         */
        fun newIntent(context: Context, url: String, title: String?): Intent =
            Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
    }
}
