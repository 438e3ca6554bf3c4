// Stand-in for HockeyApp's FeedbackManagerListener (the plug-in passes none).
package net.hockeyapp.android;

public abstract class FeedbackManagerListener {
}
