/*
 * Regroups any short name mentioning xpath, case-insensitively, as an XPATH lookup failure.
 */
package com.norriria.cto.model.error;

class parseXPATH {
	
	public static void parse (errorMsgObj obj )
	{
		if (obj.shortName.toLowerCase().contains("xpath"))
			obj.groupName = obj.GROUP_ELEMENT_NOT_FOUND_XPATH;
	}

}
