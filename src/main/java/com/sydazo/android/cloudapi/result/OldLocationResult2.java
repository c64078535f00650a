/*
 * Carries one OldLocation2 read from the "msg" key, with the base result fields.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.OldLocation2;

public class OldLocationResult2 extends DataResult<OldLocation2> {

}
