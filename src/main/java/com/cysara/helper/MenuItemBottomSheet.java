package com.cysara.helper;

import com.google.android.material.bottomsheet.b_2;

/**
 * Has no members of its own; all behaviour comes from the superclass.
 */
public class MenuItemBottomSheet extends b_2 {


}
