// Stand-in for mParticle's identity API (analytics, not rebuilt; no network): the users known on this
// device and the current one. login/identify answer with the known user holding exactly the asked
// identities, or a new one; no identities give a new anonymous user. modify changes the current
// user's identities (a null value removes one); logout switches to a new anonymous user. Like the
// Braze kit of a configured app, each switch tells Braze the user's Other3 (player) identity.
package com.mparticle.identity;

import android.content.Context;

import com.braze.Braze;
import com.mparticle.MParticle;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdentityApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final List<MParticleUser> knownUsers = new ArrayList<>();
    private MParticleUser currentUser;

    public IdentityApi(Context context) {
        this.context = context;
    }

    public synchronized MParticleUser getCurrentUser() {
        return currentUser;
    }

    /** Without a request, the current user (or a new anonymous one) is identified again. */
    public BaseIdentityTask identify(IdentityApiRequest request) {
        MParticleUser user;
        synchronized (this) {
            user = request == null && currentUser != null ? currentUser : knownOrNew(request);
        }
        return answer(user);
    }

    public BaseIdentityTask login(IdentityApiRequest request) {
        MParticleUser user;
        synchronized (this) {
            user = knownOrNew(request);
        }
        return answer(user);
    }

    public BaseIdentityTask logout(IdentityApiRequest request) {
        MParticleUser user;
        synchronized (this) {
            user = newUser(askedIdentities(request));
        }
        return answer(user);
    }

    public BaseIdentityTask modify(IdentityApiRequest request) {
        MParticleUser user;
        synchronized (this) {
            user = currentUser != null ? currentUser : newUser(new LinkedHashMap<>());
            user.applyIdentities(request.getUserIdentities());
        }
        return answer(user);
    }

    private BaseIdentityTask answer(MParticleUser user) {
        synchronized (this) {
            currentUser = user;
            user.seen();
        }
        String playerId = user.getUserIdentities().get(MParticle.IdentityType.Other3);
        if (playerId != null) {
            Braze.getInstance(context).changeUser(playerId);
        }
        BaseIdentityTask task = new BaseIdentityTask();
        task.setSuccessful(new IdentityApiResult(user));
        return task;
    }

    private MParticleUser knownOrNew(IdentityApiRequest request) {
        Map<MParticle.IdentityType, String> asked = askedIdentities(request);
        if (!asked.isEmpty()) {
            for (MParticleUser known : knownUsers) {
                if (known.holdsExactly(asked)) {
                    return known;
                }
            }
        }
        return newUser(asked);
    }

    private MParticleUser newUser(Map<MParticle.IdentityType, String> identities) {
        long id;
        do {
            id = RANDOM.nextLong() & Long.MAX_VALUE;
        } while (id == 0);
        MParticleUser user = new MParticleUser(id, identities);
        knownUsers.add(user);
        return user;
    }

    private static Map<MParticle.IdentityType, String> askedIdentities(IdentityApiRequest request) {
        Map<MParticle.IdentityType, String> asked = new LinkedHashMap<>();
        if (request != null) {
            for (Map.Entry<MParticle.IdentityType, String> entry : request.getUserIdentities().entrySet()) {
                if (entry.getValue() != null) {
                    asked.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return asked;
    }
}
