// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Identity calls, answered in memory: a login makes the requested user the current one. */
public class IdentityApi {
    private final AtomicLong nextMpid = new AtomicLong(1);
    private MParticleUser currentUser = newUser(Collections.emptyMap());

    public synchronized MParticleUser getCurrentUser() {
        return currentUser;
    }

    public synchronized BaseIdentityTask login(IdentityApiRequest request) {
        MParticleUser previousUser = currentUser;
        currentUser = newUser(request.userIdentities);
        return new BaseIdentityTask(new IdentityApiResult(currentUser, previousUser));
    }

    /** Nothing is sent. */
    public void aliasUsers(AliasRequest aliasRequest) {
    }

    private MParticleUser newUser(Map<MParticle.IdentityType, String> ids) {
        return new MParticleUser(nextMpid.getAndIncrement(), ids);
    }
}
