// Stand-in for the mParticle SDK: keeps what it is given in memory and sends nothing.
package com.mparticle;

import android.content.Context;

import org.json.JSONObject;

/** Start options. No batch is ever created here, so a batch listener would never be called. */
public class MParticleOptions {
    private MParticleOptions() {
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public interface BatchCreationListener {
        JSONObject onBatchCreated(JSONObject batch);
    }

    public static class Builder {
        private Builder() {
        }

        /** Kept by nothing: the stand-in creates no batch. */
        public Builder batchCreationListener(BatchCreationListener listener) {
            return this;
        }

        public MParticleOptions build() {
            return new MParticleOptions();
        }
    }
}
