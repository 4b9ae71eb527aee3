package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantero.game.data.bean.LoginBean;
import com.lantero.game.data.bean.ObjectBean;
import com.lantero.game.data.bean.SignBean;
import com.lantero.game.data.bean.UserBean;

import org.junit.Test;

/** A visitor's daily sign-in through the app's API client, against the stand-in server. */
public class SignInTest extends StandInServerTest {

    @Test
    public void newVisitorSignsInOnceADayAndTheVideoDoublesItOnce() {
        ObjectBean<LoginBean> visitor = api.createUser(URL.BASE_USER_URL + URL.CREATE_USER).blockingFirst();
        assertTrue(visitor.isSuccess());
        String token = visitor.data.getToken();
        assertEquals(1, visitor.data.getMember().is_visitor());

        assertEquals(0, api.getHomeSign(token).blockingFirst().data.is_sign());
        ObjectBean<SignBean> signed = api.signIn(token).blockingFirst();
        assertTrue(signed.isSuccess());
        assertEquals("10", signed.data.getGold());
        assertEquals(1, api.getHomeSign(token).blockingFirst().data.is_sign());

        ObjectBean<SignBean> again = api.signIn(token).blockingFirst();
        assertFalse(again.isSuccess());
        assertEquals("今日已签到", again.msg);

        assertEquals(10, api.videoMultiple(token, "sign").blockingFirst().data.getGold());
        assertEquals(0, api.videoMultiple(token, "sign").blockingFirst().data.getMultiple_status());
        ObjectBean<UserBean> user = api.getUserInfo(URL.BASE_USER_URL + URL.GET_USER_INFO, token).blockingFirst();
        assertEquals(20, user.data.getWealth().getGold());
    }

    @Test
    public void unknownTokenIsRefused() {
        ObjectBean<SignBean> refused = api.signIn("no-such-token").blockingFirst();
        assertFalse(refused.isSuccess());
    }
}
