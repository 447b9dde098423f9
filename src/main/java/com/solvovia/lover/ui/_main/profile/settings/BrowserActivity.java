/*
 * Shows one of a fixed set of web pages in a WebView, chosen by a string extra on the launching
 * intent. The screen closes itself when the extra is missing or names no known page. A
 * WebChromeClient shows the progress bar while a page loads and hides it when loading reaches 100.
 */
package com.solvovia.lover.ui._main.profile.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseActivity;

public class BrowserActivity extends BaseActivity {

    public static final String TAG = BrowserActivity.class.getSimpleName();

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding must happen before progressBar is used below, because that field is only set by
        // ButterKnife.bind.
        ButterKnife.bind(this);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        String target = getIntent().getStringExtra("BROWSER_TARGET_EXTRA");
        // A switch on a null String throws NullPointerException, so a missing extra is handled
        // here first. Keys match case-sensitively, so "faq" falls to the default branch.
        if(target == null) {
            finish();
            return;
        }

        switch (target)
        {
            case "FAQ":
                webView.loadUrl(getResources().getString(R.string.link_faq));
                break;
            case "RULES":
                webView.loadUrl(getResources().getString(R.string.link_codex));
                break;
            case "PRIVACY":
                webView.loadUrl(getResources().getString(R.string.privacy_url));
                break;
            case "LINK_TERMS":
                webView.loadUrl(getResources().getString(R.string.link_terms));
                break;
            case "BAN_FAQ":
                webView.loadUrl(getResources().getString(R.string.link_ban_faq));
                break;
            default:
                // finish() does not end onCreate, so the progress bar tint and the chrome client
                // below are still set up before the activity closes.
                finish();
        }

        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Update the progress bar with page loading progress
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
