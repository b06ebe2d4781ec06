/*
 * Holds the free-text special instruction box in the cart. The constructor reads the read-only
 * flag and the current comment from the CartFragment. With no fragment, it reads only the flag,
 * from a CartActivity. While editable, every keystroke is copied back through
 * fragment.setComments; bind only removes focus for read-only carts.
 */
package com.cysara.viewholder;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cysara.R;
import com.cysara.activity.CartActivity;
import com.cysara.callback.ViewTypeListener;
import com.cysara.callback.ViewTypeProvider;
import com.cysara.fragment.CartFragment;
import com.cysara.model.ModelModel;

import java.util.ArrayList;

public class SpecialInstructionViewHolder extends RecyclerView.ViewHolder implements ViewTypeListener {
    private boolean readOnly = false;
    private ArrayList<ModelModel> items;
    private EditText editText;

    public SpecialInstructionViewHolder(View view, Activity activity, CartFragment fragment) {
        super(view);
        editText = view.findViewById(R.id.si_edt);
        LinearLayout specialInstrucLayout = view.findViewById(R.id.si_ll);
        // Without a fragment, the activity must be a CartActivity, and the box is not prefilled.
        if (fragment != null) {
            readOnly = fragment.isReadOnly();
            editText.setText(fragment.getComments());
        } else {
            readOnly = ((CartActivity) activity).isReadOnly();
        }

        // The watcher is added only with a fragment and when not read-only, so other boxes never
        // write comments back.
        if(fragment != null && !readOnly) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Sends the whole current text on each change, not just the changed part.
                    if (fragment != null) {
                        fragment.setComments(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    public void bind(ViewTypeProvider item) {
        // Taking focus away blocks editing; readOnly is fixed at construction, so a bound holder
        // never switches between the two modes.
        if (readOnly) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }
}
