/*
 * Checks ListUtils.merge on push messages: new messages come first, a cached message with the same
 * id is kept as the cached object, and a null new list gives back the old list.
 */
package com.sydazo.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.google.gson.Gson;
import com.sydazo.android.cloudapi.data.Push;

public class ListUtilsTest {
	private static Push push(int id) {
		// Builds a Push through Gson with only its id set.
		return new Gson().fromJson("{\"id\":" + id + "}", Push.class);
	}

	@Test
	public void mergeKeepsCachedMessagesAndPutsNewOnesFirst() {
		Push cached = push(1);
		cached.setRead(true);
		List<Push> old = new ArrayList<Push>(Arrays.asList(cached, push(2)));
		// Old list [1 (read), 2] merged with new [3, 1] gives three items with 3 first; the
		// duplicate id 1 is the cached object, read flag included.
		List<Push> merged = ListUtils.merge(old, new ArrayList<Push>(Arrays.asList(push(3), push(1))));
		assertEquals(3, merged.size());
		assertEquals(3, merged.get(0).getId());
		assertSame(cached, merged.get(1));
		// A null new list leaves the merge equal to the old list.
		assertEquals(old, ListUtils.merge(old, null));
	}
}
