/*
 * Holds a named, ordered list of statsData entries. The constructor takes the name and starts an
 * empty list that addStatsData appends to.
 */
package com.norriria.cto.model;

import java.util.LinkedList;
import java.util.List;

public class statsDataObjectForUI {
	String name;
	List<statsData> statsDataList;
	
	public statsDataObjectForUI (String cloud) {
		name = cloud;
		statsDataList = new LinkedList<statsData>();
	}
	
	public String getName() {
		return name;
	}
	
	public void addStatsData(statsData d){
		statsDataList.add(d);
	}
	
	public List<statsData> getStatsDataList(){
		return statsDataList;
	}
}
