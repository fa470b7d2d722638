/*
 * When no group is set yet, maps device-access failures to one group, derives a group from a
 * "Reason" clause, and marks passed or empty results as not to be reported.
 */
package com.norriria.cto.model.error;

class errorDeviceIssueNameOrReason {
	
	public static void check (errorMsgObj obj)
	{
		if (obj.groupName==null) {
			if (obj.orig.equals("PASSED"))
				obj.toReport = false;
			if (obj.orig.equals(""))
				obj.toReport = false;
			if (obj.orig.contains("HANDSET_ERROR")) {
				if (obj.orig.contains("Authorization") || obj.orig.contains("device is in use") || obj.orig.contains("Device not found")
						|| obj.orig.contains("is not connected") || obj.orig.contains("is not allocated") || obj.orig.contains("Cannot open device"))
					obj.groupName = obj.GROUP_NAME_DEVICE_IN_USE;
			}
			else
			if (obj.orig.contains("Cannot open device") || obj.orig.contains("No device was found"))
				obj.groupName = obj.GROUP_NAME_DEVICE_IN_USE;
			else
			if (obj.orig.contains("Reason")) {
				int end = obj.orig.length();
				if (obj.orig.contains("["))
					end = obj.orig.indexOf("[");
				try {
					// Begins 7 past "Reason", so "Reason: busy [x]" yields " busy "; if that start
					// passes the end, the fallback is the first 200 characters.
					obj.groupName = obj.orig.substring(obj.orig.indexOf("Reason")+7, end);
				} catch (Exception e)
				{
					obj.groupName = obj.orig.substring(0, Math.min(200, obj.orig.length()));
				}
			}
		}
		
	}

}
