/*
 * Displays one menu section as a tappable card and routes taps either to a variants screen or back
 * to the owning fragment. Both constructors do the same view lookup and differ only in the click
 * handler. The home-fragment version decides by the business feed flow alone, while the
 * category-fragment version also requires the fragment to report itself API driven. bindSection
 * stores the section in a field that the handler reads, so a tap before any bind, or after binding
 * null, does nothing. The variants activity is started for a result with request code 122, so the
 * result returns to that activity's onActivityResult.
 */
package com.cysara.home.holders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.MenuSectionVariantsActivity;
import com.cysara.fragment.HomeFragmentV2;
import com.cysara.fragment.MenuSectionFragment;
import com.cysara.helper.UenPreferences;
import com.cysara.model.MenuSectionModel;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class MenuSectionHolder extends RecyclerView.ViewHolder {
    private CardView sectionCard;
    private ImageView sectionImage;
    private TextView sectionName;
    /**
     * Starts null and is replaced on every bindSection call, including with null; the click
     * handlers act only while it is non-null.
     */
    private MenuSectionModel selectedSection = null;
    private UenPreferences preferences;

    public MenuSectionHolder(View itemView, final Activity activity,
                             final List<MenuSectionModel> sections,
                             final HomeFragmentV2 listener) {
        super(itemView);

        preferences = new UenPreferences(activity);

        sectionCard = itemView.findViewById(R.id.section_card);
        sectionImage = itemView.findViewById(R.id.section_img);
        sectionName = itemView.findViewById(R.id.section_name_txt);

        sectionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CARD", "CARD");
                if (selectedSection != null) {
                    String feedFlow;

                    // A null feed flow is treated as "0". This lets the equals call below run on a
                    // non-null value and sends the tap to the fragment path.
                    if (preferences.getCurrentBusiness().getFeedFlow() == null) {
                        feedFlow = "0";
                    } else {
                        feedFlow = preferences.getCurrentBusiness().getFeedFlow();
                    }

                    if (feedFlow.equals("1")) {

                        Intent intent = new Intent(activity, MenuSectionVariantsActivity.class);
                        // The tapped section travels as an extra, so MenuSectionModel must be one
                        // of the types putExtra accepts, such as Serializable or Parcelable.
                        intent.putExtra("menu_section_model", selectedSection);
                        intent.putExtra("isSectionVariantFeedFlow", true);
                        intent.putExtra("title", selectedSection.getSectionName());
                        intent.putExtra("source", "section");
                        // serialdata records where the tap came from: "home" here and "category"
                        // in the other constructor.
                        intent.putExtra("serialdata", "home");
                        // The sibling list is the reference given to this constructor and is sent
                        // along with the tapped section.
                        intent.putExtra("menu_section_list", (Serializable) sections);

                        activity.startActivityForResult(intent, 122);
                    } else {
                        // Without feed flow "1", only the section id is handed to the fragment's
                        // showMessage.
                        listener.showMessage(selectedSection.getId());
                    }
                }
            }
        });
    }

    public void bindSection(MenuSectionModel section) {
        // Assigned before the null check so that binding null also disarms the click handler of a
        // recycled holder.
        selectedSection = section;

        if (section != null) {
            // With an image name, the image is loaded from a fixed remote folder; otherwise a
            // bundled placeholder drawable is shown. Both branches leave the image visible.
            if (!TextUtils.isEmpty(section.getImage())) {
                sectionImage.setVisibility(View.VISIBLE);
                Picasso.get().load("https://static.shopcdn.example/uploads/6118/" + section.getImage()).into(sectionImage);
            } else {
                Picasso.get().load(R.drawable.test_por_img).into(sectionImage);
                sectionImage.setVisibility(View.VISIBLE);
            }

            sectionName.setText(section.getSectionName());
        }
    }

    public MenuSectionHolder(View itemView, final Activity activity,
                             final List<MenuSectionModel> sections,
                             final MenuSectionFragment listener) {
        super(itemView);

        preferences = new UenPreferences(activity);

        sectionCard = itemView.findViewById(R.id.section_card);
        sectionImage = itemView.findViewById(R.id.section_img);
        sectionName = itemView.findViewById(R.id.section_name_txt);

        sectionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CARD", "CARD1");

                if (selectedSection != null) {
                    String feedFlow;

                    if (preferences.getCurrentBusiness().getFeedFlow() == null) {
                        feedFlow = "0";
                    } else {
                        feedFlow = preferences.getCurrentBusiness().getFeedFlow();
                    }

                    // Both conditions must hold; otherwise the fragment handles the tapped section
                    // itself through onSectionClick.
                    if (listener.isApiDriven() && feedFlow.equals("1")) {
                        Intent intent = new Intent(activity, MenuSectionVariantsActivity.class);
                        intent.putExtra("menu_section_model", selectedSection);
                        intent.putExtra("isSectionVariantFeedFlow", true);
                        intent.putExtra("title", selectedSection.getSectionName());
                        intent.putExtra("source", "section");
                        intent.putExtra("serialdata", "category");
                        // Here the sibling list is read from the fragment at click time rather
                        // than captured at construction.
                        intent.putExtra("menu_section_list", (Serializable) listener.getSections());

                        activity.startActivityForResult(intent, 122);
                    } else {
                        listener.onSectionClick(selectedSection);
                    }
                }
            }
        });
    }
}
