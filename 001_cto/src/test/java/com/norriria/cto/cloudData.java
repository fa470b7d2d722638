/*
 * Builds execution records as JSON objects and serves a list of them through stubs.reportingCloud.
 * Tests create records with execution, change them with put or remove, and pass the list to start.
 */
package com.norriria.cto;

import com.sun.net.httpserver.HttpsServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.reportingCloud;

/** Execution records made by the tests, served by the stand-in in stubs/. */
public class cloudData {

	public static final String CLOUD = "demo.cloud.test";

	public static JSONObject execution(String id, String name, String status, String device, String deviceType, long start, String message) {
		JSONObject mobileInfo = new JSONObject().put("manufacturer", "Samsung").put("model", "S24");
		JSONObject platform = new JSONObject().put("deviceId", device).put("deviceType", deviceType).put("os", "Android").put("osVersion", "14").put("mobileInfo", mobileInfo);
		// endTime is always one minute after start. reportURL points at /report/<id> on CLOUD,
		// whose page shows the record's message. Each record has a single platform, with a fixed
		// manufacturer, model and OS.
		return new JSONObject().put("id", id).put("name", name).put("owner", "tester").put("status", status).put("startTime", start).put("endTime", start + 60000)
				.put("externalId", "tester_" + name).put("reportURL", "https://" + CLOUD + "/report/" + id).put("message", message)
				.put("platforms", new JSONArray().put(platform)).put("tags", new JSONArray()).put("videos", new JSONArray());
	}

	public static HttpsServer start(List<JSONObject> executions) throws Exception {
		// The caller owns the returned server and must stop it, as the test classes do after all
		// their tests.
		return reportingCloud.start(new JSONArray(executions));
	}
}
