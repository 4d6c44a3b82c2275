/*
 * Hosts one WebView that opens a start URL, taken from Statics.WEBVIEW_URL or else a string
 * resource, and keeps the user inside it. Pull-to-refresh reloads the page, and the refresh
 * spinner follows each page load from start to finish. Mail and phone links go to system chooser
 * intents, and every other link loads in the same WebView. Cookies are accepted and written to
 * storage after each page finishes, and session cookies are removed when the activity is
 * destroyed. The back key first walks the WebView history; after that, the activity needs two back
 * presses within 3.5 seconds to close.
 */
package at.seldato.kontomanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import drarelia.at.cablibrary.activities.EventbusBaseActivity;
import drarelia.at.cablibrary.statics.Statics;

public class MainActivity extends EventbusBaseActivity {

    private final static String TAG = MainActivity.class.getSimpleName();
    private String defaultUserAgent;
    SwipeRefreshLayout swipeRefreshLayout;
    WebView webView;
    /**
     * Starts at 0, so the first back press always shows the toast, because currentTime - 0 is far
     * above 3500.
     */
    long lastPress = 0; // remembers lastPressTime

    /**
     * Set in onCreate before initWebView runs; the error handler reuses it to restart from the
     * first page.
     */
    private String startUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate loads the static settings and fetches mFacade, so the log line
        // and the Statics.WEBVIEW_URL check both depend on it running first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d(TAG, "CAB startupResonse " + mFacade.getStartupCallResponseJSON());

        if (Statics.WEBVIEW_URL == null) {
            startUrl = getString(R.string.default_webview_url);
        } else {
            startUrl = Statics.WEBVIEW_URL;
        }

        initWebView();
    }


    private void initWebView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        webView = findViewById(R.id.webView);
        // If the layout lacks either view or no URL was resolved, nothing is set up and no page
        // loads.
        if (webView == null || swipeRefreshLayout == null || startUrl == null) return;

        // "pull to refresh"
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload fires onPageStarted and onPageFinished, which show and then clear the
                // spinner.
                webView.reload();
            }
        });

        // The stock agent is read before it is overwritten so it can be appended after the app
        // prefix.
        this.defaultUserAgent = webView.getSettings().getUserAgentString();
        // Example: "seldato-Kontomanager-APP_12_1.2 " followed by the stock agent; if the
        // version lookup fails, "APP_" is followed directly by the stock agent.
        webView.getSettings().setUserAgentString("seldato-Kontomanager-APP_" + SeldatoKontomanagerApplication.getVersionString() + defaultUserAgent);
        Log.d(TAG, "userAgent: " + webView.getSettings().getUserAgentString());

        CookieManager.getInstance().setAcceptCookie(true);
        // Before Lollipop, CookieSyncManager must exist before onPageFinished calls its sync().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
        }

        Log.d(TAG, "All cookies for start: " + CookieManager.getInstance().getCookie(startUrl));

        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.d(TAG, "All cookies for: " + url + "\n" + CookieManager.getInstance().getCookie(url));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Writes the current cookies to persistent storage so they outlive the
                    // process.
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }

                // Clears the spinner set in onPageStarted, including one started by
                // pull-to-refresh.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("Error", "Error code: " + errorCode + "/" + description);
                // With history, the history is cleared and the start URL reloaded; with no history
                // nothing happens.
                if (errorCode == ERROR_UNKNOWN) {
                    if (webView.canGoBack()) {
                        webView.clearHistory();
                        webView.loadUrl(startUrl);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading URL=" + url);
                Uri uri = Uri.parse(url);
                // mailto links open a mail-app chooser through ACTION_SENDTO, with the address
                // taken from the parsed URI.
                if (MailTo.isMailTo(url)) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(uri);
                    view.getContext().startActivity(Intent.createChooser(intent, "Mail..."));
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    view.getContext().startActivity(Intent.createChooser(intent, "Call..."));
                } else {
                    try {
                        view.loadUrl(url);
                    } catch (Exception e) {
                        Log.d(TAG, "shouldOverrideUrlLoading Exception " + e.getMessage());
                    }
                }
                // Always true, so the WebView never loads a URL itself; non-mail, non-phone URLs
                // arrive only through the loadUrl call above.
                return true;
            }
        });


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back is consumed only when there is history; returning false
                            // otherwise lets the activity handle it in onBackPressed.
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // Starts the first load, which runs through the client callbacks set up above.
        webView.loadUrl(startUrl);
    }

    /**
     * Shows a custom toast centered on the screen
     *
     * @param context  - A Context object used to inflate the toast layout
     * @param msg      - The text message to toast.
     * @param duration - The toast duration.
     */
    private void showCloseAppToast(Context context, String msg, int duration) {
        // Inflated with no parent because the Toast takes the view as its whole content.
        View cToast = LayoutInflater.from(context).inflate(R.layout.close_app_toast, null);
        ((TextView) cToast.findViewById(R.id.message)).setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(cToast);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        try {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the toast; a press at 12000 ms finishes, because
            // the gap is 2000, which is not above 3500. A press at 14000 ms after the one at 10000
            // shows the toast again and resets lastPress.
            if (currentTime - lastPress > 3500) {
                lastPress = currentTime;
                showCloseAppToast(getApplicationContext(), "Zum Beenden erneut tippen", Toast.LENGTH_LONG);
            } else {
                finish();
            }
        } catch (Exception exc) {
            Log.e(TAG, "onBackPressed EXC " + exc.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only session cookies are removed, so persistent cookies stay for the next start; a
            // null callback means the result is not reported.
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieManager.getInstance().removeSessionCookie();
        }
        super.onDestroy();
    }
}
