/*
 * Carries one OldLocation read from the "msg" key, with the base result fields.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.OldLocation;

public class OldLocationResult extends DataResult<OldLocation> {

}
