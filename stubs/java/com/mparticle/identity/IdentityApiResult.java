// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

import androidx.annotation.Nullable;

/** The user after an identity call, and the user before it. */
public class IdentityApiResult {
    private final MParticleUser user;
    @Nullable private final MParticleUser previousUser;

    IdentityApiResult(MParticleUser user, @Nullable MParticleUser previousUser) {
        this.user = user;
        this.previousUser = previousUser;
    }

    public MParticleUser getUser() {
        return user;
    }

    @Nullable
    public MParticleUser getPreviousUser() {
        return previousUser;
    }
}
