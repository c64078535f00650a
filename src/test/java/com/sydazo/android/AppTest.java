package com.sydazo.android;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.sydazo.android.framework.device.AppAccountManager;

/** The app under its host, against the server stand-in, as StartApp joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String PASSWORD = "abc123";

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@Before
	public void hostUp() throws Exception {
		StartApp.host();
	}

	/** Runs the main looper until the condition holds, and fails the test after 10 s. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		assertTrue("timed out", StartApp.runUntil(condition, 10000));
	}

	/** A phone number that the server has not seen in this run. */
	protected static String newPhone() {
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** Runs the request and gives the auth code that the server then printed for the phone on its console. */
	protected static String authCode(String phone, Runnable request) throws InterruptedException {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			request.run();
			Matcher[] code = new Matcher[1];
			await(() -> (code[0] = Pattern.compile(phone + ": (\\d+)").matcher(printed.toString())).find());
			return code[0].group(1);
		} finally {
			System.setOut(console);
		}
	}

	/** Registers a new ship owner through the app, which then logs in; gives the phone number. */
	protected static String registerAndLogin(Context activity) throws InterruptedException {
		String phone = newPhone();
		AppAccountManager.register(activity, phone, PASSWORD, authCode(phone, () -> AppAccountManager.sendAuthCode(phone, null)), "");
		await(AppAccountManager::isLoggedIn);
		return phone;
	}
}
