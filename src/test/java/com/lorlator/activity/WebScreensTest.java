/*
 * Robolectric tests for the game's web screens. Each screen is started with a "url" extra. loaded
 * then checks the page it loaded, the exact WebViewClient, WebChromeClient and touch listener
 * classes it installed, and that its client cancels on SSL errors. The tests call
 * shouldOverrideUrlLoading directly: http(s) links must return false and leave the WebView to load
 * them, while app schemes must return true and start an ACTION_VIEW intent, which is read back
 * with started. Turning on Robolectric's activity check shows what each client does when no app
 * handles the scheme.
 */
package com.lorlator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private static final String PAGE = "https://pages.example/page?id=1";
    private static final String WX_PAY = "weixin://wap/pay?prepayid=42";

    /**
     * Extras come as key/value pairs, so open(cls, "JumpType", "1") adds one extra; an odd count
     * would index past the end of the array. setup() runs the activity through create, start and
     * resume, so its WebView is configured before the checks run.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("url", PAGE);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The view id is looked up by resource name at run time through Platform.id.
     */
    private static WebView web(Activity a) {
        return a.findViewById(Platform.id(a, "webview"));
    }

    /** Checks the page and the screen's own clients; returns the WebViewClient. */
    private static WebViewClient loaded(Activity a, Class<?> client, Class<?> chrome,
            Class<?> touch) {
        ShadowWebView web = shadowOf(web(a));
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals(client, web.getWebViewClient().getClass());
        assertEquals(chrome, web.getWebChromeClient().getClass());
        View.OnTouchListener listener = web.getOnTouchListener();
        // Comparing getClass values means a subclass of the expected type fails the check. A null
        // touch argument asserts that no listener is set.
        assertEquals(touch, listener == null ? null : listener.getClass());
        // A one-element array lets the anonymous handler record the cancel call. The SslError
        // passed is null, so the client under test must cancel without reading it.
        boolean[] cancelled = {false};
        web.getWebViewClient().onReceivedSslError(web(a), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue("SSL error cancels", cancelled[0]);
        return web.getWebViewClient();
    }

    /**
     * Takes the next intent from the shadow's queue of started activities. Consecutive calls
     * therefore see successive intents, and null means nothing else was started.
     */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A null component means the intent is implicit, leaving the system to pick the app that
     * handles the scheme.
     */
    private static void assertBrowsable(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(intent.getComponent());
    }

    @Test
    public void userCentreAndNoticePagesOpenWeChatPay() {
        // JumpType selects the notice screen's setup. "0" gives the NoticePic client with a touch
        // listener, and "1" gives the pay variant with a focus listener, as the loaded checks
        // below require.
        Activity[] screens = {open(YyUserinfoActivity.class),
                open(YyNoticePicActivity.class, "JumpType", "0"),
                open(YyNoticePicActivity.class, "JumpType", "1")};
        WebViewClient[] clients = {
                loaded(screens[0], UserinfoWebViewClient.class, WebChromeClient.class,
                        UserinfoTouchListener.class),
                loaded(screens[1], NoticePicWebViewClient.class, WebChromeClient.class,
                        NoticePicTouchListener.class),
                loaded(screens[2], NoticePicPayWebViewClient.class, WebChromeClient.class,
                        NoticePicFocusListener.class)};
        for (int i = 0; i < screens.length; i++) {
            WebView web = web(screens[i]);
            // Returning false for an http link lets the WebView load it itself, so no intent may
            // be queued. The weixin link must be handed off instead.
            assertFalse(clients[i].shouldOverrideUrlLoading(web, "https://pages.example/next"));
            assertNull(started(screens[i]));
            assertTrue(clients[i].shouldOverrideUrlLoading(web, WX_PAY));
            assertBrowsable(started(screens[i]), WX_PAY);
        }
    }

    @Test
    public void userCentreHidesCloseOnAnnouncements() {
        Activity notice = open(YyUserinfoActivity.class, "type", "ANNOUNCEMENTURL");
        Activity centre = open(YyUserinfoActivity.class, "type", "USERURL");
        Activity plain = open(YyUserinfoActivity.class);
        for (Activity a : new Activity[]{notice, centre, plain}) {
            View close = a.findViewById(Platform.id(a, "btn_close"));
            // Only the ANNOUNCEMENTURL type hides the close button. USERURL, or no type at all,
            // keeps it visible, and following a link must not change either state.
            int shown = a == notice ? View.GONE : View.VISIBLE;
            assertEquals("on opening", shown, close.getVisibility());
            WebView web = web(a);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pages.example/2");
            assertEquals("after a link", shown, close.getVisibility());
        }
    }

    @Test
    public void customerServiceOpensQqChats() {
        Activity a = open(CustomerServiceActivity.class);
        WebViewClient client = loaded(a, CustomerServiceWebViewClient.class,
                CustomerServiceChromeClient.class, null);
        assertFalse(client.shouldOverrideUrlLoading(web(a), "https://pages.example/kf"));
        String chat = "mqqwpa://im/chat?chat_type=wpa&uin=10000";
        assertTrue(client.shouldOverrideUrlLoading(web(a), chat));
        Intent intent = started(a);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(chat, intent.getDataString());
        // Flags are compared with equals, so the intent must carry exactly these two flags and no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                intent.getFlags());
        // With this check on, Robolectric's startActivity throws ActivityNotFoundException when
        // nothing resolves the intent. The client must still return true, so the WebView does not
        // try to load the chat scheme.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue("no QQ installed", client.shouldOverrideUrlLoading(web(a), chat));
    }

    @Test
    public void payPagesRouteWalletsAndOtherSchemes() {
        Activity[] screens = {open(YyPaywebActivity.class), open(YyCenterTopayNewPayActivity.class)};
        WebViewClient[] clients = {
                loaded(screens[0], PaywebWebViewClient.class, PaywebChromeClient.class,
                        PaywebTouchListener.class),
                loaded(screens[1], TopayWebViewClient.class, TopayChromeClient.class,
                        TopayTouchListener.class)};
        for (int i = 0; i < screens.length; i++) {
            Activity a = screens[i];
            WebView web = web(a);
            assertFalse(clients[i].shouldOverrideUrlLoading(web, "https://pay.example/order"));
            assertTrue(clients[i].shouldOverrideUrlLoading(web, WX_PAY));
            assertBrowsable(started(a), WX_PAY);
            // A scheme other than weixin still becomes an ACTION_VIEW intent, but only its action
            // and data are checked here, not the browsable category.
            assertTrue(clients[i].shouldOverrideUrlLoading(web, "upwrp://pay?tn=7"));
            Intent other = started(a);
            assertEquals(Intent.ACTION_VIEW, other.getAction());
            assertEquals("upwrp://pay?tn=7", other.getDataString());

            // From here no activity resolves. The weixin link must show an alert with the install
            // message, and the other scheme must still be consumed. The check is switched off
            // again before the remaining calls.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            assertTrue(clients[i].shouldOverrideUrlLoading(web, WX_PAY));
            assertEquals("请安装微信", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertTrue("no app for the scheme", clients[i].shouldOverrideUrlLoading(web, "upwrp://pay?tn=7"));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

            // The alipays scheme and the https return page are both consumed. The return page is
            // still loaded into the WebView, as getLastLoadedUrl shows, even though the call
            // returns true.
            assertTrue(clients[i].shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
            assertTrue(clients[i].shouldOverrideUrlLoading(web, "https://pay.example/return"));
            assertEquals("https://pay.example/return", shadowOf(web).getLastLoadedUrl());
        }
    }
}
