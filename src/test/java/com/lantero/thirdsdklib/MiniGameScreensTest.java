/*
 * Exercises the mini-game component's screens against the server from StandInServerTest. Its url()
 * prefixes game URLs, and its sent list is where the tests read lines such as "sms <phone> <code>"
 * and reports. Setup waits until the start-up login, token refresh, game list and ad config have
 * come from this server, then clears the account. Tests start games through BaoQuAPI and build the
 * recorded H5PayGameActivity or PhoneLoginActivity intent by hand. Results come in asynchronously,
 * so tests poll with waitFor. enterPhoneAndSmsCode requests a code, reads it back from the sent
 * lines and submits it.
 */
package com.lantero.thirdsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.activity.H5PayGameActivity;
import com.cmcm.cmgame.activity.PhoneLoginActivity;
import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.dialog.GameMoreDialog;
import com.cmcm.cmgame.dialog.QuitDialog;
import com.cmcm.cmgame.membership.MembershipCenterActivity;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.view.FloatMenuView;
import com.lantero.game.net.StandInServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The mini-game component's screens, started as the app starts a baoqu game. */
public class MiniGameScreensTest extends StandInServerTest {

    private Application app;

    @Before
    public void cloudAndAccount() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any waiting, so permission checks made during
        // the component's start-up pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the start's tourist login and its token refresh answered first: a later refresh would give the player of a test its token
        waitFor(() -> PreferencesUtils.getLong("key_last_refresh_token", 0) > 0);
        // Each test then begins without a player, so any login it makes is its own.
        CmGameSdk.clearCmGameAccount();
        // The URL prefix check is what keeps this wait going while only a game list from an
        // earlier server is cached; the first test's URL assertion depends on it.
        waitFor(() -> CmGameSdk.hasGame("3003") && GameInfoRepository.getAdConfig() != null // fetched at the start from this server, not an earlier test's
                && CmGameSdk.getGameInfoByGameId("3003").getH5Game().getH5_game_url().startsWith(server.url()));
    }

    /** The game opens with its start-up parameters; the loading ad shows, then the membership page; a player without a phone is asked to bind one. */
    @Test
    public void aGameOpensWithItsStartupParamsThenTheMembershipPage() throws InterruptedException {
        BaoQuAPI.getInstance().startGame("3003");
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(H5PayGameActivity.class.getName(), game.getComponent().getClassName());
        // Robolectric does not launch the started activity, so the test builds it from the intent
        // BaoQuAPI sent.
        ActivityController<H5PayGameActivity> screen = Robolectric.buildActivity(H5PayGameActivity.class, game).setup();
        ViewGroup container = screen.get().findViewById(R.id.cmgame_sdk_web_view_container);
        // The WebView sits as the first child of the container's first child.
        WebView webView = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // Loading happens asynchronously, so the URL is read only once one has been set.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The uid is read after the load, so it is the player the URL was built for.
        long uid = UserAccountManager.getInstance().getUid2();
        assertEquals(server.url() + "xyx/game/3003/index.html?uid=" + uid + "&game_id=30030", shadowOf(webView).getLastLoadedUrl());

        // Started screens are drained into a map keyed by class name, so their order does not
        // matter. The wait ends once two distinct screens have been started.
        java.util.Map<String, Intent> started = new java.util.HashMap<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(screen.get()).getNextStartedActivity()) != null; ) {
                started.put(next.getComponent().getClassName(), next);
            }
            return started.size() == 2;
        });
        assertTrue(started.containsKey(PhoneLoginActivity.class.getName()));
        // Passing 0 as the default means a missing source extra fails the check instead of
        // matching.
        assertEquals(13, started.get(MembershipCenterActivity.class.getName()).getIntExtra("source", 0));
        screen.pause().stop().destroy();
    }

    /**
     * Back or the menu's close (here the floating menu, the game's menu style) asks through the
     * quit dialog, which lists the related games above the exit ad; its quit button ends the game.
     */
    @Test
    public void backShowsTheQuitDialogWithRecommendedGamesAndQuitEndsTheGame() throws InterruptedException {
        // Game 3004's configuration puts the menu in its float style, so the fixed menu must be
        // hidden.
        BaoQuAPI.getInstance().startGame("3004"); // menu style "float"
        H5PayGameActivity game = Robolectric.buildActivity(H5PayGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The quit dialog lists related games, so they must be fetched before it is opened.
        waitFor(() -> GameInfoRepository.getRelatedGames("3004") != null);
        assertEquals(View.GONE, game.findViewById(R.id.cmgame_sdk_fixed_menu).getVisibility());
        FloatMenuView floatMenu = game.findViewById(R.id.cmgame_sdk_float_menu);
        View menu = floatMenu.findViewById(R.id.menu_view);
        // Touches one pixel inside the top-left corner of the menu view, as given by its getX and
        // getY.
        float x = menu.getX() + 1, y = menu.getY() + 1;
        // A down and an up at the same point, 10 ms apart, act as a tap on the floating menu and
        // open its popup.
        floatMenu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        floatMenu.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick(); // 关闭: asks too; cancel stays
        // Other dialogs can also be in the shown list, so the quit dialog is picked by its type.
        Dialog asked = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof QuitDialog).findFirst().get();
        asked.findViewById(R.id.cmgame_sdk_tv_cancel_btn).performClick();
        // Cancelling only dismisses the dialog; the game is checked as still running after the
        // back key below.
        assertFalse(asked.isShowing());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog quit = ShadowDialog.getLatestDialog();
        // The recommend layout's first child holds one TextView per related game, in the
        // repository's order: two here.
        ViewGroup games = (ViewGroup) ((ViewGroup) quit.findViewById(R.id.cmgame_sdk_game_recommend_layout)).getChildAt(0);
        assertEquals(2, games.getChildCount());
        assertEquals("飞机大战", ((TextView) games.getChildAt(0)).getText().toString());
        assertEquals("欢乐消除", ((TextView) games.getChildAt(1)).getText().toString());
        ViewGroup exitAd = quit.findViewById(R.id.cmgame_sdk_ad_container);
        // The exit ad is filled asynchronously; the wait ends once the container holds one view.
        waitFor(() -> exitAd.getChildCount() == 1);
        assertFalse(game.isFinishing());

        quit.findViewById(R.id.cmgame_sdk_tv_quit_btn).performClick();
        assertTrue(game.isFinishing());
        assertFalse(quit.isShowing());
    }

    @Test
    public void phoneLoginRefusesAShortNumberAndBindsWithTheSmsCode() throws InterruptedException {
        // The callback is ignored; the test instead polls isLoggedIn, since the login completes
        // later.
        UserAccountManager.getInstance().ensureLogin((ok, error) -> { });
        waitFor(() -> UserAccountManager.getInstance().isLoggedIn());
        PhoneLoginActivity.start(app, 4);
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText phone = login.findViewById(R.id.cmgame_sdk_edit_phone);
        // Ten digits, one short of the eleven used for a valid number: the request is refused and
        // the error appears as the field's hint.
        phone.setText("1380013800");
        login.findViewById(R.id.cmgame_sdk_obtain_btn).performClick();
        assertEquals(login.getString(R.string.cmgame_sdk_login_phone_error), phone.getHint().toString());

        // With a valid number the code is sent, and binding ends on the success layout.
        enterPhoneAndSmsCode(login, "13800138000", R.id.cmgame_sdk_bind_login_success_lay);
        // Masking keeps the first three and the last four digits: 13800138000 becomes 138****8000.
        assertEquals("138****8000", PreferencesUtils.getString("key_masked_mobile", ""));
        // getText returns a CharSequence, so contentEquals compares by content rather than by
        // type.
        assertTrue(login.getString(R.string.cmgame_sdk_bind_success).contentEquals(
                ((TextView) login.findViewById(R.id.cmgame_sdk_bind_login_title)).getText()));
    }

    @Test
    public void theCodeGoesToTheNumberCheckedThoughTheFieldIsEditedMeanwhile() throws InterruptedException {
        UserAccountManager.getInstance().ensureLogin((ok, error) -> { });
        waitFor(() -> UserAccountManager.getInstance().isLoggedIn());
        PhoneLoginActivity.start(app, 4);
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText phone = login.findViewById(R.id.cmgame_sdk_edit_phone);
        phone.setText("13800138000");
        login.findViewById(R.id.cmgame_sdk_obtain_btn).performClick();
        // The field is changed after the click, while the number's check is still pending.
        phone.setText("1390013"); // being retyped while the number's check is answered
        waitFor(() -> server.sent.stream().anyMatch(line -> line.startsWith("sms ")));
        // The code still goes to the number as it was when the button was clicked.
        assertTrue(server.sent.stream().anyMatch(line -> line.startsWith("sms 13800138000 ")));
        // The later edit is not overwritten by the pending answer.
        assertEquals("1390013", phone.getText().toString());
    }

    /** A phone login in the game's phone screen restarts the game as the player that phone belongs to. */
    @Test
    public void aPhoneLoginRestartsTheGameAsThatPlayer() throws InterruptedException {
        UserAccountManager.getInstance().ensureLogin((ok, error) -> { });
        waitFor(() -> UserAccountManager.getInstance().isLoggedIn());
        // The tourist now logged in; the binding below attaches 13900139000 to this uid.
        long owner = UserAccountManager.getInstance().getUid2();
        PhoneLoginActivity.start(app, 4);
        enterPhoneAndSmsCode(Robolectric.buildActivity(PhoneLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get(), "13900139000", R.id.cmgame_sdk_bind_login_success_lay);

        // Clearing the account makes the game start as a different player, whose uid must not be
        // owner's.
        CmGameSdk.clearCmGameAccount();
        BaoQuAPI.getInstance().startGame("3003");
        H5PayGameActivity game = Robolectric.buildActivity(H5PayGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) game.findViewById(R.id.cmgame_sdk_web_view_container)).getChildAt(0)).getChildAt(0);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The trailing "&" keeps a longer uid from matching, e.g. owner 12 against uid=123&.
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("uid=" + owner + "&"));

        PhoneLoginActivity.start(game, 4);
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The number now belongs to owner, so the login layout shows instead of the bind success
        // layout.
        enterPhoneAndSmsCode(login, "13900139000", R.id.cmgame_sdk_login_lay); // the number has a player: log in as that one?
        login.findViewById(R.id.cmgame_btn_login).performClick();
        waitFor(() -> login.findViewById(R.id.cmgame_sdk_bind_login_success_lay).getVisibility() == View.VISIBLE);
        // After logging in as owner, the game's page is reloaded with owner's uid.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().contains("uid=" + owner + "&"));
    }

    /**
     * The game's menu style "more": the fixed menu's "more" icon opens the more dialog; the
     * membership centre's script reaches the game's page; the screen's reports reach the report server.
     */
    @Test
    public void theMoreMenuTheMembershipScriptAndTheReports() throws InterruptedException {
        // Game 3005's menu style makes the fixed menu's refresh button open the more dialog.
        BaoQuAPI.getInstance().startGame("3005"); // menu style "more"
        ActivityController<H5PayGameActivity> screen = Robolectric.buildActivity(H5PayGameActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.cmgame_sdk_refresh_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameMoreDialog);
        waitFor(() -> server.sent.contains("report gamesdk_game launch 欢乐消除 casual from 3")); // the screen's report

        // A one-element array, because a lambda can only capture effectively final locals. Any
        // other started screens are drained and ignored.
        Intent[] membership = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(screen.get()).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(MembershipCenterActivity.class.getName())) {
                    membership[0] = next;
                }
            }
            return membership[0] != null;
        });
        MembershipCenterActivity centre = Robolectric.buildActivity(MembershipCenterActivity.class, membership[0]).setup().get();
        centre.finish();
        // Robolectric does not route activity results by itself, so the membership centre's result
        // is handed back to the game screen by hand.
        shadowOf(screen.get()).receiveResult(membership[0], shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.cmgame_sdk_web_view_container)).getChildAt(0)).getChildAt(0);
        // The result makes the game screen load a javascript: URL that calls notifyUserVipInfo on
        // its page.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:notifyUserVipInfo"));
        screen.pause().stop().destroy();
    }

    /** Asks a code for the phone, enters it and submits; then waits for the layout that shows. */
    private void enterPhoneAndSmsCode(PhoneLoginActivity login, String phone, int shows) throws InterruptedException {
        ((EditText) login.findViewById(R.id.cmgame_sdk_edit_phone)).setText(phone);
        // The count taken before the click lets the wait skip code lines from earlier requests for
        // the same number.
        int sent = server.sent.size();
        login.findViewById(R.id.cmgame_sdk_obtain_btn).performClick();
        waitFor(() -> server.sent.stream().skip(sent).anyMatch(line -> line.startsWith("sms " + phone + " ")));
        // Takes the newest matching line; its third space-separated token is the code, as in "sms
        // 13800138000 <code>".
        String code = server.sent.stream().filter(line -> line.startsWith("sms " + phone + " ")).reduce((a, b) -> b).get().split(" ")[2];
        ((EditText) login.findViewById(R.id.cmgame_sdk_edit_verify_code)).setText(code);
        login.findViewById(R.id.cmgame_btn_submit).performClick();
        // Which layout appears depends on the number's state: bind success, or the login prompt
        // when the number already has a player.
        waitFor(() -> login.findViewById(shows).getVisibility() == View.VISIBLE);
    }
}
