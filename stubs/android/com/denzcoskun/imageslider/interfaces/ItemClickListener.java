/*
 * Stand-in for ImageSlider's ItemClickListener (com.denzcoskun ImageSlideshow is not served):
 * ImageSlider calls it with the position of the slide the user tapped.
 */
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {

    void onItemSelected(int position);
}
