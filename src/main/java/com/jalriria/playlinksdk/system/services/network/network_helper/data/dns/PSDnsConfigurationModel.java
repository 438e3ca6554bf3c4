/*
 * Holds host names and two certificate string arrays under fixed JSON keys, with a no-argument
 * constructor that Gson can use. Values are set only through setters or the public fields; no
 * getters exist, so readers access the fields directly.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.dns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSDnsConfigurationModel {

    @SerializedName("eventsHost")
    @Expose
    public String eventsHost;
    @SerializedName("aliasHost")
    @Expose
    public String aliasHost;
    @SerializedName("configHost")
    @Expose
    public String configHost;
    @SerializedName("identityHost")
    @Expose
    public String identityHost;
    /**
     * Both certificate arrays are null unless the JSON or a setter supplies them. Gson maps a JSON
     * array of strings onto each one.
     */
    @SerializedName("rootCertificates")
    @Expose
    public String[] rootCertificates;
    @SerializedName("intermediateCertificates")
    @Expose
    public String[] intermediateCertificates;

    /**
     * The empty constructor leaves every field null until Gson or the setters fill it.
     */
    public PSDnsConfigurationModel() {
    }

    public void setAliasHost(String aliasHost) {
        this.aliasHost = aliasHost;
    }

    public void setConfigHost(String configHost) {
        this.configHost = configHost;
    }

    public void setEventsHost(String eventsHost) {
        this.eventsHost = eventsHost;
    }

    public void setIdentityHost(String identityHost) {
        this.identityHost = identityHost;
    }

    /**
     * Each array setter stores the array itself, not a copy, so later writes to the caller's array
     * change this model.
     */
    public void setIntermediateCertificates(String[] intermediateCertificates) {
        this.intermediateCertificates = intermediateCertificates;
    }

    public void setRootCertificates(String[] rootCertificates) {
        this.rootCertificates = rootCertificates;
    }
}
