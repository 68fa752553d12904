/*
 * Robolectric tests for separate SDK pieces: config merging, URL config defaults, request-error
 * code mapping, event JSON and ping-callback reporting. Each test builds its own input and checks
 * the result, with no shared setup. The ping test reads static fields on PingReporter.
 */
package com.inmobi.androidsdk.impl.ping;

import static org.junit.Assert.assertEquals;

import com.inmobi.androidsdk.ErrorCode;
import com.inmobi.androidsdk.config.ConfigManager;
import com.inmobi.androidsdk.config.UrlConfig;
import com.inmobi.androidsdk.impl.AdRequestException;
import com.inmobi.androidsdk.impl.event.Event;
import com.inmobi.androidsdk.impl.event.EventType;
import com.inmobi.androidsdk.impl.webview.WebViewCallbackInfo;
import com.inmobi.commons.config.ConfigFetcher;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InMobiPiecesTest {

	@Test
	public void configManagerMergesTheAndroidSectionOverCommon() throws Exception {
		// Both sections set b. The expected result keeps a from common (1) and takes b from the
		// AND section, so the platform section wins.
		ConfigFetcher.store("adNetwork", "{\"common\": {\"a\": \"1\", \"b\": \"common\"}, \"AND\": {\"b\": \"android\"}}");
		JSONObject config = ConfigManager.getConfig(RuntimeEnvironment.getApplication()).getConfigJson();
		assertEquals("1", config.getString("a"));
		assertEquals("android", config.getString("b"));
	}

	@Test
	public void urlConfigKeepsItsDefaultUnlessTheJsonNamesOne() throws Exception {
		UrlConfig url = new UrlConfig();
		String standard = url.getUrl();
		// A JSON without a url key must leave the URL alone, so getUrl still equals the default
		// read before.
		url.setUrl(new JSONObject("{\"other\": 1}"));
		assertEquals(standard, url.getUrl());
		url.setUrl(new JSONObject("{\"url\": \"http://127.0.0.1:8765/sdk\"}"));
		assertEquals("http://127.0.0.1:8765/sdk", url.toJson().getString("url"));
	}

	@Test
	public void requestErrorsMapTheirStatusCodes() {
		// Codes and expected ErrorCodes pair up by index. 555, unlike the other codes, is not a
		// round hundred, and it maps to INTERNAL_ERROR just as 200 does.
		int[] codes = {100, 200, 300, 400, 555};
		ErrorCode[] expected = {ErrorCode.NO_FILL, ErrorCode.INTERNAL_ERROR, ErrorCode.INVALID_REQUEST, ErrorCode.INVALID_APP_ID,
				ErrorCode.INTERNAL_ERROR};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(expected[i], new AdRequestException("x", codes[i], null, 500).getErrorCode());
		}
	}

	@Test
	public void eventPrintsTypeAndData() throws Exception {
		JSONObject json = new JSONObject(new Event(EventType.values()[0], new JSONObject("{\"k\": 2}")).toString());
		assertEquals(EventType.values()[0].getValue(), json.getInt("t"));
		assertEquals(2, json.getJSONObject("v").getInt("k"));
	}

	@Test
	public void pingCallbackReportsSuccessForStatusZeroAndAnErrorOtherwise() throws Exception {
		WebViewCallbackInfo info = new WebViewCallbackInfo();
		// Sets the message field by reflection, with access checks off, before each onPing call.
		Field message = WebViewCallbackInfo.class.getDeclaredField("message");
		message.setAccessible(true);
		message.set(info, "ping-1");
		new PingCallback().onPing(0, info);
		assertEquals("ping-1", PingReporter.lastSuccess);
		message.set(info, "ping-2");
		// A non-zero status (7) must record ping-2 as the last error and leave lastSuccess at the
		// earlier ping-1.
		new PingCallback().onPing(7, info);
		assertEquals("ping-2", PingReporter.lastErrorMessage);
		assertEquals("ping-1", PingReporter.lastSuccess);
	}
}
