/*
 * Feeds analyticsData.getAnalyticsData a hand-made list of reports and checks titled blocks of the
 * flat stats list it fills. Each block is the rows between a "start:" marker and a "stop:" marker,
 * as mapUtils.addTopXToLine writes them.
 */
package com.norriria.cto.repUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norriria.cto.model.report;
import com.norriria.cto.model.statsData;
import com.norriria.cto.model.statsDataObjectForUI;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class analyticsDataTest {

	static report run(String device, String status) {
		// Every run has the same HANDSET_ERROR message, so all 22 failures fall in one error
		// group.
		return new report("id", "script-" + device, "tester", status, 0, 1000, device, "MOBILE", "IDE", "link", "HANDSET_ERROR device is in use");
	}

	/** The rows between "start:title" and "stop:title", as name=value. */
	static List<String> block(statsDataObjectForUI u, String title) {
		List<String> rows = new ArrayList<>();
		// The flag is set only after a row has been checked, so the start row itself is left out.
		// A title that is not present gives an empty list.
		boolean in = false;
		for (statsData d : u.getStatsDataList()) {
			if (d.getName().equals("stop:" + title))
				break;
			if (in)
				rows.add(d.getName() + "=" + d.getValue());
			if (d.getName().equals("start:" + title))
				in = true;
		}
		return rows;
	}

	@Test
	void countsRunsAndWritesTopListsHighestFirstCutAtFive() {
		List<report> reports = new ArrayList<>();
		// The failures sum to 22 across D1 to D6. D3 and D4 tie at 4 and both stay, in name order,
		// while D6 with 1 is cut by the limit of five.
		int[] fails = {6, 5, 4, 4, 2, 1};
		for (int d = 0; d < fails.length; d++)
			for (int i = 0; i < fails[d]; i++)
				reports.add(run("D" + (d + 1), "FAILED"));
		reports.add(run("D1", "PASSED"));
		for (int i = 0; i < 10; i++)
			reports.add(run("U", "UNKNOWN"));

		statsDataObjectForUI u = analyticsData.getAnalyticsData(reports, new statsDataObjectForUI("Analytics"));

		// 33 is 22 failed, 1 passed and 10 unknown runs.
		assertEquals(List.of("overall:total scripts=33", "overall:pass scripts=1", "overall:fail scripts=22", "overall:unknown scripts=10"), block(u, "overall data"));
		// 10 of 33 is 30.3%, shown as 30.
		assertEquals(List.of("overall: The unknown script ratio is high (%) =30"), block(u, "Framework improvement"));
		assertEquals(List.of("D1=6", "D2=5", "D3=4", "D4=4", "D5=2"), block(u, "Top Problematic Devices - most errors without device not available "));
		// D1 fails 6 of its 7 runs (85%), so the five devices at 100% fill the list and D1 drops
		// out.
		assertEquals(List.of("D2=100", "D3=100", "D4=100", "D5=100", "D6=100"), block(u, "Top Problematic Devices - execution percentage (%)"));
		assertEquals(List.of("Device in Use or unauthorized=22"), block(u, "Top Errors area "));
	}
}
