package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantero.game.data.bean.ObjectBean;
import com.lantero.game.data.bean.SignBean;
import com.lantero.game.data.bean.UserBean;
import com.lantero.game.data.bean.VideoMultipleBean;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.util.SPUtils;

import org.junit.Test;

/** A visitor's daily sign-in through HttpControl, against the stand-in server. */
public class SignInTest extends StandInServerTest {

    @SuppressWarnings("unchecked")
    @Test
    public void newVisitorSignsInOnceADayAndTheVideoDoublesItOnce() throws InterruptedException {
        UserHelper.INSTANCE.createUser();
        waitFor(() -> !SPUtils.get("token").isEmpty());
        assertEquals(1, UserHelper.INSTANCE.getUserInfo().is_visitor());

        ObjectBean<SignBean> signed = (ObjectBean<SignBean>) answer(HttpControl.getInstance()::signIn);
        assertTrue(signed.isSuccess());
        assertEquals("10", signed.data.getGold());
        // the refusal is an envelope with status != 1, which the screens show from its msg
        ObjectBean<SignBean> again = (ObjectBean<SignBean>) answer(HttpControl.getInstance()::signIn);
        assertFalse(again.isSuccess());
        assertEquals("今日已签到", again.msg);

        ObjectBean<VideoMultipleBean> doubled = (ObjectBean<VideoMultipleBean>) StandInServerTest
                .<ObjectBean<VideoMultipleBean>>answer(s -> HttpControl.getInstance().videoMultiple("sign", s));
        assertEquals(10, doubled.data.getGold());
        ObjectBean<UserBean> user = (ObjectBean<UserBean>) answer(HttpControl.getInstance()::getUserInfo);
        assertEquals(20, user.data.getWealth().getGold());
    }

    @Test
    public void aRequestThatCannotReachTheServerEndsInOnFailed() throws InterruptedException {
        server.stop();
        assertTrue(answer(HttpControl.getInstance()::signIn) instanceof String);
    }
}
