// Stand-in for the notification SDK's answer to a rich-message fetch (com.pribelix.android.sdk).
package com.pribelix.android.sdk.rich;

import java.util.List;

public interface RichMessagesResponseHandler {

    void onSuccess(List<RichMessage> messages);

    void onFailure(String error);
}
