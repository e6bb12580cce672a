// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle;

import androidx.annotation.Nullable;

import com.mparticle.identity.IdentityApi;

import java.util.UUID;

/** The SDK entry point: null until {@link #start} is called. */
public class MParticle {
    public enum IdentityType { CustomerId, Email, Other, Other3 }

    public enum EventType { Other, Media }

    @Nullable private static volatile MParticle instance;

    private final Session currentSession = new Session(UUID.randomUUID().toString());
    private final IdentityApi identityApi = new IdentityApi();

    private MParticle() {
    }

    public static synchronized void start(MParticleOptions options) {
        if (instance == null) {
            instance = new MParticle();
        }
    }

    @Nullable
    public static MParticle getInstance() {
        return instance;
    }

    public Session getCurrentSession() {
        return currentSession;
    }

    /** No install referrer is handed to this SDK here. */
    @Nullable
    public String getInstallReferrer() {
        return null;
    }

    public void setSessionAttribute(String key, @Nullable Object value) {
        currentSession.attributes.put(key, value);
    }

    /** Nothing is sent. */
    public void logEvent(MPEvent event) {
    }

    /** Nothing is sent. */
    public void logScreen(MPEvent screenEvent) {
    }

    public IdentityApi Identity() {
        return identityApi;
    }
}
