/*
 * Exercises dbConnection writes by hand for one fixed cloud. It looks up the cloud id, creates a
 * snapshot with fixed counts, then attaches three tests, one device and two recommendations to it.
 */
package com.norriria.cto.main;

import com.norriria.cto.model.dbObjects.deviceToDB;
import com.norriria.cto.model.dbObjects.recommendationToDB;
import com.norriria.cto.model.dbObjects.testToDB;
import com.norriria.cto.repUtils.dbConnection;

import java.util.LinkedList;

public class dbTest {
	
	public static void main(String args[]) {
		String cloud="demo-cloud.example";
		dbConnection conn = new dbConnection();
		String uuid = conn.getCloudId(cloud);
		System.out.println(uuid);
		
		// The returned snapshot UUID keys the test, device and recommendation writes below, so
		// this call must come first.
		String snapshotUUID =conn.setSnapShot(uuid, "02/11/2011", 5,5,5,5,5,5);
		
		//set tests 
		LinkedList<testToDB> tests = new LinkedList<testToDB>();
		testToDB t = new testToDB("my test 1",5,6);
		tests.add(t);
		t = new testToDB("my test 2",5,6);
		tests.add(t);
		t = new testToDB("my test 3",4,5);
		tests.add(t);
		
		//set devices
		conn.setTest(snapshotUUID, tests);
		LinkedList<deviceToDB> devices = new LinkedList<deviceToDB>();
		deviceToDB d= new deviceToDB("123::Samsung XXX::android",34,45);
		devices.add(d);
		
		conn.setDevice(snapshotUUID, devices);
		// set recommendations
		LinkedList<recommendationToDB> rec = new LinkedList<recommendationToDB>();
		recommendationToDB r= new recommendationToDB("replace device q",3,"to much errors");
		rec.add(r);
		r= new recommendationToDB("add reportium support",45,"to much errors");
		
		
		rec.add(r);
		conn.setRecommendation(snapshotUUID, rec);
		
		
	}

}
