/*
 * Exercises the pages reached from the Mine tab: phone binding, feedback, commission withdrawal,
 * messages, sharing the invite to WeChat, and the red-packet rain bridge. Most tests first log in
 * with WeChat through the base class. Codes are read back from the server's log of sent messages.
 * Toasts are found by walking the visible view tree for their text. Requests to WeChat are caught
 * as started intents aimed at its package. For sharing, WeChat is first installed on the device
 * with the signature its SDK reads from a private field. WeChat's reply is then delivered by
 * building WXEntryActivity with the extras the SDK reads.
 */
package com.lantero.game.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.base.BaseListFragment;
import com.lantero.game.base.FragmentMountActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lantero.game.data.bean.InviteInfoBean;
import com.lantero.game.data.bean.MessageBean;
import com.lantero.game.data.bean.Wealth;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.modules.mine.invite.RedPackRainJsInterface;
import com.lantero.game.modules.mine.mywallet.MyWalletFragment;
import com.lantero.game.modules.mine.invite.SharePageJsInterface;
import com.lantero.game.modules.mine.mywallet.commissionmoney.CommissionMoneyWithdrawFragment;
import com.lantero.game.net.URL;
import com.lantero.game.util.SPUtils;
import com.lantero.game.widget.CountdownTimeView;
import com.lantero.game.widget.dialog.RedPackRainRewardDialog;
import com.lantero.game.widget.dialog.RedPackRainRewardGoldDialog;
import com.lantero.smgame.wxapi.WXEntryActivity;
import com.peldevia.tpos.TposHelper;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pages the Mine tab opens: phone binding, feedback, messages, the wallet's share and the H5 bridges. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images drawn as they are, for the invite image's QR
public class MinePagesTest extends AppScreensTest {

    /**
     * Launches MainActivity and completes the WeChat login that pages needing a user rely on.
     */
    private MainActivity loggedIn() throws InterruptedException {
        MainActivity main = start(null);
        logInWithWeChat(main);
        return main;
    }

    /** The code the stand-in server last sent of this kind ("captcha", "sms"). */
    private String lastSent(String kind) throws InterruptedException {
        // The prefix includes the space, so a kind only matches lines whose first word is exactly
        // that kind.
        waitFor(() -> server.sent.stream().anyMatch(line -> line.startsWith(kind + " ")));
        // reduce keeps the last matching line, so a code sent again replaces the earlier one. For
        // example, "sms 5678" yields "5678", the text after the last space.
        String line = server.sent.stream().filter(l -> l.startsWith(kind + " ")).reduce((a, b) -> b).get();
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Whether the screen shows this text, as the snackbar toasts of the app show it. */
    private static boolean showsText(View view, String text) {
        // contentEquals compares text that may carry spans. isShown is true only when every
        // ancestor is visible, so hidden text does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        // Searches children depth-first and stops at the first view that matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Returns null when no dialog of this type is showing, and the waits below poll on that.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void bindingAPhoneRefusesAShortNumberThenSendsTheCodeAndBinds() throws InterruptedException {
        MainActivity main = loggedIn();
        FragmentMountActivity page = mount(main, new Intent(), BindPhoneFragment.class);
        // Opening the binding page requests a picture code, which the server logs as a "captcha"
        // line.
        String captcha = lastSent("captcha");
        EditText phone = page.findViewById(R.id.et_phone);
        // A number of only ten digits must be refused before any text message is sent.
        phone.setText("1380013800");
        page.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> showsText(page.getWindow().getDecorView(), "电话号码格式不正确"));
        // Checks the server log directly, so the refusal is proved to have happened in the app.
        assertTrue(server.sent.stream().noneMatch(line -> line.startsWith("sms ")));

        phone.setText("13800138000");
        ((EditText) page.findViewById(R.id.et_graph)).setText(captcha);
        page.findViewById(R.id.tv_send_code).performClick();
        ((EditText) page.findViewById(R.id.et_code)).setText(lastSent("sms"));
        page.findViewById(R.id.iv_bind_phone).performClick();
        waitFor(() -> showsText(page.getWindow().getDecorView(), "绑定成功"));
        // The bound number is read back from the server's user info, not from the screen.
        assertEquals("13800138000", api.getUserInfo(URL.BASE_USER_URL + URL.GET_USER_INFO, SPUtils.get("token")).blockingFirst().data.getPhone());
    }

    @Test
    public void feedbackWithTextIsCommittedAndEmptyTextIsRefused() throws InterruptedException {
        MainActivity main = loggedIn();
        // as the feedback list opens it for the category tapped
        FragmentMountActivity page = mount(main, new Intent().putExtra("_id", 11).putExtra("title", "无法打开"), FeedbackCommitFragment.class);
        ((EditText) page.findViewById(R.id.et_qq)).setText("10001");
        page.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> showsText(page.getWindow().getDecorView(), "内容不能为空"));

        ((EditText) page.findViewById(R.id.et_question)).setText("游戏打不开");
        page.findViewById(R.id.tv_commit).performClick();
        // A dialog appearing marks the commit as accepted.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commissionWithdrawalTakesAnAmountWithinTheCommission() throws InterruptedException {
        MainActivity main = loggedIn();
        // A commission of 5 is set locally, so the amount checks run against 5.
        UserHelper.INSTANCE.getUserInfo().setWealth(new Wealth(0, 5, 0)); // as the user info answers a commission of 5
        FragmentMountActivity page = mount(main, new Intent(), CommissionMoneyWithdrawFragment.class);
        EditText money = page.findViewById(R.id.et_money);
        // 9 is more than the commission of 5, so it is refused with a toast.
        money.setText("9");
        page.findViewById(R.id.tv_withdraw_immediately).performClick();
        waitFor(() -> showsText(page.getWindow().getDecorView(), "佣金不足"));

        money.setText("2"); // within the commission: on to the phone binding that a withdrawal needs first
        page.findViewById(R.id.tv_withdraw_immediately).performClick();
        // The next page is a FragmentMountActivity whose fromFragment extra names the binding
        // page.
        assertEquals(BindPhoneFragment.class.getName(), shadowOf(page).getNextStartedActivity().getStringExtra("fromFragment"));
    }

    @Test
    public void theMessageCentreListsTheMessages() throws InterruptedException {
        MainActivity main = start(null);
        waitFor(() -> !SPUtils.get("token").isEmpty());
        main.findViewById(R.id.navigation_layout4).performClick();
        main.findViewById(R.id.sv_information_center).performClick();
        BaseListFragment<?> messages = (BaseListFragment<?>) opened(main).getSupportFragmentManager().getFragments().get(0);
        // The list loads asynchronously, so it is read only once it holds data.
        waitFor(() -> !messages.mAdapter.getData().isEmpty());
        assertEquals("欢迎", ((MessageBean) messages.mAdapter.getData().get(0)).getTitle());
        // bound before its row had a width; one line at that width: no "查看全文" entry
        View first = row(messages.getView().findViewById(R.id.recycle_view), 0);
        assertEquals(View.GONE, first.findViewById(R.id.ll_read_more).getVisibility());
    }

    /** WeChat on the device, signed as its SDK checks, and the app's WeChat helper started as the app starts it. */
    private static void weChatOnTheDevice() throws Exception {
        // The signature the WeChat SDK compares against is read by reflection from its private
        // static field.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the package with exactly that signature makes the SDK treat WeChat as present
        // and genuine.
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The helper is initialised here, once WeChat is present on the device.
        TposHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The request the app sent to WeChat. */
    private static Intent toWeChat() throws InterruptedException {
        List<Intent> sent = new ArrayList<>();
        // Each poll takes and consumes the next recorded start and keeps only intents for WeChat's
        // package. The first of those is returned.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                sent.add(next);
            }
            return !sent.isEmpty();
        });
        return sent.get(0);
    }

    @Test
    public void theInvitePagesShareCallSharesItsImageToWeChat() throws Exception {
        weChatOnTheDevice();
        MainActivity main = loggedIn();
        main.findViewById(R.id.navigation_layout4).performClick();
        main.findViewById(R.id.rl_invite).performClick();
        FragmentMountActivity page = opened(main);
        // The page registers its bridge under the name "android". Calling it directly stands in
        // for the page's script.
        SharePageJsInterface bridge = (SharePageJsInterface) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android");
        bridge.share("1"); // to a chat, from the page's script
        Intent request = toWeChat();
        assertTrue(request.getStringExtra("_wxobject_identifier_").endsWith(".WXImageObject"));
        // Scene 0 is the chat scene, the one that share("1") asks for.
        assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    /** The wallet's share: the invite image (code and a QR of the invite link) goes to a WeChat chat, and WeChat's answer shows. */
    @Test
    public void theWalletSharesTheInviteImageToWeChat() throws Exception {
        weChatOnTheDevice();
        MainActivity main = loggedIn();
        FragmentMountActivity page = mount(main, new Intent(), MyWalletFragment.class);
        // Waits for the avatar to load before sharing.
        waitFor(() -> ((ImageView) page.findViewById(R.id.iv_avatar)).getDrawable() != null); // the member's picture
        page.findViewById(R.id.tv_share).performClick();
        // The share choices open in a popup window, which the application's shadow records.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_we_chat).performClick();

        Intent request = toWeChat();
        assertTrue(request.getStringExtra("_wxobject_identifier_").endsWith(".WXImageObject"));
        assertEquals(0, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // The invite data is fetched again from the API, so the expected code and link come from
        // the server and not from the page.
        InviteInfoBean invite = api.inviteInfo(SPUtils.get("token")).blockingFirst().data;
        assertEquals("我的邀请码：" + invite.getInvite_code(), ((TextView) page.findViewById(R.id.tv_invite_code)).getText().toString());
        byte[] png = request.getByteArrayExtra("_wximageobject_imageData");
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // getPixels gives ARGB ints, the form RGBLuminanceSource takes.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap qr = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        // The QR in the shared image must decode to exactly the invite link.
        assertEquals(invite.getInvite_info(), new QRCodeReader().decode(qr).getText());

        // An ERR_OK reply, turned into the extras that WXEntryActivity reads.
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        // The checksum extra is given the same content string, version 0 and package as the extras
        // beside it.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(page, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "weixin://sendresp")
                .putExtra("_mmessage_checksum", a.a("weixin://sendresp", 0, "com.tencent.mm"))).setup();
        // The success toast appears on the wallet page once WXEntryActivity has handled the reply.
        waitFor(() -> showsText(page.getWindow().getDecorView(), "分享成功"));
    }

    @Test
    public void theRedPacketRainLotteryPaysItsPrizeAndShowsIt() throws InterruptedException {
        MainActivity main = loggedIn();
        FragmentMountActivity page = mount(main, new Intent().putExtra("link", URL.H5URL.H5_RED_PACKET_RAIN), com.lantero.game.base.WebFragment.class);
        // The rain page registers its bridge under "android", as the share page does.
        RedPackRainJsInterface bridge = (RedPackRainJsInterface) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android");
        bridge.lotteryFinish(); // the page's script, when the rain ends
        waitFor(() -> shown(RedPackRainRewardDialog.class) != null);
        // Tapping the first dialog claims the prize and opens the gold dialog.
        shown(RedPackRainRewardDialog.class).findViewById(R.id.tv_reward).performClick();
        waitFor(() -> shown(RedPackRainRewardGoldDialog.class) != null);
        // Shows 30 gold, the prize the server grants.
        assertEquals("30金币", ((TextView) shown(RedPackRainRewardGoldDialog.class).findViewById(R.id.tv_my_gold)).getText().toString());

        CountdownTimeView close = shown(RedPackRainRewardGoldDialog.class).findViewById(R.id.ctv_close);
        close.setCountdownTime("+"); // a sign alone is no number of seconds: the close mark
        close.startCountdown();
        // One second of looper time runs the first tick of the countdown. With no number to count
        // from, it shows CLOSE_TEXT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CountdownTimeView.CLOSE_TEXT, close.getText().toString());
    }
}
