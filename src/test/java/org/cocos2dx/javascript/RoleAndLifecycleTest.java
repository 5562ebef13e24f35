/*
 * Checks that role reports from the game reach the platform with their fields, that a report type
 * outside 1 to 3 sends nothing, and that a later order carries the reported server name. It then
 * checks that each AppActivity lifecycle callback reaches the SDK services, and that the callbacks
 * show or hide the user-centre float view. Both tests run against the local platform server that
 * the Platform rule starts and resets for each test. They wait by running the main Looper until a
 * log line or a request appears.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlator.config.SdkVersionInfo;
import com.lorlator.net.response.TextResponseParser;
import com.lorlator.sdk.SdkClient;

import org.cocos2dx.javascript.service.SDKInterface;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class RoleAndLifecycleTest {
    /**
     * This path is used both to read the last role report and to count how many were sent.
     */
    private static final String ROLE = "/Api/Rolemember/Roleinfo";

    @Rule
    public Platform platform = new Platform();

    @Test
    public void roleReportsAreSentAndTheServerNameRidesOnOrders() {
        AppActivity game = platform.startAndLogin("player01", "secret1");
        String[] reports = {"enterServer", "createRole", "levelUp"};
        // Types 1 to 3 are logged as enterServer, createRole and levelUp. The level rises 5, 6, 7,
        // so the last request holds rolelevel "7".
        for (int i = 0; i < 3; i++) {
            AppActivity.reportData("" + (i + 1), "r1", "Hero", "" + (5 + i), "s9", "Zone 9", "100", "2",
                    "1700000000");
            String report = reports[i];
            // Each wait matches the logged server answer from its start through "result":true, so
            // a refused report would not pass.
            Platform.await(report, () -> Platform.logged("YyApi", report + " 上报结果: {\"result\":true"));
        }
        Map<String, String> sent = platform.server.lastRequest(ROLE);
        Map<String, String> expected = Map.of("serverid", "s9", "servername", "Zone 9", "roleid", "r1",
                "rolename", "Hero", "rolelevel", "7", "viplevel", "2", "roleCTime", "",
                "roleLevelMTime", "1700000000", "uid", "10001");
        for (Map.Entry<String, String> field : expected.entrySet()) {
            assertEquals(field.getKey(), field.getValue(), sent.get(field.getKey()));
        }

        // Report type "4" must send no request. After settle runs the Looper for 300 ms, the count
        // of role requests is still three.
        AppActivity.reportData("4", "r1", "Hero", "8", "s9", "Zone 9", "100", "2", "1700000000");
        Platform.settle();
        assertEquals(3, platform.server.paths().stream().filter(ROLE::equals).count());

        // Places an order straight through SdkClient with a no-op callback. Only the request it
        // sends is checked, and that request must carry the reported server name "Zone 9".
        SdkClient.getInstance().payNew(game, AppActivity.appid, AppActivity.appkey, SdkVersionInfo.ver, "",
                "6", "", "B100", "pay_7_r1", "元宝", "s9", "", "Hero", "7", "r1", new TextResponseParser() {
                    @Override
                    public void onResponse(Object data) {
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                    }
                });
        Platform.await("order", () -> platform.server.lastRequest("/Api/Member/CenterTopayNew") != null);
        assertEquals("Zone 9", platform.server.lastRequest("/Api/Member/CenterTopayNew").get("serverName"));
    }

    @Test
    public void lifecycleReachesTheServicesAndTheFloatView() {
        // The account is registered but not logged in yet, so the first pause and resume happen
        // while logged out.
        platform.server.addAccount("player01", "secret1");
        AppActivity game = platform.startGame();
        List<String> calls = new ArrayList<>();
        // This proxy records each method name and is added after setup. The list therefore holds
        // only the callbacks made below, in call order.
        SDKWrapper.getInstance().services.add((SDKInterface) Proxy.newProxyInstance(
                SDKInterface.class.getClassLoader(), new Class<?>[]{SDKInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        View floatView = floatView(game);
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnResume(game);
        // While logged out, the float view stays hidden even after resume.
        assertEquals("not logged in", View.GONE, floatView.getVisibility());

        AppActivity.initByCocos();
        Platform.typeAndLogin(game, "player01", "secret1");
        Platform.await("loginBack()", () -> Platform.logged("Cocos2dxJavascriptJavaBridge", "loginBack()"));
        instrumentation.callActivityOnPause(game);
        // After login, pause hides the float view, and the resume further down shows it again.
        assertEquals(View.GONE, floatView.getVisibility());
        instrumentation.callActivityOnStop(game);
        instrumentation.callActivityOnRestart(game);
        instrumentation.callActivityOnStart(game);
        instrumentation.callActivityOnResume(game);
        assertEquals(View.VISIBLE, floatView.getVisibility());
        instrumentation.callActivityOnNewIntent(game, new Intent());
        shadowOf(game).callOnActivityResult(1, Activity.RESULT_OK, null);
        Bundle state = new Bundle();
        instrumentation.callActivityOnSaveInstanceState(game, state);
        instrumentation.callActivityOnRestoreInstanceState(game, state);
        game.onConfigurationChanged(new Configuration(game.getResources().getConfiguration()));
        game.onBackPressed();
        instrumentation.callActivityOnDestroy(game);
        // Destroy detaches the float view from the content view.
        assertNull(floatView.getParent());
        // The list starts with the pause and resume from before login, then has one entry for each
        // call after it, in the same order. The login itself adds no entry.
        assertEquals(List.of("onPause", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onActivityResult", "onSaveInstanceState", "onRestoreInstanceState",
                "onConfigurationChanged", "onBackPressed", "onDestroy"), calls);
    }

    /**
     * Finds the float view as a direct child TextView of the content view whose text is "用户中心",
     * the user-centre label. Fails the test when no such child exists.
     */
    static View floatView(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "用户中心".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no float view");
    }
}
