/*
 * Describes one cross-promo link entry for Gson: name, description, placement strings, template
 * URL, start and end dates, and template orientation. The JSON keys use snake_case while the
 * getters use camelCase, so the @SerializedName values, not the Java names, fix the wire format.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoLinkResultValueModel {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("description")
    @Expose
    public String description;
    /**
     * In an entry that Gson fills from JSON lacking "placements", this list is null rather than
     * empty, so check for null before iterating.
     */
    @SerializedName("placements")
    @Expose
    public ArrayList<String> placements;
    @SerializedName("template_url")
    @Expose
    public String template_url;
    /**
     * The start and end dates stay plain strings. Nothing here parses or checks them, so comparing
     * dates is up to the reader, using whatever format the JSON supplied.
     */
    @SerializedName("start_date")
    @Expose
    public String start_date;
    @SerializedName("end_date")
    @Expose
    public String end_date;
    @SerializedName("template_orientation")
    @Expose
    public String template_orientation;

    /**
     * The constructor stores every argument as given; the placements list is not copied.
     */
    public PSCrossPromoLinkResultValueModel(String name, String description, ArrayList<String> placements, String template_url, String start_date, String end_date, String template_orientation) {
        this.name = name;
        this.description = description;
        this.placements = placements;
        this.template_url = template_url;
        this.start_date = start_date;
        this.end_date = end_date;
        this.template_orientation = template_orientation;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return end_date;
    }

    public String getName() {
        return name;
    }

    /**
     * This getter returns the stored list itself, so changes made through it alter this model.
     */
    public ArrayList<String> getPlacements() {
        return placements;
    }

    public String getStartDate() {
        return start_date;
    }

    public String getTemplateOrientation() {
        return template_orientation;
    }

    public String getTemplateUrl() {
        return template_url;
    }
}
