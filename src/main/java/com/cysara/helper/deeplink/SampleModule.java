/*
 * Declares SampleModule as an empty class with no fields or methods.
 */
package com.cysara.helper.deeplink;

public class SampleModule {
}
