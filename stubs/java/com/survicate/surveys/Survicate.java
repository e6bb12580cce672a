// Stand-in for the Survicate SDK: shows no survey.
package com.survicate.surveys;

import com.survicate.surveys.traits.UserTrait;

/** Survey triggers. No survey service is reachable here, so no survey is ever shown. */
public final class Survicate {
    private Survicate() {
    }

    public static void enterScreen(String screenName) {
    }

    public static void leaveScreen(String screenName) {
    }

    public static void setUserTrait(UserTrait trait) {
    }
}
