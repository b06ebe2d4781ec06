/*
 * Shows an auto-complete text field that suggests entries from a fixed list of eight fruit names.
 */
package com.cysara.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.cysara.R;

public class LocationActivity extends BaseActivity {
    String[] fruits = {"Apple","Banana","Cherry","Date","Grape","Kiwi","Mango","Pear"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);


        ArrayAdapter<String>fruitsAdapter=new ArrayAdapter<>(this,android.R.layout.select_dialog_item,fruits);
        AutoCompleteTextView ms=findViewById(R.id.autoCompleteTextView);
        // Suggestions appear only from the third typed character, so typing "Man" offers Mango
        // through ArrayAdapter's prefix filtering.
        ms.setThreshold(3);//will start working from third character
        ms.setAdapter(fruitsAdapter);
        ms.setTextColor(Color.RED);
    }
}
