// Stand-in for the Survicate SDK: shows no survey.
package com.survicate.surveys.traits;

/** A named user trait for survey targeting. */
public class UserTrait {
    private final String key;
    private final String value;

    public UserTrait(String key, boolean value) {
        this.key = key;
        this.value = String.valueOf(value);
    }
}
