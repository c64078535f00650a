/*
 * Wraps a list of Push records; toString appends the list after the base result text.
 */
package com.sydazo.android.cloudapi.result;

import com.sydazo.android.cloudapi.data.Push;

public class PushListResult extends DataListResult<Push> {

	@Override
	public String toString() {
		return new StringBuilder(super.toString()).append(getDataList().toString()).toString();
	}
}
