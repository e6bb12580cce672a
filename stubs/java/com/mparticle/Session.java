// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The current session and the attributes set on it. */
public class Session {
    private final String sessionUUID;
    final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<>());

    Session(String sessionUUID) {
        this.sessionUUID = sessionUUID;
    }

    public String getSessionUUID() {
        return sessionUUID;
    }
}
