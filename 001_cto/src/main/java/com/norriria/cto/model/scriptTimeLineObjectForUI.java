/*
 * Keeps, for each device and script pair, a start and end time string built from a start timestamp
 * and a duration, for a timeline view. A later call for the same pair replaces the earlier entry,
 * and a script named "RemoteWebDriver" is skipped.
 */
package com.norriria.cto.model;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class scriptTimeLineObjectForUI {

	HashMap<String, String> deviceScript = new HashMap<String, String>();
	
	public void addDeviceScriptValue(String device, String script, long start , long duration) {
		if (script.equals("RemoteWebDriver")){
			return;
		}

		String d_s = device+"__"+script;
		
		// getInstance uses the default time zone, so the fields below reflect local time.
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(new Date(start));
		
		// Fields are joined with commas, and Calendar.MONTH is zero-based, so a start in March
		// gives 2 as the month field.
		String StringStart = calendar.get(Calendar.YEAR)+","
							+calendar.get(Calendar.MONTH)+","
							+calendar.get(Calendar.DAY_OF_MONTH)+","
							+calendar.get(Calendar.HOUR_OF_DAY)+","
							+calendar.get(Calendar.MINUTE)+","
							+calendar.get(Calendar.SECOND);
		
		// The duration is cast to int milliseconds before it is added, so the end fields come from
		// start plus duration.
		calendar.add(Calendar.MILLISECOND, (int) duration);
		String endSTR = calendar.get(Calendar.YEAR)+","
				+calendar.get(Calendar.MONTH)+","
				+calendar.get(Calendar.DAY_OF_MONTH)+","
				+calendar.get(Calendar.HOUR_OF_DAY)+","
				+calendar.get(Calendar.MINUTE)+","
				+calendar.get(Calendar.SECOND);
		
		String strToRep = StringStart+"__"+endSTR;
		deviceScript.put(d_s, strToRep);


		
		return;
	}

	public HashMap<String, String>  getdeviceScript(){
		return deviceScript;
	}
	
	
}
