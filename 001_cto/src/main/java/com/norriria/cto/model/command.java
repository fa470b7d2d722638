/*
 * Serializable record of one command run: name, status, message, start and end times, plus
 * parameters and result data that are appended after construction. Screenshots are set separately
 * and stay null until setScreenShots is called.
 */
package com.norriria.cto.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class command implements Serializable{
	String name;
	String status;
	String message;
	long startTime;
	long endTime;
	cmdResultsData rd;
	List<cmdParam> params;
	List<cmdResultsData> resultDatas;
	List<String> screenShots;
	

	public command(String name, String status, long startTime, long endTime, String message){
		this.name = name;
		this.status = status;
		// Both lists start empty here, so addParam and addResultData can append without null
		// checks.
		this.params = new LinkedList<cmdParam>();
		this.resultDatas = new LinkedList<cmdResultsData>();
		this.startTime = startTime;
		this.endTime = endTime;
		this.message = message;
	}
	
	public void addParam(cmdParam p){
		this.params.add(p);
	}
	
	public void addResultData(cmdResultsData r){
		this.resultDatas.add(r);
	}
	
	public String getName(){
		return name;
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public long getEndTime(){
		return endTime;
	}
	
	public String getStatus(){
		return status;
	}
	
	public String getMessage(){
		return message;
	}
	
	public List<String> getScreenShots(){
		return screenShots;
	}
	
	/**
	 * Takes a raw List, so its element types are not checked, while getScreenShots returns it as a
	 * List<String>.
	 */
	public void setScreenShots(List s){
		this.screenShots = s;
	}
	
	public List<cmdParam> getParams(){
		return this.params;
	}
	
	public List<cmdResultsData> getResultDatas(){
		return this.resultDatas;
	}
	
}
