/*
 * Unit tests for JsonResponseParser. Each test feeds one parse method a server answer written as
 * single-quoted JSON, which org.json accepts, and checks the model object built from it.
 * Successful answers carry their fields under "data". The last test sends the same refusal to nine
 * parsers and expects each to return a SimpleResult holding only result and msg.
 */
package com.lorlator.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorlator.config.Constants;
import com.lorlator.model.GameUserConfig;
import com.lorlator.model.LoginInfo;
import com.lorlator.model.NoticeInfo;
import com.lorlator.model.PayOrder;
import com.lorlator.model.PayResult;
import com.lorlator.model.PayRouteInfo;
import com.lorlator.model.SimpleResult;
import com.lorlator.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonResponseParserTest {
    /**
     * Lets parser method references that declare checked exceptions sit in one array and be called
     * in a loop.
     */
    interface Parser {
        Object parse(String body) throws Exception;
    }

    @Test
    public void initAnswerGivesSession() throws Exception {
        LoginInfo info = (LoginInfo) JsonResponseParser.parseLoginInfo(
                "{'result':true,'msg':'','data':{'token':'t1','sessid':'s1'}}");
        assertEquals("t1", info.getToken());
        assertEquals("s1", info.getSessid());
    }

    @Test
    public void loginAnswerGivesUserAndPages() throws Exception {
        GameUserConfig c = (GameUserConfig) JsonResponseParser.parseGameInfo("{'result':true,'msg':'',"
                + "'data':{'uid':'10001','userurl':'u','libaourl':'l','service':'s','tuijian':'t'}}");
        assertEquals("10001", c.getUid());
        // Joining the four page URLs in one assertion checks that userurl, libaourl, service and
        // tuijian each land in their own getter.
        assertEquals("u|l|s|t", String.join("|", c.getUserUrl(), c.getLibaoUrl(),
                c.getServiceUrl(), c.getTuijianUrl()));
    }

    @Test
    public void updateAnswerGivesVersion() throws Exception {
        UpdateInfo u = (UpdateInfo) JsonResponseParser.parseUpdateInfo("{'result':true,'msg':'','data':"
                + "{'newversion':true,'updatetype':'2','versionurl':'g.apk','updatecontent':'fixes'}}");
        assertTrue(u.getStatus());
        assertEquals("2", u.getType());
        assertEquals("g.apk", u.getUrl());
        assertEquals("fixes", u.getDesc());
    }

    @Test
    public void payListGivesMethodsAndPayPage() throws Exception {
        // payUrl is a static that parsePaymentList sets from "purl" as a side effect. Resetting it
        // first stops a value left by another test from passing the check.
        Constants.payUrl = null;
        PayResult r = (PayResult) JsonResponseParser.parsePaymentList("{'result':true,'msg':'','data':"
                + "{'purl':'pay','paylist':[{'paychar':'alipay'},{'paychar':'platform','payname':'P'}],"
                + "'reward':[{'amount':100,'award':0.05}]}}");
        assertEquals("pay", Constants.payUrl);
        // paychar maps to getType and payname to getName. The reward array is in the answer but is
        // not checked here.
        assertEquals("platform", r.getPaylist().get(1).getType());
        assertEquals("P", r.getPaylist().get(1).getName());
    }

    @Test
    public void orderAnswersGivePageAndRoute() throws Exception {
        PayOrder o = (PayOrder) JsonResponseParser.parsePayUrl("{'result':true,'msg':'下单成功','data':"
                + "{'PayUrl':'order?oid=YY1','Billno':'1','extinfo':{'oid':'YY1'}}}");
        assertEquals("下单成功", o.getMessage());
        assertEquals("order?oid=YY1", o.getOrderData());
        PayRouteInfo p = (PayRouteInfo) JsonResponseParser.parseUserData("{'result':true,'msg':'',"
                + "'data':{'uid':'10001','payself':'1','purl':'http%3A%2F%2Fh'}}");
        assertEquals("1", p.getType());
        assertEquals("http%3A%2F%2Fh", p.getUrl());
    }

    @Test
    public void noticeIsFlaggedByStatus() throws Exception {
        NoticeInfo n = (NoticeInfo) JsonResponseParser.parseAdInfo(
                "{'status':true,'data':{'desc':'请实名'}}");
        assertTrue(n.isResult());
        assertEquals("请实名", n.getNotice());
        // The flag comes from "status", not "result": here result is true but status is false, so
        // isResult is false. With no data object, the notice is null.
        n = (NoticeInfo) JsonResponseParser.parseAdInfo("{'status':false,'result':true}");
        assertFalse(n.isResult());
        assertNull(n.getNotice());
    }

    @Test
    public void refusalGivesResultAndMessageOnly() throws Exception {
        Parser[] parsers = {JsonResponseParser::parseLoginInfo, JsonResponseParser::parseUpdateInfo,
                JsonResponseParser::parseRegisterResult, JsonResponseParser::parseGameInfo,
                JsonResponseParser::parsePaymentList, JsonResponseParser::parseSimpleResult,
                JsonResponseParser::parsePayUrl, JsonResponseParser::parseValidResult,
                JsonResponseParser::parseUserData};
        for (Parser parser : parsers) {
            // The cast requires every parser to return a SimpleResult or a subclass of it, even on
            // refusal.
            SimpleResult r = (SimpleResult) parser.parse("{'result':false,'msg':'订单不存在'}");
            assertFalse(r.isResult());
            assertEquals("订单不存在", r.getMsg());
        }
    }
}
