/*
 * Declares no methods, so implementing it adds no members.
 */
package com.cysara.callback;

public interface ItemCallback {

}
