/*
 * Checks how HockeyUnityPlugin sets up the crash, update and feedback managers. Starting with both
 * flags false leaves the update manager without an app id and crash auto-upload off. registerAll
 * sets the update id and turns auto-upload on. The crash listener's description is read from a
 * file in the activity's private storage when it is asked for, so it picks up a file written
 * later.
 */
package com.jalriria.hockeysdk_unity_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.FeedbackManager;
import net.hockeyapp.android.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HockeyUnityPluginTest {

    @Test
    public void managersKeepWhatUnityRegisteredAndTheCrashDescriptionIsReadFromTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UpdateManager.appIdentifier = null;

        HockeyUnityPlugin.startHockeyAppManager(activity, "https://crash.test/", "app-1", false, false, "user-7", "crash.txt");
        // With both flags false, the update manager is not given the app id.
        assertNull(UpdateManager.appIdentifier);
        assertEquals("app-1", CrashManager.appIdentifier);
        assertEquals("https://crash.test/", FeedbackManager.serverURL);
        assertFalse(CrashManager.listener.shouldAutoUploadCrashes());
        assertEquals("user-7", CrashManager.listener.getUserID());
        // Before the file exists, the description is empty text, not null.
        assertEquals("", CrashManager.listener.getDescription());
        try (FileOutputStream out = activity.openFileOutput("crash.txt", 0)) {
            out.write("level 3\nspin 12".getBytes());
        }
        // The text is read line by line and each line gets a newline, the last one too, so the
        // result gains a trailing newline.
        assertEquals("level 3\nspin 12\n", CrashManager.listener.getDescription());

        HockeyUnityPlugin.registerAll(activity, "https://crash.test/", "app-2", "user-8", "crash.txt");
        assertEquals("app-2", UpdateManager.appIdentifier);
        assertTrue(CrashManager.listener.shouldAutoUploadCrashes());

        HockeyUnityPlugin.startFeedbackForm(activity);
        // The feedback form is shown on the given activity, which is the last one recorded.
        assertSame(activity, FeedbackManager.shownOn.get(FeedbackManager.shownOn.size() - 1));
    }
}
