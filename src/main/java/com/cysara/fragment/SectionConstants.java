/*
 * Holds a shared default string of "0" and a success/failure Listener interface inside a bottom
 * sheet fragment.
 */
package com.cysara.fragment;

public class SectionConstants extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {


    public static String DEFAULT_VALUE = "0";

    public interface Listener {
        void onSuccess();

        void onFailure();

    }

}
