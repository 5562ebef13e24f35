/*
 * Drives the game's recharge call end to end under Robolectric against the local platform server.
 * Each test logs player01 in, calls recharge, then follows the notice dialog, the started screens
 * and the requests the server records. The helpers share one pattern: they run the main Looper
 * through Platform.await until a dialog, a started activity or a log line appears, because answers
 * from the server arrive later. A flow counts as closed when the engine bridge logs
 * rechargeSuccessBack(), the "kk" tag logs the closing text with a billno, and Constants.isPaying
 * is false again.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorlator.activity.YyCenterTopayNewPayActivity;
import com.lorlator.activity.YyPaymentActivity;
import com.lorlator.activity.YyPaywebActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.adapter.PaymethodListAdapter;
import com.lorlator.config.Constants;
import com.lorlator.model.PaymentInfo;
import com.lorlator.utils.JsInterface;
import com.lorlator.view.Noticedialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Rule
    public Platform platform = new Platform();
    private AppActivity game;
    private ShadowApplication app;

    @Before
    public void login() {
        game = platform.startAndLogin("player01", "secret1");
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Drops any screens queued during start and login, so started() sees only screens that the
        // test's own steps open.
        app.clearNextStartedActivities();
    }

    @Test
    public void webPayPageAfterTheNotice() {
        // The CenterTopayNew answer returns this payself value "1". With it the test expects the
        // web pay page, while payMethodScreen keeps the default "0" and gets the method list.
        platform.server.setPaySelf(AppActivity.appid, "1");
        AppActivity.reportData("1", "r1", "hero", "10", "s1", "S1 龙城", "0", "0", "0");
        // The serverName check further down depends on this role report having reached the server
        // before recharge runs.
        Platform.await("the role report", () -> platform.server.lastRequest("/Api/Rolemember/Roleinfo") != null);
        recharge("B100", "6");
        // player01 is not marked real-name verified, so the real-name check answers with a notice.
        // The test expects this dialog, and the account name appears in its page text.
        Dialog notice = notice();
        WebView text = notice.findViewById(Platform.id(notice.getContext(), "wv_notice"));
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("player01"));
        // Calls the bridge method that the notice page would call. After this the test expects the
        // pay page to be started.
        new JsInterface(game).JavaScriptToJumpLogin();

        Intent intent = started();
        assertEquals(YyCenterTopayNewPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("S1 龙城", platform.server.lastRequest("/Api/Member/CenterTopayNew").get("serverName"));
        // The server sends purl URL-encoded, so this equality shows the started screen got the
        // decoded form, with oid "YY" + billno, here YYB100.
        String url = platform.server.baseUrl() + "/pay/order?oid=YYB100&billno=B100";
        assertEquals(url, intent.getStringExtra("url"));
        YyCenterTopayNewPayActivity page = Robolectric.buildActivity(YyCenterTopayNewPayActivity.class, intent)
                .setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(Platform.id(page, "webview"))).getLastLoadedUrl());
        // The page reports bill "YYB100", so the close log below is expected to name that value
        // and not the game's "B100".
        new JsInterface(page).JavaScriptGetBillno("YYB100");
        page.findViewById(Platform.id(page, "btn_close")).performClick();
        awaitClosed("YYB100");
    }

    @Test
    public void payMethodScreen() {
        // For a verified account the real-name check answers status false. No notice is shown, and
        // the method list opens at once.
        platform.server.setRealName("player01", true);
        recharge("B200", "6");
        Intent intent = started();
        assertEquals(YyPaymentActivity.class.getName(), intent.getComponent().getClassName());
        // 10001 is the first uid the server hands out, so it belongs to player01.
        assertEquals("10001", ((PaymentInfo) intent.getParcelableExtra("pay_info")).getUid());
        assertFalse(ShadowDialog.getLatestDialog() instanceof Noticedialog);
        YyPaymentActivity pay = Robolectric.buildActivity(YyPaymentActivity.class, intent).setup().get();
        ListView methods = pay.findViewById(Platform.id(pay, "lv_paymethod"));
        Platform.await("the pay methods", () -> methods.getAdapter() != null);
        assertTrue(methods.getAdapter() instanceof PaymethodListAdapter);
        // The four rows match the four methods in the GetPay answer.
        assertEquals(4, methods.getCount());

        // Position 2 is the third method, "platform", so the CenterToPay request must carry that
        // value as paychar.
        shadowOf(methods).performItemClick(2);
        Intent order = started();
        assertEquals(YyPaywebActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("platform", platform.server.lastRequest("/Api/Member/CenterToPay").get("paychar"));
        // CenterToPay's PayUrl carries only the oid, unlike the URL from CenterTopayNew, which
        // also carries the billno.
        assertEquals(platform.server.baseUrl() + "/pay/order?oid=YYB200", order.getStringExtra("url"));
        // Hands the pay screen a closed-page result, the way the web pay screen would return it.
        // The flow then closes with the game's own billno, B200.
        shadowOf(pay).receiveResult(order, Activity.RESULT_OK, new Intent().putExtra("result", "支付页面关闭"));
        awaitClosed("B200");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void noNetworkClosesThePayment() {
        recharge("B300", "6");
        Dialog notice = notice();
        // Stopping the server after the notice is shown makes the close button's request fail. The
        // test expects that to end in the network alert, with no new screen started.
        platform.server.stop();
        notice.findViewById(Platform.id(notice.getContext(), "btn_close")).performClick();
        awaitClosed("close");
        assertEquals("网络连接失败，请检查您的网络连接!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void noAnswerToTheRealNameCheckClosesThePayment() {
        // With the server stopped before recharge, the real-name check gets no answer, and the
        // flow is expected to close with "close".
        platform.server.stop();
        recharge("B400", "6");
        awaitClosed("close");
        YyUserinfoActivity centre = Robolectric.buildActivity(YyUserinfoActivity.class,
                new Intent().putExtra("url", "https://pages.example/user")).setup().get();
        // The assertion message ties finishing the user centre to account switching being allowed
        // again after the failed payment.
        new JsInterface(centre).JavascriptSwitchUser();
        assertTrue("switching account is allowed again", centre.isFinishing());
    }

    @Test
    public void eachAccountSeesItsOwnNotice() {
        recharge("B500", "6");
        Dialog first = notice();
        first.findViewById(Platform.id(first.getContext(), "btn_close")).performClick();
        // Consumes the screen opened by the first close, so the next started() waits for a new
        // one.
        started();
        platform.server.addAccount("player02", "secret2");
        AppActivity.initByCocos();
        Platform.typeAndLogin(game, "player02", "secret2");
        // 10002 is the second uid the server hands out, the one given to player02.
        Platform.await("the second login", () -> "10002".equals(AppActivity.getUserId_2()));
        app.clearNextStartedActivities();

        recharge("B501", "6");
        // The first notice is still the latest dialog and is a Noticedialog, so notice() alone
        // would return it at once. Waiting for a different dialog makes sure the second notice is
        // the one checked.
        Platform.await("the second notice", () -> ShadowDialog.getLatestDialog() != first);
        Dialog notice = notice();
        WebView text = notice.findViewById(Platform.id(notice.getContext(), "wv_notice"));
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("player02"));
        notice.findViewById(Platform.id(notice.getContext(), "btn_close")).performClick();
        started();
        Map<String, String> order = platform.server.lastRequest("/Api/Member/CenterTopayNew");
        assertEquals("B501", order.get("billno"));
        assertEquals("10002", order.get("uid"));
    }

    /**
     * Every recharge passes the same server, role and product arguments; only the billno and the
     * amount vary.
     */
    private static void recharge(String bill, String money) {
        AppActivity.recharge(bill, "s1", "agent", "pay", "7", "60元宝", money, "r1", "hero", "10");
    }

    private static Dialog notice() {
        Platform.await("the notice", () -> ShadowDialog.getLatestDialog() instanceof Noticedialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Peeking leaves the intent queued while waiting, and getNextStartedActivity then removes it.
     * Each call therefore returns the next started screen in order.
     */
    private Intent started() {
        Platform.await("a screen", () -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /**
     * rechargeSuccessBack() is matched as a substring of the bridge's logged script. The "kk" line
     * must contain the closing text with the given billno appended, for example "充值界面关闭B200".
     */
    private static void awaitClosed(String billno) {
        Platform.await("rechargeSuccessBack()",
                () -> Platform.logged("Cocos2dxJavascriptJavaBridge", "rechargeSuccessBack()"));
        assertTrue(Platform.logged("kk", "充值界面关闭" + billno));
        assertFalse(Constants.isPaying);
    }
}
