package com.norriria.cto.model;

import java.util.List;

/**
 * A named list of reports, as /getData returns it.
 */
public class reportListDataObjectForUI {
	String name;
	/**
	 * Null until setReportList is called; the constructor sets only the name.
	 */
	List<report> reportList;
	
	public reportListDataObjectForUI (String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setReportList(List<report> reportList) {
		this.reportList = reportList;
	}
	
	public List<report> getReportList() {
		return reportList;
	}
}
