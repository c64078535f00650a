/*
 * Result type whose data is a single Version, through DataResult.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Version;

public class VersionResult extends DataResult<Version> {
}
