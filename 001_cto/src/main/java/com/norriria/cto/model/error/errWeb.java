package com.norriria.cto.model.error;

class errWeb {
	
	
	public static void check(errorMsgObj obj) {
		// Only web session failures are regrouped here; other messages keep whatever group earlier
		// checks set.
		if (obj.orig.startsWith("ERROR: Failed creating web session") || obj.orig.contains("com.norriria.wfa.server.errors")) { 
			if (obj.orig.contains("MCM")) {
				int ind = obj.orig.indexOf("MCM"); 
				// A code at the very end of the message, with no space after it, runs to the end.
				int to = obj.orig.indexOf(" ",ind+1);
				if (to == -1) to = obj.orig.length();
				String errID = obj.orig.substring(ind,to);
				// The group name carries the error code, e.g. "Failed in web session-MCM123", so
				// each code gets its own group.
				obj.groupName =  obj.GROUP_WEB_SESSION_ERROR+"-"+errID;
			}  else 	if (obj.orig.contains("WFA")) {
				int ind = obj.orig.indexOf("WFA"); 
				int to = obj.orig.indexOf(" ",ind+1);
				if (to == -1) to = obj.orig.length();
				String errID = obj.orig.substring(ind,to);
				obj.groupName =  obj.GROUP_WEB_SESSION_ERROR+"-"+errID;
			}  else {
				obj.groupName =  obj.GROUP_WEB_SESSION_ERROR;
			}
		}
		
	}

}
