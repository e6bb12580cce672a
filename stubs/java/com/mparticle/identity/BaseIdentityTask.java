// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

/**
 * The outcome of an identity call. The in-memory call is complete when this is returned and
 * succeeds, so a success listener runs as soon as it is added and a failure listener never runs.
 */
public class BaseIdentityTask {
    private final IdentityApiResult result;

    BaseIdentityTask(IdentityApiResult result) {
        this.result = result;
    }

    public BaseIdentityTask addSuccessListener(TaskSuccessListener listener) {
        listener.onSuccess(result);
        return this;
    }

    public BaseIdentityTask addFailureListener(TaskFailureListener listener) {
        return this;
    }
}
