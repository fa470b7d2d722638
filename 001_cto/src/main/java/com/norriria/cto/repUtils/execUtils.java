/*
 * Starts remote script runs over HTTP and checks whether they have finished. executeScripts posts
 * an execute request and returns the executionId from the JSON reply. getScriptStatus and
 * waitForScript post status requests for that id: the first prints the completed flag once, and
 * the second polls until the flag is true or the time runs out.
 */
package com.norriria.cto.repUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class execUtils {
	
	
	public static String executeScripts(String script,String cloud,String token, HashMap<String, String> params){
		
		// Parameters are appended as param.key=value without URL encoding, in the HashMap's
		// unspecified iteration order.
		String exec = "https://"+cloud+"/services/executions?operation=execute&scriptKey="+script+"&securityToken="+token;
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
	  		    while (it.hasNext()) {
	  		        Map.Entry<String, String> pair = it.next();
	  		      String key = pair.getKey();
	  		      String value = pair.getValue();
	  		      exec=exec+"&param."+key+"="+value;
	  		  
	}
	
	
	
	
	
	
	
	String rc = httpUtils.executePost(exec, null, "POST");
	System.out.println("RC"+rc);
	JSONObject obj = new JSONObject(rc);
	
	// getString throws JSONException when the reply has no executionId.
	String executionId = obj.getString("executionId");
	
	System.out.println(" **** executionId "+executionId);
	
	
	return executionId;
	}
	
	public static void getScriptStatus(String executionID, String cloud,String token){
		String exec = "https://"+cloud+"/services/executions/"+executionID+"?operation=status&securityToken="+token;	
		String rc = httpUtils.executePost(exec, null, "POST");
		System.out.println("RC"+rc);
		JSONObject obj = new JSONObject(rc);
		boolean completed = obj.getBoolean("completed");
		System.out.println(" **** completed "+completed);
		
	}
	
	/**
	 * timeOut is in milliseconds and polling runs about once a second; returns false if the run is
	 * not complete in time, or if the waiting thread is interrupted.
	 */
	public static boolean waitForScript(String executionID, String cloud,String token, int timeOut){
		String exec = "https://"+cloud+"/services/executions/"+executionID+"?operation=status&securityToken="+token;	
		long startTime = System.currentTimeMillis();
		
		// Elapsed time is checked before each request, so a timeOut of zero or less returns false
		// without polling, and request time counts against the limit.
		while (System.currentTimeMillis()-startTime < timeOut){
			String rc = httpUtils.executePost(exec, null, "POST");
			JSONObject obj = new JSONObject(rc);
			boolean completed = obj.getBoolean("completed");
			System.out.println("completed"+completed);
			if (completed)
				return true;
			try {
				Thread.sleep(1000l);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		
		return false;
		
	}

}
