/*
 * Tallies script executions and failures, and counts how often each message string occurs.
 */
package com.norriria.cto.model;

import java.util.HashMap;

public class deviceErrorCounter {
	int numOfScript=0;
	int numOfErrors=0;
	HashMap<String, Integer> msgCounter = new HashMap<String, Integer>();

	public deviceErrorCounter() {
		
	}

	public void add(boolean pass) {
		this.add(pass,null);
	}
	
	/**
	 * Every call counts one execution, and a failed call also counts one error. A null message is
	 * left out of the tally, so two failing calls with "timeout" leave msgCounter at
	 * {"timeout"=2}.
	 */
	public void add(boolean pass , String msg) {
		this.numOfScript++;
		if (!pass) {
			this.numOfErrors++;
		}
		
		if (msg !=null){
			if (msgCounter.get(msg) == null){
				msgCounter.put(msg, 1);
			} else {
				msgCounter.put(msg, msgCounter.get(msg)+1);
			}
		}
	}

	public int getExecution() {
		return this.numOfScript;
	}

	public int getErrors() {
		return this.numOfErrors;
	}
	
	public HashMap<String, Integer> getMsgCounter () {
		return this.msgCounter;
	}
	
	

}
