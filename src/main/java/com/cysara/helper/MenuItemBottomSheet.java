/*
 * A bottom sheet fragment with no members beyond the default behaviour.
 */
package com.cysara.helper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MenuItemBottomSheet extends BottomSheetDialogFragment {


}
