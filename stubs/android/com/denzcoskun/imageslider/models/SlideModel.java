/*
 * Stand-in for ImageSlider's SlideModel (com.denzcoskun ImageSlideshow is not served): one slide,
 * the URL of its image. Written from the app's callers.
 */
package com.denzcoskun.imageslider.models;

public class SlideModel {

    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
