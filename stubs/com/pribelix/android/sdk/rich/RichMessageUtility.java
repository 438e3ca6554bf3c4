// Stand-in for the notification SDK's rich-message store (com.pribelix.android.sdk, not served as a
// jar). The SDK's backend is not rebuilt: a fetch fails, no message is kept on the device, and card
// images are kept in memory by their URL.
package com.pribelix.android.sdk.rich;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichMessageUtility {

    private static final Map<String, Bitmap> images = new HashMap<>();

    public RichMessageUtility(Context context) {
    }

    public Bitmap getImageForMessage(RichMessage message) {
        synchronized (images) {
            return images.get(message.getCardImageUrl());
        }
    }

    public void saveImageForMessage(RichMessage message, Bitmap image) {
        synchronized (images) {
            images.put(message.getCardImageUrl(), image);
        }
    }

    public void getMessagesFromPribelix(RichMessagesResponseHandler handler) {
        handler.onFailure("no rich-message server in this build");
    }

    public List<RichMessage> getAll() {
        return new ArrayList<>();
    }
}
