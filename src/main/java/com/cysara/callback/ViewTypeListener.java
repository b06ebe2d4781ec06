/*
 * Receives a ViewTypeProvider through its single bind method.
 */
package com.cysara.callback;

public interface ViewTypeListener {

    void bind(ViewTypeProvider viewType);
}
