/*
 * Flags assertion failures as user asserts, using the text before any "Stack Trace" marker as the
 * short name.
 */
package com.norriria.cto.model.error;

class errorValidatorUserAssert {
	
	public static void check (errorMsgObj obj)
	{
		if (obj.orig.contains("AssertionError"))
		{
				if (obj.orig.contains("Stack Trace"))
					obj.shortName = obj.orig.substring(0, obj.orig.indexOf("Stack Trace"));
				else
					obj.shortName = obj.orig;
				obj.isUserAssert = true;
			
		}
	}

}
