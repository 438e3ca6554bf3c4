package com.jalriria.playlinksdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.standin.PlayLinkBackend;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helper for the tracking jobs: the SDK activated against the backend stand-in and a player logged in
 * from Unity with a JWT that names a tenant (so the user service is called), then readers for what reached
 * mParticle's stand-in and the backend stand-in.
 */
public final class TrackingSession {

    /** Player p-1001 of tenant "myvegas"; only the payload is read. */
    public static final String JWT = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJwbGF5ZXJJZCI6InAtMTAwMSIsImVtYWlsIjoicGxheWVyQGV4YW1wbGUuY29tIiwidGF5LXRlbmFudC1pZCI6Im15dmVnYXMiLCJleHAiOjQxMDI0NDQ4MDB9.c2lnbmF0dXJl";

    public final PlayLinkBackend backend = PlayLinkBackend.start();

    public TrackingSession(PSEnvironment environment) {
        PSPlaylinkManager manager = SdkBoot.activate(environment);
        SdkBoot.loginWithJwt(JWT);
        // The user service reads the session token that the next request after login decodes.
        SdkBoot.idleUntil(() -> manager.getServicePersistence().getInMemoryKeyValueStore()
                .objectForKey(PSNetworkCookieJar.COOKIE_DECODED_KEY) != null);
        settle();
        backend.clear();
        MParticle.getInstance().events.clear();
        MParticle.getInstance().commerceEvents.clear();
        MParticle.getInstance().screens.clear();
    }

    public void stop() {
        backend.stop();
    }

    /** Lets the bus and the network finish: at least a second, until nothing new came for half a second. */
    public void settle() {
        long start = System.currentTimeMillis();
        long[] seen = {-1, start};
        SdkBoot.idleUntil(() -> {
            long now = System.currentTimeMillis();
            long count = MParticle.getInstance().events.size() + MParticle.getInstance().commerceEvents.size()
                    + backend.received().stream().filter(request -> request.method.equals("POST")).count();
            if (count != seen[0]) {
                seen[0] = count;
                seen[1] = now;
            }
            return now - start > 1000 && now - seen[1] > 500;
        });
    }

    /** The attributes of each event with this name that reached mParticle. */
    public List<Map<String, String>> mp(String name) {
        List<Map<String, String>> found = new ArrayList<>();
        for (MPEvent event : MParticle.getInstance().events) {
            if (event.getEventName().equals(name)) {
                found.add(event.getCustomAttributes());
            }
        }
        return found;
    }

    /** The bodies of the requests to this path (e.g. "/ingestion/user/level"), waiting until count came. */
    public List<JsonObject> posted(String path, int count) {
        SdkBoot.idleUntil(() -> bodies(path, null).size() >= count);
        settle();
        return bodies(path, null);
    }

    /** The bodies of the BI requests with this action (e.g. "s_level_up") that came so far. */
    public List<JsonObject> bi(String action) {
        return bodies("/bi/api/PlaylinkClientBI/Client", action);
    }

    private List<JsonObject> bodies(String path, String action) {
        List<JsonObject> found = new ArrayList<>();
        for (PlayLinkBackend.Request request : backend.received()) {
            if (request.path.equals(path)) {
                JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
                if (action == null || body.has("action") && body.get("action").getAsString().equals(action)) {
                    found.add(body);
                }
            }
        }
        return found;
    }
}
