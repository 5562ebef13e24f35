package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.lorlator.activity.PermissionsUtilsActivity;
import com.lorlator.common.HttpUtils;
import com.lorlator.config.Constants;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.sdk.PaymentManager;
import com.lorlator.sdk.SdkClient;
import com.lorlator.utils.FloatViewManager;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.platform.PlatformServer;

/**
 * A test's platform: the stand-in server on 127.0.0.1 with the game's app registered, the SDK's
 * process-wide state reset, and the steps that start the game and log a user in.
 */
public class Platform extends ExternalResource {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public PlatformServer server;
    private HttpServer pages;

    @Override
    protected void before() throws Exception {
        server = new PlatformServer().start().addApp(AppActivity.appid);
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.baseUrl());
        FloatViewManager.destroy();
        setStatic(SdkClient.class, "instance", null);
        setStatic(LorlaTor.class, "instance", null);
        setStatic(PaymentManager.class, "noticeDialog", null);
        Constants.sessionId = null;
        Constants.token = null;
        Constants.uid = null;
        Constants.userUrl = null;
        Constants.isPaying = false;
        Constants.isnopay = false;
        Constants.isShow = false;
        Constants.BIRTHDAY = "";
        Constants.billno = "";
        Constants.userMap.clear();
        AppActivity.userId = "";
        setStatic(AppActivity.class, "loggedInUid", null);
    }

    @Override
    protected void after() {
        server.stop();
        if (pages != null) {
            pages.stop(0);
        }
        System.clearProperty(HttpUtils.BASE_URL_PROPERTY);
    }

    /**
     * Points every request at a server on 127.0.0.1 that answers with a web page instead of JSON,
     * or, cut short, with a page that breaks off before its end.
     */
    public void answerWithPage(boolean cutShort) throws IOException {
        if (pages != null) {
            pages.stop(0);
        }
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, cutShort ? 0 : page.length);
            ex.getResponseBody().write(page);
            if (cutShort) {
                ex.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
            ex.close();
        });
        pages.start();
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, "http://127.0.0.1:" + pages.getAddress().getPort());
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main Looper until the condition holds; fails after ten seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /**
     * Runs the main Looper for a while, for checking that something does not happen.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launches the game as its task's root, answers the permissions screen with allow and waits
     * until the game's InitListener hears "success", "update" or "fail".
     */
    public AppActivity startGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent permissions = shadowOf(app).getNextStartedActivity();
        PermissionsUtilsActivity screen = Robolectric
                .buildActivity(PermissionsUtilsActivity.class, permissions).setup().get();
        shadowOf(app).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(1, PERMISSIONS, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await("init to end", () -> logged("初始化成功", "") || logged("初始化失败", ""));
        return game;
    }

    /**
     * Types the account into the login screen that is over the game and taps login.
     */
    public static void typeAndLogin(AppActivity game, String uname, String pwd) {
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) game.findViewById(id(game, "et_account"))).setText(uname);
        ((EditText) game.findViewById(id(game, "et_password"))).setText(pwd);
        game.findViewById(id(game, "btn_login")).performClick();
    }

    /**
     * From the game script: starts init, logs in with a registered account and waits for the
     * engine to be asked for loginBack().
     */
    public AppActivity startAndLogin(String uname, String pwd) {
        server.addAccount(uname, pwd);
        AppActivity game = startGame();
        AppActivity.initByCocos();
        typeAndLogin(game, uname, pwd);
        await("loginBack()", () -> logged("Cocos2dxJavascriptJavaBridge", "loginBack()"));
        return game;
    }

    public static int id(android.content.Context context, String name) {
        return Constants.getResourceId(context, name, "id");
    }
}
