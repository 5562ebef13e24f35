/*
 * Checks SDK initialisation started by the game activity against the test server: the session and
 * token it stores, the update dialog for a published version, and the failure paths. Results are
 * read from logged messages, the "game" preferences, Constants and the server's recorded requests.
 * The helpers find the shown update dialog and check that its update button opens the published
 * APK link.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorlator.common.InitListener;
import com.lorlator.config.Constants;
import com.lorlator.sdk.SdkInitManager;
import com.lorlator.view.UpdataDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    /**
     * URL published as the new version; the update button must open exactly this.
     */
    private static final String APK = "http://127.0.0.1/game-2.apk";

    @Rule
    public Platform platform = new Platform();

    @Test
    public void startInitsTheSdkAndTheNextRequestCarriesItsSession() {
        // Success shows as the "初始化成功" log with "success", a sessid saved both in preferences and
        // in Constants, and that sessid sent on the following SdkUpdate request.
        AppActivity game = platform.startGame();
        assertTrue(Platform.logged("初始化成功", "success"));
        String sessid = game.getSharedPreferences("game", Context.MODE_PRIVATE).getString("sessid", null);
        assertNotNull(sessid);
        assertEquals(sessid, Constants.sessionId);
        assertEquals(Constants.token,
                game.getSharedPreferences("game", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(sessid, platform.server.lastRequest("/Api/Common/SdkUpdate").get("sessid"));
        // The float view stays hidden until a login.
        assertEquals(View.GONE, RoleAndLifecycleTest.floatView(game).getVisibility());
        // No version was published, so no update dialog may be shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof UpdataDialog);
        }
    }

    @Test
    public void updateTypeTwoIsOptional() {
        // The third argument is the update type; type "2" still logs success and shows the dialog
        // with a visible cancel button that closes it.
        platform.server.publishVersion(AppActivity.appid, "2", "2", APK, "新版本 2");
        AppActivity game = platform.startGame();
        assertTrue(Platform.logged("初始化成功", "success"));
        UpdataDialog dialog = updateDialog();
        View cancel = dialog.findViewById(Platform.id(game, "btn_cancel"));
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertUpdateOpensTheUrl(game, dialog);
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherUpdateTypesAreForced() {
        // With type "1", init logs "update" instead of "success", and the dialog hides its cancel
        // button.
        platform.server.publishVersion(AppActivity.appid, "2", "1", APK, "新版本 2");
        AppActivity game = platform.startGame();
        assertTrue(Platform.logged("初始化成功", "update"));
        UpdataDialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(Platform.id(game, "btn_cancel")).getVisibility());
        assertUpdateOpensTheUrl(game, dialog);
    }

    @Test
    public void refusalShowsItsMessageAndFailsInit() {
        // With appid 7, init is expected to be refused with "应用不存在"; since appid is static, the
        // finally block puts 0 back even if startup throws.
        AppActivity.appid = 7;
        try {
            platform.startGame();
        } finally {
            AppActivity.appid = 0;
        }
        assertTrue(Platform.logged("初始化失败", "fail"));
        assertFalse(Platform.logged("初始化成功", ""));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("应用不存在"));
        // A refused init leaves no session and never asks for an update.
        assertNull(Constants.sessionId);
        assertFalse(platform.server.paths().contains("/Api/Common/SdkUpdate"));
    }

    @Test
    public void unusableAnswersAndAMissingServiceApkFailInit() throws Exception {
        // Switches the server to answers that init can't use, so the first init through the game
        // fails.
        platform.answerWithPage(false);
        AppActivity game = platform.startGame();
        assertTrue(Platform.logged("初始化失败", "fail"));
        List<String> failed = new ArrayList<>();
        // A second manager whose listener records each failure, so that SdkInit, SdkUpdate and
        // copying the service APK can each be seen to fail once.
        SdkInitManager manager = new SdkInitManager(game, "", true, new InitListener() {
            @Override
            public void fail(String s) {
                failed.add(s);
            }

            @Override
            public void Success(String s) {
            }
        });
        Platform.await("the page from SdkInit", () -> failed.size() == 1);
        manager.checkUpdate("");
        Platform.await("the page from SdkUpdate", () -> failed.size() == 2);
        manager.copyServiceApk();
        // Runs main-looper tasks one at a time, at most 100, so a task that keeps posting cannot
        // hang the test; the looper must end idle.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("init ends", looper.isIdle());
        assertEquals(List.of("fail", "fail", "fail"), failed);
    }

    /**
     * Returns the first shown UpdataDialog that is still showing, or fails the test.
     */
    private static UpdataDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdataDialog && dialog.isShowing()) {
                return (UpdataDialog) dialog;
            }
        }
        throw new AssertionError("no update dialog shown");
    }

    /**
     * Checks the description text, then that the update button starts ACTION_VIEW on APK.
     */
    private static void assertUpdateOpensTheUrl(AppActivity game, UpdataDialog dialog) {
        assertEquals("新版本 2",
                ((TextView) dialog.findViewById(Platform.id(game, "tv_desc"))).getText().toString());
        dialog.findViewById(Platform.id(game, "btn_update")).performClick();
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());
    }
}
