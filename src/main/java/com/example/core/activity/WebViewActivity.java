/*
 * Shows a page or a file from the url extra in a WebView, under the title extra. It closes with
 * RESULT_OK from the back frame, or when navigation reaches the login link. For type 1 the page
 * loads with a desktop user agent and zoom controls. Otherwise image links are scaled to fit, and
 * any other link is wrapped in the Google Docs viewer. The custom client keeps every navigation
 * inside the same WebView.
 */
package com.example.core.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.core.R;
import com.example.core.constant.StringConstant;

public class WebViewActivity extends AppCompatActivity {


    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initUI();
    }


    /**
     * Initialize all the uis.
     */
    public void initUI() {

        /**
         * initializing the web view
         */

        WebView webView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        FrameLayout framBack = (FrameLayout) findViewById(R.id.framBack);
        AppCompatTextView atxtTitle = (AppCompatTextView) findViewById(R.id.txtTitle);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebView();
            }
        });


        //Get the Data from Intent.
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        int type = intent.getIntExtra("type", 0);

        // The type defaults to 0 when the extra is absent, so only an explicit 1 takes the desktop
        // branch.
        if (type == 1) {
            atxtTitle.setText(title);
            setDesktopMode(webView, true);
            webView.getSettings().setBuiltInZoomControls(true);
        } else {
            atxtTitle.setText(title);

            // The last four characters are compared: "photo.jpeg" gives "jpeg" and "scan.png"
            // gives ".png". This is why "jpeg" is matched without its dot.
            String imageFormat = url.substring(url.length() - 4);

            // For images, an initial scale of 1 together with a wide viewport and overview mode
            // fits the whole picture to the screen, and zoom controls let the user enlarge it.
            if (imageFormat.equals("jpeg") || imageFormat.equals(".png") || imageFormat.equals(".jpg") || imageFormat.equals(".gif")) {
                webView.setInitialScale(1);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
            } else {
                // Any other link, for example one ending in ".pdf", is added unchanged as the url
                // parameter of the Docs viewer.
                url = "https://docs.google.com/gview?embedded=true&url=" + url;
            }
        }

        //Web View Handling for Click too.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // This older string overload and the request overload below do the same thing. Each
            // loads the link in this view and returns true, so the link is not handed to another
            // app. Reaching the login link closes the screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                if (url.equals(StringConstant.LOGIN_URL_LINK)) {
                    finishWebView();
                }
                mProgressBar.setVisibility(View.GONE);
                return true;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                if (request.getUrl().toString().equals(StringConstant.LOGIN_URL_LINK)) {
                    finishWebView();
                }
                mProgressBar.setVisibility(View.GONE);
                return true;
            }

            // Page start, page finish and SSL errors all hide the progress bar.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.GONE);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                mProgressBar.setVisibility(View.GONE);
                // The super call leaves the SSL error to the default WebViewClient handling.
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.loadUrl(url);
    }


    /**
     * Convert the website to desktop mode.
     *
     * @param webView the web view to configure
     * @param enabled whether desktop mode is switched on
     */
    public void setDesktopMode(WebView webView, boolean enabled) {
        // When enabled, the first parenthesised platform part of the user agent is replaced. For
        // example "Mozilla/5.0 (Linux; Android 13) AppleWebKit" becomes "Mozilla/5.0 (X11; Linux
        // x86_64) AppleWebKit". If that parsing throws, the current agent is kept. When disabled,
        // null restores the WebView default. The view then reloads so the change takes effect.
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                String androidOSString = webView.getSettings().getUserAgentString();
                String replace = androidOSString.substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(replace, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            newUserAgent = null;
        }

        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.reload();
    }


    /**
     * finish this activity.
     */
    private void finishWebView() {
        // Returns RESULT_OK with an intent that carries no extras before closing.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

}
