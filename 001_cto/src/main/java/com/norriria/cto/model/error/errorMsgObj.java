/*
 * Classifies one test failure message into a short name and a group name. The constructor runs a
 * fixed chain of checkers that read orig and write the shared shortName, groupName, isUserAssert
 * and toReport fields. Later checkers may overwrite earlier results, and some act only while no
 * group is set, so call order decides the outcome.
 */
package com.norriria.cto.model.error;

public class errorMsgObj {

	boolean toReport = true;
	
	String GROUP_NAME_DEVICE_IN_USE = "Device in Use or unauthorized";
	String GROUP_NAME_ELEMENT_NOT_FOUND = "Element Not found";
	String GROUP_NAME_INVALID_XPATH = "Invalid XPATH - script should be fixed";
	String GROUP_ELEMENT_NOT_FOUND_XPATH = "Element not found by XPATH";
	String GROUP_NAME_GRID_ERROR = "Perfecto grid error";
	String GROUP_NAME_HANDSETSERVER = "handset server - can not execute command";
	String GROUP_NAME_WEBDRIVER_ERROR = "webDriver problem - script should be fixed";
	String GROUP_NAME_VISUAL_VALIDATION_ERROR = "Visual Validation - check the image/text";
	String GROUP_NAME_USER_ASSERT = "Assert raised by user ";
	String GROUP_TIME_OUT = "can not find element ";
	String GROUP_TIME_OUT_SHORT = "your timeout is too short ";
	String GROUP_ESPRESSO = "Espresso script error";
	String GROUP_NO_MSG = "No message";
	String GROUP_XFRAMIUM_NULL = "xframium issue - null message";
	String GROUP_WEB_SESSION_ERROR = "Failed in web session";
	
	String orig;
	String repID;
	String PerfectoPref = null;
	String groupName = null;
	String shortName;
	boolean isUserAssert = false;
	
	public errorMsgObj (String msg, String repID)
	{
		orig = msg;
		this.repID=repID;
		parse();
	}
	
	private void parse()
	{
		if (orig.contains("handset server: cannot execute command"))
			System.out.println("my debug");
		errWeb.check(this);	
		errorValidatorUserAssert.check(this);
		errorDeviceIssueNameOrReason.check(this);
		errorOccurred.check(this);
		errXframium.check(this);
		errorBasedOnScript.check(this);
		parseStackTrace.parse(this);
		// Without a short name, the message or a no-message label becomes the short name and also
		// the default group; with one, parseXPATH may still regroup it.
		if (shortName== null)
		{
			if (orig.equals(""))
			{
				shortName = GROUP_NO_MSG;
				groupName=GROUP_NO_MSG;
			}
			else			
				shortName = orig;	
			if (groupName==null)
				groupName = getShortName();
		}
		else
			parseXPATH.parse(this);

	}

	public String getPerfectoPref() 
	{
		return PerfectoPref;
	}
	
	public String getGroupName() 
	{
		// A user assert left without a group is reported under the user-assert label.
		if (groupName==null && isUserAssert)
			return GROUP_NAME_USER_ASSERT;
		return groupName;
	}
	
	public String getShortName() 
	{
		// Truncates to 200 characters only while no short name has been set.
		if (shortName==null && orig.length()>200)
			shortName = orig.substring(0,200);
		return shortName;
	}
	
	public String getRepID()
	{
		return repID;
	}
	
	public boolean isToReport()
	{
		return toReport;
	}
	
	public boolean isUserAssert () {return isUserAssert;}
}
