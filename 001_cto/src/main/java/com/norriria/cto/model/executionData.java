/*
 * Collects the steps of one execution in two views: the order they were added, in a list, and
 * start-time order, in a TreeMap. setSteps feeds both views, while getLastStep and getStepsNumbers
 * read only the sorted one.
 */
package com.norriria.cto.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class executionData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	List<reportStep> steps; 
	TreeMap<Long, reportStep> stepsSorted = new TreeMap<Long, reportStep>();  
	String user;
	String name;
	long startAt;
	
	public executionData (String user , String name , long startAT){
		this.name = name;
		this.user = user;
		this.startAt = startAT;
		this.steps = new LinkedList<reportStep>();
	}
	
	public void setSteps(reportStep s){
		steps.add(s);
		// Steps that share a start time overwrite each other in the map, so getStepsNumbers can be
		// smaller than getSteps().size().
		stepsSorted.put(s.getStartTime(), s);
	}

	public reportStep getLastStep(){
		if (stepsSorted.size()>0) {
			// lastKey gives the highest start time, so this returns the step that started latest,
			// not the one added last.
			long k = stepsSorted.lastKey();
			return stepsSorted.get(k);
		} else {
			return null;
		}
	}

	public List<reportStep> getSteps() {
		return steps;
	}
	
	public TreeMap<Long, reportStep> getSortedSteps(){
		return this.stepsSorted;
	}

	public String getName() {
		// For name "login" and user "u1" this gives "login_u1".
		return name+"_"+user;
	}

	public int getStepsNumbers() {
		return stepsSorted.size();
	}

	public long getStartAt() {
		return this.startAt;
	}
	
}
