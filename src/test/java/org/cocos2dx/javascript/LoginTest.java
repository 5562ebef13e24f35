/*
 * Checks login as the game script drives it against the test server: the uid on AppActivity and
 * Constants, the float user-centre button, the pages opened after login, the remembered account
 * list, switching accounts from the user centre and a refused login. The text helper reads a
 * view's text by id name, and floatShown finds the float button by its "用户中心" text.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.adapter.UserAdapter;
import com.lorlator.config.Constants;
import com.lorlator.utils.JsInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public Platform platform = new Platform();

    @Test
    public void loginFromScript() {
        AppActivity game = platform.startAndLogin("player01", "secret1");
        // uid 10001 is the id the server gives the first account.
        assertEquals("10001", AppActivity.getUserId_2());
        assertEquals("10001", Constants.uid);
        assertTrue(Platform.logged("初始化成功", "success"));
        assertTrue(floatShown(game));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // After login, the activity page opens first and then the announcement page, both with the
        // uid in their URL.
        Intent page = app.getNextStartedActivity();
        assertEquals(YyNoticePicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(platform.server.baseUrl() + "/page/activity?uid=10001", page.getStringExtra("url"));
        page = app.getNextStartedActivity();
        assertEquals(YyUserinfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ANNOUNCEMENTURL", page.getStringExtra("type"));
        assertEquals(platform.server.baseUrl() + "/page/announcement?uid=10001", page.getStringExtra("url"));

        // Opening login again fills in the last account and its password once posted work has run.
        AppActivity.initByCocos();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player01", text(game.getWindow().getDecorView(), "et_account"));
        assertEquals("secret1", text(game.getWindow().getDecorView(), "et_password"));
        // The more button shows a popup whose content is a ListView over UserAdapter holding the
        // one saved account.
        game.findViewById(Platform.id(game, "iv_more")).performClick();
        ListView accounts = (ListView) app.getLatestPopupWindow().getContentView();
        assertTrue(accounts.getAdapter() instanceof UserAdapter);
        assertEquals(1, accounts.getCount());
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("player01", text(row, "tv_username"));
    }

    @Test
    public void switchAccountFromUserCentre() {
        AppActivity game = platform.startAndLogin("player01", "secret1");
        platform.server.addAccount("player02", "secret2");
        YyUserinfoActivity centre = Robolectric.buildActivity(YyUserinfoActivity.class,
                new Intent().putExtra("url", Constants.userUrl)).setup().get();
        JsInterface page = new JsInterface(centre);

        // While paying, switching is refused with a toast: no login form appears, and the centre
        // stays open.
        Constants.isPaying = true;
        page.JavascriptSwitchUser();
        Platform.settle();
        assertEquals("此处不支持切换账号", ShadowToast.getTextOfLatestToast());
        assertNull(game.findViewById(Platform.id(game, "et_account")));
        assertFalse(centre.isFinishing());

        Constants.isPaying = false;
        // When not paying, the centre finishes and the float button hides; logging in as player02
        // gives uid 10002 and brings the float button back.
        page.JavascriptSwitchUser();
        assertTrue(centre.isFinishing());
        assertFalse(floatShown(game));
        Platform.typeAndLogin(game, "player02", "secret2");
        Platform.await("the new uid", () -> "10002".equals(AppActivity.userId));
        assertTrue(floatShown(game));
    }

    @Test
    public void refusedLoginOnlyShowsAMessage() {
        platform.server.addAccount("player01", "secret1");
        AppActivity game = platform.startGame();
        AppActivity.initByCocos();
        // An empty password is turned down with a toast.
        Platform.typeAndLogin(game, "player01", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // A wrong password shows the server's refusal toast; no loginBack() call is logged on the
        // script bridge, and neither a uid nor the float button appears.
        Platform.typeAndLogin(game, "player01", "wrong");
        Platform.await("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Platform.settle();
        assertFalse(Platform.logged("Cocos2dxJavascriptJavaBridge", "loginBack()"));
        assertNull(Constants.uid);
        assertFalse(floatShown(game));
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(Platform.id(root.getContext(), id))).getText().toString();
    }

    /**
     * An empty result means no float button is shown under the content view.
     */
    private static boolean floatShown(AppActivity game) {
        ArrayList<View> found = new ArrayList<>();
        game.findViewById(android.R.id.content).findViewsWithText(found, "用户中心", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
