/*
 * Checks MainActivity's WebView behaviour in Robolectric. setUp builds and resumes a fresh
 * activity for each test and keeps its WebView, the shadow that records loads, reloads and
 * history, and the WebViewClient the activity installed; tearDown closes the activity. The tests
 * call that client and the activity's key handling directly and read the results back from the
 * shadows, the toast and the cookie manager.
 */
package at.seldato.kontomanager;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String OTHER_PAGE = "https://kontomanager.example.com/konto";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;
    private String startUrl;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        shadowWebView = shadowOf(webView);
        // This is the client the activity set on the WebView; the tests call its callbacks by
        // hand, as WebView itself would.
        client = shadowWebView.getWebViewClient();
        // The expected start URL is the string resource that the activity falls back to when
        // Statics holds no URL.
        startUrl = activity.getString(R.string.default_webview_url);
    }

    @After
    public void tearDown() {
        controller.close();
    }

    @Test
    public void loadsAccountPageWithSettingsAndAppUserAgent() {
        assertEquals(startUrl, shadowWebView.getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertFalse(settings.supportMultipleWindows());
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
        assertTrue(settings.getLoadWithOverviewMode());
        // A second, untouched WebView gives the stock user agent, which the activity must only
        // prefix.
        String stockAgent = new WebView(activity).getSettings().getUserAgentString();
        // The prefix ends with the version string, whose trailing space separates it from the
        // stock agent.
        assertEquals("seldato-Kontomanager-APP_1_1.0 " + stockAgent, settings.getUserAgentString());
        // The facade made no startup call and returns null, which string concatenation writes as
        // null.
        assertEquals("CAB startupResonse null", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }

    @Test
    public void pullReloadsAndSpinnerShowsWhilePagesLoad() {
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipeRefreshLayout);
        // The listener is read from the layout's private field and called directly, in place of a
        // pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipeRefreshLayout, "mListener").onRefresh();
        assertEquals(1, shadowWebView.getReloadInvocations());

        // The spinner follows page loads: it is on while a page starts and off once the page
        // finishes.
        client.onPageStarted(webView, OTHER_PAGE, null);
        assertTrue(swipeRefreshLayout.isRefreshing());
        client.onPageFinished(webView, OTHER_PAGE);
        assertFalse(swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void mailAndPhoneLinksOpenChoosersOtherLinksStayInWebView() {
        // true means the client handled the link itself, here by starting a chooser instead of
        // loading the link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:service@example.com"));
        assertChooserFor(Intent.ACTION_SENDTO, "mailto:service@example.com");
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+43123456"));
        assertChooserFor(Intent.ACTION_DIAL, "tel:+43123456");

        // An ordinary web link also returns true, but the client loads it in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, OTHER_PAGE));
        assertEquals(OTHER_PAGE, shadowWebView.getLastLoadedUrl());
        // getNextStartedActivity removes what it returns, so null shows that the two choosers were
        // the only activities started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertChooserFor(String action, String uri) {
        // The chooser wraps the real intent in EXTRA_INTENT, which holds the action and URI to
        // check.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        assertEquals(uri, target.getDataString());
    }

    @Test
    public void unknownErrorReloadsStartUrlOnlyWithHistory() {
        // With an empty history, an unknown error must not reset the WebView.
        client.onReceivedError(webView, WebViewClient.ERROR_UNKNOWN, "error", startUrl);
        assertFalse(shadowWebView.wasClearHistoryCalled());

        shadowWebView.pushEntryToHistory(startUrl);
        shadowWebView.pushEntryToHistory(OTHER_PAGE);
        // A host lookup error is not the unknown error, so the history stays even with entries
        // present.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "error", OTHER_PAGE);
        assertFalse(shadowWebView.wasClearHistoryCalled());
        // Only the unknown error with history present clears the history and loads the start URL
        // again.
        client.onReceivedError(webView, WebViewClient.ERROR_UNKNOWN, "error", OTHER_PAGE);
        assertTrue(shadowWebView.wasClearHistoryCalled());
        assertEquals(startUrl, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryThenClosesOnSecondPressWithin3500ms() {
        shadowWebView.pushEntryToHistory(startUrl);
        shadowWebView.pushEntryToHistory(OTHER_PAGE);
        // The focused WebView gets the key first; Robolectric's WebView has no bounds to take focus.
        View.OnKeyListener webViewKeys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, the listener goes back one step and consumes the key.
        assertTrue(webViewKeys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        // Back on the first entry there is nothing left to go back to, so the key falls through to
        // the activity.
        assertFalse(webViewKeys.onKey(webView, KeyEvent.KEYCODE_BACK, back));

        // A press down and up through the activity; the first press shows the exit toast.
        pressBack();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Zum Beenden erneut tippen", message.getText().toString());
        activity.lastPress -= 3600; // the toast showed 3600 ms ago
        // 3600 ms is past the 3500 ms window, so this press shows the toast again instead of
        // closing.
        pressBack();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press lands 3000 ms after the previous one, inside the 3500 ms window, so the
        // activity finishes.
        activity.lastPress -= 3000;
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void acceptsCookiesAndDropsSessionCookiesOnDestroy() {
        CookieManager cookieManager = CookieManager.getInstance();
        assertTrue(cookieManager.acceptCookie());
        cookieManager.setCookie(startUrl, "session=1");
        // The first cookie has no expiry and is a session cookie; this one has an expiry far
        // ahead.
        cookieManager.setCookie(startUrl, "login=2; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
        // Destroying the activity must drop session cookies only, so just the cookie with an
        // expiry remains.
        controller.pause().stop().destroy();
        assertEquals("login=2", cookieManager.getCookie(startUrl));
    }
}
