/*
 * Drives the controller's endpoints through MockMvc, with records served by cloudData on the local
 * HTTPS server. startCloud builds the records once for the whole class. reload runs before each
 * test because a request reuses whatever the previous request loaded until /reload is called, as
 * reloadMakesTheNextRequestLoadAfresh shows. Each request posts the cloud, the key, the job name
 * and number, and a date range that defaults to yesterday through tomorrow.
 */
package com.norriria.cto;

import static com.norriria.cto.cloudData.CLOUD;
import static com.norriria.cto.cloudData.execution;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.sun.net.httpserver.HttpsServer;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class loadControllerTest {

	static HttpsServer cloud;
	/**
	 * OLD is ten days (10 × 86400000 ms) before NOW, outside the default range. Records 6, 7 and
	 * the "big" ones are therefore found only by their job or by their own day.
	 */
	static final long NOW = System.currentTimeMillis(), OLD = NOW - 10 * 86400000L;

	@Autowired
	MockMvc mvc;

	@BeforeAll
	static void startCloud() throws Exception {
		List<JSONObject> runs = new ArrayList<>();
		// Records 1 and 2 share job nightly #1. Record 2's HANDSET_ERROR message falls in the
		// "Device in Use or unauthorized" group. Record 3's 3-second timeout falls in "your
		// timeout is too short ". Record 5 is UNKNOWN.
		runs.add(execution("1", "login", "PASSED", "A", "MOBILE", NOW - 5000000, "").put("job", new JSONObject().put("name", "nightly").put("number", 1)));
		runs.add(execution("2", "login", "FAILED", "A", "MOBILE", NOW - 4000000, "HANDSET_ERROR: device is in use").put("job", new JSONObject().put("name", "nightly").put("number", 1)));
		runs.add(execution("3", "checkout", "FAILED", "B", "MOBILE", NOW - 3000000, "TimeoutException: timed out after 3 seconds"));
		runs.add(execution("4", "search", "PASSED", "chrome", "DESKTOP", NOW - 2000000, ""));
		runs.add(execution("5", "search", "UNKNOWN", "chrome", "DESKTOP", NOW - 1000000, ""));
		runs.add(execution("6", "broken", "PASSED", "A", "MOBILE", OLD, "").put("job", new JSONObject().put("name", "broken").put("number", 1)));
		runs.add(execution("7", "broken", "PASSED", "A", "MOBILE", OLD, "").put("job", new JSONObject().put("name", "broken").put("number", 1)));
		// Index 5 is record "6"; without a name it cannot be parsed, so job broken #1 yields only
		// record 7.
		runs.get(5).remove("name");
		// 205 records are more than one page of 200 from the server, so loading them all needs a
		// second page. The job name has a space and a slash that must reach the server unchanged.
		for (int i = 0; i < 205; i++)
			runs.add(execution("big" + i, "big", "PASSED", "A", "MOBILE", OLD + i, "").put("job", new JSONObject().put("name", "big job/x").put("number", 3)));
		cloud = cloudData.start(runs);
	}

	@AfterAll
	static void stopCloud() {
		cloud.stop(0);
	}

	@BeforeEach
	void reload() throws Exception {
		mvc.perform(get("/reload")).andExpect(redirectedUrl("/"));
	}

	ResultActions call(String endpoint, String key, String jobName, String jobNumber) throws Exception {
		// LocalDate.toString gives yyyy-MM-dd, for example 2024-05-01.
		return call(endpoint, key, jobName, jobNumber, LocalDate.now().minusDays(1).toString(), LocalDate.now().plusDays(1).toString());
	}

	ResultActions call(String endpoint, String key, String jobName, String jobNumber, String fromDate, String toDate) throws Exception {
		return mvc.perform(post(endpoint).param("cloud", CLOUD).param("key", key).param("jobName", jobName).param("jobNumber", jobNumber)
				.param("fromDate", fromDate).param("toDate", toDate));
	}

	ResultActions byDate(String endpoint) throws Exception {
		// The server refuses an empty key (see anEmptyKeyIsRefused), so date requests send a
		// non-empty one.
		return call(endpoint, "offline", "", "");
	}

	@Test
	void getDataByDateRangeAndByJob() throws Exception {
		byDate("/getData").andExpect(jsonPath("$.name").value("Cloud:" + CLOUD)).andExpect(jsonPath("$.reportList[*].id", contains("1", "2", "3", "4", "5")));
		reload();
		call("/getData", "offline", "nightly", "1").andExpect(jsonPath("$.reportList[*].id", contains("1", "2")));
		reload();
		String day = Instant.ofEpochMilli(OLD).atZone(ZoneId.systemDefault()).toLocalDate().toString();
		// On OLD's day there are 207 records (6, 7 and the 205 big ones); record 6 is skipped,
		// which leaves 206.
		call("/getData", "offline", "", "", day, day).andExpect(jsonPath("$.reportList", hasSize(206)));
	}

	@Test
	void reloadMakesTheNextRequestLoadAfresh() throws Exception {
		call("/getData", "offline", "nightly", "1");
		// Still 2 records: this request reuses the job-filtered load of the line above rather than
		// loading the date range.
		byDate("/getData").andExpect(jsonPath("$.reportList", hasSize(2)));
		reload();
		byDate("/getData").andExpect(jsonPath("$.reportList", hasSize(5)));
	}

	@Test
	void getDataStats() throws Exception {
		byDate("/getDataStats").andExpect(jsonPath("$.statsDataList[0:7].value", contains(5, 1, 2, 2, 0, 0, 3)));
	}

	@Test
	void getAnalytics() throws Exception {
		// Values 1 to 4 are the total 5, the passes 2 (records 1 and 4), the failures 2 (records 2
		// and 3) and the unknown 1 (record 5). Index 8 starts the top-devices block, where A and B
		// have one failure each.
		byDate("/getAnalytics").andExpect(jsonPath("$.statsDataList[1:5].value", contains(5, 2, 2, 1)))
				.andExpect(jsonPath("$.statsDataList[8:11].name", contains("start:Top Problematic Devices - most errors without device not available ", "A", "B")));
	}

	@Test
	void getDebug() throws Exception {
		byDate("/getDebug").andExpect(jsonPath("$.statsDataList[?(@.name == '<b>Device:A</b>')]", hasSize(2)))
				.andExpect(jsonPath("$.statsDataList[?(@.name == 'HANDSET_ERROR: device is in use')].value", contains(1)));
	}

	@Test
	void errorDataAndItsGraphGroupTheFailures() throws Exception {
		byDate("/getErrorData").andExpect(jsonPath("$.errorGroups['Device in Use or unauthorized'][*].repID", contains("2")))
				.andExpect(jsonPath("$.errorGroups['your timeout is too short '][*].repID", contains("3")));
		// The two groups are the same two as above: records 2 and 3.
		byDate("/getErrorDataGraph").andExpect(jsonPath("$.errorGroups.*", hasSize(2)));
	}

	@Test
	void heatMapAndTimeLineFromTheLastLoad() throws Exception {
		// Heat map and timeline read the last load, so one is made first.
		byDate("/getData");
		byDate("/getHeatMapData").andExpect(jsonPath("$.devices", contains("A", "B", "browser")))
				.andExpect(jsonPath("$.scripts", contains("login", "checkout", "search"))).andExpect(jsonPath("$.data[0][0]").value(2));
		byDate("/getTimeLine").andExpect(jsonPath("$.deviceScript.*", hasSize(3)));
	}

	@Test
	void dataDevicesAndChartDevicesAgree() throws Exception {
		byDate("/getData");
		String devices = byDate("/getDataDevices").andExpect(jsonPath("$.statsDataList[*].name", hasItems("<b>A</b>", "<b>browser</b>", "login"))).andReturn().getResponse().getContentAsString();
		// Both endpoints must return byte-identical bodies.
		assertEquals(devices, byDate("/getChartDevices").andReturn().getResponse().getContentAsString());
	}

	@Test
	void anEmptyKeyIsRefused() {
		Exception e = assertThrows(Exception.class, () -> call("/getData", "", "nightly", "1"));
		// With an empty key the server answers the token request with a 401 body that has no
		// "data". The JSON lookup in the controller then throws, and MockMvc rethrows the
		// exception with that message in its cause.
		assertEquals("JSONObject[\"data\"] not found.", e.getCause().getMessage());
	}

	@Test
	void aRecordThatCantBeParsedIsSkipped() throws Exception {
		call("/getData", "offline", "broken", "1").andExpect(jsonPath("$.reportList[*].id", contains("7")));
	}

	@Test
	void everyPageOfExecutionsIsLoaded() throws Exception {
		// 205 is the 200 records of page 1 plus the 5 of page 2.
		call("/getData", "offline", "big job/x", "3").andExpect(jsonPath("$.reportList", hasSize(205)));
	}
}
