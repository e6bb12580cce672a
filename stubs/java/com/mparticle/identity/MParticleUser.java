// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

import com.mparticle.MParticle;
import com.mparticle.TypedUserAttributeListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user: its identities and attributes. */
public class MParticleUser {
    private final long mpid;
    private final Map<MParticle.IdentityType, String> userIdentities;
    private final Map<String, Object> userAttributes = new HashMap<>();

    MParticleUser(long mpid, Map<MParticle.IdentityType, String> userIdentities) {
        this.mpid = mpid;
        this.userIdentities = Collections.unmodifiableMap(new HashMap<>(userIdentities));
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return userIdentities;
    }

    /** List values go to the listener's second map, all others to the first. */
    @SuppressWarnings("unchecked")
    public void getUserAttributes(TypedUserAttributeListener listener) {
        Map<String, Object> single = new HashMap<>();
        Map<String, List<String>> lists = new HashMap<>();
        synchronized (userAttributes) {
            for (Map.Entry<String, Object> entry : userAttributes.entrySet()) {
                if (entry.getValue() instanceof List) {
                    lists.put(entry.getKey(), (List<String>) entry.getValue());
                } else {
                    single.put(entry.getKey(), entry.getValue());
                }
            }
        }
        listener.onUserAttributesReceived(single, lists, mpid);
    }

    public void setUserAttributes(Map<String, ?> attributes) {
        synchronized (userAttributes) {
            userAttributes.putAll(attributes);
        }
    }
}
