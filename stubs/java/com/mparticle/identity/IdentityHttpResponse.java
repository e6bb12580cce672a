// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle.identity;

/** The response of a failed identity call; the in-memory calls don't fail. */
public class IdentityHttpResponse {
    private IdentityHttpResponse() {
    }
}
