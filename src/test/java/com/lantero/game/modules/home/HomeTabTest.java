/*
 * Covers the Home tab and the pages it opens: the section list, the banner, search, play history
 * and task details. Each test starts MainActivity, then either clicks through its views or mounts
 * a page through the inherited mount helper. Data comes from the server the base class runs. Tests
 * wait for the login token in SPUtils, and where needed send play reports through HttpControl
 * before a page is opened, since its lists load from that state. The checks read adapters,
 * presenters and the recorded intents of started activities.
 */
package com.lantero.game.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.base.BaseAdapter;
import com.lantero.game.base.FragmentMountActivity;
import com.lantero.game.data.bean.EmptyDataBean;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.helper.AdDataHelper;
import com.vallavan.lib.leto.StandInGameActivity;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.modules.home.items.GameChoicenessAdapter;
import com.lantero.game.modules.home.items.GameHorizontalListAdapter;
import com.lantero.game.modules.home.playhistory.PlayHistoryFragment;
import com.lantero.game.net.HttpControl;
import com.lantero.game.net.RxSubscribe;
import com.lantero.game.net.URL;
import com.lantero.game.util.SPUtils;
import com.lantero.game.widget.dialog.GoldRewardDialog;
import com.youth.banner.Banner;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.activity.H5PayGameActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The Home tab and the pages it opens, against the stand-in server. */
public class HomeTabTest extends AppScreensTest {

    /**
     * FragmentMountActivity hosts the mounted page, and index 0 of its fragment manager is taken
     * as that page's fragment.
     */
    private static Fragment shown(FragmentMountActivity page) {
        return page.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Finds one of MainActivity's tab fragments by its type. get() throws NoSuchElementException
     * when no such tab has been added, which fails the test.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /**
     * Each child of the section container holds its own RecyclerView. The adapter's class shows
     * which layout the section's type chose.
     */
    private static RecyclerView.Adapter<?> sectionAdapter(ViewGroup sections, int index) {
        return ((RecyclerView) sections.getChildAt(index).findViewById(R.id.rv_home_game_list)).getAdapter();
    }

    /** Reports a game opened, as GameHelper does. */
    private static void played(int gameId) throws InterruptedException {
        // Sends the same play report GameHelper sends, through the base class's answer, so the
        // history and task checks below see this game.
        answer((RxSubscribe<EmptyDataBean> s) -> HttpControl.getInstance().gamePlayReport(gameId, s));
    }

    @Test
    public void homeShowsEachSectionByItsTypeAndATapOpensTheGame() throws InterruptedException {
        MainActivity main = start(null);
        main.findViewById(R.id.navigation_layout1).performClick();
        ViewGroup sections = tab(main, HomeFragment.class).getView().findViewById(R.id.ll_game_list_view);
        waitFor(() -> sections.getChildCount() >= 3); // 精选 (grid of three), 新游 (a scrolling row), 棋牌 (and 玩过 once played)
        // Section 0 uses the grid adapter and section 1 the horizontal-row adapter, following the
        // section types the server returns in that order.
        assertTrue(sectionAdapter(sections, 0) instanceof GameChoicenessAdapter);
        assertTrue(sectionAdapter(sections, 1) instanceof GameHorizontalListAdapter);
        ImageView logo = row(sections.getChildAt(0).findViewById(R.id.rv_home_game_list), 0).findViewById(R.id.iv_game_logo);
        // The logo loads asynchronously, so the check waits for a drawable before any click.
        waitFor(() -> logo.getDrawable() != null); // 消消乐's picture from the server

        Thread.sleep(900); // past the launch click guard
        row(sections.getChildAt(0).findViewById(R.id.rv_home_game_list), 1).performClick(); // 跳一跳, a Leto game
        // A Leto game is started from the activity, so the activity's shadow records its intent.
        assertEquals(StandInGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(900);
        // The permission is granted before the SDK game is tapped. That game's screen is started
        // from the application context, which is why the application's shadow is read below.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        waitFor(() -> CmGameSdk.hasGame("3003")); // the game list that the start asked the cloud for
        row(sections.getChildAt(0).findViewById(R.id.rv_home_game_list), 2).performClick(); // 飞机大战, a baoqu game
        assertEquals(H5PayGameActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The banner shows the pictures of its space's ads; a tap opens the ad's link. */
    @Test
    public void theBannerShowsTheAdsOfItsSpaceAndATapOpensItsLink() throws InterruptedException {
        start(null);
        // The first launch only fetches the ad spaces into AdDataHelper.
        waitFor(() -> AdDataHelper.INSTANCE.getAdList("sy_banner") != null); // the ad spaces fetched at the start
        // The banner is built from what AdDataHelper already holds when HomeFragment is created,
        // so a second launch shows the fetched ads.
        MainActivity main = start(null); // the next launch shows them
        Banner banner = tab(main, HomeFragment.class).getView().findViewById(R.id.banner_home_game);
        // The banner's first child is the ViewPager that pages through the ads.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The count of 2 matches the two ads the server lists for the sy_banner space.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(server.url() + "h5/ad/101.png", AdDataHelper.INSTANCE.getAdList("sy_banner").get(0).pic); // its picture
        ImageView first = (ImageView) pages.getChildAt(0);
        Thread.sleep(900); // past the click guard
        first.performClick();
        // The tapped ad's link travels as the "link" extra, here the red-packet rain page.
        assertEquals(URL.H5URL.H5_RED_PACKET_RAIN, shadowOf(main).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void searchListsTheMatchesRefusesAnEmptyKeywordAndRepeatsAHistoryTag() throws InterruptedException {
        MainActivity main = start(null);
        waitFor(() -> !SPUtils.get("token").isEmpty());
        FragmentMountActivity page = mount(main, new Intent(), SearchFragment.class);
        EditText keyword = page.findViewById(R.id.et_search);
        RecyclerView results = page.findViewById(R.id.rv_search);

        // The adapter object stays the same across searches, so found.getData() shows every new
        // result list without being looked up again.
        BaseAdapter<?, ?> found = (BaseAdapter<?, ?>) results.getAdapter();
        keyword.setText("  ");
        // A keyword of spaces only must not search or be saved as history.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // a blank keyword: no search, no history
        Thread.sleep(200);
        // Real time and then an idle give any request a chance to finish, so the empty check
        // proves that no search ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.getData().isEmpty());

        keyword.setText("消");
        // No search has been saved yet, so the history area is still hidden while "消" is typed.
        assertEquals(View.GONE, page.findViewById(R.id.fl_history).getVisibility());
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !found.getData().isEmpty());
        // Two matches come back for "消", so this count is also what the later repeats must return.
        assertEquals(2, found.getData().size()); // 消消乐, 消灭星星

        keyword.setText("跳"); // the typed term's tag shows while editing
        TagFlowLayout history = page.findViewById(R.id.float_layout);
        // Editing shows the history area again, now holding the tag saved by the last search.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_history).getVisibility());
        // Clicking a history tag fills the keyword and runs its search, so the results must come
        // back as the same two games.
        history.getChildAt(0).performClick(); // "消" again
        assertEquals("消", keyword.getText().toString());
        waitFor(() -> results.getVisibility() == View.VISIBLE && found.getData().size() == 2);

        SearchPresenter presenter = ((SearchFragment) shown(page)).getPresenter();
        // Setting page 2 on the presenter puts it in the state a search with more pages leaves
        // behind.
        presenter.setCurrentPage(2); // as a search whose results go on to a second page leaves it
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // "消" submitted again: from its first page
        // The reset to page 1 happens as the search is submitted, so it is checked before any
        // answer arrives.
        assertEquals(1, presenter.getCurrentPage());
        waitFor(() -> found.getData().size() == 2);
    }

    @Test
    public void playHistoryDeletesTheChosenGame() throws InterruptedException {
        MainActivity main = start(null);
        waitFor(() -> !SPUtils.get("token").isEmpty());
        // Game 2 is reported before game 1, so game 1 is the latest played and heads the list as
        // row 0.
        played(2);
        played(1);
        FragmentMountActivity page = mount(main, new Intent(), PlayHistoryFragment.class);
        PlayHistoryFragment history = (PlayHistoryFragment) shown(page);
        // The presenter's list is the live list that the delete updates, so polling its size
        // follows the change.
        List<GameBean> games = history.getPresenter().getData();
        waitFor(() -> games.size() == 2);

        // The title bar's right text turns on batch mode, in which a row click selects that row.
        history.getDefaultTitleBar().findViewById(R.id.right_text).performClick(); // batch delete
        row(page.findViewById(R.id.recycle_view), 0).performClick(); // 消消乐, played last
        history.btn_delete.performClick();
        waitFor(() -> games.size() == 1);
        // Only the earlier-played game, reported first above, remains after the delete.
        assertEquals("跳一跳", games.get(0).name);
    }

    @Test
    public void receivingAFinishedSubTaskShowsTheGoldDialog() throws InterruptedException {
        MainActivity main = start(null);
        waitFor(() -> !SPUtils.get("token").isEmpty());
        // Reporting game 1 finishes the sub-task that asks for that game to be opened, so its
        // reward can be taken.
        played(1); // the task's game played
        FragmentMountActivity page = mount(main, new Intent().putExtra("_id", 201), TaskGameDetailFragment.class);
        RecyclerView subTasks = page.findViewById(R.id.recycle_view);
        // Four items are one header, two sub-tasks and one footer, so row 1 is the first sub-task.
        waitFor(() -> subTasks.getAdapter().getItemCount() == 4); // header, two sub-tasks, footer
        row(subTasks, 1).findViewById(R.id.tv_reward).performClick(); // 打开游戏: 20 gold
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GoldRewardDialog && d.isShowing()));
        // Two seconds let the dialog's gold count settle before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog gold = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GoldRewardDialog).findFirst().get();
        assertEquals("20", ((TextView) gold.findViewById(R.id.tv_gold)).getText().toString());
    }
}
