/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.sydazo.android.helper;

public interface HelperMarker {
}
