package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.lantero.game.data.bean.GameTaskBean;
import com.lantero.game.data.bean.HomeTaskBean;
import com.lantero.game.data.bean.RedPacketStatus;
import com.lantero.game.data.bean.Task;
import com.lantero.game.data.bean.user.RecordBean;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

/** Tasks, red packets, the gold log and the exchange through the app's API client, against the stand-in server. */
public class TasksAndWealthTest extends StandInServerTest {

    private String token;

    @Before
    public void setUp() {
        token = newVisitor();
    }

    @Test
    public void aTaskPaysOnceADayAndTheGoldLogShowsIt() {
        HomeTaskBean daily = api.getHomeTask(token).blockingFirst().data.get(0);
        Task video = daily.getList().get(0);
        assertEquals("view_video", video.getType());
        assertFalse(video.is_finished());

        assertEquals("50", api.taskCommit(token, video.getId()).blockingFirst().data.getReward_num());
        assertFalse(api.taskCommit(token, video.getId()).blockingFirst().isSuccess());
        assertTrue(api.getHomeTask(token).blockingFirst().data.get(0).getList().get(0).is_finished());

        api.signIn(token).blockingFirst();
        List<String> log = api.getRecordList("gold", token, 1).blockingFirst().data.data.stream()
                .map(r -> r.getRemark() + " " + r.getMoney()).collect(Collectors.toList());
        assertEquals(List.of("签到 10", "看视频领金币 50"), log);
    }

    @Test
    public void redPacketPaysThenCountsDownAndTheShareImageIsMade() {
        assertTrue(api.getRedPacketList(token).blockingFirst().data.get(0).isCanReceive());
        assertEquals("20", api.openRedPacket(token, 1).blockingFirst().data.getGold());
        assertFalse(api.openRedPacket(token, 1).blockingFirst().isSuccess());
        RedPacketStatus status = api.getRedPacketStatus(token).blockingFirst().data;
        assertFalse(status.isCanReceive());
        assertTrue(status.getLastTime() > 590);

        byte[] png = RetrofitManager.getInstance().createH5Request(APIs.class).shareImage(token)
                .map(ResponseBody::bytes).blockingFirst();
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Test
    public void gameSubTaskPaysOnceAfterItsGameIsPlayed() {
        GameTaskBean task = api.getGameTasks(token, "game_gold_task").blockingFirst().data.data.get(0);
        int first = task.getSub_tasks().get(0).getId();
        assertEquals("TASK_NOT_FINISHED", api.taskCommit(token, first).blockingFirst().code);

        api.gamePlayReport(token, task.getDetail().getGame_data().id).blockingFirst();
        assertTrue(api.getGameSubTask(token, task.getId()).blockingFirst().data.getSub_tasks().get(0).is_can_finish());
        assertEquals("20", api.taskCommit(token, first).blockingFirst().data.getReward_num());
        assertEquals("RECEIVED", api.taskCommit(token, first).blockingFirst().code);
        assertEquals("1", api.getGameSubTask(token, task.getId()).blockingFirst().data.getDetail().getTask_schedule());
    }

    @Test
    public void exchangeNeedsEnoughGold() {
        assertFalse(api.coinToMoney(token, "0.3").blockingFirst().isSuccess());
    }

    @Test
    public void feedbackWithoutTextIsRefused() {
        assertFalse(api.commitFeedback(token, " ", 11, "", null).blockingFirst().isSuccess());
        assertTrue(api.commitFeedback(token, "打不开", 11, "", null).blockingFirst().isSuccess());
    }
}
