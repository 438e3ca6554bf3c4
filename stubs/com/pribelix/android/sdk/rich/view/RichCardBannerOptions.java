// Stand-in for the notification SDK's banner options (com.pribelix.android.sdk, not served as a jar):
// seconds each banner message stays before the next.
package com.pribelix.android.sdk.rich.view;

public class RichCardBannerOptions {

    public static int bannerAnimationTimeSeconds = 5;
}
