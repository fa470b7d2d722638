/*
 * Groups messages reporting an xpath that cannot be evaluated as an invalid-XPATH script error.
 */
package com.norriria.cto.model.error;

class errorBasedOnScript {
	
	public static void check (errorMsgObj obj)
	{
		if (obj.orig.contains("cannot evaluate xpath"))
			obj.groupName = obj.GROUP_NAME_INVALID_XPATH;
	}

}
