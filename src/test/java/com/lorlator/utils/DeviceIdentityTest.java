/*
 * Checks under Robolectric how DeviceInfo2, ImeiReader and InstallationId read identity values
 * from shadowed telephony, Wi-Fi, display, settings and shared-preference state. setUp grants
 * READ_PHONE_STATE, keeps the shadow telephony manager that each test fills in, and resets the
 * cached installation id and the static SDK version so no test sees another's values. Each test
 * sets platform state first, then builds a DeviceInfo2 and compares its getters with values worked
 * out from that same state.
 */
package com.lorlator.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.lorlator.common.YyApplication;
import com.lorlator.config.SdkVersionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.UUID;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    /**
     * This application's shadow telephony manager, settings and preferences are what DeviceInfo2
     * reads when it is handed this context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Clearing the static cache makes InstallationId read or create its id again instead of
        // returning one kept from an earlier test.
        Platform.setStatic(InstallationId.class, "installId", null);
        // valuesOfTheDevice expects "1.0.0" while this is empty; fallbacksWithoutImeiOrActivity
        // sets "2.5" to see it passed through unchanged.
        SdkVersionInfo.version = "";
    }

    @Test
    public void valuesOfTheDevice() {
        // Slot 0 holds a five-digit value and slot 1 a 15-digit one; the expected device id is the
        // slot-1 value, so the short one is not chosen.
        phone.setImei(0, "12345");
        phone.setImei(1, "867530901234567");
        ShadowBuild.setModel("Pixel 5");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();

        DeviceInfo2 info = new DeviceInfo2(activity);
        assertEquals("867530901234567", info.getDeviceId());
        // "+0000" is expected even though no line number is set on the shadow.
        assertEquals("+0000", info.getPhoneNumber());
        // The model's space is expected as "+", joined to the release after "@".
        assertEquals(Build.VERSION.RELEASE + "@Pixel+5", info.getOsAndModel());
        assertEquals(screen.widthPixels + "*" + screen.heightPixels, info.getScreenSize());
        assertEquals("02:00:00:aa:bb:cc", info.getMacAddress());
        assertEquals("1.0.0", info.getSdkVersion());
        assertEquals(InstallationId.getInstallationId(app), info.getUuid());
    }

    @Test
    public void fallbacksWithoutImeiOrActivity() {
        phone.setDeviceId("A0000012345678");
        SdkVersionInfo.version = "2.5";
        // Built on the Application instead of an Activity, so the screen size falls back to "0*0",
        // and with no IMEI set the plain device id is used.
        DeviceInfo2 info = new DeviceInfo2(app);
        assertEquals("A0000012345678", info.getDeviceId());
        assertEquals("0*0", info.getScreenSize());
        assertEquals("2.5", info.getSdkVersion());
        SdkVersionInfo.version = "";
    }

    @Test
    public void imeiChoice() {
        // With only a MEID set, the compat reader returns it; once both slots hold 15-digit IMEIs,
        // slot 0 is chosen over slot 1 and over the MEID.
        phone.setMeid("A1000012345678");
        assertEquals("A1000012345678", ImeiReader.getDeviceIdCompat(app));
        phone.setImei(0, "867530901234567");
        phone.setImei(1, "867530901234568");
        assertEquals("867530901234567", ImeiReader.getDeviceIdCompat(app));
    }

    /**
     * Builds a DeviceInfo2 only for its side effect of storing an id, then returns what sits under
     * "device_id" in device_id.xml, or null.
     */
    private String storedIdAfterNewInfo(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        new DeviceInfo2(app);
        return app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", null);
    }

    @Test
    public void storedDeviceIdIsKeptAcrossInstances() {
        phone.setDeviceId("A0000012345678");
        String id = UUID.nameUUIDFromBytes("A0000012345678".getBytes()).toString();
        // With this ANDROID_ID, the first stored id is a name-based UUID of the telephony device
        // id, not of the ANDROID_ID.
        assertEquals(id, storedIdAfterNewInfo("9774d56d682e549c"));
        // A different ANDROID_ID later does not replace the id already stored.
        assertEquals(id, storedIdAfterNewInfo("5a1b2c3d4e5f6a7b"));
        // After the preferences are cleared, the stored id is instead a name-based UUID of the new
        // ANDROID_ID's bytes.
        app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(UUID.nameUUIDFromBytes("5a1b2c3d4e5f6a7b".getBytes()).toString(),
                storedIdAfterNewInfo("5a1b2c3d4e5f6a7b"));
    }

    @Test
    public void installationIdIsKeptInItsFile() throws Exception {
        // Deleting the file makes getInstallationId create a new id; clearing the static cache
        // then shows that the second call reads the same id back from the file.
        new File(app.getFilesDir(), "INSTALLATION").delete();
        String id = InstallationId.getInstallationId(app);
        Platform.setStatic(InstallationId.class, "installId", null);
        assertEquals(id, InstallationId.getInstallationId(app));
    }

    @Test
    public void oaidFromSupplierThroughApplication() {
        String[] supplied = new String[1];
        // The callback records the OAID its supplier gives; DeviceInfo2 is expected to report that
        // same value through the application.
        MdidSdkHelper.InitSdk(app, true, (support, supplier) -> supplied[0] = supplier.getOAID());
        assertEquals(supplied[0], new DeviceInfo2(app).getOaid());
        // With OAID support switched off on YyApplication, getOaid gives the empty string.
        YyApplication.setIsSupportOaid(false);
        assertEquals("", new DeviceInfo2(app).getOaid());
    }
}
