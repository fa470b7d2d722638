/*
 * Runs dbTest.main, analyticsDataProvider.main and setAnalyticsDataForManagersReports, then reads
 * back through plain JDBC the rows they stored. Each test starts from empty tables. rows joins the
 * columns of each result row with "|", so every expectation is a list of single strings.
 */
package com.norriria.cto.main;

import static com.norriria.cto.cloudData.execution;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norriria.cto.cloudData;
import com.norriria.cto.model.report;
import com.sun.net.httpserver.HttpsServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Both programs write into cto_test (the test db.properties), which each test empties first. */
class snapshotProgramsTest {

	static List<String> rows(String sql) throws SQLException {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/cto_test", "postgres", "");
				Statement st = c.createStatement()) {
			List<String> rows = new ArrayList<>();
			// A statement such as TRUNCATE or INSERT returns no result set, so rows gives an empty
			// list for it. This lets the same helper run setup statements.
			ResultSet rs = st.execute(sql) ? st.getResultSet() : null;
			while (rs != null && rs.next()) {
				StringJoiner row = new StringJoiner("|");
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getString(i));
				rows.add(row.toString());
			}
			return rows;
		}
	}

	@BeforeEach
	void emptyDatabase() throws SQLException {
		rows("TRUNCATE clouds, snapshots, tests, devices, recommendations");
	}

	@Test
	void dbTestStoresItsRowsUnderTheNewSnapshot() throws SQLException {
		dbTest.main(new String[0]);
		// PostgreSQL returns dates as yyyy-MM-dd, the form these expectations use.
		assertEquals(List.of("demo-cloud.example|2011-11-02|5|5|5|5|5|5"), rows("SELECT c.name, s.date, ratio, lab_issue, orchestration_issue, other_issue, unknown, total FROM snapshots s JOIN clouds c ON c.id = s.cloud_id"));
		assertEquals(List.of("my test 1|5|6", "my test 2|5|6", "my test 3|4|5"), rows("SELECT name, pass, fail FROM tests JOIN snapshots s ON s.id = snapshot_id ORDER BY name"));
		assertEquals(List.of("123|Samsung XXX|android|34|45"), rows("SELECT device_id, model, os, pass, fail FROM devices JOIN snapshots s ON s.id = snapshot_id"));
		assertEquals(List.of("add reportium support|45", "replace device q|3"), rows("SELECT name, affect FROM recommendations JOIN snapshots s ON s.id = snapshot_id ORDER BY name"));
	}

	@Test
	void analyticsDataProviderStoresYesterdaysSnapshotForEachCloudItCanReach() throws Exception {
		// bad.cloud.test has an empty but non-null token, so getTokens still returns it. The
		// server refuses an empty offline token, so only CLOUD gets a snapshot row.
		rows("INSERT INTO clouds (name, offline_token) VALUES ('" + cloudData.CLOUD + "', 'offline'), ('bad.cloud.test', '')");
		// Runs at yesterday + 1 h fall inside yesterday's bounds. The "old" run at yesterday − 1 h
		// falls on the day before and is not counted.
		long yesterday = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		List<JSONObject> runs = new ArrayList<>();
		for (int i = 0; i < 4; i++)
			runs.add(execution("u" + i, "profile", "UNKNOWN", "u", "MOBILE", yesterday + 3600000, ""));
		runs.add(execution("p1", "login", "PASSED", "d1", "MOBILE", yesterday + 3600000, ""));
		runs.add(execution("p2", "login", "PASSED", "d1", "MOBILE", yesterday + 3600000, ""));
		runs.add(execution("f1", "login", "FAILED", "d1", "MOBILE", yesterday + 3600000, "x"));
		runs.add(execution("f2", "login", "FAILED", "d1", "MOBILE", yesterday + 3600000, "x"));
		runs.add(execution("f3", "checkout", "FAILED", "d2", "MOBILE", yesterday + 3600000, "x"));
		runs.add(execution("f4", "RemoteWebDriver", "FAILED", "d3", "MOBILE", yesterday + 3600000, "x"));
		runs.add(execution("old", "login", "FAILED", "d1", "MOBILE", yesterday - 3600000, "x"));
		HttpsServer cloud = cloudData.start(runs);
		try {
			analyticsDataProvider.main(new String[0]);
		} finally {
			cloud.stop(0);
		}
		// total 10 is 4 unknown, 2 passed and 4 failed runs (f1 to f4), with "old" left out. ratio
		// 33 matches 2 passes out of the 6 passed or failed runs, in whole percent.
		assertEquals(List.of(cloudData.CLOUD + "|" + LocalDate.now().minusDays(1) + "|33|0|1|3|4|10"), rows("SELECT c.name, s.date, ratio, lab_issue, orchestration_issue, other_issue, unknown, total FROM snapshots s JOIN clouds c ON c.id = s.cloud_id"));
		// profile, which has only UNKNOWN runs, and the RemoteWebDriver run get no test row.
		assertEquals(List.of("checkout|0|1", "login|2|2"), rows("SELECT name, pass, fail FROM tests ORDER BY name"));
		// d3 still gets a device row, although its run's test, RemoteWebDriver, has none.
		assertEquals(List.of("d1|2|2", "d2|0|1", "d3|0|1"), rows("SELECT device_id, pass, fail FROM devices ORDER BY device_id"));
		// 40 is the 4 unknown runs out of 10, in percent.
		assertEquals(List.of("to many Unknown scripts|40", "to many executions started without device (device not found or busy) |16"), rows("SELECT name, affect FROM recommendations ORDER BY affect DESC"));
	}

	@Test
	void remoteWebDriverAndUnknownDevicesUseATopFiveSlotWithoutARow() throws SQLException {
		List<report> reports = new ArrayList<>();
		// n = 0 adds 6 RemoteWebDriver failures on device Unknown. n = 1 to 5 add 6 − n failures
		// of test tn on device dn (t1 5, t2 4, t3 3, t4 2, t5 1). RemoteWebDriver has the most
		// failures and takes one of the five top slots without getting a row, so t5 and d5 are
		// cut.
		for (int n = 0; n <= 5; n++)
			for (int i = 0; i < 6 - n; i++)
				reports.add(n == 0 ? new report("r", "RemoteWebDriver", "o", "FAILED", 0, 1, "Unknown", "Unknown", "RemoteWebDriver", "l", "e")
						: new report("r", "t" + n, "o", "FAILED", 0, 1, "d" + n, "MOBILE", "IDE", "l", "e", "M", "A"));
		// This single pass makes t1 and d1 read 1|5.
		reports.add(new report("r", "t1", "o", "PASSED", 0, 1, "d1", "MOBILE", "IDE", "l", "", "M", "A"));
		analyticsDataProvider.setAnalyticsDataForManagersReports(reports, "01/02/2026", "cut.cloud.test");
		assertEquals(List.of("t1|1|5", "t2|0|4", "t3|0|3", "t4|0|2"), rows("SELECT name, pass, fail FROM tests ORDER BY name"));
		assertEquals(List.of("d1|1|5", "d2|0|4", "d3|0|3", "d4|0|2"), rows("SELECT device_id, pass, fail FROM devices ORDER BY device_id"));
	}
}
