// Stand-in for mParticle's MParticleOptions (analytics, not rebuilt): the settings start() is given.
// MParticle.start reads the context, identify request and task and the batch listener; the rest is kept.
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
    final MParticle.Environment environment;
    final MParticle.LogLevel logLevel;
    final String apiKey;
    final String apiSecret;
    final boolean androidIdEnabled;
    final String dataplanId;
    final Integer dataplanVersion;
    final int uploadInterval;
    final IdentityApiRequest identifyRequest;
    final MParticle.OperatingSystem operatingSystem;
    final BaseIdentityTask identifyTask;
    final AttributionListener attributionListener;
    final BatchCreationListener batchCreationListener;
    final NetworkOptions networkOptions;

    private MParticleOptions(Builder b) {
        context = b.context;
        environment = b.environment;
        logLevel = b.logLevel;
        apiKey = b.apiKey;
        apiSecret = b.apiSecret;
        androidIdEnabled = b.androidIdEnabled;
        dataplanId = b.dataplanId;
        dataplanVersion = b.dataplanVersion;
        uploadInterval = b.uploadInterval;
        identifyRequest = b.identifyRequest;
        operatingSystem = b.operatingSystem;
        identifyTask = b.identifyTask;
        attributionListener = b.attributionListener;
        batchCreationListener = b.batchCreationListener;
        networkOptions = b.networkOptions;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private MParticle.Environment environment = MParticle.Environment.AutoDetect;
        private MParticle.LogLevel logLevel;
        private String apiKey;
        private String apiSecret;
        private boolean androidIdEnabled;
        private String dataplanId;
        private Integer dataplanVersion;
        private int uploadInterval;
        private IdentityApiRequest identifyRequest;
        private MParticle.OperatingSystem operatingSystem = MParticle.OperatingSystem.ANDROID;
        private BaseIdentityTask identifyTask;
        private AttributionListener attributionListener;
        private BatchCreationListener batchCreationListener;
        private NetworkOptions networkOptions;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder environment(MParticle.Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder logLevel(MParticle.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder credentials(String apiKey, String apiSecret) {
            this.apiKey = apiKey;
            this.apiSecret = apiSecret;
            return this;
        }

        public Builder androidIdEnabled(boolean enabled) {
            this.androidIdEnabled = enabled;
            return this;
        }

        public Builder dataplan(String dataplanId, Integer dataplanVersion) {
            this.dataplanId = dataplanId;
            this.dataplanVersion = dataplanVersion;
            return this;
        }

        public Builder uploadInterval(int seconds) {
            this.uploadInterval = seconds;
            return this;
        }

        public Builder identify(IdentityApiRequest request) {
            this.identifyRequest = request;
            return this;
        }

        public Builder operatingSystem(MParticle.OperatingSystem operatingSystem) {
            this.operatingSystem = operatingSystem;
            return this;
        }

        public Builder identifyTask(BaseIdentityTask task) {
            this.identifyTask = task;
            return this;
        }

        public Builder attributionListener(AttributionListener listener) {
            this.attributionListener = listener;
            return this;
        }

        public Builder batchCreationListener(BatchCreationListener listener) {
            this.batchCreationListener = listener;
            return this;
        }

        public Builder networkOptions(NetworkOptions networkOptions) {
            this.networkOptions = networkOptions;
            return this;
        }

        public MParticleOptions build() {
            return new MParticleOptions(this);
        }
    }
}
