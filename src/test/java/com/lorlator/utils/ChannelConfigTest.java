/*
 * Robolectric tests for AppUtils and config loading. apk writes a zip with one entry, optionally
 * followed by a channel footer, and wraps the application context so its code path and source dir
 * point at that file. The channel tests use it to check the lookup order: the footer first, then a
 * META-INF/Yytxchannel_ entry name, then SdkVersionInfo.channel, then yy_default. Further tests
 * cover config loading, request signing, URL building and the fast-click check.
 */
package com.lorlator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.lorlator.config.Constants;
import com.lorlator.config.Dataconfig;
import com.lorlator.config.SdkVersionInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class ChannelConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The channel fields are statics that the tests set, so they are cleared before each one.
     */
    @Before
    public void reset() {
        Constants.channel = "";
        SdkVersionInfo.channel = "";
    }

    /**
     * The entry name is the zip's only entry.
     */
    private Context apk(String entry, byte[] channel, boolean encrypted) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
        }
        if (channel != null) {
            // The footer layout, in write order, is: the channel bytes, their length as a
            // little-endian short, an encrypted-flag byte, the 3-byte "1.1", its length 3 as a
            // short, and the 4-byte marker "MCPT". That adds 12 bytes beyond the channel, so
            // "footer_ch" (9 bytes) gives a 21-byte footer.
            ByteBuffer footer = ByteBuffer.allocate(channel.length + 12).order(ByteOrder.LITTLE_ENDIAN)
                    .put(channel).putShort((short) channel.length).put((byte) (encrypted ? 1 : 0))
                    .put("1.1".getBytes()).putShort((short) 3).put("MCPT".getBytes());
            // Written after the zip stream is closed, so the footer sits at the very end of the
            // file.
            out.write(footer.array());
        }
        File file = tmp.newFile();
        Files.write(file.toPath(), out.toByteArray());
        return new ContextWrapper(app) {
            // Both paths are overridden so the reader finds the file whichever of the two it uses.
            @Override
            public String getPackageCodePath() {
                return file.getPath();
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.sourceDir = file.getPath();
                return info;
            }
        };
    }

    @Test
    public void channelFromApkFooterComesFirst() throws Exception {
        // The entry name also carries a channel, abc, but the footer value must win.
        Context ctx = apk("META-INF/Yytxchannel_abc", "footer_ch".getBytes(), false);
        assertEquals("footer_ch", AppUtils.getChannel(ctx));
    }

    @Test
    public void encryptedFooterIsReadWithItsKey() throws Exception {
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec("k3y-2024".getBytes())), new IvParameterSpec(new byte[]{1, 3, 1, 4, 5, 2, 0, 1}));
        // The footer holds the channel encrypted with DES in CBC mode. Reading it with the same
        // key gives the plain value, while a wrong key must give the default rather than an error.
        Context ctx = apk("classes.dex", des.doFinal("des_ch".getBytes()), true);
        assertEquals("des_ch", ApkConfigReader.getApkValueOrDefault(ctx, "k3y-2024", "none"));
        assertEquals("none", ApkConfigReader.getApkValueOrDefault(ctx, "wrongkey", "none"));
    }

    @Test
    public void channelFromApkEntryThenVersionInfoThenAssets() throws Exception {
        // Without a footer, the suffix after the entry prefix gives the channel. Without that
        // entry, SdkVersionInfo.channel is used, and when that is empty the result is yy_default.
        assertEquals("abc", AppUtils.getChannel(apk("META-INF/Yytxchannel_abc", null, false)));
        Context ctx = apk("classes.dex", null, false);
        SdkVersionInfo.channel = "sdk_ch";
        assertEquals("sdk_ch", AppUtils.getChannel(ctx));
        SdkVersionInfo.channel = "";
        assertEquals("yy_default", AppUtils.getChannel(ctx));
    }

    @Test
    public void configJsonIsRead() {
        // Sentinel values are set first, so the assertions prove the loaders read the config
        // rather than keep earlier values.
        SdkVersionInfo.version = "";
        Dataconfig.appid = -1;
        Dataconfig.appname = "";
        ConfigLoader.loadVersionInfo(app);
        ConfigUtils.initConfigData(app);
        assertEquals("1.0.0", SdkVersionInfo.version);
        assertEquals(0, Dataconfig.appid);
        assertEquals("Game", Dataconfig.appname);
    }

    @Test
    public void signHashesValuesInKeyOrderWithKey() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("uname", "player01");
        fields.put("appid", "0");
        fields.put("time", "1700000000");
        fields.put("sessid", "abc");
        // A HashMap keeps no insertion order, so the fixed digest pins whatever field order
        // getSign applies. The digest also depends on the key argument.
        assertEquals("05f7d72e4e5370a3a9d04b6bdd856fb0", AppUtils.getSign(fields, "KEY"));
    }

    @Test
    public void buildUrlJoinsParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        // The first parameter is joined with "?" when the path has no query, and with "&" after an
        // existing one. LinkedHashMap keeps the parameters in insertion order.
        assertEquals("/p?a=1", AppUtils.buildUrl("/p", params));
        params.put("b", "2");
        assertEquals("/p?x=0&a=1&b=2", AppUtils.buildUrl("/p?x=0", params));
    }

    @Test
    public void fastClickWindowRunsFromLastAcceptedClick() throws Exception {
        // The first call sees a gap of about 700 ms since the preset click and returns true. The
        // second comes 400 ms later and returns false.
        Platform.setStatic(AppUtils.class, "lastClickTime", System.currentTimeMillis() - 700);
        assertTrue(AppUtils.isFastClick());
        Thread.sleep(400);
        assertFalse(AppUtils.isFastClick());
    }
}
