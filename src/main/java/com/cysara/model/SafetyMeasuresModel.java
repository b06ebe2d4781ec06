/*
 * Holds one safety-measure card as Gson fills it from the feed reply; the class has getters but no
 * setters, so its values come only from deserialization.
 */
package com.cysara.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One safety-measure card of the home feed: title, description and image URL.
 */
public class SafetyMeasuresModel implements Serializable {
    /**
     * Each key must match the server's JSON exactly; a key that is absent leaves its field null.
     */
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image")
    @Expose
    private String image;

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
