// Stand-in for Play services' OnCompleteListener (gms tasks, an AAR).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
