package com.lantero.game.modules.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.net.URL;
import com.lantero.game.util.SPUtils;
import com.lantero.game.widget.dialog.GoldRewardDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Task tab: signing in and the daily tasks, against the stand-in server. */
public class TaskTabTest extends AppScreensTest {

    /** The Task tab of a player logged in with WeChat. */
    private MainActivity taskTab() throws InterruptedException {
        MainActivity main = start(null);
        logInWithWeChat(main);
        main.findViewById(R.id.navigation_layout2).performClick();
        return main;
    }

    private static GoldRewardDialog goldShown() {
        return (GoldRewardDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof GoldRewardDialog && d.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void signingInMarksTheDayAndPaysTheGoldAndASecondTimeIsRefused() throws InterruptedException {
        MainActivity main = taskTab();
        TextView sign = main.findViewById(R.id.tv_sign);
        waitFor(() -> "签到".contentEquals(sign.getText()));
        sign.performClick();
        waitFor(() -> goldShown() != null && "已签到".contentEquals(sign.getText()));
        assertEquals("已连续签到1天", ((TextView) main.findViewById(R.id.tv_sign_day)).getText().toString());
        goldShown().dismiss(); // the balance is fetched again
        waitFor(() -> UserHelper.INSTANCE.getUserInfo().getWealth().getGold() == 10);

        sign.performClick(); // the server answers 今日已签到: nothing more is paid or shown
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, goldShown());
        assertEquals(10, api.getUserInfo(URL.BASE_USER_URL + URL.GET_USER_INFO, SPUtils.get("token")).blockingFirst().data.getWealth().getGold());
    }

    @Test
    public void aViewVideoTaskPaysWhenTheVideoCloses() throws InterruptedException {
        MainActivity main = taskTab();
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 8); // header, seven tasks
        Thread.sleep(900); // past the click guard
        row(tasks, 1).findViewById(R.id.tv_reward).performClick(); // 看视频领金币, 50 gold: the reward video plays and closes at once
        waitFor(() -> UserHelper.INSTANCE.getUserInfo().getWealth().getGold() == 50);
        assertFalse(goldShown() == null);
    }
}
