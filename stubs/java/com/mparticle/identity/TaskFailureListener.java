// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

import androidx.annotation.Nullable;

public interface TaskFailureListener {
    void onFailure(@Nullable IdentityHttpResponse result);
}
