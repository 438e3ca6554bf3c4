// Stand-in for mParticle's MParticleOptions (analytics, not rebuilt): the settings start() is given.
// MParticle.start reads the context, identify request and task and the batch listener; the rest is dropped.
package com.mparticle;

import android.content.Context;

import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.networking.NetworkOptions;

import org.json.JSONObject;

public class MParticleOptions {

    public interface BatchCreationListener {
        JSONObject onBatchCreated(JSONObject batch);
    }

    final Context context;
    final IdentityApiRequest identifyRequest;
    final BaseIdentityTask identifyTask;
    final BatchCreationListener batchCreationListener;

    private MParticleOptions(Builder b) {
        context = b.context;
        identifyRequest = b.identifyRequest;
        identifyTask = b.identifyTask;
        batchCreationListener = b.batchCreationListener;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private IdentityApiRequest identifyRequest;
        private BaseIdentityTask identifyTask;
        private BatchCreationListener batchCreationListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder environment(MParticle.Environment environment) {
            return this;
        }

        public Builder logLevel(MParticle.LogLevel logLevel) {
            return this;
        }

        public Builder credentials(String apiKey, String apiSecret) {
            return this;
        }

        public Builder androidIdEnabled(boolean enabled) {
            return this;
        }

        public Builder dataplan(String dataplanId, Integer dataplanVersion) {
            return this;
        }

        /**
         * Ignored: batches form only when upload() is called, not on a timer as in the library.
         */
        public Builder uploadInterval(int seconds) {
            return this;
        }

        public Builder identify(IdentityApiRequest request) {
            this.identifyRequest = request;
            return this;
        }

        public Builder operatingSystem(MParticle.OperatingSystem operatingSystem) {
            return this;
        }

        public Builder identifyTask(BaseIdentityTask task) {
            this.identifyTask = task;
            return this;
        }

        /**
         * Dropped, so no attribution result or error ever reaches the listener in this stub.
         */
        public Builder attributionListener(AttributionListener listener) {
            return this;
        }

        public Builder batchCreationListener(BatchCreationListener listener) {
            this.batchCreationListener = listener;
            return this;
        }

        public Builder networkOptions(NetworkOptions networkOptions) {
            return this;
        }

        public MParticleOptions build() {
            return new MParticleOptions(this);
        }
    }
}
