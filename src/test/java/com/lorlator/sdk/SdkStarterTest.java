/*
 * Checks the codes SdkStarter.initSdk posts to its handler for a logged-in game. It expects 11
 * when the server logs the session out, with the stored sessid and token cleared, and 20 for an
 * invalid session or a page answer. The handler keeps every message, so each call waits for the
 * list to grow by one.
 */
package com.lorlator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlator.config.Constants;
import com.lorlator.model.SimpleResult;
import com.lorlator.utils.GameUrlStore;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class SdkStarterTest {
    @Rule
    public Platform platform = new Platform();

    @Test
    public void serverLogoutReachesTheHandler() throws Exception {
        AppActivity game = platform.startAndLogin("player01", "secret1");
        GameUrlStore store = new GameUrlStore(game);
        // A non-empty stored session at the start shows that the later empty value comes from the
        // logout.
        assertFalse(store.getString("game", "sessid").isEmpty());
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Looper recycles the message after handleMessage, so a copy is kept.
                got.add(Message.obtain(msg));
            }
        };

        SdkStarter.initSdk(game, handler);
        Platform.await("11", () -> got.size() == 1);
        assertEquals(11, got.get(0).what);
        assertEquals("退出成功", ((SimpleResult) got.get(0).obj).getMsg());
        assertEquals("", store.getString("game", "sessid"));
        assertEquals("", store.getString("game", "token"));

        // The same handler collects all three answers, so indexes 1 and 2 belong to the second and
        // third calls.
        Constants.sessionId = "unknown";
        SdkStarter.initSdk(game, handler);
        Platform.await("20", () -> got.size() == 2);
        assertEquals(20, got.get(1).what);
        assertTrue(((String) got.get(1).obj).startsWith("会话无效"));

        platform.answerWithPage(false);
        SdkStarter.initSdk(game, handler);
        Platform.await("20 for a page", () -> got.size() == 3);
        assertEquals(20, got.get(2).what);
    }
}
