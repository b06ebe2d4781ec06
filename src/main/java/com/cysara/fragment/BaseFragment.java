/*
 * Common Fragment parent that adds only an explicit no-argument constructor.
 */
package com.cysara.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }
}
