/*
 * Checks that the logged-in user's id survives DataCache.init(), which here plays the part of
 * reloading state after a restart.
 */
package com.sydazo.android.sdk.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sydazo.android.AppTest;
import com.sydazo.android.framework.cache.DataCache;
import com.sydazo.android.framework.device.AppAccountManager;

public class ObjectCacheTest extends AppTest {
	@Test
	public void beingLoggedInOutlivesARestart() throws Exception {
		registerAndLogin();
		int id = AppAccountManager.getCurrentUserId();
		// Initialising the cache again must read the id back rather than reset it.
		DataCache.init();
		assertTrue(id > 0);
		assertEquals(id, AppAccountManager.getCurrentUserId());
	}
}
