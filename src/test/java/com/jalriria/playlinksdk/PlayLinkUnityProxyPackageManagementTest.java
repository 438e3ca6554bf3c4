package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalriria.standin.PlayLinkBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyPackageManagementTest {

    @Test
    public void updateCheckAsksForThisPackageVersion() {
        PlayLinkBackend backend = PlayLinkBackend.start();
        try {
            backend.clear();
            SdkBoot.activate();
            List<String> answers = new ArrayList<>();
            PlayLinkUnityProxy.packageManagement().getVersionJSON("com.jalriria.myvegas", "3.14.0", "android",
                    new PlayLinkUnityProxyPackageManagement.JSONPackageManagementCallback() {
                        public void onJSONSuccess(String version) { answers.add(version); }
                        public void onJSONFailure(String version, String message) { answers.add(message); }
                    });
            SdkBoot.idleUntil(() -> answers.size() == 1);
            assertTrue(backend.requests().contains("GET /apk/versions/android/com.jalriria.myvegas/3.14.0"));
            assertEquals("{\"platform\":\"android\",\"bundleId\":\"com.jalriria.myvegas\",\"versionNumber\":\"3.14.0\"}", answers.get(0));
        } finally {
            backend.stop();
        }
    }
}
