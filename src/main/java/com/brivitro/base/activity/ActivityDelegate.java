/*
 * Measures load durations for activities, grouped first by the activity's simple class name and
 * then by a step name the caller chooses. A process-wide instance from getInstance() keeps a list
 * of ActivityData records, each holding CostTime entries. start() looks up or creates both and
 * stamps the start time; end() computes the elapsed milliseconds, notifies each registered
 * listener, then logs the duration and an error when it reaches the threshold. Entries are reused,
 * so repeating start and end for the same pair overwrites the earlier figures. The lists are plain
 * ArrayLists with no locking.
 */
package com.brivitro.base.activity;

import com.brivitro.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 页面加载时长打印
 */
public class ActivityDelegate {
    private static final String TAG = "ActivityDelegate";
    /**
     * Threshold in milliseconds at or above which end() logs an error; a cost of exactly 300
     * counts as a timeout.
     */
    private static final long ACTIVITY_LOAD_TIME_OUT_TAP = 300;

    private List<ActivityData> mLoadList = new ArrayList<>();
    private static ActivityDelegate mInstance;

    private List<OnCostTimeChangeListener> mCostTimeChangeListener = new ArrayList<>();

    /**
     * 添加耗时变动的监听
     */
    public void addCostTimeChangeListener(OnCostTimeChangeListener listener) {
        mCostTimeChangeListener.add(listener);
    }

    /**
     * 移除耗时变动监听
     *
     * @param listener 监听
     */
    public void removeCostTimeChangeListener(OnCostTimeChangeListener listener) {
        mCostTimeChangeListener.remove(listener);
    }

    public static ActivityDelegate getInstance() {
        // The lock only guards creation, so two threads racing on the first call still share one
        // instance.
        synchronized (ActivityDelegate.class) {
            if (mInstance == null) {
                mInstance = new ActivityDelegate();
            }
        }
        return mInstance;
    }

    /**
     * activity 加载开始调用
     *
     * @param activity activity
     * @param name     自定义加载名称
     */
    public void start(SupportActivity activity, String name) {
        String activityName = activity.getClass().getSimpleName();
        XLog.d(TAG, "[%s]Activity开始加载 %s", activityName, name);
        ActivityData activityData = findCostTime(activityName);
        if (activityData == null) {
            activityData = new ActivityData(activityName);
            mLoadList.add(activityData);
        }
        activityData.start(name);
    }

    /**
     * activity 加载结束调用
     *
     * @param activity activity
     * @param name     自定义加载名称
     */
    public void end(SupportActivity activity, String name) {
        String activityName = activity.getClass().getSimpleName();
        ActivityData activityData = findCostTime(activityName);
        // Calling end() with no prior start() still creates an empty record, so the activity
        // appears in getLoadList() with no steps.
        if (activityData == null) {
            activityData = new ActivityData(activityName);
            mLoadList.add(activityData);
        }
        CostTime costTime = activityData.end(name);
        // Listeners fire before the null check, so they are notified even when no matching step
        // existed.
        for (OnCostTimeChangeListener listener : mCostTimeChangeListener) {
            listener.onChange();
        }
        // no matching start() call, nothing to report
        if (costTime == null) {
            return;
        }
        XLog.d(TAG, "[%s]Activity加载结束，加载时间：%s %d", activityName, name, costTime.getCostTime());
        if (ACTIVITY_LOAD_TIME_OUT_TAP <= costTime.getCostTime()) {
            XLog.e(TAG, "[%s]Activity加载超时，加载时间：%d", activityName, costTime.getCostTime());
        }
    }

    public List<ActivityData> getLoadList() {
        return mLoadList;
    }

    private ActivityData findCostTime(String activityName) {
        for (ActivityData activityData : mLoadList) {
            // Matching uses the simple name, so two activities from different packages with the
            // same simple name share one record.
            if (activityData.activityName.equals(activityName)) {
                return activityData;
            }
        }
        return null;
    }

    public interface OnCostTimeChangeListener {
        void onChange();
    }

    public static class ActivityData {
        private List<CostTime> costTimeList = new ArrayList<>();
        private String activityName;

        public ActivityData(String activityName) {
            this.activityName = activityName;
        }

        public void start(String name) {
            CostTime costTime = findByName(name);
            if (costTime == null) {
                costTime = new CostTime(name);
                costTimeList.add(costTime);
            }
            // Starting an existing step again resets its start time but keeps the last cost until
            // end() runs.
            costTime.start();
        }

        public CostTime end(String name) {
            CostTime costTime = findByName(name);
            if (costTime != null) {
                costTime.end();
                return costTime;
            }
            return null;
        }

        private CostTime findByName(String name) {
            for (CostTime costTime : costTimeList) {
                if (costTime.name.equals(name)) {
                    return costTime;
                }
            }
            return null;
        }

        public String getActivityName() {
            return activityName;
        }

        public List<CostTime> getCostTimeList() {
            return costTimeList;
        }
    }

    public static class CostTime {
        private String name;
        private long startTime;
        private long costTime;

        public CostTime(String name) {
            this.name = name;
        }

        public void start() {
            this.startTime = System.currentTimeMillis();
        }

        public long end() {
            // Wall-clock difference: a start at 1000 ms and an end at 1350 ms stores 350, which is
            // at least 300 and triggers the timeout log; a second end() re-measures from the same
            // start.
            this.costTime = System.currentTimeMillis() - startTime;
            return costTime;
        }

        public String getName() {
            return name;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getCostTime() {
            return costTime;
        }
    }
}
