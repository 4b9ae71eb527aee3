/*
 * Starts MainActivity on its Recommend tab and checks what the server's answer builds there. The
 * section list holds the hot games and then the download games. A download row's button runs from
 * its idle label through percentage labels to "打开", and ends by starting the package installer. A
 * last test binds GameDownloadAdapter by hand, with GameBeans parsed from JSON, to check how a row
 * colours its tags and how it clears them when it is reused.
 */
package com.lantero.game.modules.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantero.game.R;
import com.lantero.game.adapter.GameDownloadAdapter;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.lantero.game.widget.tag.TagFlowLayout;

import org.junit.Test;

/** The Recommend tab, the one the launcher opens on, against the stand-in server. */
public class RecommendTabTest extends AppScreensTest {

    @Test
    public void recommendListsTheHotGames() throws InterruptedException {
        MainActivity main = start(null);
        ViewGroup sections = main.findViewById(R.id.ll_recommend_list);
        // The sections are added only after the server answers, so the count is polled. Index 0 is
        // the hot section and index 1 the download section.
        waitFor(() -> sections.getChildCount() == 2); // 热门, 下载游戏
        RecyclerView hot = sections.getChildAt(0).findViewById(R.id.rv_home_game_list);
        // The server lists three hot games, and 斗地主 comes first.
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("斗地主", ((TextView) row(hot, 0).findViewById(R.id.tv_game_name)).getText().toString());
    }

    @Test
    public void aDownloadGoesFromIdleThroughProgressToInstalling() throws InterruptedException {
        MainActivity main = start(null);
        ViewGroup sections = main.findViewById(R.id.ll_recommend_list);
        waitFor(() -> sections.getChildCount() == 2);
        RecyclerView apks = sections.getChildAt(1).findViewById(R.id.rv_home_game_list);
        // The button is the view with id pb in the first download row; its label reflects the
        // download state.
        TextView button = row(apks, 0).findViewById(R.id.pb); // 斗地主, not installed
        assertEquals("立即玩", button.getText().toString());
        button.performClick();
        List<String> shown = new ArrayList<>();
        // Each poll (20 ms apart) records a new progress label it has not seen before, and the
        // wait ends at "打开". The polls can skip percentages, so the test checks only the form of
        // each label, not a full sequence.
        waitFor(() -> {
            String text = ((TextView) row(apks, 0).findViewById(R.id.pb)).getText().toString();
            if (text.startsWith("加载中") && !shown.contains(text)) shown.add(text);
            return text.equals("打开");
        });
        assertFalse(shown.isEmpty());
        // The pattern accepts 0 to 99 without a leading zero, or exactly 100. "加载中7%" and "加载中42%"
        // match; "加载中07%" and "加载中101%" do not.
        for (String text : shown) assertTrue(text, text.matches("加载中(100|[1-9]?\\d)%")); // the size known: 0 to 100
        // peek leaves the intent queued, so the getNextStartedActivity call below still reads the
        // same installer intent.
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null); // the installer, told by the download's end
        // This is the standard MIME type of an Android package file.
        assertEquals("application/vnd.android.package-archive", shadowOf(main.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void aDownloadRowColoursItsTagsAndDropsThemWhenReusedForAGameWithout() throws InterruptedException {
        MainActivity main = start(null);
        // The adapter runs outside any RecyclerView. A bare FrameLayout serves as parent and view
        // type 0 is used, so binding can be checked row by row.
        GameDownloadAdapter adapter = new GameDownloadAdapter(); // the download section's rows
        // The first game has two tags, one of them without bg_color. The second game has no tag
        // field at all.
        adapter.setNewData(new Gson().fromJson("[{\"name\":\"斗地主\",\"package_name\":\"com.example.ddz\",\"tag\":["
                + "{\"bg_color\":\"27AE60\",\"tag_text\":\"热门\"},{\"tag_text\":\"新\"}]},"
                + "{\"name\":\"消消乐\",\"package_name\":\"com.example.xxl\"}]", new TypeToken<List<GameBean>>() { }.getType()));
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        adapter.onBindViewHolder(holder, 0);
        TagFlowLayout tags = holder.getView(R.id.flow_layout);
        assertEquals(2, tags.getChildCount()); // the one without a colour as well
        View hot = tags.getChildAt(0); // its colour given without a leading #
        // The six-digit colour is parsed as opaque, so its text colour gets alpha FF.
        assertEquals(0xFF27AE60, ((TextView) hot.findViewById(R.id.tv_tag)).getCurrentTextColor());
        // The card behind the tag uses the same colour at alpha 0x1A, 26 out of 255, about a
        // tenth.
        assertEquals(0x1A27AE60, ((CardView) hot.findViewById(R.id.cv)).getCardBackgroundColor().getDefaultColor());

        adapter.onBindViewHolder(holder, 1); // the row reused for a game with no tags
        // Binding a game without tags to the same holder leaves no views from the earlier row in
        // the flow layout.
        assertEquals(0, tags.getChildCount());
    }
}
