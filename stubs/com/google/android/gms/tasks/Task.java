// Stand-in for Play services' Task (gms tasks, an AAR): a task already finished with its result;
// listeners added to it run at once (a successful task never calls failure listeners).
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public TResult getResult() {
        return result;
    }

    /** Null: the task has not failed. */
    public Exception getException() {
        return null;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
