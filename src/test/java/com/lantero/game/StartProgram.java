package com.lantero.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric, its host here (README): the stand-in server (started by
 * the base), AppApplication (made by the host from the manifest) and the launcher activity, shown.
 * Prints the texts on the screen and saves the window as target/start/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppScreensTest {

    @Test
    public void start() throws Exception {
        MainActivity main = start(null);
        for (int i = 0; i < 50; i++) { // the start's requests answer
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("Shown:\n" + texts);

        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/start/main.png");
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
