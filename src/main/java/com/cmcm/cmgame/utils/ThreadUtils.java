package com.cmcm.cmgame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the component's background work, each task on a thread of its name. */
public class ThreadUtils {

    /** A task may wait for others it started, so tasks don't queue behind each other. */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(final Task task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(task.getTaskName());
                task.run();
            }
        });
    }

    /** Background work with a name. */
    public interface Task extends Runnable {
        String getTaskName();
    }
}
