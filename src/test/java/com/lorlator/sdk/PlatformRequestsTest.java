/*
 * Runs SDK calls against the local server of the Platform rule. The first test fires several
 * requests and then reads what the server received: each request carries its own fields, the
 * session id obtained at init, and a sign. The two share endpoints use a separate signature. The
 * other tests check that answers and network failures reach the CallBackString on the main looper.
 */
package com.lorlator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.lorlator.common.HttpUtils;
import com.lorlator.config.Constants;
import com.lorlator.config.SdkVersionInfo;
import com.lorlator.http.CallBackString;
import com.lorlator.model.NoticeInfo;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.utils.AppUtils;
import com.lorlator.utils.SignUtil;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class PlatformRequestsTest {
    private static final String MOBILE = "13800000000";

    @Rule
    public Platform platform = new Platform();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestsSendTheirFieldsSignedWithTheSessionFromInit() {
        // startGame must produce the SdkInit and SdkUpdate requests checked below and leave a
        // session id for the later requests to send.
        platform.startGame();
        assertNotNull(Constants.sessionId);
        int appId = Constants.appId;
        String key = Constants.appKey;
        String ver = SdkVersionInfo.ver;
        // The six calls are fired without waiting. sent polls the server for each path, so the
        // order in which they complete does not matter.
        LorlaTor.get().startLogon(context, appId, key, ver, "player01", "secret1", "", new Answer());
        SdkClient.getInstance().requestSms(context, appId, key, ver, MOBILE, "2", new Answer());
        LorlaTor.get().checkPay(context, appId, key, ver, "B100", "paid?", new Answer());
        SdkClient.getInstance().checkRealName(context, appId, key, new Answer());
        LorlaTor.get().getShareUrl(context, "android", new Answer());
        SdkClient.getInstance().reportShareSuccess(context, "player01", "1", new Answer());

        signed("/Api/Common/SdkInit", "appid", "0", "iscrack", "1");
        signed("/Api/Common/SdkUpdate", "pkversion", "1");
        signed("/Api/Common/Login", "uname", "player01", "password", "secret1");
        signed("/Api/Common/RequestSMS", "mobile", MOBILE, "type", "2");
        signed("/Api/Member/verifyOrder", "order_id", "B100", "infotext", "paid?");
        signed("/Api/Member/Isshiming", "appid", "0");
        // The share endpoints are not checked by signed. Their sign is SignUtil.sign over values
        // concatenated in a fixed order and then SIGN_KEY, rather than AppUtils.getSign over the
        // field map. For getShare the order is share_id, type, "android", time, then the key.
        Map<String, String> share = sent("/Api/Yy/getShare");
        assertEquals("android", share.get("stype"));
        assertEquals(SignUtil.sign(share.get("share_id") + share.get("type") + "android" + share.get("time")
                + SignUtil.SIGN_KEY), share.get("sign"));
        Map<String, String> success = sent("/Api/Yy/shareSucc");
        assertEquals("player01", success.get("username"));
        // For shareSucc the concatenation starts with "0", followed by username, "1", deplatform
        // and time, then the key.
        assertEquals(SignUtil.sign("0" + "player01" + "1" + success.get("deplatform") + success.get("time")
                + SignUtil.SIGN_KEY), success.get("sign"));
    }

    @Test
    public void answersReachTheCallbackOnTheMainThread() throws Exception {
        String key = AppActivity.appkey;
        Answer sms = new Answer();
        SdkClient.getInstance().requestSms(context, 0, key, "", MOBILE, "2", sms);
        assertEquals("验证码已发送", new JSONObject(sms.await().body).getString("msg"));
        Answer reset = new Answer();
        // The reset uses the code the server issued for this number, so it has to follow the
        // requestSms answer.
        LorlaTor.get().startResetPwd(context, 0, key, "", MOBILE, platform.server.smsCode(MOBILE), reset);
        assertEquals("验证成功", new JSONObject(reset.await().body).getString("msg"));
        Answer share = new Answer();
        SdkClient.getInstance().getShareInfo(context, "android", share);
        NoticeInfo info = (NoticeInfo) JsonResponseParser.parseAdInfo(share.await().body);
        assertTrue(info.isResult());
        // The share link must point back at the server, under its /share/ path.
        assertTrue(info.getLink(), info.getLink().startsWith(platform.server.baseUrl() + "/share/"));
    }

    @Test
    public void networkFailureReachesOnFailure() throws Exception {
        int port;
        // Binding port 0 picks a free port. Closing the socket right away leaves an address where
        // connections are expected to be refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // Requests take their base URL from this system property, so both calls below go to the
        // closed port.
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, "http://127.0.0.1:" + port);
        Answer init = new Answer();
        LorlaTor.get().startInit(context, 0, AppActivity.appkey, "", init);
        Answer logout = new Answer();
        SdkClient.getInstance().logout(context, 0, AppActivity.appkey, "", logout);
        for (Answer answer : new Answer[]{init.await(), logout.await()}) {
            assertNull(answer.body);
            // A failed connection gives error code -1 and no body.
            assertEquals(Integer.valueOf(-1), answer.failure);
        }
    }

    /**
     * Waits until the server has seen a request on path, then returns the fields of the latest
     * one.
     */
    private Map<String, String> sent(String path) {
        Platform.await(path, () -> platform.server.lastRequest(path) != null);
        return platform.server.lastRequest(path);
    }

    private void signed(String path, String... fields) {
        Map<String, String> sent = sent(path);
        // SdkInit is the request that creates the session, so it alone is not expected to carry
        // sessid.
        if (!path.endsWith("SdkInit")) {
            assertEquals(path + " sessid", Constants.sessionId, sent.get("sessid"));
        }
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(path + " " + fields[i], fields[i + 1], sent.get(fields[i]));
        }
        // The sign is checked by recomputing getSign, with the app key, over every other field
        // that was sent.
        HashMap<String, String> unsigned = new HashMap<>(sent);
        unsigned.remove("sign");
        assertEquals(path + " sign", AppUtils.getSign(unsigned, Constants.appKey), sent.get("sign"));
    }

    /**
     * Records the single answer to a call. Each callback asserts that it runs on the main looper.
     */
    private static final class Answer extends CallBackString {
        String body;
        Integer failure;

        @Override
        public void onResponse(String msg) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            body = msg;
        }

        @Override
        public void onFailure(int errorcode, String msg) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            failure = errorcode;
        }

        Answer await() {
            // Polls until either callback has fired.
            Platform.await("the answer", () -> body != null || failure != null);
            return this;
        }
    }
}
