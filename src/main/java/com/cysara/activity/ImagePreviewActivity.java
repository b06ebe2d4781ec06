/*
 * Shows an image chosen with the ImagePicker library and uploads it as a multipart request, then
 * hands the server's reply to PlaceOrderActivity. In onCreate, preferences are loaded first. Then
 * setupActionBar reads the picked file's URI and File from the launching intent, and bindViews
 * shows that URI and wires the two buttons. The upload relies on imageFile and preferences already
 * being set by these steps. The progress dialog is shared state that both network callbacks
 * dismiss.
 */
package com.cysara.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysara.R;
import com.cysara.helper.AppUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.response.UploadParachiResponseModel;
import com.github.dhaval2404.imagepicker.ImagePicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagePreviewActivity extends BaseActivity {
    private ImageView previewImage;
    private TextView uploadText, cancelText;
    private Uri imageUri;
    private File imageFile;
    private UenPreferences preferences;
    private ProgressDialog progressDialog2;

    /**
     * Despite its name, this reads the launch intent rather than configuring the action bar. It
     * logs every extra, parses the "extra.file_path" extra into imageUri and asks ImagePicker for
     * the matching File. Any exception is caught and printed, so a field not yet reached stays
     * null.
     */
    private void setupActionBar() {
        Intent intent = getIntent();
        try {
            BLog.e("ImagePreview", "getExtras - "+intent.getExtras().get("extra.file_path").toString());
            if (intent != null && intent.getExtras() != null) {
                Set<String> keys = intent.getExtras().keySet();
                for (String key : keys) {
                    Object value = intent.getExtras().get(key);
                    BLog.e("ImagePreview", key + " is a key in the bundle" +" - "+value);
                }
                imageUri = Uri.parse(intent.getExtras().get("extra.file_path").toString());
                imageFile = ImagePicker.Companion.getFile(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {

        previewImage = findViewById(R.id.preview_img);
        uploadText = findViewById(R.id.upload_txt);
        cancelText = findViewById(R.id.cancel_txt);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null imageFile means setupActionBar could not obtain the file, so the upload
                // is refused with a toast instead of building a request.
                if (imageFile == null) {
                    Toast.makeText(ImagePreviewActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadImage();
            }
        });

        BLog.e("ImagePreview", "imageUri- " + imageUri);
        if (imageUri != null) {
            previewImage.setImageURI(imageUri);
        }

    }

    /**
     * Sends the file with the user's phone, contact mapping id and a fixed file type as multipart
     * parts to the current business's upload endpoint. It returns early when check_internet
     * reports no connection. Otherwise the non-cancelable dialog stays up until a callback
     * dismisses it.
     */
    private void uploadImage() {

        if (!AppUtil.check_internet(this, true, false)) return;

        progressDialog2 = AppUtil.createProgressDialog(this,  "Loading", "Please wait while we upload..", false);
        progressDialog2.show();

        // The file goes as the "file" part under its own name with an image/jpg content type,
        // while the other fields are sent as text/plain bodies.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), imageFile);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), preferences.getUserData().getPhone());
        RequestBody contactMappingId = RequestBody.create(MediaType.parse("text/plain"), preferences.getUserData().getContactMappingId());
        RequestBody fileType = RequestBody.create(MediaType.parse("text/plain"), "6118");

      // enqueue runs the call asynchronously, and Retrofit on Android delivers these callbacks on
      // the main thread, so they can dismiss the dialog and start activities.
      UenApiClient.create().uploadParachiApi(preferences.getCurrentBusiness().getId(), body, phone, contactMappingId, fileType).enqueue(new Callback<UploadParachiResponseModel>() {
          @Override
          public void onFailure(Call<UploadParachiResponseModel> call, Throwable t) {
              // On failure only the dialog is closed, and the user stays on this screen with no
              // message.
              progressDialog2.dismiss();

          }

          @Override
          public void onResponse(Call<UploadParachiResponseModel> call, Response<UploadParachiResponseModel> response) {
              progressDialog2.dismiss();
              // Only a successful HTTP response whose body status is 1 moves on, and any other
              // reply just closes the dialog. The whole body model travels as the "upload_model"
              // extra, and finish removes this preview from the back stack.
              if (response != null && response.isSuccessful() && response.body().getStatus() == 1) {
                  Intent intent = new Intent(ImagePreviewActivity.this, PlaceOrderActivity.class);
                  intent.putExtra("upload_model", response.body());
                  startActivity(intent);
                  finish();
              }
          }
      });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_activity);
        preferences = new UenPreferences(this);
        setActionBarTitle("Upload Parachi");
        setHomeUpEnabled(true);
        setElevationDp(1);

        // setupActionBar must run before bindViews, because bindViews previews imageUri, which
        // setupActionBar fills.
        setupActionBar();
        bindViews();
    }

}
