/*
 * Drives PayRequest against the local server of the Platform rule after the game has started and
 * logged in, then checks the Message each request posts to its handler. The codes seen here are 6
 * for the payment list, 8, 18 and 21 for orders that went through, and 7 or 9 for refusals and
 * unreadable answers. obj holds either the parsed model or the server's message.
 */
package com.lorlator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlator.config.Constants;
import com.lorlator.model.PayOrder;
import com.lorlator.model.PayResult;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import testsupport.Platform;

@RunWith(RobolectricTestRunner.class)
public class PayRequestTest {
    @Rule
    public Platform platform = new Platform();

    @Test
    public void answersWithTheCodesOfEachRequest() {
        AppActivity game = platform.startAndLogin("player01", "secret1");
        String order = platform.server.baseUrl() + "/pay/order?oid=YYB1";

        Message m = send(game, "6", "", PayRequest::initRequest);
        assertEquals(6, m.what);
        assertEquals(4, ((PayResult) m.obj).getPaylist().size());
        // The paytarget decides the success code: "5" gives 8 with the server message, and "2"
        // gives 18 with the order page URL. An amount of "0" is refused with 7 for target 5, and
        // with 9 plus a message string for target 2.
        m = send(game, "6", "5", PayRequest::CenterToPayRequest);
        assertEquals(8, m.what);
        assertEquals("下单成功", ((PayOrder) m.obj).getMessage());
        assertEquals(7, send(game, "0", "5", PayRequest::CenterToPayRequest).what);
        m = send(game, "6", "2", PayRequest::CenterToPayRequest);
        assertEquals(18, m.what);
        assertEquals(order, ((PayOrder) m.obj).getOrderData());
        m = send(game, "0", "2", PayRequest::CenterToPayRequest);
        assertEquals(9, m.what);
        assertEquals("金额不正确", m.obj);
        m = send(game, "6", "5", PayRequest::CentertoMSMPayRequest);
        assertEquals(21, m.what);
        assertEquals(order, ((PayOrder) m.obj).getOrderData());
        assertEquals(9, send(game, "0", "5", PayRequest::CentertoMSMPayRequest).what);

        // An unknown session id makes the server refuse. initRequest then reports 7 with a message
        // starting with the session-invalid text.
        Constants.sessionId = "unknown";
        m = send(game, "6", "", PayRequest::initRequest);
        assertEquals(7, m.what);
        assertTrue(((String) m.obj).startsWith("会话无效"));
    }

    @Test
    public void unreadableAnswersReachTheHandler() throws Exception {
        AppActivity game = platform.startAndLogin("player01", "secret1");
        // After answerWithPage(false), each request still posts a message: 7 for init and target-5
        // orders, and 9 for target-2 and MSM orders. After answerWithPage(true), a target-5 order
        // also gets 9.
        platform.answerWithPage(false);
        assertEquals(7, send(game, "6", "", PayRequest::initRequest).what);
        assertEquals(7, send(game, "6", "5", PayRequest::CenterToPayRequest).what);
        assertEquals(9, send(game, "6", "2", PayRequest::CenterToPayRequest).what);
        assertEquals(9, send(game, "6", "5", PayRequest::CentertoMSMPayRequest).what);
        platform.answerWithPage(true);
        assertEquals(9, send(game, "6", "5", PayRequest::CenterToPayRequest).what);
    }

    /**
     * handleData stores the order fields and the handler on the PayRequest singleton, so it must
     * run before request, which then sends using them.
     */
    private static Message send(Context context, String amount, String paytarget, Consumer<PayRequest> request) {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the Looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        PayRequest.get().handleData(context, AppActivity.appid, AppActivity.appkey, "1.0", "B1", Constants.uid,
                amount, paytarget, "alipay", "s1", "pay_7_r1", "60元宝", "", "hero", "10", Constants.uid, "r1", "",
                handler);
        request.accept(PayRequest.get());
        // Blocks until the handler has received a message; only the first one is returned.
        Platform.await("an answer", () -> !got.isEmpty());
        return got.get(0);
    }
}
