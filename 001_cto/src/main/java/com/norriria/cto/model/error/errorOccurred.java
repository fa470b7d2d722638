/*
 * Extracts short names and groups from messages starting "An error occurred" or "Unexpected
 * error", covering missing elements and grid failures.
 */
package com.norriria.cto.model.error;

class errorOccurred {

	public static void check (errorMsgObj obj)
	{
		if (obj.orig.startsWith("An error occurred"))
		{
			if (obj.orig.contains("NoSuchElementException"))
			{
				try {
					// Skips the 22-character exception name plus two more; with no later newline,
					// indexOf gives -1, the substring throws and the catch keeps the rest.
					obj.shortName = obj.orig.substring(obj.orig.indexOf("NoSuchElementException")+24,
						obj.orig.indexOf("\n",obj.orig.indexOf("NoSuchElementException")+ 1));
				} catch (StringIndexOutOfBoundsException e) {
					obj.shortName = obj.orig.substring(obj.orig.indexOf("NoSuchElementException")+24);
				}
				obj.groupName = obj.GROUP_NAME_ELEMENT_NOT_FOUND;
			}
			else
			if (obj.orig.contains("WebDriverException") && obj.orig.contains("<title>"))
			{
				obj.shortName = obj.orig.substring(obj.orig.indexOf("<title>")+7, obj.orig.indexOf("</title>"));
				obj.groupName = obj.GROUP_NAME_GRID_ERROR;
			}
		}
		else
		if (obj.orig.startsWith("Unexpected error"))
		{
			try {
				// A failed extraction jumps to the catch, which skips the grid check and keeps the
				// whole message.
				if (obj.orig.contains("Error message"))
					obj.shortName = obj.orig.substring(obj.orig.indexOf("Error message")+14, obj.orig.indexOf(".", obj.orig.indexOf("Error message")+14));
				if (obj.orig.contains("Error communicating with the remote browser"))
				{
					obj.groupName = obj.GROUP_NAME_GRID_ERROR;
				}
			} catch (Exception e)
			{
				obj.shortName = obj.orig;

			}
		}
	}
	

}
