/*
 * Wraps a java.util.Timer in start and stop calls that can be repeated. start is ignored while a
 * timer is running.
 */
package com.brivitro.utils.task;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务：start 后立即执行一次，之后每 period 毫秒执行一次，运行在 Timer 线程
 */
public class MyTimeTask {

    private Timer mTimer;
    private final TimerTask mTask;
    private final long mPeriod;

    public MyTimeTask(long period, TimerTask task) {
        mPeriod = period;
        mTask = task;
    }

    public void start() {
        if (mTimer == null) {
            // new Timer() starts a non-daemon thread, which keeps the JVM alive until stop.
            mTimer = new Timer();
            // A TimerTask can be scheduled only once, so calling start again after stop with the
            // same task throws IllegalStateException.
            mTimer.schedule(mTask, 0, mPeriod);
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
