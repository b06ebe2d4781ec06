/*
 * Stand-in for Google Places' AutocompleteActivity (com.google.android.libraries.places is not
 * served; Google's servers are not used): the user types a place, Android's Geocoder looks it up
 * (off the main thread), the matching addresses are listed, and the one tapped is returned as a
 * Place (positioned when LAT_LNG was asked for) with RESULT_OK. Back returns RESULT_CANCELED.
 * Views are built in code.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {

    private static final int MAX_RESULTS = 5;

    private final List<Address> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        final EditText query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(query.getText().toString().trim());
                return true;
            }
        });
        emptyText = new TextView(this);
        emptyText.setPadding(0, padding, 0, padding);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnPlace(addresses.get(position));
            }
        });
        root.addView(query);
        root.addView(emptyText);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    private void search(final String text) {
        if (TextUtils.isEmpty(text)) return;
        if (!Geocoder.isPresent()) {
            emptyText.setText("Place search is not available on this device");
            return;
        }
        emptyText.setText("Searching\u2026");
        final Geocoder geocoder = new Geocoder(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found;
                try {
                    found = geocoder.getFromLocationName(text, MAX_RESULTS);
                } catch (IOException e) {
                    // A failed Geocoder lookup only shows "No places found" and leaves the screen
                    // open. This stub never returns the RESULT_ERROR code that Google's
                    // AutocompleteActivity uses to report a failed search.
                    found = null;
                }
                final List<Address> results = found != null ? found : new ArrayList<Address>();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(results);
                    }
                });
            }
        }).start();
    }

    private void showResults(List<Address> results) {
        addresses.clear();
        adapter.clear();
        for (Address address : results) {
            addresses.add(address);
            adapter.add(describe(address));
        }
        emptyText.setText(results.isEmpty() ? "No places found" : "");
    }

    private static String describe(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        return lines.isEmpty() ? String.valueOf(address.getFeatureName()) : TextUtils.join(", ", lines);
    }

    private void returnPlace(Address address) {
        List<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        boolean withLatLng = fields != null && fields.contains(Place.Field.LAT_LNG.name())
                && address.hasLatitude() && address.hasLongitude();
        // Only the position is filled in, even when ID or NAME were asked for. Google's Place
        // carries every field that was requested.
        Place place = new Place(withLatLng ? new LatLng(address.getLatitude(), address.getLongitude()) : null);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        finish();
    }
}
