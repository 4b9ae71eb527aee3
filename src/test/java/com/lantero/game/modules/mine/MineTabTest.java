/*
 * Drives the Mine tab of MainActivity against the StandInServer. mineTab() builds the shared
 * starting state: it waits for the visitor token, takes a sign-in answer, refreshes UserHelper's
 * cached info until it shows 10 gold, and only then opens the tab. Each test then reads the tab's
 * balances, follows the withdraw button for a visitor or for a WeChat player, or mounts the gold
 * record list in a FragmentMountActivity. The helpers start, waitFor, answer, logInWithWeChat,
 * opened, mount and row come from AppScreensTest.
 */
package com.lantero.game.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.base.FragmentMountActivity;
import com.lantero.game.data.bean.user.RecordBean;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.modules.mine.mywallet.record.RecordAdapter;
import com.lantero.game.modules.mine.mywallet.record.RecordListFragment;
import com.lantero.game.net.HttpControl;
import com.lantero.game.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The Mine tab and the wallet's pages, against the stand-in server. */
public class MineTabTest extends AppScreensTest {

    /**
     * The steps run in order: token, then sign-in, then the refreshed info. The tab is opened
     * last, so it reads the 10 gold already held in memory and not an older balance.
     */
    private MainActivity mineTab() throws InterruptedException {
        MainActivity main = start(null);
        waitFor(() -> !SPUtils.get("token").isEmpty()); // the visitor made at the start
        answer(HttpControl.getInstance()::signIn); // 10 gold
        UserHelper.INSTANCE.getUserInfoByNet(); // as the sign-in screen does
        waitFor(() -> UserHelper.INSTANCE.getUserInfo().getWealth().getGold() == 10);
        // The fourth navigation entry is the Mine tab.
        main.findViewById(R.id.navigation_layout4).performClick();
        return main;
    }

    @Test
    public void mineTabShowsTheGoldAndMoneyFromMemberInfo() throws InterruptedException {
        MainActivity main = mineTab();
        // Reading the text before the count-up animation ends would give a value between 0 and the
        // final number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the numbers count up
        assertEquals("10", ((TextView) main.findViewById(R.id.tv_coin_number)).getText().toString());
        // The cash shows two decimal places, so a balance of zero reads "0.00".
        assertEquals("0.00", ((TextView) main.findViewById(R.id.tv_pocket_money_number)).getText().toString());
    }

    @Test
    public void aVisitorIsSentToLogInInsteadOfWithdrawing() throws InterruptedException {
        // The player here is still only a visitor, because mineTab() does not log in.
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_pocket_money_withdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_login) == null);
        // The dialog offers the WeChat login (tv_wechat_login), and no activity is started, so the
        // withdraw page never opens.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTierTheCashCoversIsWithdrawnAndTheCashDrops() throws InterruptedException {
        MainActivity main = mineTab();
        // The WeChat login comes before the click; without it the click would show the login
        // dialog, as in the test above.
        logInWithWeChat(main);
        answer(HttpControl.getInstance()::firstGameReward); // the new user's 0.3
        main.findViewById(R.id.rl_pocket_money_withdraw).performClick();
        FragmentMountActivity page = opened(main);
        RecyclerView tiers = page.findViewById(R.id.rv_withdraw);
        // The tiers arrive from the server after the page opens, so the test waits until the list
        // holds more than one row before reading index 1.
        waitFor(() -> tiers.getAdapter().getItemCount() > 1);
        TextView first = row(tiers, 1).findViewById(R.id.tv_finish_mission); // the 0.3 tier
        assertEquals("提现", first.getText().toString());
        first.performClick();
        // The row is looked up again on each poll, because the RecyclerView may rebind a different
        // view for position 1 after the click.
        waitFor(() -> "已领取".contentEquals(((TextView) row(tiers, 1).findViewById(R.id.tv_finish_mission)).getText()));
        UserHelper.INSTANCE.getUserInfoByNet();
        // The new user's 0.3 cash minus the 0.3 tier withdrawn leaves 0, once the balance is
        // fetched again.
        waitFor(() -> UserHelper.INSTANCE.getUserInfo().getWealth().getCash() == 0);
    }

    @Test
    public void theGoldRecordsListTheLog() throws InterruptedException {
        MainActivity main = mineTab();
        // The record list picks which log to show from the "code" extra, and "title" is the page's
        // heading.
        Intent gold = new Intent().putExtra("code", RecordAdapter.TYPE_GOLD_RECORD).putExtra("title", "金币记录");
        FragmentMountActivity page = mount(main, gold, RecordListFragment.class);
        // The page mounts a single fragment, so index 0 is the RecordListFragment asked for.
        Fragment shown = page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(RecordListFragment.class, shown.getClass());
        waitFor(() -> !((RecordListFragment) shown).mAdapter.getData().isEmpty()); // the adapter may take a new list
        List<RecordBean> rows = ((RecordListFragment) shown).mAdapter.getData();
        // The newest row is the sign-in's 10 gold from mineTab().
        assertEquals("10", rows.get(0).getMoney());
    }
}
