/*
 * Drives the JsInterface bridge that web screens register under "yysdk", calling its methods as a
 * page would and checking the effect on Android: started intents, finishing screens, results,
 * toasts, dialogs, files and static Constants. The Platform rule prepares each run, and its server
 * records the requests the bridge makes so they can be checked. The helpers open a screen with a
 * "url" extra, take the bridge from its WebView's shadow and pop the next started activity, so
 * each assertion consumes one intent in start order.
 */
package com.lorlator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.lorlator.activity.CustomerServiceActivity;
import com.lorlator.activity.YyCenterTopayNewPayActivity;
import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyPaywebActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.common.YyApi;
import com.lorlator.config.Constants;
import com.lorlator.view.Noticedialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {
    /**
     * Every screen opened through open() gets this as its "url" extra.
     */
    private static final String PAGE = "https://pages.example/user";

    @Rule
    public Platform platform = new Platform();

    /**
     * Runs the full Robolectric setup lifecycle with the url extra, so the screen's WebView and
     * bridge exist when the test calls them.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("url", PAGE);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The bridge that the screen's page calls as window.yysdk. */
    private static JsInterface js(Activity a) {
        // The bridge is read from the WebView's shadow, so tests call its Java methods directly
        // instead of through JavaScript.
        WebView web = a.findViewById(Platform.id(a, "webview"));
        return (JsInterface) shadowOf(web).getJavascriptInterface("yysdk");
    }

    /**
     * Pops the next started activity from the application's shadow, so each call consumes one; it
     * gives null when none remains.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The next start must target this screen class with this "url" extra; the intent is returned
     * for further checks.
     */
    private static Intent assertOpened(Class<?> screen, String url) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        return intent;
    }

    /**
     * For external links: the next start must be ACTION_VIEW on exactly this URL.
     */
    private static void assertViewing(String url) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Storage permission decides whether the account file and the QR screenshot are written.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pagesOpenScreensAndLinks() {
        ActivityController<YyUserinfoActivity> controller = Robolectric.buildActivity(
                YyUserinfoActivity.class, new Intent().putExtra("url", PAGE)).setup();
        YyUserinfoActivity centre = controller.get();
        JsInterface js = js(centre);
        // userUrl is static state that the bridge reads when the page asks for the password
        // screen.
        Constants.userUrl = "https://pages.example/password";
        js.JavaScriptToJumppassword();
        assertOpened(YyUserinfoActivity.class, Constants.userUrl);
        // Two URLs in a row check that each new intent reloads the centre that is already open,
        // not only the first page.
        for (String url : new String[]{"https://pages.example/activity/3", "https://pages.example/activity/5"}) {
            js.JavascriptActivityDetails(url);
            // The single-top intent goes to the user centre on top, as Android hands it on.
            controller.newIntent(assertOpened(YyUserinfoActivity.class, url));
            // After the new intent, the centre's WebView must have loaded that URL last.
            assertEquals(url, shadowOf((WebView) centre.findViewById(Platform.id(centre, "webview")))
                    .getLastLoadedUrl());
        }
        js.JavascriptToDown("https://dl.example/game.apk");
        assertViewing("https://dl.example/game.apk");
        js.JavascriptGoToout("https://www.example/");
        assertViewing("https://www.example/");
        shadowOf(centre.getPackageManager()).installPackage(wechat());
        js.GoToWX("");
        assertViewing("weixin://");
        // From here a started activity must resolve; with no browser installed, the download and
        // outside links must neither throw nor finish the centre.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        js.JavascriptToDown("https://dl.example/game.apk");
        js.JavascriptGoToout("https://www.example/");
        assertFalse("no browser installed", centre.isFinishing());

        // A link on the kf.qidian.qq.com host goes to CustomerServiceActivity instead of a
        // browser, and the calling screen finishes.
        js.JavascriptToDown("https://kf.qidian.qq.com/chat?id=1");
        assertOpened(CustomerServiceActivity.class, "https://kf.qidian.qq.com/chat?id=1");
        assertTrue(centre.isFinishing());

        // From the notice screen, activity details open the user centre, and the notice screen
        // finishes.
        YyNoticePicActivity notice = open(YyNoticePicActivity.class);
        js(notice).JavascriptActivityDetails("https://pages.example/activity/4");
        assertOpened(YyUserinfoActivity.class, "https://pages.example/activity/4");
        assertTrue(notice.isFinishing());

        YyUserinfoActivity realName = open(YyUserinfoActivity.class);
        Constants.ACTIVITYURL = "https://pages.example/activity";
        // Closing real-name authentication stores the birthday on YyApi, opens the notice screen
        // on ACTIVITYURL with JumpType "0", and finishes the screen.
        js(realName).JavaScriptCloseAuthentication("2001-02-03");
        assertEquals("0", assertOpened(YyNoticePicActivity.class, Constants.ACTIVITYURL)
                .getStringExtra("JumpType"));
        assertEquals("2001-02-03", YyApi.getBirthday());
        assertTrue(realName.isFinishing());
    }

    private static PackageInfo wechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        return info;
    }

    @Test
    public void pagesCloseTheirScreenOrTheNotice() {
        YyUserinfoActivity centre = open(YyUserinfoActivity.class);
        boolean[] paid = {false};
        // The notice dialog hosts its own WebView with a bridge under the same name; the callback
        // only flips paid[0].
        Noticedialog dialog = new Noticedialog(centre, 0, "<p>notice</p>", () -> paid[0] = true);
        dialog.show();
        // JumpLogin from the dialog's bridge runs the callback and dismisses the dialog but leaves
        // the centre open.
        WebView page = dialog.findViewById(Platform.id(centre, "wv_notice"));
        ((JsInterface) shadowOf(page).getJavascriptInterface("yysdk")).JavaScriptToJumpLogin();
        assertTrue(paid[0]);
        assertFalse(dialog.isShowing());
        assertFalse(centre.isFinishing());
        // Runs the work posted to the main looper before isnopay is read; it is expected to be
        // false afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Constants.isnopay);
        // The same call from the centre's own bridge finishes the centre.
        js(centre).JavaScriptToJumpLogin();
        assertTrue(centre.isFinishing());

        YyPaywebActivity pay = open(YyPaywebActivity.class);
        // The check-pay call finishes the pay screen with its type field as result code and a
        // fixed message pointing to the order records.
        js(pay).JavaScriptgetCheckPay("B100");
        assertTrue(pay.isFinishing());
        assertEquals(pay.type, shadowOf(pay).getResultCode());
        assertEquals("支付页面关闭，支付结果请查看订单记录!",
                shadowOf(pay).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void pagesKeepAccountsAndBillNumbers() throws Exception {
        // The file the bridge writes under external storage when permission allows it.
        File saved = new File(Environment.getExternalStorageDirectory(), "yysdk/user.txt");
        YyUserinfoActivity centre = open(YyUserinfoActivity.class);
        // Without storage permission, no file is written.
        js(centre).JavaScriptSavepassword("player01", "old", "t0");
        assertFalse("no storage permission, no file", saved.exists());
        grantStorage();
        // After these saves the account list is expected as [player01, player02], player01's
        // password as pw1 (the value saved last), and Constants.userMap as the last account saved.
        js(centre).JavaScriptSavepassword("player02", "pw2", "t2");
        js(centre).JavaScriptSavepassword("player01", "pw1", "t1");
        GameUrlStore store = new GameUrlStore(centre);
        assertEquals("[player01, player02]", store.getAccounts().toString());
        assertEquals("pw1", store.getPassword("player01"));
        Map<String, String> user = Map.of("uname", "player01", "pwd", "pw1", "token", "t1");
        assertEquals(user, Constants.userMap);
        // The file holds exactly the three keys of the last saved account.
        JSONObject json = new JSONObject(Files.readString(saved.toPath()));
        assertEquals(3, json.length());
        for (String key : user.keySet()) {
            assertEquals(user.get(key), json.getString(key));
        }

        YyCenterTopayNewPayActivity pay = open(YyCenterTopayNewPayActivity.class);
        // A bill number from the page is set both on Constants and on the pay screen's static
        // field.
        js(pay).JavaScriptGetBillno("B200");
        assertEquals("B200", Constants.billno);
        assertEquals("B200", YyCenterTopayNewPayActivity.billno);
    }

    @Test
    public void shareIsReportedAndHandedToWeChat() {
        // Logs in through the test server, so the share report carries that account's uid, 10001,
        // as username.
        platform.startAndLogin("player01", "secret1");
        JsInterface js = js(open(YyUserinfoActivity.class));
        // The answer arrives asynchronously, so the test polls until the success toast appears.
        js.JavascriptShare("player01");
        Platform.await("share answer", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> report = platform.server.lastRequest("/Api/Yy/shareSucc");
        assertEquals("10001", report.get("username"));
        assertEquals("1", report.get("stype"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A timeline share is expected to open ShareToTimeLineUI and a session share ShareImgUI,
        // both in WeChat's tools package.
        String[] screens = {"ShareToTimeLineUI", "ShareImgUI"};
        for (String screen : screens) {
            Activity page = open(YyUserinfoActivity.class);
            // Clears earlier starts so that the await below waits only for this share's intent.
            app.clearNextStartedActivities();
            if (screen.equals(screens[0])) {
                js(page).JavascriptWXSceneTimeline("");
            } else {
                js(page).JavascriptWXSceneSession("");
            }
            assertTrue(page.isFinishing());
            Platform.await("share to WeChat", () -> app.peekNextStartedActivity() != null);
            Intent sent = started();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm/.ui.tools." + screen,
                    sent.getComponent().flattenToShortString());
            // The shared text must hold a "/share/" link, and each share must send a getShare
            // request with stype "1".
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/"));
            assertEquals("1", platform.server.lastRequest("/Api/Yy/getShare").get("stype"));
        }
    }

    @Test
    public void pagesShowMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YyUserinfoActivity centre = open(YyUserinfoActivity.class);
        JsInterface js = js(centre);
        js.CopyToClipboard("yygame");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("yygame", clip.getText().toString());
        assertEquals("公众号yygame已复制剪切板", ShadowToast.getTextOfLatestToast());
        // No WeChat package is installed in this test, so GoToWX only shows the install toast.
        js.GoToWX("");
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // Without storage permission, the screenshot only asks for that permission.
        js.JavascriptTakeQRPicture("");
        assertEquals("请授权“读写手机存储”权限后使用该截图功能", ShadowToast.getTextOfLatestToast());

        grantStorage();
        // With permission the screenshot is taken asynchronously; after the alert appears, exactly
        // one non-empty PNG must be in Pictures, and the first broadcast must be a media scan of
        // that file.
        js.JavascriptTakeQRPicture("");
        Platform.await("QR message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("微信公众号二维码已截图，请前往微信扫一扫使用",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        File[] pictures = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png"));
        assertTrue(pictures[0].length() > 0);
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(pictures[0].getPath(), scan.getData().getPath());
    }
}
