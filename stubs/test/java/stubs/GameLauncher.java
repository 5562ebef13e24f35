/*
 * The host's part: starts the game's launcher activity, AppActivity, under Robolectric as a
 * device would, against the platform stand-in (stubs.platform.PlatformServer) on 127.0.0.1. The
 * activity is created as its task's root, the permissions screen that init opens is answered as a
 * user taps allow, and Log output is printed. It runs until the game's InitListener is told how
 * init ended. The test suite leaves it out; run it with: mvn -q test -Dtest=GameLauncher
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lorlator.activity.PermissionsUtilsActivity;
import com.lorlator.common.HttpUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        PlatformServer server = new PlatformServer().start().addApp(AppActivity.appid);
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.baseUrl());
        System.out.println("platform stand-in at " + server.baseUrl());
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            Application app = RuntimeEnvironment.getApplication();
            Intent permissions = shadowOf(app).getNextStartedActivity();
            PermissionsUtilsActivity screen = Robolectric
                    .buildActivity(PermissionsUtilsActivity.class, permissions).setup().get();
            String[] asked = {Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            shadowOf(app).grantPermissions(asked);
            screen.onRequestPermissionsResult(1, asked, new int[]{
                    PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && !initEnded()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println(initEnded() ? "init ended; requests: " + server.paths()
                    : "init did not end in 20 s; requests: " + server.paths());
        } finally {
            server.stop();
        }
    }

    private static boolean initEnded() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("初始化成功") || item.tag.equals("初始化失败")) {
                return true;
            }
        }
        return false;
    }
}
