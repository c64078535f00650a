/*
 * Runs CloudApi.getGoodsList against a local HttpServer to check how an ApiCall reports a success,
 * a server-side failure and an unreachable server. run() executes the call with a callback that
 * stores a success in slot 0 and a failure in slot 1, then waits until either is set. The server
 * records each request and answers with the reply set just before the call.
 */
package com.sydazo.android.sdk.lib.request;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.sydazo.android.AppTest;
import com.sydazo.android.cloudapi.data.Goodd;
import com.sydazo.android.cloudapi.http.CloudApi;
import com.sydazo.android.cloudapi.result.GooddListResult;

public class ApiRequestTest extends AppTest {
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static BaseResult[] run(ApiCall call) throws InterruptedException {
		// Slot 0 is for onSuccess and slot 1 for onFailure. The slot not used stays null, which
		// the asserts check.
		BaseResult[] r = new BaseResult[2];
		call.execute(new ResultCallback() {
			@Override
			public void onSuccess(BaseResult result) {
				r[0] = result;
			}

			@Override
			public void onFailure(BaseResult result) {
				r[1] = result;
			}
		});
		await(() -> r[0] != null || r[1] != null);
		return r;
	}

	@Test
	public void successFailureAndUnreachableServer() throws Exception {
		String[] reply = new String[1], asked = new String[1];
		// Binding port 0 on loopback lets the system choose a free port, which is read back for
		// server.url.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			// Records the method, the URI and the form-decoded body, so the asserts can check the
			// exact request sent.
			asked[0] = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), UTF_8);
			byte[] body = reply[0].getBytes(UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		System.setProperty("server.url", "http://127.0.0.1:" + http.getAddress().getPort());
		try {
			reply[0] = "{\"Code\":1,\"Error\":\"\",\"msg\":[{\"id\":7,\"title\":\"南京至武汉 钢材\"}]}";
			BaseResult[] r = run(CloudApi.getGoodsList(5, "钢材"));
			// The count is sent as the string "5" inside a ReqData form field, posted to the
			// action named in the query.
			assertEquals("POST /index.php?act=AppApi.getGoodd ReqData={\"count\":\"5\", \"filter\":\"钢材\"}", asked[0]);
			Goodd g = ((GooddListResult) r[0]).getDataList().get(0);
			assertEquals(7, g.getId());
			assertEquals("南京至武汉 钢材", g.getTitle());

			// Code 0 reaches onFailure with the server's Error text and is not marked as a
			// connection failure.
			reply[0] = "{\"Code\":0,\"Error\":\"请求参数有误\",\"msg\":null}";
			r = run(CloudApi.getGoodsList(5, ""));
			assertNull(r[0]);
			assertEquals("请求参数有误", r[1].getError());
			assertFalse(r[1].isUnableConnectServer());

			offline();
			r = run(CloudApi.getGoodsList(5, ""));
			// Offline, the failure still has the call's result type and a non-empty error message.
			assertTrue(r[1] instanceof GooddListResult && r[1].isUnableConnectServer());
			assertFalse(r[1].getError().isEmpty());
		} finally {
			http.stop(0);
		}
	}
}
