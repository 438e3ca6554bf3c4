// Stand-in for mParticle's BaseIdentityTask (analytics, not rebuilt): the pending answer of an identity
// request. Listeners run on the main thread, at once when added to a task already answered there.
package com.mparticle.identity;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaseIdentityTask {

    private final List<TaskSuccessListener> successListeners = new ArrayList<>();
    private final List<TaskFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private IdentityApiResult result;
    private IdentityHttpResponse failure;

    public BaseIdentityTask addSuccessListener(TaskSuccessListener listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        if (successful) {
            onMainThread(() -> listener.onSuccess(result));
        }
        return this;
    }

    public BaseIdentityTask addFailureListener(TaskFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (!successful) {
            onMainThread(() -> listener.onFailure(failure));
        }
        return this;
    }

    public void setSuccessful(IdentityApiResult result) {
        List<TaskSuccessListener> listeners;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            successful = true;
            this.result = result;
            listeners = new ArrayList<>(successListeners);
        }
        for (TaskSuccessListener listener : listeners) {
            onMainThread(() -> listener.onSuccess(result));
        }
    }

    public void setFailed(IdentityHttpResponse response) {
        List<TaskFailureListener> listeners;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            this.failure = response;
            listeners = new ArrayList<>(failureListeners);
        }
        for (TaskFailureListener listener : listeners) {
            onMainThread(() -> listener.onFailure(response));
        }
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
