/*
 * Implements ViewTypeProvider with no state; getBaseViewType returns null for every instance.
 */
package com.cysara.model;

import com.cysara.callback.ViewTypeProvider;

public class MyOrdersModel implements ViewTypeProvider {

    @Override
    public String getBaseViewType() {
        return null;
    }
}
