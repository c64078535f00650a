package com.sydazo.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sydazo.android.framework.base.BaseService;

import stubserver.StubServer;

/**
 * Starts the app here as a phone does, with Robolectric as its host: the server stand-in on a free loopback port,
 * the Application that the manifest names, then the launcher activity and each screen that it starts. Run it with
 * {@code mvn -B -ntp test -Dtest=StartApp}. The tests use its host steps too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Static so every test class in the JVM shares one server.
	 */
	public static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Each test class calls this from @BeforeClass; the guard keeps it to one server.
		if (server == null) {
			// Port 0 lets the system pick a free port.
			server = StubServer.start(0);
			// Makes ServerConfig.resolve send every request of the app to this server.
			System.setProperty("server.url", server.getUrl());
		}
	}

	/**
	 * The host's part before the first screen: grants the permissions that the manifest asks for, as an install of an
	 * app for SDK 19 does, and hands BaseService's binder to the activities that bind it, as the system does.
	 */
	public static void host() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, with no prompt.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// Without this, bindService on BaseService would never connect under Robolectric.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseService.class),
				Robolectric.setupService(BaseService.class).onBind(null));
	}

	/** Runs the main looper, its delayed messages included, until the condition holds or the time is up. */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Each round advances the clock 100 ms so delayed messages run; the sleep lets
			// background threads move on. The result may come up to one round after millis.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(10);
		}
	}

	/** Launches an activity as the system does for an intent that names it. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; an implicit one makes getComponent() null and this
		// throws.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		host();
		android.app.Application app = RuntimeEnvironment.getApplication();
		Activity[] shown = { launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())) };
		Intent[] started = new Intent[1];
		// Follows each started screen until none starts within 5 s, so the run always ends with a
		// 5 s wait.
		while (runUntil(() -> (started[0] = shadowOf(shown[0]).getNextStartedActivity()) != null, 5000)) {
			shown[0] = launch(started[0]);
		}
		Activity activity = shown[0];
		View screen = activity.getWindow().getDecorView();
		// The decor view has its size because setup() laid it out; a width of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing " + activity.getClass().getSimpleName() + "; picture of the screen: " + png);
	}
}
