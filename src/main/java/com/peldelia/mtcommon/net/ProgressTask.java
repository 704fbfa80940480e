/*
 * Runs one unit of work on a background executor and delivers its outcome on the main thread.
 * start moves the task from PENDING to RUNNING and submits a runnable. That runnable calls run,
 * captures the value or any Throwable, and posts finish to the main-thread handler. finish sets
 * FINISHED and calls onResultSuccess or onResultException. doAgain resets a finished task to
 * PENDING and starts it again. The activity is held weakly, so the task itself keeps no strong
 * reference to it.
 */
package com.peldelia.mtcommon.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.vondear.rxtools.RxLogTool;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ProgressTask<T> {

    public enum Status {
        PENDING,//该任务还没有执行,初始状态
        RUNNING,//任务正在执行中
        FINISHED,//任务已完成，不管是正常完成还是抛出异常
    }

    /**
     * The context passed in must be an AppCompatActivity or null, since getLivedActivity returns
     * the referent as one and another Context type fails there with ClassCastException.
     */
    private WeakReference<AppCompatActivity> mActivityWeakReference;
    private Executor mExecutor;
    private static Handler sHandler;
    private Runnable mRunnable;
    private ProgressTask.Status mStatus = ProgressTask.Status.PENDING;


    /**
     * Double-checked lazy creation of one main-looper Handler shared by all tasks.
     */
    protected static Handler getHandler() {

        if (sHandler == null) {
            synchronized (ProgressTask.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    /**
     * Shared cached pool that creates threads on demand and reuses idle ones, numbering them from
     * 1, e.g. ProgressTask Thread #1.
     */
    private static final Executor DEFAULT_THREAD_POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "ProgressTask Thread #" + mCount.getAndIncrement());
        }
    });

    public ProgressTask(Context context) {
        this(context, null);
    }

    public ProgressTask(Context context, Executor executor) {
        mActivityWeakReference = new WeakReference(context);
        if (executor != null) {
            mExecutor = executor;
        } else {
            mExecutor = DEFAULT_THREAD_POOL;
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                final TaskResult result = new TaskResult();
                try {
                    // Catching Throwable sends errors as well as exceptions to onResultException
                    // instead of ending the pool thread.
                    result.mData = ProgressTask.this.run();
                    result.mState = true;
                } catch (Throwable ex) {
                    RxLogTool.e("ProgressTask", ex);
                    result.mThrowable = ex;
                    result.mState = false;
                }
                // Posting to the main looper makes finish and both result callbacks run on the
                // main thread.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result);
                    }
                });
            }
        };
    }

    /**
     * Carries the outcome from the worker thread to the main thread; mState true means mData holds
     * run's return value, which may be null.
     */
    private class TaskResult {
        T mData;
        Throwable mThrowable;
        boolean mState;
    }

    private void finish(TaskResult result) {
        // Status becomes FINISHED before the callbacks run, so a callback may call doAgain.
        mStatus = ProgressTask.Status.FINISHED;
        if (result.mState) {
            onResultSuccess(result.mData);
        } else {
            onResultException(result.mThrowable);
        }
        getLivedActivity();
    }

    public void start() {
        // Only a PENDING task may start; a second start, even after the task finished, throws
        // IllegalStateException.
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException(
                    "Cannot start task: the task is already running.");
        }
        mStatus = Status.RUNNING;
        getLivedActivity();
        mExecutor.execute(mRunnable);
    }

    protected void doAgain() {
        if (mStatus != Status.FINISHED) {
            throw new IllegalStateException(
                    "Cannot do again task:  the task has not finished.");
        }
        // The reset and restart are posted, so they run on the main thread after the current
        // main-thread work returns, even when doAgain is called from another thread.
        getHandler().post(() -> {
            mStatus = ProgressTask.Status.PENDING;
            ProgressTask.this.start();
        });
    }

    protected abstract T run() throws Exception;

    protected void onResultSuccess(T data) {
    }

    protected void onResultException(Throwable throwable) {
    }


    protected AppCompatActivity getLivedActivity() {
        // get is called twice, and if the referent is cleared between the calls the method returns
        // null.
        if (mActivityWeakReference.get() != null) {
            return mActivityWeakReference.get();
        }
        return null;
    }

    public Status getStatus() {
        return mStatus;
    }
}
