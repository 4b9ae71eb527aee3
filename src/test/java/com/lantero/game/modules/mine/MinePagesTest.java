package com.lantero.game.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.base.BaseListFragment;
import com.lantero.game.base.FragmentMountActivity;
import com.lantero.game.data.bean.MessageBean;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.modules.mine.invite.RedPackRainJsInterface;
import com.lantero.game.modules.mine.invite.SharePageJsInterface;
import com.lantero.game.net.URL;
import com.lantero.game.util.SPUtils;
import com.lantero.game.widget.dialog.RedPackRainRewardDialog;
import com.lantero.game.widget.dialog.RedPackRainRewardGoldDialog;
import com.peldevia.tpos.TposHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The pages the Mine tab opens: phone binding, feedback, messages and the H5 bridges. */
public class MinePagesTest extends AppScreensTest {

    private MainActivity loggedIn() throws InterruptedException {
        MainActivity main = start(null);
        logInWithWeChat(main);
        return main;
    }

    /** The code the stand-in server last sent of this kind ("captcha", "sms"). */
    private String lastSent(String kind) throws InterruptedException {
        waitFor(() -> server.sent.stream().anyMatch(line -> line.startsWith(kind + " ")));
        String line = server.sent.stream().filter(l -> l.startsWith(kind + " ")).reduce((a, b) -> b).get();
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Whether the screen shows this text, as the snackbar toasts of the app show it. */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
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
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void bindingAPhoneRefusesAShortNumberThenSendsTheCodeAndBinds() throws InterruptedException {
        MainActivity main = loggedIn();
        FragmentMountActivity page = mount(main, new Intent(), BindPhoneFragment.class);
        String captcha = lastSent("captcha");
        EditText phone = page.findViewById(R.id.et_phone);
        phone.setText("1380013800");
        page.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> showsText(page.getWindow().getDecorView(), "电话号码格式不正确"));
        assertTrue(server.sent.stream().noneMatch(line -> line.startsWith("sms ")));

        phone.setText("13800138000");
        ((EditText) page.findViewById(R.id.et_graph)).setText(captcha);
        page.findViewById(R.id.tv_send_code).performClick();
        ((EditText) page.findViewById(R.id.et_code)).setText(lastSent("sms"));
        page.findViewById(R.id.iv_bind_phone).performClick();
        waitFor(() -> showsText(page.getWindow().getDecorView(), "绑定成功"));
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
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMessageCentreListsTheMessages() throws InterruptedException {
        MainActivity main = start(null);
        waitFor(() -> !SPUtils.get("token").isEmpty());
        main.findViewById(R.id.navigation_layout4).performClick();
        main.findViewById(R.id.sv_information_center).performClick();
        BaseListFragment<?> messages = (BaseListFragment<?>) opened(main).getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> !messages.mAdapter.getData().isEmpty());
        assertEquals("欢迎", ((MessageBean) messages.mAdapter.getData().get(0)).getTitle());
    }

    @Test
    public void theInvitePagesShareCallSharesItsImageToWeChat() throws Exception {
        // WeChat on the device, signed as its SDK checks
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        TposHelper.getInstance().init(RuntimeEnvironment.getApplication()); // as the app starts it, now with WeChat there

        MainActivity main = loggedIn();
        main.findViewById(R.id.navigation_layout4).performClick();
        main.findViewById(R.id.rl_invite).performClick();
        FragmentMountActivity page = opened(main);
        SharePageJsInterface bridge = (SharePageJsInterface) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android");
        bridge.share("1"); // to a chat, from the page's script
        List<Intent> toWeChat = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                toWeChat.add(next);
            }
            return !toWeChat.isEmpty();
        });
        assertTrue(toWeChat.get(0).getStringExtra("_wxobject_identifier_").endsWith(".WXImageObject"));
        assertEquals(0, toWeChat.get(0).getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void theRedPacketRainLotteryPaysItsPrizeAndShowsIt() throws InterruptedException {
        MainActivity main = loggedIn();
        FragmentMountActivity page = mount(main, new Intent().putExtra("link", URL.H5URL.H5_RED_PACKET_RAIN), com.lantero.game.base.WebFragment.class);
        RedPackRainJsInterface bridge = (RedPackRainJsInterface) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android");
        bridge.lotteryFinish(); // the page's script, when the rain ends
        waitFor(() -> shown(RedPackRainRewardDialog.class) != null);
        shown(RedPackRainRewardDialog.class).findViewById(R.id.tv_reward).performClick();
        waitFor(() -> shown(RedPackRainRewardGoldDialog.class) != null);
        assertEquals("30金币", ((TextView) shown(RedPackRainRewardGoldDialog.class).findViewById(R.id.tv_my_gold)).getText().toString());
    }
}
