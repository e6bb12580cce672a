// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

public interface TaskSuccessListener {
    void onSuccess(IdentityApiResult result);
}
