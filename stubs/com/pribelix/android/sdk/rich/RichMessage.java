// Stand-in for the notification SDK's rich message (com.pribelix.android.sdk, not served as a jar):
// a message with the URL of its card image.
package com.pribelix.android.sdk.rich;

public class RichMessage {

    private final String cardImageUrl;

    public RichMessage(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }
}
