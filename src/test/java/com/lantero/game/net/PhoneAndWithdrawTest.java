package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.Before;
import org.junit.Test;

import okhttp3.ResponseBody;

/** Phone binding and withdrawals through the app's API client, against the stand-in server. */
public class PhoneAndWithdrawTest extends StandInServerTest {

    private String token;

    @Before
    public void setUp() {
        token = newVisitor();
    }

    private String lastSent(String kind) {
        String line = server.sent.get(server.sent.size() - 1);
        assertTrue(line, line.startsWith(kind + " "));
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    @Test
    public void phoneIsBoundWithTheSmsCodeSentAfterTheCaptcha() throws Exception {
        byte[] png = api.graphCode(token).map(ResponseBody::bytes).blockingFirst();
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        String captcha = lastSent("captcha");

        assertFalse(api.sendSms(token, "13800138000", "0000".equals(captcha) ? "1111" : "0000").blockingFirst().isSuccess());
        api.graphCode(token).map(ResponseBody::bytes).blockingFirst();
        assertTrue(api.sendSms(token, "13800138000", lastSent("captcha")).blockingFirst().isSuccess());
        String sms = lastSent("sms");

        assertFalse(api.bindPhone(token, "13800138000", sms.equals("000000") ? "111111" : "000000").blockingFirst().isSuccess());
        assertTrue(api.bindPhone(token, "13800138000", sms).blockingFirst().isSuccess());
        assertEquals("13800138000", api.getUserInfo(URL.BASE_USER_URL + URL.GET_USER_INFO, token).blockingFirst().data.getPhone());
    }

    @Test
    public void visitorCannotWithdrawAndARealAccountNeedsTheCash() {
        assertEquals("请先微信登录", api.withdrawApply(token, "0.3").blockingFirst().msg);
        String member = api.getWechatUserInfo(URL.BASE_USER_URL + URL.WECHAT_LOGIN_2, "wx-code-1").blockingFirst().data.getToken();
        assertEquals("零钱不足", api.withdrawApply(member, "0.3").blockingFirst().msg);
        assertEquals("没有这个提现档位", api.withdrawApply(member, "0.7").blockingFirst().msg);
        assertTrue(api.getWithdrawRecordList(member, 1).blockingFirst().data.data.isEmpty());
    }
}
