/*
 * Shows a list of safety measures and, when image paths were passed, an image slider whose items
 * open a full image view. Both lists come from fragment arguments read in onCreate, and no request
 * is made. initViews binds the measures to SafetyMeasuresAdapter, then setupSlider decides whether
 * the slider section appears.
 */
package com.cysara.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.cysara.R;
import com.cysara.adapter.SafetyMeasuresAdapter;
import com.cysara.helper.NavigateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.model.SafetyMeasuresImagesModel;
import com.cysara.model.SafetyMeasuresModel;

import java.util.ArrayList;
import java.util.List;

public class SafetyMeasuresFragment extends BaseFragment {

    private Activity activity;
    private SafetyMeasuresFragment self;
    private View rootView;
    private RecyclerView recycler;
    private SafetyMeasuresAdapter safetyAdapter;

    private ImageSlider imageSlider;

    private LinearLayout sliderLayout;
    private TextView sliderHeader;

    /**
     * Both lists start empty and stay non-null, because readArguments replaces them only when a
     * key exists and turns a null value back into an empty list.
     */
    private List<SafetyMeasuresModel> safetyModels = new ArrayList<>();
    private List<SafetyMeasuresImagesModel> safetyImages = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments needs only the arguments, not the activity, so calling it before
        // getActivity is fine.
        readArguments();
        activity = getActivity();
        self = this;
        UenPreferences prefs = new UenPreferences(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.safety_measures_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("safety_model_list")) {
                // A value under this key that is not a List throws ClassCastException here.
                safetyModels = (List<SafetyMeasuresModel>) bundle.getSerializable("safety_model_list");
                if (safetyModels == null) {
                    safetyModels = new ArrayList<>();
                }
            }
            if (bundle.containsKey("safety_model_images_list")) {
                safetyImages = (List<SafetyMeasuresImagesModel>) bundle.getSerializable("safety_model_images_list");
                if (safetyImages == null) {
                    safetyImages = new ArrayList<>();
                }
            }
        }
    }

    private void initViews() {

        sliderLayout = rootView.findViewById(R.id.slider_ll);
        sliderHeader = rootView.findViewById(R.id.slider_header_txt);
        imageSlider = rootView.findViewById(R.id.image_slider);
        recycler = rootView.findViewById(R.id.notification_recycler);
        safetyAdapter = new SafetyMeasuresAdapter(activity, safetyModels, self);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(activity);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(safetyAdapter);
        setupSlider();
    }

    private void setupSlider() {
        // An empty image list hides the whole section, header included.
        if (safetyImages != null && safetyImages.size() > 0) {
            sliderLayout.setVisibility(View.VISIBLE);
            // The header text is built from the app_name string resource.
            sliderHeader.setText("Real images from " + getString(R.string.app_name));
            List<com.denzcoskun.imageslider.models.SlideModel> sliderItems = new ArrayList<>();
            for (int i = 0; i < safetyImages.size(); i++) {
                // One slide is added per image, in list order, so each slider position equals an
                // index in safetyImages.
                sliderItems.add(new com.denzcoskun.imageslider.models.SlideModel(safetyImages.get(i).getImagePath()));
            }
            imageSlider.setImageList(sliderItems, true);
            imageSlider.setItemClickListener(new com.denzcoskun.imageslider.interfaces.ItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    // Relies on that matching order: the tapped position indexes safetyImages
                    // directly to find the path to open.
                    String imagePath = safetyImages.get(position).getImagePath();
                    NavigateUtil.navigateToImageViewActivity(activity, imagePath);
                }
            });
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
    }

}
