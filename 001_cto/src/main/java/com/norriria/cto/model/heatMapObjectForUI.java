/*
 * Builds a device-by-script count grid. addDeviceScriptValue records each device and script in
 * first-seen order and counts each pair under a "device__script" key, and calcData then turns
 * those counts into a matrix. getData returns null until calcData has been called.
 */
package com.norriria.cto.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class heatMapObjectForUI {

	ArrayList<String> scripts = new ArrayList<String>();
	ArrayList<String> devices = new ArrayList<String>();
	
	HashMap<String, Integer> device_script = new HashMap<String, Integer>();
	
	int[][] data ;
	
	public void addDeviceScriptValue(String device, String script) {
		int d = devices.indexOf(device);
		int s = scripts.indexOf(script);
		
		// The indexOf lookups above run before this check, but a script named "RemoteWebDriver" is
		// not recorded or counted at all.
		if (script.equals("RemoteWebDriver")){
			return;
		}
		
		
		
		String d_s = device+"__"+script;
		
		if (d == -1) {
			devices.add(device);
			d = devices.indexOf(device);
		}
		
		if (s == -1) {
			scripts.add(script);
			s = scripts.indexOf(script);
		}
		
		if (device_script.containsKey(d_s)){
			device_script.put(d_s, device_script.get(d_s)+1);
			
		} else {
			device_script.put(d_s, 1);
		}
		return;
	}

	public ArrayList<String> getScripts(){
		return scripts;
	}
	
	public ArrayList<String> getDevices(){
		return devices;
	}
	
	
	public int[][] calcData () { 
		// Rows follow the devices order and columns follow the scripts order. After adding
		// (d1,s1), (d1,s1) and (d2,s2), the grid is [[2,0],[0,1]].
		data = new int [devices.size()][scripts.size()];
		for ( Map.Entry<String, Integer> entry : device_script.entrySet()  ) {
			String d_s = entry.getKey();
			Integer value = entry.getValue();
			
			// If a name contains "__", the split pieces may not match a stored name; indexOf then
			// gives -1 and the check below drops that entry.
			String[] ds = d_s.split("__");
			int x = devices.indexOf(ds[0]);
			int y = scripts.indexOf(ds[1]);
			System.out.println(" >> "+x+"  '"+y+"    >>> max "+devices.size()+":"+scripts.size());
			if (x >= 0 && y >= 0) {
				data[x][y] = value;
			}
		}
		
		return data;
	}
	
	public int[][] getData(){
		return this.data;
	}
}
