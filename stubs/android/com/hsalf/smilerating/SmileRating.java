/*
 * Stand-in for SmileRating (com.hsalf.smilerating is not served): five faces, from terrible
 * (smile 0) to great (smile 4), in a row; a tap selects one and getRating() reports it as 1 to 5
 * (0 while none is selected). Written from the app's caller (FeedbackFragment).
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileRating extends LinearLayout {

    private static final String[] FACES = {"\uD83D\uDE2B", "\uD83D\uDE41", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE04"};
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private int selectedSmile = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FACES.length; i++) {
            final int smile = i;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            face.setGravity(Gravity.CENTER);
            TextView name = new TextView(context);
            name.setText(NAMES[i]);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setGravity(Gravity.CENTER);
            item.addView(face);
            item.addView(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only changes the selection here and tells no one; the library's
                    // SmileRating also calls its selection and rating listeners.
                    setSelectedSmile(smile);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSelection();
    }

    /** Selects smile 0 (terrible) to 4 (great). */
    public void setSelectedSmile(int smile) {
        selectedSmile = smile;
        showSelection();
    }

    /** The selected smile as a rating from 1 to 5, or 0 when none is selected. */
    public int getRating() {
        return selectedSmile + 1;
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            boolean selected = i == selectedSmile;
            item.setAlpha(selected ? 1f : 0.6f);
            item.setScaleX(selected ? 1.15f : 1f);
            item.setScaleY(selected ? 1.15f : 1f);
        }
    }
}
