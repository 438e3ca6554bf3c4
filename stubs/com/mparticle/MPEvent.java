// Stand-in for mParticle's MPEvent (analytics, not rebuilt): a named event with its type, custom
// attributes and whether it is uploaded.
package com.mparticle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only the name, type, custom attributes and upload flag; the library's event also carries
 * fields such as duration and custom flags, which this stub lacks.
 */
public class MPEvent {

    private final String eventName;
    private final MParticle.EventType eventType;
    private Map<String, String> customAttributes;
    private final boolean shouldUploadEvent;

    private MPEvent(Builder builder) {
        eventName = builder.eventName;
        eventType = builder.eventType;
        customAttributes = builder.customAttributes;
        shouldUploadEvent = builder.shouldUploadEvent;
    }

    public String getEventName() {
        return eventName;
    }

    public MParticle.EventType getEventType() {
        return eventType;
    }

    public Map<String, String> getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(Map<String, String> attributes) {
        customAttributes = attributes == null ? null : new HashMap<>(attributes);
    }

    public boolean isShouldUploadEvent() {
        return shouldUploadEvent;
    }

    public static class Builder {
        private final String eventName;
        private final MParticle.EventType eventType;
        private Map<String, String> customAttributes;
        private boolean shouldUploadEvent = true;

        public Builder(String eventName, MParticle.EventType eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }

        public Builder customAttributes(Map<String, String> attributes) {
            customAttributes = attributes == null ? null : new HashMap<>(attributes);
            return this;
        }

        public Builder shouldUploadEvent(boolean upload) {
            shouldUploadEvent = upload;
            return this;
        }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
