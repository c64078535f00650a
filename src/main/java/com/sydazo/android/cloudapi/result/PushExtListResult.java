/*
 * Wraps a list of PushExt records; toString appends the list after the base result text.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.PushExt;

public class PushExtListResult extends DataListResult<PushExt> {

	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
