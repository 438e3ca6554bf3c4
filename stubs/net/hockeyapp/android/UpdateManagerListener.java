// Stand-in for HockeyApp's UpdateManagerListener (the plug-in passes none).
package net.hockeyapp.android;

public abstract class UpdateManagerListener {
}
