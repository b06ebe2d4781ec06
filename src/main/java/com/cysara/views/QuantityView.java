/*
 * A quantity stepper with minus and plus buttons around a counter. The counter is kept inside a
 * min/max range that comes from XML attributes or from setRange. setUpViews inflates the layout,
 * reads styling and range, and wires both buttons. Each tap sends the displayed number plus or
 * minus one through setNumber, which clamps it and updates the text. notifyChange then calls the
 * click listener on every tap, and the value listener only when the clamped value really changed.
 */
package com.cysara.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysara.R;

public class QuantityView extends RelativeLayout {
    private TextView numberCounter;
    private Button addButton, subtractButton;
    private Context context;
    /**
     * setNumber keeps value within minValue..maxValue. previousValue holds the value from before
     * the most recent setNumber call.
     */
    private int minValue, maxValue, previousValue, value, defStyleAttr;
    private OnValueChangeListener valueChangeListener;
    private OnClickListener clickListener;
    private AttributeSet attributeSet;


    public QuantityView(Context context) {
        super(context);
        this.context = context;
        setUpViews();
    }

    /**
     * The attributes are stored before setUpViews because it reads them for range and styling.
     */
    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attributeSet = attrs;
        setUpViews();
    }

    public String getNumber() {
        return String.valueOf(value);
    }

    /**
     * A non-numeric string throws NumberFormatException. Clamping checks max first and then min,
     * so with range 0..5 the input "7" becomes 5 and "-1" becomes 0. If min exceeds max, min wins.
     */
    public void setNumber(String number) {
        previousValue = value;
        value = Integer.parseInt(number);
        if (value > maxValue) {
            value = maxValue;
        }

        if (value < minValue) {
            value = minValue;
        }
        numberCounter.setText(String.valueOf(value));
    }

    public void setNumber(String number, boolean notifyListener) {
        setNumber(number);
        if (notifyListener) {
            notifyChange(this);
        }
    }


    /**
     * Takes the nested QuantityView.OnClickListener, so it overloads View.setOnClickListener
     * rather than overriding it. It fires on plus and minus taps, not on taps on the view itself.
     */
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    /**
     * The current value is not re-clamped and the text is not refreshed. The new range applies
     * from the next setNumber call, and a null argument throws when unboxed.
     */
    public void setRange(Integer min, Integer max) {
        minValue = min;
        maxValue = max;
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attributeSet = attrs;
        this.defStyleAttr = defStyleAttr;
        setUpViews();
    }

    /**
     * initialize views
     */
    private void setUpViews() {
        inflate(context, R.layout.quantity_view_layout, this);
        final Resources resources = getResources();
        final int color = resources.getColor(R.color.colorPrimary);
        final int color2 = resources.getColor(R.color.colorText);
        Drawable drawable = resources.getDrawable(R.drawable.quantity_background);
        // With a null AttributeSet, from the one-argument constructor, every read returns its
        // default: min 0, max Integer.MAX_VALUE, text size 13 and the theme colours.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ElegantNumberButton, defStyleAttr, 0);
        minValue = typedArray.getInt(R.styleable.ElegantNumberButton_initialNumber, 0);
        maxValue = typedArray.getInt(R.styleable.ElegantNumberButton_finalNumber, Integer.MAX_VALUE);
        float aFloat = typedArray.getDimension(R.styleable.ElegantNumberButton_textSize, 13f);
        int colorBackground = typedArray.getColor(R.styleable.ElegantNumberButton_backGroundColor, color);
        int textColor = typedArray.getColor(R.styleable.ElegantNumberButton_textColor, color2);
        Drawable drawable1 = typedArray.getDrawable(R.styleable.ElegantNumberButton_backgroundDrawable);


        subtractButton = findViewById(R.id.subtract_btn);
        addButton = findViewById(R.id.add_btn);
        numberCounter = findViewById(R.id.number_counter);
        LinearLayout linearLayout = findViewById(R.id.layout);

        subtractButton.setTextColor(textColor);
        addButton.setTextColor(textColor);
        numberCounter.setTextColor(textColor);

        subtractButton.setTextSize(aFloat);
        addButton.setTextSize(aFloat);
        numberCounter.setTextSize(aFloat);

        if (drawable1 != null) {
            drawable = drawable1;
        }

        // The SRC filter replaces the drawable's colours with colorBackground, whether it came
        // from XML or the default quantity_background.
        drawable.setColorFilter(new PorterDuffColorFilter(colorBackground, PorterDuff.Mode.SRC));
        // The check is strictly greater than JELLY_BEAN, so API 16 itself also uses the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(drawable);
        } else linearLayout.setBackgroundDrawable(drawable);

        // The counter starts at the minimum. previousValue equals value, so no change is reported
        // until a tap moves it.
        numberCounter.setText(String.valueOf(minValue));
        previousValue = minValue;
        value = minValue;

        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text is reliable because setNumber always writes it along with
                // value. With range 0..5 and 0 shown, a tap tries -1 and clamps back to 0. The
                // click listener still fires, but the value listener does not.
                final String string = numberCounter.getText().toString();
                final int i = Integer.valueOf(string);
                QuantityView.this.setNumber(String.valueOf(i - 1), true);
            }
        });

        // With max 5 and 5 shown, a tap tries 6 and clamps to 5, so only the click listener is
        // called.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String string = numberCounter.getText().toString();
                final int i = Integer.valueOf(string);
                QuantityView.this.setNumber(String.valueOf(i + 1), true);
            }
        });
        // Recycled only after every styled attribute has been read above.
        typedArray.recycle();

    }

    /**
     * The click listener runs on every notification. The value listener runs only when clamping
     * left a value different from previousValue.
     */
    private void notifyChange(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }

        if (valueChangeListener != null && previousValue != value) {
            valueChangeListener.onValueChanged(this, previousValue, value);
        }
    }


    public interface OnValueChangeListener {
        void onValueChanged(QuantityView view, int oldValue, final int newValue);
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
