// Stand-in for Play services' OnFailureListener (gms tasks, an AAR).
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
