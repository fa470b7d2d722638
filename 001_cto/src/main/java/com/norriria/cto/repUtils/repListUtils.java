/*
 * Fetches test-execution data from a reporting service and writes report rows to a CSV file.
 * getKey trades an offline token for an access token. getReportsList pages through execution
 * records, filtered by time range or by job name and number, and turns each record into a report
 * through parseReportFromResults. getReportData loads one execution's steps, commands, result data
 * and parameters into an executionData. The file helpers are called in order: openFile, then
 * addLineToFile for each report, then closeFile.
 */
package com.norriria.cto.repUtils;

import com.norriria.cto.model.cmdParam;
import com.norriria.cto.model.cmdResultsData;
import com.norriria.cto.model.command;
import com.norriria.cto.model.executionData;
import com.norriria.cto.model.report;
import com.norriria.cto.model.reportStep;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class repListUtils {
	
	

	public static String getKey (String cloud, String token){

		String keyURL= "https://"+cloud+"/services/v2.0/auth/access-token";
		// The offline token is sent as a form-style body, and data.access_token is read from the
		// reply; a missing field throws JSONException.
		String rc = httpUtils.executePost(keyURL, "offline_token="+token, "POST");
		JSONObject obj = new JSONObject(rc);
		
		String accessToken = obj.getJSONObject("data").getString("access_token");
		return accessToken;
		
		
		
	}
	
	
	

public static  List<report> getReportsList(String cloud, String token, String from,String to,String jobName,String JobNumber){

		
		// Keeps the text before the first dot, so "demo.example.com" becomes "demo"; a cloud with
		// no dot makes indexOf return -1 and substring throw.
		cloud = cloud.substring(0, cloud.indexOf("."));

		// %2S upper-cases the second value and left-pads it with spaces to two characters; %1s
		// leaves any non-empty value as it is.
		String RepListURL="https://"+cloud+".reporting.perfectomobile.com/export/api/v1/test-executions?startExecutionTime[0]=%1s&endExecutionTime[0]=%2S";
		String RepListURLRangeJob="https://"+cloud+".reporting.perfectomobile.com/export/api/v1/test-executions?jobName[0]=%1s&jobNumber[0]=%2S";
		

		String RepListURLRange=null;
		
		// A non-empty jobName takes precedence over the time range, and JobNumber must then be
		// non-null because trim is called on it.
		if (jobName != null && !jobName.isEmpty()){
			jobName=jobName.replace("/", "%2F");
			jobName=jobName.replace(" ", "%20");
			JobNumber=JobNumber.trim();
			RepListURLRange=String.format(RepListURLRangeJob, jobName,JobNumber);
			// Removes the spaces that padding can add, e.g. an empty JobNumber formats as two
			// spaces; jobName spaces were already encoded as %20.
			RepListURLRange=RepListURLRange.replace(" ", "");

			}
		else
			RepListURLRange=String.format(RepListURL, from,to);
		
		
		List<report> reports = new LinkedList<report>();
		
	
	
	boolean hasMore = true;
	
	
	String pageEnc = "&_page=";
	
	
	// A placeholder suffix lets the loop always cut at pageEnc, but the first request actually
	// asks for page 1.
	RepListURLRange = RepListURLRange+pageEnc+"0";
	int page=1;
	
	
	
	while(hasMore){
		
		RepListURLRange = RepListURLRange.substring(0, RepListURLRange.indexOf(pageEnc));
		RepListURLRange = RepListURLRange+pageEnc+page;
	
		
		// Encodes the [0] brackets; once they are encoded, later passes find nothing to replace.
		RepListURLRange=RepListURLRange.replaceAll("\\[0\\]", "%5B0%5D");
		String rc = httpUtils.simpleGet(RepListURLRange, token, cloud);
		
		JSONObject obj = new JSONObject(rc);
		JSONArray r= obj.getJSONArray("resources");
		System.out.println(" **** numberOfReprots "+r.length());
		// Paging goes on while a page returns at least 200 records, because a larger page raises
		// maxPage to its own size; 200 records moves to the next page, while 150 ends the loop.
		int maxPage = 200;
		if (r.length()>maxPage) maxPage=r.length();
		
		if (r.length() == maxPage)
			page = page + 1;
		else
			hasMore = false;
		
		
		
		
		for (int i=0; i<r.length(); i++){
	    	JSONObject c = r.getJSONObject(i);
	    	// A record that fails to parse is logged and skipped, so the list can hold fewer
	    	// reports than the records returned.
	    	try{
			report rep = parseReportFromResults(c);
			reports.add(rep);
	    	}catch (Exception e){
	    		e.printStackTrace();
	    		System.out.println("Can Parse "+c.toString());
	    	}
			
			
			
		}
	}
	
	
	
	
		return reports;
		
		
		
	}
	
	
/**
 * Only the first platform is used. If a device field is missing, device and type become Unknown,
 * and with no platforms they become UNKNOWN; a missing top-level field such as owner or status
 * throws to the caller.
 */
private static report  parseReportFromResults(JSONObject c) {
		
		
		
		
		String id=c.getString("id");
		String name=c.getString("name");
		String externalId=c.getString("externalId");
		String linkToReport= c.getString("reportURL");
		String message;
		try{
			// A missing or null message throws in getString, and the catch turns it into an empty
			// string.
			message=c.getString("message");
		}catch (Exception e ){
			message="";
		}
		
		JSONArray platform = c.getJSONArray("platforms");
		report rep;
		if (platform.length() > 0){
			
			
		JSONObject device = platform.getJSONObject(0);
		try{
			
		 String os =device.getString("os");
		 String osVersion =device.getString("osVersion");
		 JSONObject mobileInfo=device.getJSONObject("mobileInfo");
		 String model = mobileInfo.getString("manufacturer")+"-"+mobileInfo.getString("model");
		 
		 rep=new report(c.getString("id"),c.getString("name"),c.getString("owner"),c.getString("status"),c.getLong("startTime"),
				c.getLong("endTime"),device.getString("deviceId"),device.getString("deviceType"),
				c.getString("externalId"),linkToReport,message,model,os,osVersion);
		}catch (Exception e){
		
			 rep=new report(c.getString("id"),c.getString("name"),c.getString("owner"),c.getString("status"),c.getLong("startTime"),
						c.getLong("endTime"),"Unknown","Unknown",c.getString("externalId"),linkToReport,message);
		}
			 
		}
		else
		{
			 rep=new report(c.getString("id"),c.getString("name"),c.getString("owner"),c.getString("status"),c.getLong("startTime"),
					c.getLong("endTime"),"UNKNOWN","UNKNOWN",c.getString("externalId"),linkToReport,message);
		}
		
		
		JSONArray tags= c.getJSONArray("tags");
		rep.setTags(tags.toList());
		
		// A missing or empty videos array throws inside the try, so the download URL falls back to
		// "no video"; only the first video is read.
		try{
		JSONArray VideoParams = c.getJSONArray("videos");
		
		
			JSONObject video = VideoParams.getJSONObject(0);
			
			rep.setDownloadURL(video.getString("downloadUrl"));
			
		}catch (Exception e ){
			rep.setDownloadURL("no video");
		}
		
		
		
		
		return rep;
	}

	
	/**
	 * Returns null when the reply is not a JSON object, while missing metadata, resources or
	 * command arrays throw JSONException instead.
	 */
	public static executionData getReportData(String repId,String token,String cloud) {

        String urlToExecute= null;
        
        
        cloud = cloud.substring(0, cloud.indexOf("."));
        
        String oneExecURL="https://"+cloud+".reporting.perfectomobile.com/export/api/v1/test-executions/%1s/commands";
        

       
        	
    	urlToExecute=String.format(oneExecURL, repId);
    
		String rc = httpUtils.simpleGet(urlToExecute, token, cloud);
		JSONObject obj;
		try {
			obj = new JSONObject(rc);
		} catch (JSONException e) {
		return null;
		}
		
		
		// parse metadata
		JSONObject meta = obj.getJSONObject("metadata");
		String userId = meta.getString("userId");
		long startAt = meta.getLong("createdAt");
		
		
		executionData ed = new executionData(userId,repId,startAt);
		// parse test results
		
		JSONArray reportSteps = obj.getJSONArray("resources");
		
		
		for (int i=0; i < reportSteps.length(); i++){
			JSONObject step = reportSteps.getJSONObject(i);
			
				// A step without a string name keeps NoName.
				String stepName ="NoName";
				try{
					stepName = step.getString("name");
				}catch (Exception e){
					
				}
				String testExecutionId = step.getString("testExecutionId");
				long startTime = step.getLong("startTime");
				long endTime = step.getLong("endTime");
				
				reportStep stepObj=  new reportStep(stepName,startTime,endTime);
				
				// *** parse commands ***********************
				//"commands":[{"name":"openDevice","status":"passed","startTime":1434709032647,"endTime":1434709083892,"message":null}
			JSONArray commands = step.getJSONArray("commands") ;
				for (int j=0; j< commands.length(); j++){
				
					
					JSONObject command1 = commands.getJSONObject(j) ;
					
					
					String commandName=command1.getString("name");
					String commandStatus=command1.getString("status");
					long startTimeC=command1.getLong("startTime");
					long endTimeC=command1.getLong("endTime");
					// A missing or null message leaves msg empty, because getString throws in both
					// cases.
					String msg ="";
					try{
					msg=command1.getString("message");
					}catch (JSONException e){
						
					}
					command cmdObj = new command(commandName,commandStatus,startTimeC,endTimeC,msg);
					
					JSONArray screenshots = command1.getJSONArray("screenshots") ;
					cmdObj.setScreenShots(screenshots.toList());
					
					
					// parse result data of command
					JSONArray resultData= command1.getJSONArray("resultData") ;
					for (int k=0; k< resultData.length(); k++){
						JSONObject rd = resultData.getJSONObject(k);
						String rdName=rd.getString("type");
						String rdValue=rd.getString("value"); 
						cmdObj.addResultData(new cmdResultsData(rdName, rdValue));
					}
					
					JSONArray parameters = command1.getJSONArray("parameters") ;
					
					for (int k=0; k< parameters.length(); k++){
						JSONObject param = parameters.getJSONObject(k);
						String paramName=param.getString("name");
						String paramValue=param.getString("value"); 
						cmdObj.addParam(new cmdParam(paramName, paramValue));
					}
					
					
					
					stepObj.addCommand(cmdObj);
					
				}
				
		
		// add to executionLists
		ed.setSteps(stepObj);
			
		}
	
		
		
		
		return ed;
		
	
		

	}
	
	
	

	// helper functions for writing to file
	 

 
public static BufferedWriter openFile(){
	// Each call overwrites the file, and a failure to open it returns null, so callers must check
	// before writing.
	BufferedWriter writer;
	try {
		writer = new BufferedWriter(new FileWriter("/Users/sampleuser/Documents/wfData/data.csv"));
	
	return writer;
} catch (IOException e) {
	e.printStackTrace();
	return null;
}
}
 
 
public static void addLineToFile(BufferedWriter writer, report rep){
	// The start time is formatted as yyyy-MM-dd in the JVM's default time zone, and the error is
	// trimmed and cut to its first 200 characters.
	Date date = new Date(rep.getStartTime());
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	String formattedDate = sdf.format(date);
	String err = rep.getErrorMsg().trim();
	if (err.length()>200)
		err=rep.getErrorMsg().trim().substring(0,200);
	// Columns are name, date, id, status, device and error, joined by commas with no quoting.
	String msg = rep.getName()+","+formattedDate+","+rep.getId()+","+rep.getStatus()+","+rep.getDevice()+","+err+"\n";
	
	
	try {
		writer.write(msg);
	} catch (IOException e) {
		e.printStackTrace();
	}
	 

}

 

/**
 * Closing flushes the writer's buffer; rows written without this call may never reach the file.
 */
public static void closeFile(BufferedWriter writer){
	try {
		writer.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

 

	
	

}
