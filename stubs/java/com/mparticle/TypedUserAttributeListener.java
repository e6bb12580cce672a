// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle;

import java.util.List;
import java.util.Map;

/** Receives a user's attributes: single values, and list values apart. */
public interface TypedUserAttributeListener {
    void onUserAttributesReceived(Map<String, Object> userAttributes,
            Map<String, List<String>> userAttributeLists, long mpid);
}
