/*
 * Turns a list of test reports into summary statistics appended to the given UI object. One pass
 * over the reports counts pass, fail and UNKNOWN statuses, and builds per-device, per-script,
 * per-error and per-error-group tallies for failures only, plus a per-device run tally fed by
 * every report. It then appends the overall counts, a warning when more than 30% of runs are
 * UNKNOWN, and the top five entries of each tally, and returns the same object.
 */
package com.norriria.cto.repUtils;

import com.norriria.cto.loadController;
import com.norriria.cto.model.error.errorMsgObj;
import com.norriria.cto.model.report;
import com.norriria.cto.model.statsData;
import com.norriria.cto.model.statsDataObjectForUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class analyticsData {

	
	/**
	 * Each report lands in exactly one of the three branches, so pass + fail + unknown always
	 * equals total.
	 */
	public static statsDataObjectForUI getAnalyticsData(List<report> reports,statsDataObjectForUI u) {
		
		
		Map<String, Integer> topDevices = new HashMap<String, Integer>();
		Map<String, Integer> scripts = new HashMap<String, Integer>();
		Map<String, Integer> errors = new HashMap<String, Integer>();
		Map<String, Integer> errorsGroup = new HashMap<String, Integer>();
		Map<String, Integer> NumberOfscriptPerDevice = new HashMap<String, Integer>();
		
		int pass = 0;
		int fail = 0;
		int unknowCounter=0;
		int total = reports.size();
		java.util.Iterator<report> repIt = reports.iterator();
		
		while (repIt.hasNext()) {
			
			
			
			report rep = repIt.next();
			// count number of scripts running on a device
			loadController.addCounter(rep.getDevice(), NumberOfscriptPerDevice);
				// UNKNOWN is checked first, so such a report is neither pass nor fail even if
				// isPass() is false, yet it was already counted in the device run tally above.
				if (rep.getStatus().equals("UNKNOWN")){
					unknowCounter++;
				}else if (rep.isPass() == false) {
				fail++;
				loadController.addCounter(rep.getDevice(), topDevices);
				
				loadController.addCounter(rep.getName(), scripts);
				String fullErr = rep.getErrorMsg();
			
				if (fullErr.contains("curvycorners.js")){
					System.out.println(fullErr);
				}
				
				// replace Html code
				if (fullErr.toLowerCase().contains("/script") && fullErr.toLowerCase().contains("html"))
				{
					// The test ignores case but replaceAll only changes lowercase text; e.g.
					// "</script></html>" becomes "{_/_script_>{_/_html_>".
					fullErr = fullErr.replaceAll("script","_script_");
					fullErr = fullErr.replaceAll("html","_html_");
					fullErr = fullErr.replaceAll("<","{_");
				}
				
				errorMsgObj e = new errorMsgObj(fullErr,null);
				loadController.addCounter(e.getShortName(), errors);
				loadController.addCounter(e.getGroupName(), errorsGroup);							
			} else {
				pass ++;
				
			}
		}
		
		
		
		
		
		//info data part
		u.addStatsData(new statsData("start:overall data",0));
		u.addStatsData(new statsData("overall:total scripts",total));
		u.addStatsData(new statsData("overall:pass scripts",pass));
		u.addStatsData(new statsData("overall:fail scripts",fail));
		u.addStatsData(new statsData("overall:unknown scripts",unknowCounter));
		u.addStatsData(new statsData("stop:overall data",0));
		
		

		// "Framework improvement": Part
		u.addStatsData(new statsData("start:Framework improvement",0));
		// "if (total UNKNOWN > 30%)"
		double dUnknowCounter= unknowCounter;
		// With no reports the ratio is 0/0, which is NaN, so the check below is false and nothing
		// is added; 4 UNKNOWN out of 10 gives 40.0 and adds 40.
		Double ukPercentage = dUnknowCounter/total*100.00;
		if (ukPercentage>30.0){
			u.addStatsData(new statsData("overall: The unknown script ratio is high (%) ",ukPercentage.intValue()));
		}
		
		
		u.addStatsData(new statsData("stop:Framework improvement",0));

		
		
		// failure percentage per Device
		Map<String, Integer> failPercentagePerDevice = new HashMap<String, Integer>();
		// Only devices with a failure get a percentage, because topDevices holds failing devices
		// only. The run count includes UNKNOWN runs and intValue truncates, so 2 failures in 3
		// runs gives 66.
		for (java.util.Map.Entry<String, Integer> deviceRuns : NumberOfscriptPerDevice.entrySet()) {
			double runsPerDevice =  deviceRuns.getValue();
			
			if (topDevices.get(deviceRuns.getKey()) != null) {
				double failPerDevice = topDevices.get(deviceRuns.getKey());
				Double deviceFailPercentage = failPerDevice/runsPerDevice*100.00;
				failPercentagePerDevice.put(deviceRuns.getKey(), deviceFailPercentage.intValue());

			}
			
			
		}
		
		// Each tally is sorted by value, and its top five entries are added to u under the given
		// title.
		int number = 5;
		mapUtils.addTopXToLine(number, mapUtils.sortMeByValue(topDevices), "Top Problematic Devices - most errors without device not available ", u);
		mapUtils.addTopXToLine(number, mapUtils.sortMeByValue(failPercentagePerDevice), "Top Problematic Devices - execution percentage (%)", u);
		mapUtils.addTopXToLine(number, mapUtils.sortMeByValue(scripts), "Top Problematic Scripts",u);
		mapUtils.addTopXToLine(number, mapUtils.sortMeByValue(errorsGroup), "Top Errors area ", u);
		mapUtils.addTopXToLine(number, mapUtils.sortMeByValue(errors), "Top Specific Errors",u);
		
		
		
		
		return u;

	}
}
