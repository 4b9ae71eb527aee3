// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
// The game screen shows the game's id and name; leaving it tells the lifecycle listeners and the
// played-duration listener how many seconds it was played.
package com.vallavan.lib.leto;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.listener.ILetoLifecycleListener;

public class StandInGameActivity extends Activity implements ILetoContainer {
    static final String EXTRA_ID = "leto_game_id";
    static final String EXTRA_NAME = "leto_game_name";

    private String gameId;
    private long resumedAt;
    private long playedMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getStringExtra(EXTRA_ID);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("游戏 " + gameId + "\n" + getIntent().getStringExtra(EXTRA_NAME));
        setContentView(view);
        for (ILetoLifecycleListener l : Leto.getInstance().lifecycleListeners) {
            l.onLetoAppLaunched(this, gameId);
            l.onLetoAppLoaded(this, gameId);
            l.onLetoAppShown(this, gameId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
        for (ILetoLifecycleListener l : Leto.getInstance().lifecycleListeners) {
            l.onLetoAppResumed(this, gameId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playedMillis += SystemClock.elapsedRealtime() - resumedAt;
        for (ILetoLifecycleListener l : Leto.getInstance().lifecycleListeners) {
            l.onLetoAppPaused(this, gameId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isFinishing()) {
            return;
        }
        for (ILetoLifecycleListener l : Leto.getInstance().lifecycleListeners) {
            l.onLetoAppExit(this, gameId);
        }
        if (Leto.getInstance().playedDurationListener != null) {
            Leto.getInstance().playedDurationListener.getPlayedDurations(gameId, (int) (playedMillis / 1000));
        }
    }
}
