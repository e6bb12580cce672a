// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

/** The identities a login asks for. */
public class IdentityApiRequest {
    final Map<MParticle.IdentityType, String> userIdentities;

    private IdentityApiRequest(Map<MParticle.IdentityType, String> userIdentities) {
        this.userIdentities = userIdentities;
    }

    public static Builder withEmptyUser() {
        return new Builder();
    }

    public static class Builder {
        private final Map<MParticle.IdentityType, String> userIdentities = new HashMap<>();

        private Builder() {
        }

        public Builder email(String email) {
            return userIdentity(MParticle.IdentityType.Email, email);
        }

        /** A null value removes the identity. */
        public Builder userIdentity(MParticle.IdentityType type, String value) {
            if (value == null) {
                userIdentities.remove(type);
            } else {
                userIdentities.put(type, value);
            }
            return this;
        }

        public IdentityApiRequest build() {
            return new IdentityApiRequest(new HashMap<>(userIdentities));
        }
    }
}
