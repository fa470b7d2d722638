/*
 * Calls public helpers of execUtils, repListUtils and loadController directly, against two records
 * served by stubs.reportingCloud. Record 1 has one passing and one failing command; record 2 has a
 * failing command without a message but a message of its own. The tests cover starting and waiting
 * for a script, parsing command data, choosing the error text and writing a CSV line.
 */
package com.norriria.cto.repUtils;

import static com.norriria.cto.cloudData.CLOUD;
import static com.norriria.cto.cloudData.execution;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norriria.cto.cloudData;
import com.norriria.cto.loadController;
import com.norriria.cto.model.command;
import com.norriria.cto.model.executionData;
import com.norriria.cto.model.report;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class publicHelpersTest {

	static HttpsServer cloud;

	/**
	 * Arguments come in pairs: status at even indexes, message at odd ones. Each command gets
	 * exactly one parameter and one result entry, which the parsing test counts.
	 */
	static JSONObject step(String id, String... statusAndMessage) {
		JSONArray commands = new JSONArray();
		for (int i = 0; i < statusAndMessage.length; i += 2)
			commands.put(new JSONObject().put("name", "cmd" + i).put("status", statusAndMessage[i]).put("startTime", i).put("endTime", i + 1).put("message", statusAndMessage[i + 1])
					.put("screenshots", new JSONArray()).put("resultData", new JSONArray().put(new JSONObject().put("type", "text").put("value", "v")))
					.put("parameters", new JSONArray().put(new JSONObject().put("name", "locator").put("value", "id=go"))));
		return new JSONObject().put("name", "step").put("testExecutionId", id).put("startTime", 1).put("endTime", 2).put("commands", commands);
	}

	@BeforeAll
	static void startCloud() throws Exception {
		cloud = cloudData.start(List.of(
				execution("1", "login", "FAILED", "A", "MOBILE", 0, "").put("steps", new JSONArray().put(step("1", "SUCCESS", "", "FAILURE", "Step failed. Error message: no element id=go: after 20 seconds"))),
				execution("2", "login", "FAILED", "A", "MOBILE", 0, "Element id=go was not shown").put("steps", new JSONArray().put(step("2", "FAILURE", "")))));
	}

	@AfterAll
	static void stopCloud() {
		cloud.stop(0);
	}

	@Test
	void aScriptExecutionCompletesAndAShortWaitTimesOut() {
		String id = execUtils.executeScripts("PRIVATE:login.xml", CLOUD, "security-token", new HashMap<>());
		// The server reports a script completed 3000 ms after it started, so a 1000 ms wait ends
		// false and a 10000 ms wait ends true.
		assertFalse(execUtils.waitForScript(id, CLOUD, "security-token", 1000));
		assertTrue(execUtils.waitForScript(id, CLOUD, "security-token", 10000));
	}

	@Test
	void theErrorTextComesFromTheFailedCommandOrTheReportPage() {
		// The offline token is exchanged here for the access token that the later reads need.
		String key = repListUtils.getKey(CLOUD, "offline");
		// The link points at record 2's report page, whose errorMessage element shows "Element
		// id=go was not shown".
		report failed = new report("1", "login", "tester", "FAILED", 0, 1, "A", "MOBILE", "IDE", "https://" + CLOUD + "/report/2", "");
		executionData d = repListUtils.getReportData("1", key, CLOUD);
		command last = d.getSteps().get(0).getCommands().get(1);
		assertEquals(1, last.getParams().size());
		assertEquals(1, last.getResultDatas().size());
		// The expected text is the failing command's message without its trailing ": after 20
		// seconds".
		assertEquals("Step failed. Error message: no element id=go", loadController.getErrorMessage(d, failed));
		// The server answers an unknown id with 404, and the helper falls back to this fixed text.
		assertEquals("cant get data", loadController.getErrorMessage(repListUtils.getReportData("unknown", key, CLOUD), failed));
		// Record 2's failing command has an empty message. The expected text is what record 2
		// carries as its message and what its report page shows at failed's link.
		assertEquals("Element id=go was not shown", loadController.getErrorMessage(repListUtils.getReportData("2", key, CLOUD), failed));
	}

	@Test
	void aCsvRowHasItsErrorCutTo200Characters() throws Exception {
		// openFile writes to this fixed path, so its folder is created first.
		Path file = Path.of("/Users/sampleuser/Documents/wfData/data.csv");
		Files.createDirectories(file.getParent());
		BufferedWriter writer = repListUtils.openFile();
		// 43200000 ms is noon UTC on 1970-01-01, which gives that date in any zone within 12 hours
		// of UTC. The error is trimmed of its spaces and then cut from 250 characters to 200.
		repListUtils.addLineToFile(writer, new report("7", "login", "tester", "FAILED", 43200000, 43200001, "A", "MOBILE", "IDE", "l", " " + "e".repeat(250) + " "));
		repListUtils.closeFile(writer);
		assertEquals(List.of("login,1970-01-01,7,FAILED,A," + "e".repeat(200)), Files.readAllLines(file));
	}
}
