/*
 * Declares one method, getBaseViewType, which returns a String.
 */
package com.cysara.callback;

public interface ViewTypeProvider {

    String getBaseViewType();
}
