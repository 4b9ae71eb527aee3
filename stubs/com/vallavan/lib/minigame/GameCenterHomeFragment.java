// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
// The game center lists the recently played games; a tap opens one.
package com.vallavan.lib.minigame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leto.game.base.bean.GameModel;
import com.vallavan.lib.leto.Leto;

public class GameCenterHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (GameModel game : Leto.getInstance().getRecentApps(getContext())) {
            TextView row = new TextView(getContext());
            row.setPadding(32, 32, 32, 32);
            row.setText("游戏 " + game.getId());
            row.setOnClickListener(v -> Leto.getInstance().startStandaloneGame(v.getContext(), game.getId(), game.getId(), true));
            list.addView(row);
        }
        return list;
    }
}
