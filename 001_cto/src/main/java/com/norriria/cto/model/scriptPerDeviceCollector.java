/*
 * Gathers the reports run on one device, grouped into one insertion-ordered set per script name,
 * while counting all reports and the failed ones.
 */
package com.norriria.cto.model;

import java.util.HashMap;
import java.util.LinkedHashSet;

public class scriptPerDeviceCollector {
	String deviceName;
	int totalCount;
	int errorCount;
	
	LinkedHashSet reports;
	HashMap<String, LinkedHashSet> scriptsExecutionData;

	
	
	public scriptPerDeviceCollector(String deviceName){
		this.scriptsExecutionData = new HashMap<String, LinkedHashSet>();
		this.deviceName = deviceName;
	}
	
	public void addScriptExecution(report r){
		String script = r.getName();
		LinkedHashSet set = null;
		if (scriptsExecutionData.get(script) == null){
			set = new LinkedHashSet<report>();
			scriptsExecutionData.put(script, set);
		} else {
			set = scriptsExecutionData.get(script);
		}
		// Adding the same report object twice keeps only one copy in the set, but both counters
		// still go up each time.
		set.add(r);
		totalCount++;
		// A report counts as an error only for the exact status "FAILED", the same rule
		// report.isPass uses.
		if (r.getStatus().equals("FAILED")){
			errorCount++;
		}
	}
	
	public int getTotalCount(){
		return totalCount;
	}
	
	public int getErrorCount(){
		return errorCount;
	}
	
	public HashMap<String, LinkedHashSet> getScriptsExecutionData(){
		return this.scriptsExecutionData;
	}
	
}
