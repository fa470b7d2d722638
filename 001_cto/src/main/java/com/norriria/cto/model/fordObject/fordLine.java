/*
 * Builds one comma-separated row of script-run measurements. The constructor copies the execution,
 * owner, timing and device fields from a report and derives the script name from the execution ID.
 * The setters then fill in step-level values, and printLine writes the row to standard output. The
 * setters should run before printLine, because any value that was never set prints as "null".
 */
package com.norriria.cto.model.fordObject;

import com.norriria.cto.model.report;

import java.text.SimpleDateFormat;
import java.util.Date;

public class fordLine {

	String scriptName;
	String stepName;
	String executionID;
	long scriptStartTime;
	long scriptEndTime;
	String user;
	String deviceID;
	String deviceOS;
	String deviceModel;
	String osVersion;
	String transactionName;
	String timerName;
	String status;
	String uxTimer;
	Long   startTime;
	String cpu;
	String memoryUsed;
	String memoryFree;
	
	public fordLine(report r) {
		//get all necessasry data from the report
		this.executionID = r.getExecutionId();
		this.scriptStartTime = r.getStartTime();
		this.scriptEndTime = r.getEndtime();
		this.user = r.getOwner();
		this.deviceID = r.getDevice();
		this.deviceModel = r.getModel();
		this.deviceOS = r.getOS();
		this.osVersion = r.getOSVersion();
		
		this.scriptName = getScriptName(r.getExecutionId(),user,this.scriptStartTime );  //script name is in the execution ID
		
	}
	
	public void setTransactionName(String transactionName) {
		
		// When a separator sits past index 0, the name is cut to the text after the last separator
		// and before ".xml", then upper-cased. For example, "suite/login.xml" becomes "LOGIN".
		// That ".xml" must follow the separator, or substring throws.
		if (transactionName.indexOf("/") > 0 ) {
			transactionName = transactionName.substring(transactionName.lastIndexOf("/")+1, transactionName.indexOf(".xml"));
			transactionName = transactionName.toUpperCase();
		} 
		
		if (transactionName.indexOf("\\") > 0 ) {
			transactionName = transactionName.substring(transactionName.lastIndexOf("\\")+1, transactionName.indexOf(".xml"));
			transactionName = transactionName.toUpperCase();
		} 

		this.transactionName = transactionName;
	}
	
	public void setTimerName(String timerName) {

		this.timerName = timerName;
	}
	
	public void setStatus(String status) {

		this.status = status;
	}
	
	public void setUxTimer(String uxTimer) {

		this.uxTimer = uxTimer;
	}
	
	public void setStartTime(Long startTime) {
		
		this.startTime = startTime;
	}
	
	public void setCpu(String cpu) {
		
		this.cpu = cpu;
	}
	
	public void setStepName(String stepName) {
		
		this.stepName = stepName;
	}
	
	
	public void setMemoryUsed(String memory) {
		this.memoryUsed = memory;
	}
	
	public void setMemoryFree(String memory) {
		this.memoryFree = memory;
	}
	
	public void printLine() {
		
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss");
		
		String startFormated = sdfDate.format(new Date(scriptStartTime));
		String endFormated = sdfDate.format(new Date(scriptEndTime));
		
		// A row with no status is skipped entirely, so a line where setStatus was never called
		// prints nothing.
		if (this.status != null)
		System.out.println(scriptName+","+executionID+","+scriptStartTime+","+startFormated+","+scriptEndTime
				+","+endFormated+","+user+","+deviceID+","+deviceModel+","+deviceOS+","+osVersion+","+stepName+","+status+","+startTime+","+uxTimer+","+cpu+","+memoryFree+","+memoryUsed);
		
	}
	

/**
 * Drops the user name plus one separator character from the front of the ID. It then keeps the
 * text up to the first "_" that is followed by the start date formatted as yy-MM-dd_. If that
 * marker is absent, substring throws.
 */
private String getScriptName(String orig, String user, long date) {
	Date dd = new Date(date);
	SimpleDateFormat sdfDate = new SimpleDateFormat("yy-MM-dd_");
	String strDate = sdfDate.format(dd);
	String name = orig.substring(user.length()+1);
	name = name.substring(0, name.indexOf("_"+strDate));
	
	return name;
}
}
