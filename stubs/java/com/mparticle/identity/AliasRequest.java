// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

/** Asks that a previous user's data be joined to a new user. */
public class AliasRequest {
    private final MParticleUser previousUser;
    private final MParticleUser newUser;

    private AliasRequest(MParticleUser previousUser, MParticleUser newUser) {
        this.previousUser = previousUser;
        this.newUser = newUser;
    }

    public static Builder builder(MParticleUser previousUser, MParticleUser newUser) {
        return new Builder(previousUser, newUser);
    }

    public static class Builder {
        private final MParticleUser previousUser;
        private final MParticleUser newUser;

        private Builder(MParticleUser previousUser, MParticleUser newUser) {
            this.previousUser = previousUser;
            this.newUser = newUser;
        }

        public AliasRequest build() {
            return new AliasRequest(previousUser, newUser);
        }
    }
}
