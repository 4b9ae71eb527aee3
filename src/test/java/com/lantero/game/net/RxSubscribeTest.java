/*
 * Checks how the {status, code, msg, data} envelope reaches RxSubscribe's two callbacks, without
 * starting the app. Recorder logs each callback into one list. A parsed ObjectBean emitted by
 * Observable.just lands in onSuccess, and isSuccess holds only for status 1. An error with a
 * message passes that message to onFailed; an error without one gets a fixed text.
 */
package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantero.game.data.bean.ObjectBean;
import com.lantero.game.data.bean.user.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The {status, code, msg, data} envelope as the app's observers receive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // needs no app start
public class RxSubscribeTest {

    /**
     * The TypeToken keeps the generic argument at runtime, so Gson builds a UserInfoBean for the
     * payload instead of a map.
     */
    private static ObjectBean<UserInfoBean> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<ObjectBean<UserInfoBean>>() {}.getType());
    }

    /**
     * Both callbacks append to the same list, so the position of an entry gives its order and its
     * type shows which callback ran: a bean for success, a String for failure.
     */
    private static class Recorder extends RxSubscribe<ObjectBean<UserInfoBean>> {
        final List<Object> got = new ArrayList<>();

        @Override
        protected void onSuccess(ObjectBean<UserInfoBean> bean) {
            got.add(bean);
        }

        @Override
        protected void onFailed(String msg) {
            got.add(msg);
        }
    }

    @Test
    public void envelopeReachesOnSuccessAndOnlyStatusOneSucceeds() {
        Recorder recorder = new Recorder();
        // The payload sits under "userinfo", and the assertion below expects it to land in data.
        Observable.just(parse("{\"status\":1,\"code\":\"OK\",\"msg\":\"\",\"userinfo\":{\"nickname\":\"ann\"}}"))
                .subscribe(recorder);
        ObjectBean<UserInfoBean> bean = (ObjectBean<UserInfoBean>) recorder.got.get(0);
        assertTrue(bean.isSuccess());
        assertEquals("ann", bean.data.nickname);
        // A status of 0 is checked on the parsed bean alone: isSuccess does not depend on
        // subscribing.
        assertFalse(parse("{\"status\":0,\"msg\":\"no\",\"data\":null}").isSuccess());
    }

    @Test
    public void errorWithoutMessageFallsBackToFixedText() {
        Recorder recorder = new Recorder();
        // A RuntimeException with no message is the case that needs the fallback text; the second
        // error's "timeout" is passed on unchanged.
        Observable.<ObjectBean<UserInfoBean>>error(new RuntimeException()).subscribe(recorder);
        Observable.<ObjectBean<UserInfoBean>>error(new RuntimeException("timeout")).subscribe(recorder);
        assertEquals("未知异常", recorder.got.get(0));
        assertEquals("timeout", recorder.got.get(1));
    }
}
