/*
 * Shows a full-screen activity with one web page whose address comes from the launching intent's
 * WebViewUrl extra, and finishes at once if that extra is missing or empty. onCreate looks up the
 * layout and views by name through ResUtils, wires a close and a refresh button, and configures
 * the WebView with JavaScript on and file access off. A load failure is detected from the page
 * title: a title containing a fixed marker text shows a no-network panel and replaces the page
 * with an error page from resources. The back key does not close the screen, because every key
 * press is consumed.
 */
package com.quanorix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evlato.sdk.utils.ResUtils;

public class RealWhyWebView extends Activity {
    private String url;
    private WebView webView;
    private LinearLayout noNetworkLayout;
    private String errorHtml = "";
    private Button refreshButton;
    private ProgressBar loadingBar;
    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN, passed as both value and mask, hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getResId(this, "real_why_webiew", "layout"));
        // On a tall screen, as judged by checkNotchScreen, the extra layout block
        // LawWebView_PhoneBangHeight is made visible.
        if (checkNotchScreen()) {
            RelativeLayout bangLayout = findViewById(ResUtils.getResId(this, "LawWebView_PhoneBangHeight", "id"));
            bangLayout.setVisibility(View.VISIBLE);
        }
        // Replaces the empty default with HTML from a string resource; it is shown only when the
        // title check below fires.
        errorHtml = getResources().getString(ResUtils.getResId(this, "jk_error_html", "string"));
        noNetworkLayout = findViewById(ResUtils.getResId(this, "noNetWorkTipLy", "id"));
        noNetworkLayout.setVisibility(LinearLayout.GONE);
        refreshButton = findViewById(ResUtils.getResId(this, "refreshBtn", "id"));
        webView = findViewById(ResUtils.getResId(this, "LawWebView", "id"));
        closeButton = findViewById(ResUtils.getResId(this, "WebViewClose", "id"));
        loadingBar = findViewById(ResUtils.getResId(this, "WebViewLoading", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        Intent intent = getIntent();
        url = intent.getStringExtra("WebViewUrl");
        // finish() does not end onCreate, so the clients and listeners below are still attached to
        // the closing activity.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("LogUtils_TheLawWebview", "onReceivedTitle  " + title);
                // This title check is the only failure detection here; a null or empty title is
                // skipped, and a matching title shows the panel and loads errorHtml in place of
                // the page.
                if (!TextUtils.isEmpty(title) && title.contains("网页无法打开")) {
                    noNetworkLayout.setVisibility(LinearLayout.VISIBLE);
                    webView.loadData(errorHtml, "text/html", "UTF-8");
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the field url, which is the address from the intent, not the last page
                // navigated to, because in-page navigation never updates that field.
                noNetworkLayout.setVisibility(LinearLayout.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * The first call caches its result in these fields, so later calls skip the display query.
     */
    private volatile boolean notchChecked = false;
    private volatile boolean notchResult = false;

    // A long-to-short screen side ratio of at least 1.97 is treated as a notch screen; the result is cached.
    public boolean checkNotchScreen() {
        if (notchChecked) {
            return notchResult;
        }
        notchChecked = true;
        boolean isNotchScreen = false;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If no window manager is returned, false is cached and returned.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            float width;
            float height;
            // The sides are ordered so width is the shorter one, which makes the test independent
            // of orientation: 2340x1080 gives 2340/1080 ≈ 2.17, which passes, while 1920x1080
            // gives ≈ 1.78, which fails.
            if (realSize.x < realSize.y) {
                width = realSize.x;
                height = realSize.y;
            } else {
                width = realSize.y;
                height = realSize.x;
            }
            if (height / width >= 1.97f) {
                isNotchScreen = true;
            }
        }
        notchResult = isNotchScreen;
        return isNotchScreen;
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same WebView instead of being handed to another app;
            // returning true keeps the WebView from loading it a second time.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE keeps the bar's layout space; the bar is shown again only by the refresh
            // button, since onPageStarted only calls super.
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key consumes back and all other key presses before default
        // handling, so the close button's finish() is the way out.
        return true;
    }
}
