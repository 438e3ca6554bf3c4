/*
 * Keeps one shared BitTestr object, created on the first instance() call; its initialize only
 * writes a debug log message.
 */
package com.jaldetix.bityotaplugin;

import android.util.Log;

public class BitTestr   {
    static BitTestr INSTANCE = null;

    public BitTestr() {
        INSTANCE = this;
        Log.d("PRint","Instance called");
    }

    public static BitTestr instance() {
        if (INSTANCE == null) {
            INSTANCE = new BitTestr();
        }
        return INSTANCE;
    }



    public void initialize() {
        Log.d("Messsage","Working Progress Does");
    }
}
