/*
 * Tests TposHelper's WeChat login and share, and its refusals when WeChat or QQ is missing, under
 * Robolectric. Setup installs a package named com.tencent.mm, signed with the signature the WeChat
 * SDK expects, read by reflection, so the SDK treats WeChat as present. It then initialises
 * TposHelper. Requests show up as started activities. Answers come back by building
 * WXEntryActivity with the bundle and checksum extras WeChat sends. Every callback appends to
 * results, so each test asserts the exact sequence.
 */
package com.peldevia.tpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lantero.smgame.wxapi.WXEntryActivity;
import com.peldevia.tpos.base.BaseResponse;
import com.peldevia.tpos.login.LoginCallback;
import com.peldevia.tpos.login.LoginRequestBody;
import com.peldevia.tpos.login.model.TposLoginResponse;
import com.peldevia.tpos.share.ShareCallback;
import com.peldevia.tpos.share.ShareRequestBody;
import com.peldevia.tpos.share.model.TposShareResponse;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** WeChat and QQ login and WeChat share through TposHelper, with WeChat's answers coming back through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // TposHelper is started here as AppApplication starts it
public class TposHelperTest {

    /**
     * Receives codes, "cancel", error messages or "shared" in callback order; JUnit creates a new
     * test instance per test, so the list starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WeChat on the device, signed as the SDK checks.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Initialised after the install; loginWithoutWeChatIsRefused initialises again after
        // removing the package.
        TposHelper.getInstance().init(app);
    }

    /** Delivers a response to WXEntryActivity the way WeChat does: its bundle, with a checksum. */
    private void answer(BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its fields into the bundle that WXEntryActivity receives.
        resp.toBundle(extras);
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "weixin://sendresp")
                .putExtra("_mmessage_checksum", a.a("weixin://sendresp", 0, "com.tencent.mm"));
        // Building the activity runs onCreate with this intent. The callbacks have fired by the
        // time it returns, which the assertions right after answer() rely on.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /**
     * Success records the WeChat code, cancel records "cancel", and an error records its message.
     */
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess(TposLoginResponse response) {
            results.add(response.wxCode);
        }

        @Override
        public void onLoginCancel(BaseResponse response) {
            results.add("cancel");
        }

        @Override
        public void onLoginError(BaseResponse response) {
            results.add(response.errorMessage);
        }
    };

    @Test
    public void loginAnswerReachesTheLoginCallback() {
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, new LoginRequestBody(), loginCallback);
        Intent request = shadowOf(app).getNextStartedActivity();
        // The login request opens an activity in the WeChat package.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-42";
        answer(resp);

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A second answer for the same login; both reach the callback, in order.
        answer(cancelled);
        assertEquals(List.of("code-42", "cancel"), results);
    }

    @Test
    public void loginWithoutWeChatIsRefused() {
        shadowOf(app.getPackageManager()).deletePackage("com.tencent.mm");
        // Initialised again so the helper sees that WeChat is gone before it logs in.
        TposHelper.getInstance().init(app);
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, new LoginRequestBody(), loginCallback);
        assertEquals(List.of("您未安装微信"), results);
    }

    @Test
    public void qqLoginWithoutQQIsRefused() {
        LoginRequestBody body = new LoginRequestBody();
        // QQ login takes its activity from the body, and no QQ package is installed here.
        body.setActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        TposHelper.getInstance().login(TposHelper.Type.QQ, body, loginCallback);
        assertEquals(List.of("您未安装QQ"), results);
    }

    @Test
    public void shareWithUrlSendsAWebpageAndItsAnswerReachesTheShareCallback() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 80×80 PNG served as the thumbnail by a local server on port 0, so the system picks a
        // free port.
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/thumb.png", exchange -> {
            // The content length is the PNG's exact size, so the full image is sent.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        try {
            ShareRequestBody body = new ShareRequestBody();
            body.setUrl("https://h5.example/invite?code=7");
            body.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png");
            body.setTitle("invite");
            body.setShareType(0);
            TposHelper.getInstance().share(TposHelper.Type.WECHAT, body, new ShareCallback() {
                @Override
                public void onShareSuccess(TposShareResponse response) {
                    results.add("shared");
                }

                @Override
                public void onShareCancel(BaseResponse response) {
                    results.add("cancel");
                }

                @Override
                public void onShareError(BaseResponse response) {
                    results.add(response.errorMessage);
                }
            });
            Intent request = null;
            // The thumbnail download happens off the test thread, so this polls up to 100 × 50 ms
            // = 5 s for the request.
            for (int i = 0; i < 100 && request == null; i++) {
                Thread.sleep(50);
                request = shadowOf(app).getNextStartedActivity();
            }
            // If no request came, the failure message shows results, which holds any error the
            // share reported.
            assertNotNull(results.toString(), request);
            assertTrue(request.getStringExtra("_wxobject_identifier_").endsWith(".WXWebpageObject"));
            assertEquals("https://h5.example/invite?code=7", request.getStringExtra("_wxwebpageobject_webpageUrl"));
            // A default of -1 makes a missing scene extra fail; share type 0 gives scene 0.
            assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertTrue(request.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        } finally {
            // Stopped in finally, so the server is released even when an assertion fails.
            server.stop(0);
        }

        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The share answer arrives through the same WXEntryActivity path as the login answers.
        answer(resp);
        assertEquals(List.of("shared"), results);
        assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, resp.getType());
    }
}
