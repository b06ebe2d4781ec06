/*
 * A serializable ViewTypeProvider whose label and value setters keep nothing and whose base view
 * type is always null.
 */
package com.cysara;

import com.cysara.callback.ViewTypeProvider;

import java.io.Serializable;

public class ViewItem implements Serializable, ViewTypeProvider {

    // No-op
    public void setLabel(String label) {
    }

    // No-op
    public void setValue(String value) {
    }

    @Override
    public String getBaseViewType() {
        return null;
    }
}
