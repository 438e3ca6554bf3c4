// Stand-in for HockeyApp's CrashManagerListener: what a crash report is sent with.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    public boolean shouldAutoUploadCrashes() {
        return false;
    }

    public String getUserID() {
        return null;
    }

    public String getDescription() {
        return null;
    }
}
