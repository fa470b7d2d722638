/*
 * Serializable record of one test run: identity, owner, status, start and end times, device
 * details, links, tags and error message. Each of the other constructors chains to the
 * thirteen-argument one, which also keeps the raw external id as executionId and reduces
 * externalId to one of two labels. The getters derive duration, full device name, pass state and
 * tag lookups from these fields.
 */
package com.norriria.cto.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class report implements Serializable{
	String id;
	String name;
	String linkToreport;
	String owner;
	String status;
	long startTime;
	long endtime;
	String device;
	String device_type;
	String downloadURL;
	List tags;
	String externalId;
	String executionId;
	String errorMsg;
	String model;
	String os;
	String osVersion;

	
	public report (String id, String name,  String owner, String status, long startTime, long endtime, String device,String device_type,String externalId,String linkToreport,String errorMsg) {
		// Model and OS default to "NA", and osVersion stays null on this path.
		this(id, name, owner, status, startTime, endtime, device, device_type,externalId,linkToreport,errorMsg,"NA","NA");
	}

	public report (String id, String name,  String owner, String status, long startTime, long endtime, String device,String device_type,String externalId,String linkToreport,String errorMsg, String model, String os, String osVersion) {
		this(id, name, owner, status, startTime, endtime, device, device_type,externalId,linkToreport,errorMsg,model,os);
		// Only this constructor sets osVersion, after the chained call has filled in the other
		// fields.
		this.osVersion = osVersion;
	}
	
	public report (String id, String name,  String owner, String status, long startTime, long endtime, String device,String device_type,String externalId,String linkToreport,String errorMsg, String model, String os) {
		this.id = id;
		this.name = name;
		this.owner = owner;
		this.status = status;
		this.startTime = startTime;
		this.endtime = endtime;
		this.device = device;
		this.device_type = device_type;
		this.linkToreport = linkToreport;
		this.model = model;
		this.os = os;
		this.errorMsg = errorMsg;
		// externalId must not be null, since contains is called on it just below.
		this.executionId = externalId;
		// anything that is not a RemoteWebDriver run is treated as an IDE run
		if ( externalId.contains("RemoteWebDriver") )
			this.externalId = "RemoteWebDriver";
		else
			this.externalId = "IDE";
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getId(){
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDevice() {
		return device;
	}
	
	public String getDeviceFullName () {
		// For device "dev1", model "m2" and os "os3" this gives "dev1::m2::os3".
		return device+"::"+model+"::"+os;
	}
	
	public String getDeviceType() {
		return device_type;
	}

	public String getStatus() {
		return status;
	}
	

	public String getDownloadURL() {
		return downloadURL;
	}
	
	/**
	 * Compares the toString of each tag with the given name. setTags must be called first, since
	 * the tags field starts out null.
	 */
	public boolean hasTagNamed(String tag) {
		Iterator tagsIt = tags.iterator();
		
		while (tagsIt.hasNext()) {
			Object tagName = tagsIt.next();
			if (tagName.toString().equals(tag))
				return true;
		}
		return false;
	}

	public void setTags(List tags) {
		this.tags = tags;
	}

	public String getOwner() {
		return owner;
	}

	public long getDuration() {
		// For a start of 1000 and an end of 4500 this gives 3500, in the same units as the two
		// times.
		return this.endtime -this.startTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndtime() {
		return endtime;
	}

	public String getModel() {
		return model;
	}

	public String getOS() {
		return os;
	}

	public String getOSVersion() {
		return osVersion;
	}

	public boolean isPass() {
		// Only the exact status "FAILED" counts as failing; any other status counts as a pass, and
		// a null status throws.
		if (this.getStatus().equals("FAILED"))
			return false;
		else 
			return true;
	}

	public String getExternalId() {
		return this.externalId;
	}

	/**
	 * The external id as the execution record gives it, before it is reduced to "IDE" or
	 * "RemoteWebDriver".
	 */
	public String getExecutionId() {
		return this.executionId;
	}

	public String getLinkToreport() {
		return this.linkToreport;
	}

	public String getErrorMsg(){
		return errorMsg;
	}
	
	public String getTagsAsString() {
		// The text comes from the tag list's own toString, and tags must have been set.
		return tags.toString();
	}
}
