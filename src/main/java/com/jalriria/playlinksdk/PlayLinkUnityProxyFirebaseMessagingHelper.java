/*
 * Fetches the Firebase Cloud Messaging registration token and reports it through
 * ActivationCallback. The completion listener passes a successful result to OnSuccess, and the
 * failure listener passes a failed task's exception to OnFailure.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;

public class PlayLinkUnityProxyFirebaseMessagingHelper  {
    public interface ActivationCallback {
        void OnSuccess(String Msg);
        void OnFailure(@NonNull Exception exception);
    }

    public void retrieveToken(ActivationCallback callback) {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        try {
                            // A failed task reaches OnFailure only through the failure listener below.
                            // getResult still throws here if the task was canceled.
                            if (task.getException() != null) {
                                return;
                            }
                            String msg = task.getResult();
                            callback.OnSuccess(msg);
                        } catch (Exception e) {
                            // This also catches exceptions thrown by OnSuccess itself, which are
                            // then reported through OnFailure.
                            callback.OnFailure(e);
                        }
                    })
                    .addOnFailureListener(exception -> callback.OnFailure(exception));
        } catch (Exception exception) {
            // Exceptions raised while getting the instance or adding listeners are only printed,
            // and no callback runs.
            exception.printStackTrace();
        }
    }
}
