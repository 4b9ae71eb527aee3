package com.lantero.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantero.game.base.FragmentMountActivity;
import com.lantero.game.data.bean.GameRewardBean;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.modules.mine.mywallet.MyWalletFragment;
import com.lantero.game.modules.mine.mywallet.pocketmoney.PocketMoneyWithdrawFragment;
import com.lantero.game.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric, its host here (README): the stand-in server (started by
 * the base), AppApplication (made by the host from the manifest) and the launcher activity, shown.
 * Prints the texts on the screen and saves the window as target/start/main.png, then each dialog
 * of the start-up queue shown over it, closed in turn, as target/start/dialogN.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppScreensTest {

    @Test
    public void start() throws Exception {
        MainActivity main = start(null);
        answers();
        show(main.getWindow().getDecorView(), "main");
        // the start-up queue's dialogs over it, each closed in turn as a user closes it
        for (int shown = 1; shown <= 3; shown++) {
            Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).reduce((a, b) -> b).orElse(null);
            if (dialog == null) {
                break;
            }
            show(dialog.getWindow().getDecorView(), "dialog" + shown);
            dialog.cancel();
            answers();
        }

        // the other screens, as a user reaches them: the header's login dialog, the Mine tab, and
        // once logged in with WeChat the wallet with its invite dialog, the pocket-money withdraw
        // page and a gold reward
        main.findViewById(R.id.ll_user).performClick();
        showDialog("login");
        main.findViewById(R.id.navigation_layout4).performClick();
        answers();
        show(main.getWindow().getDecorView(), "mine");
        logInWithWeChat(main);
        FragmentMountActivity wallet = mount(main, new Intent(), MyWalletFragment.class);
        answers();
        show(wallet.getWindow().getDecorView(), "wallet");
        wallet.findViewById(R.id.tv_share).performClick();
        answers();
        show(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "invite");
        show(mount(main, new Intent(), PocketMoneyWithdrawFragment.class).getWindow().getDecorView(), "withdraw");
        main.adExposeSuccess(new GameRewardBean(30, "", false));
        showDialog("gold");
    }

    /** Saves the dialog shown last, then closes it. */
    private static void showDialog(String name) throws Exception {
        answers();
        Dialog dialog = ShadowDialog.getLatestDialog();
        show(dialog.getWindow().getDecorView(), name);
        dialog.dismiss();
    }

    /** Lets the start's requests answer. */
    private static void answers() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the texts of a window and saves it as target/start/NAME.png. */
    static void show(View window, String name) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("Shown in " + name + ":\n" + texts);

        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) { // hidden or off the screen
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
