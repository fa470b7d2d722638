/*
 * Groups error message objects by their group name for display, and keeps the report list passed
 * to the constructor alongside them. Each call to addErrorToGroup appends one error to its group's
 * list and creates that list on first use, so the errors in a group stay in the order they
 * arrived.
 */
package com.norriria.cto.model;

import com.norriria.cto.model.error.errorMsgObj;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ErrorDataObjectForUI{

		private String name;
		List<report> reportList;
		
		HashMap<String, LinkedList<errorMsgObj>> errorGroups = new HashMap<String, LinkedList<errorMsgObj>>();
		
		public ErrorDataObjectForUI (List<report> reportList){
			this.reportList = reportList;
		}
		
		public HashMap<String, LinkedList<errorMsgObj>> getErrorGroups() {
			return errorGroups;
		}
		
		public void addErrorToGroup(errorMsgObj err){
			String groupName = err.getGroupName();
			// Errors with no group name all go under the one shared key "NO GROUP".
			if (groupName == null){
				groupName = "NO GROUP";
			}
			
			LinkedList<errorMsgObj> errsList = errorGroups.get(groupName);
			if (errsList == null){
				LinkedList<errorMsgObj> errs = new LinkedList<errorMsgObj>();
				errs.add(err);
				errorGroups.put(groupName, errs);
			}else{
				errsList.add(err);
			}
		}
		
	}
