/*
 * Gives xframium page errors a prefixed short name, plus a group for null or element-lookup
 * failures.
 */
package com.norriria.cto.model.error;

class errXframium {

	public static void check (errorMsgObj obj)
	{
		if (obj.orig.contains("org.xframium.page"))
		{
			// The short name is the text before the first "at org" frame, else at most 200
			// characters.
			if (obj.orig.indexOf("at org") >-1)
				obj.shortName = "xframium " + obj.orig.substring(0, obj.orig.indexOf("at org"));
			else
			if (obj.orig.length() > 200)
				obj.shortName = "xframium " +obj.orig.substring(0,200);
			else
				obj.shortName = "xframium " +obj.orig;
			if (obj.shortName.contains("null"))
				obj.groupName = obj.GROUP_XFRAMIUM_NULL;
			else
			if (obj.shortName.contains("Could not loc") || obj.shortName.contains("xframium Present has failed to complete"))
				obj.groupName = obj.GROUP_ELEMENT_NOT_FOUND_XPATH;
				
		}
	}
}
