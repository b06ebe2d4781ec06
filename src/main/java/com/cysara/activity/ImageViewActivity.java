/*
 * Displays an image loaded by Picasso from the URL in the "img_url" extra, with the action bar
 * hidden and a back text that closes the screen.
 */
package com.cysara.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cysara.R;
import com.cysara.helper.logs.BLog;
import com.squareup.picasso.Picasso;

public class ImageViewActivity extends BaseActivity {

    TextView backText;
    private ImageView realImage;
    private String imageUrl = "";

    /**
     * Despite its name, this only finds the views and makes the back text call finish.
     */
    private void setupActionBar() {
        ProgressBar progressBar = findViewById(R.id.progressBar);

        backText = findViewById(R.id.back_txt);
        realImage = findViewById(R.id.real_img);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        hideActionBar();
        setupActionBar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUrl = extras.getString("img_url");
            BLog.e("ImageViewAct", "url - "+imageUrl);
            // A null or empty URL shows a toast and closes the activity. With no extras at all,
            // the screen stays open showing no image.
            if (imageUrl == null || imageUrl.isEmpty()) {
                Toast.makeText(ImageViewActivity.this, "Unable to get image. Try Again", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Picasso fetches asynchronously and fills realImage when loading completes.
                Picasso.get().load(imageUrl).into(realImage);
            }

        }
    }

}
