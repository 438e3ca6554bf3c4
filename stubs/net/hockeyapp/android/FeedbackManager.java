// Stand-in for HockeyApp's FeedbackManager (no feedback form or server): keeps what it was
// registered with and each context the feedback form was asked on.
package net.hockeyapp.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FeedbackManager {

    public static Context context;
    public static String serverURL;
    public static String appIdentifier;
    public static FeedbackManagerListener listener;
    public static final List<Context> shownOn = new ArrayList<>();

    public static void register(Context context, String urlString, String appIdentifier, FeedbackManagerListener listener) {
        FeedbackManager.context = context;
        FeedbackManager.serverURL = urlString;
        FeedbackManager.appIdentifier = appIdentifier;
        FeedbackManager.listener = listener;
        Constants.loadFromContext(context);
        System.out.println("HockeyApp FeedbackManager registered " + appIdentifier + " at " + urlString);
    }

    public static void showFeedbackActivity(Context context) {
        shownOn.add(context);
        System.out.println("HockeyApp feedback form for " + appIdentifier);
    }
}
