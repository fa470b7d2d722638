/*
 * Scans the message line by line for known failure patterns, setting groupName and sometimes
 * shortName. A later matching line overwrites what earlier lines set, except in branches that fill
 * only empty fields. Within a line, the "Stack Trace" label and a timeout are checked
 * independently, and the remaining patterns form a chain where the first match wins.
 */
package com.norriria.cto.model.error;

class parseStackTrace {
	
	public static void parse (errorMsgObj obj)
	{
		String msg = "";
		String[] lines = obj.orig.split("\n");
		for (String line:lines)
		{
			if (line.contains("Stack Trace"))
			{
				// With more than two colons, one of them after "Stack Trace:", the short name starts
				// at that colon, keeping it.
				int afterLabel = line.indexOf("Stack Trace:")+13;
				int colonAfter = line.indexOf(":", afterLabel);
				// Without an extra colon, the short name starts 13 past the label, skipping the
				// 12-character "Stack Trace:" and one more character.
				if (line.split(":").length>2 && colonAfter>-1) //split again when on stacktrace have more : in the line
					obj.shortName =line.substring(colonAfter);
				else	
					obj.shortName = line.substring(afterLabel);
			}
			if (line.contains("TimeoutException"))
			{
	
					// timed out after 10 seconds
				if (line.contains("after") && line.contains("seconds")) {
					// Takes the text between "after " and "seconds"; "timed out after 3 seconds"
					// gives 3, which is below 5, so the line is grouped as too short. Unparsable
					// values are ignored.
					String time = line.substring(line.indexOf("after")+6, line.indexOf("seconds")) ;
					time = time.replace(" ", "");
					time = time.trim();
					try {
						int l = Integer.parseInt(time);
						if (l<5)
						{
							obj.groupName = obj.GROUP_TIME_OUT_SHORT;
						}
					} catch (Exception e)
					{}
					// Five seconds or more, or a non-numeric time, keeps any existing group and
					// otherwise sets the generic timeout group.
					if (obj.groupName == null) 
						obj.groupName = obj.GROUP_TIME_OUT;
				}
			}
			else
			if (line.contains("handset server") && line.indexOf("element not found") ==-1)
			{
				obj.groupName = obj.GROUP_NAME_HANDSETSERVER;
			}
			else
					if (line.contains("server is busy processing"))
					{
						obj.groupName = obj.GROUP_NAME_HANDSETSERVER;
					}
			else
			if (line.contains("NoSuchElementException") || line.contains("No element found"))
			{
				obj.groupName = obj.GROUP_NAME_ELEMENT_NOT_FOUND;
			}
			else
			if (line.contains("Needle not found"))
			{
				obj.groupName = obj.GROUP_NAME_VISUAL_VALIDATION_ERROR;
				if (obj.shortName==null && line.contains("WebDriverException"))
					obj.shortName = line.substring(line.indexOf("WebDriverException")+20);
			}
			else
			if (line.contains("is not allocated"))
			{	
				obj.groupName = obj.GROUP_NAME_DEVICE_IN_USE;
			}
			else
			if (line.startsWith("An unknown server-side error occurred while processing the command"))
			{
				obj.groupName = obj.GROUP_NAME_HANDSETSERVER;
				if (line.indexOf("Command duration")>-1)
					obj.shortName = line.substring(line.indexOf("Command duration"));
				else
					if (line.length()<=200)
						obj.shortName = line;
					else
						obj.shortName = line.substring(0, 200);
			}
			else
			if (line.contains("android.support.test.espresso"))
			{
				obj.groupName = obj.GROUP_ESPRESSO;
				if (line.length()<=200)
					obj.shortName = line;
				else
					obj.shortName = line.substring(0, 200);
			}
			else
			if (line.contains("WebDriverException"))
			{
				if (line.contains("Failed to execute command"))
				{
				}
				if (obj.groupName==null)
					obj.groupName = obj.GROUP_NAME_WEBDRIVER_ERROR;
				if (obj.shortName==null)
					obj.shortName = line.substring(line.indexOf("WebDriverException")+20);
			}
		}
			
	}

}
