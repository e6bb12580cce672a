// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A named custom event with its attributes. */
public class MPEvent {
    /**
     * Unlike mParticle's MPEvent, only the name can be read back here: the type and attributes
     * have no getter.
     */
    private final String eventName;
    private final MParticle.EventType eventType;
    private final Map<String, Object> customAttributes;

    private MPEvent(Builder builder) {
        eventName = builder.eventName;
        eventType = builder.eventType;
        customAttributes = Collections.unmodifiableMap(new HashMap<>(builder.customAttributes));
    }

    public String getEventName() {
        return eventName;
    }

    public static class Builder {
        private final String eventName;
        private final MParticle.EventType eventType;
        private final Map<String, Object> customAttributes = new HashMap<>();

        public Builder(String eventName) {
            this(eventName, MParticle.EventType.Other);
        }

        public Builder(String eventName, MParticle.EventType eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }

        public Builder customAttributes(Map<String, ?> attributes) {
            customAttributes.clear();
            customAttributes.putAll(attributes);
            return this;
        }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
