// Stand-in for the Leto mini-game SDK, a game host that is not served here: games open in a plain stand-in screen.
// The search screen opens the game whose id is typed in.
package com.vallavan.lib.minigame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallavan.lib.leto.Leto;

public class SearchActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        EditText keyword = new EditText(this);
        keyword.setHint("游戏 id");
        Button search = new Button(this);
        search.setText("搜索");
        search.setOnClickListener(v -> {
            String id = keyword.getText().toString().trim();
            if (!id.isEmpty()) {
                Leto.getInstance().startStandaloneGame(this, id, id, true);
            }
        });
        layout.addView(keyword, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(search);
        setContentView(layout);
    }
}
