// Stand-in for Facebook's CallbackManager (the Facebook SDK, a sign-in service, is not rebuilt): it
// takes activity results and hands them to no one.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
