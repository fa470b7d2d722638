/*
 * Builds a daily analytics snapshot per cloud from yesterday's test reports and writes it through
 * dbConnection. main runs executeForCloudString for each cloud and token pair read from the
 * database, which fetches yesterday's reports and hands them on.
 * setAnalyticsDataForManagersReports counts outcomes and tallies failures and passes by device and
 * test, then stores a snapshot followed by top device rows, top test rows and recommendations.
 */
package com.norriria.cto.main;

import com.norriria.cto.loadController;
import com.norriria.cto.model.dbObjects.KeyVal;
import com.norriria.cto.model.dbObjects.deviceToDB;
import com.norriria.cto.model.dbObjects.recommendationToDB;
import com.norriria.cto.model.dbObjects.snapshotToDB;
import com.norriria.cto.model.dbObjects.testToDB;
import com.norriria.cto.model.error.errorMsgObj;
import com.norriria.cto.model.report;
import com.norriria.cto.repUtils.dateUtils;
import com.norriria.cto.repUtils.dbConnection;
import com.norriria.cto.repUtils.mapUtils;
import com.norriria.cto.repUtils.repListUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class analyticsDataProvider  {
	
	private final static Logger logger = LogManager.getLogger();
	
	public static void main(String args[]) {
		
		dbConnection conn = new dbConnection();
		Map<String,String> tokens=conn.getTokens();
		// A failure for one cloud is logged at debug level, and the loop goes on to the next
		// cloud.
		for (Map.Entry<String, String> entry:tokens.entrySet()) {
			try {
				executeForCloudString(entry.getKey(),entry.getValue(),conn);
				logger.debug(entry.getKey() + "successfully loaded ");
			} catch (Exception e) {
				logger.debug("can't upload for "+entry.getKey()+" got " +e.getMessage());
			}
			
		}
		
	}
	
	public static void executeForCloudString(String cloud,String token,dbConnection conn) {
		// The window runs from yesterday's midnight to the end of yesterday; dateUtils computes
		// both ends from the same Calendar.
		Calendar date = dateUtils.getYesterdayMidnight();
		Long longStartTime = dateUtils.getDateLong(date);
		String startDate= dateUtils.getTimeStr(longStartTime);
		
		Long longEndTime = dateUtils.getDateLong(dateUtils.getYesterdayEndDay(date));
		
		String endDate =  dateUtils.getTimeStr(longEndTime);
		
		List<report> reports = null;
		
		
		// load from Cloud
		
		
		String key = repListUtils.getKey(cloud, token);
		
		// The token is first exchanged for an access key. A date-based fetch passes no job name or
		// number.
		reports= repListUtils.getReportsList(cloud, key, startDate, endDate, null, null);
		
		String dateStr= dateUtils.getDDMMYYForDB(date);
		setAnalyticsDataForManagersReports( reports,dateStr,  cloud);
		
	}
	
	public static void setAnalyticsDataForManagersReports( List<report> reports, String date, String cloud) {
		
		Map<String,Integer> topDevicesError = new HashMap<String,Integer>();
		Map<String,Integer> scripts = new HashMap<String,Integer>();
		Map<String,Integer> errors = new HashMap<String,Integer>();
		Map<String,Integer> errorsGroup = new HashMap<String,Integer>();
		
		Map<String,Integer> NumberOfscriptPerDevice = new HashMap<String,Integer>();
		Map<String,Integer> NumberOfscriptPassExecution = new HashMap<String,Integer>();
		
		
		
		int pass=0;
		int fail=0;
		int labIssue=0;
		int deviceIssue=0;
		int unknowCounter=0;
		int orchestrationissue=0;// start exaction no device found
		
		int total = reports.size();
		for( report rep : reports) {
					
			// Reports with status UNKNOWN are counted and skipped, so they feed neither the pass
			// tallies nor the fail tallies.
			if(rep.getStatus().equals("UNKNOWN")) {
				unknowCounter++;
				continue;
			}
			
			if(!rep.isPass()) {
				
			
				fail++;
				
				if(isLabIssue(rep))
					labIssue++;
				if(isDeviceIssue(rep)) 
					deviceIssue++;
				
				// A failing RemoteWebDriver report counts as an orchestration issue. Its name also
				// lands in the scripts map, which later enables the orchestration recommendation.
				if(rep.getName().equals("RemoteWebDriver"))
					orchestrationissue++;
				
				//add device issue
				loadController.addCounter(rep.getDeviceFullName(), topDevicesError);
				//add test name
				loadController.addCounter(rep.getName(), scripts);
				//for all errors
				errorMsgObj e = new errorMsgObj(rep.getErrorMsg(), null);
				// Each error is tallied twice, once under its short name and once under its group
				// name.
				loadController.addCounter(e.getShortName(), errors);
				// for errors group
				loadController.addCounter(e.getGroupName(), errorsGroup);
			}else {
				pass++;
				
				// count passed executions per device and per test
				loadController.addCounter(rep.getDeviceFullName(), NumberOfscriptPerDevice);
				loadController.addCounter(rep.getName(), NumberOfscriptPassExecution);
			}
			
		}
		
		
		double all = reports.size();
		double dfail = fail;
		double dUnknowCounter = unknowCounter;
		double dpass = pass;
		double netAll = all-dUnknowCounter;
		
		// Unknown reports are left out of the denominator. With 10 reports, 2 unknown and 6
		// passes, netAll is 8 and the ratio is 75. If every report is unknown, 0/0 gives NaN, and
		// intValue turns that into 0.
		Double dbratio = ((dpass/netAll )*100);
		// start insert to DB 
		snapshotToDB snapshot = new snapshotToDB(date,dbratio.intValue(),
				labIssue,orchestrationissue,(fail-(orchestrationissue+labIssue)),unknowCounter,reports.size());
		
		//devices
		LinkedList<deviceToDB> devicesToDB =getDevicesForDB(topDevicesError, NumberOfscriptPerDevice);
		
		//scripts
		LinkedList<testToDB> scriptsToDB =getTestsForDB( scripts, NumberOfscriptPassExecution);
		
		LinkedList<recommendationToDB> rcs= new LinkedList<recommendationToDB>();
		
		// The unknown share is measured against all reports. A recommendation is added only above
		// 30 percent, so 2 unknown out of 10 gives 20 and adds none.
		Double ukPercentage = dUnknowCounter/(total)*100;
		if(ukPercentage>30) {// send recommendation
			rcs.add(new recommendationToDB("to many Unknown scripts", ukPercentage.intValue(),null));
		}
		// Only failing test names reach scripts, so this check runs only when some failure was a
		// RemoteWebDriver report. One such report out of 8 known ones gives 12.5, which is above
		// 10 and is stored as 12.
		if(scripts.get("RemoteWebDriver")!=null) {
			//Orchestration issue
			Double orchestrationissuePR=orchestrationissue/netAll*100;
			if(orchestrationissuePR>10) {
				rcs.add(new recommendationToDB("to many executions started without device (device not found or busy) ", orchestrationissuePR.intValue(),null));	
			}
		}
		
		dbConnection conn = new dbConnection();
		
		String uuid = conn.getCloudId(cloud);
		System.out.println(uuid);
		
		// The snapshot is written first because its returned UUID links the test, device and
		// recommendation rows written after it.
		String snapshotUUID =conn.setSnapShot(uuid, snapshot.getDate(), snapshot.getRatio(), snapshot.getLabIssue(), snapshot.getorchestrationissue(), 
				snapshot.getOtherissue(), snapshot.getUnknown(), snapshot.getTotal());
		
		conn.setTest(snapshotUUID, scriptsToDB);
		conn.setDevice(snapshotUUID, devicesToDB);
		conn.setRecommendation(snapshotUUID, rcs);
		
	}
	
	private static boolean isLabIssue(report r) {
		
		return false;
	}
	private static boolean  isDeviceIssue(report r) {
		
		return false;
	}
	private static int getLoopNumber(Map<String,Integer> valList) {
		int loop = 5;
		
		if(valList.size()<loop) 
			return valList.size();
		else return loop;
		
	}
	
	/**
	 * Takes the first entry of the list that mapUtils builds from the failure counts, up to the
	 * map size capped at 5, and removes each entry after use. A key starting with unknown, in any
	 * case, still uses up a turn but adds no row.
	 */
	private static LinkedList<deviceToDB> getDevicesForDB(  Map<String,Integer> topDevicesErr,  Map<String,Integer> allDevices) {
		int loop = getLoopNumber( topDevicesErr);
		TreeMap<String,Integer> m1 = mapUtils.sortMeByValue( topDevicesErr);
		LinkedList<KeyVal> m = mapUtils.getSortedAndComparable(m1);
		LinkedList<deviceToDB> devicesToDb = new LinkedList<deviceToDB>();
		for(int i=loop; i>0;i--) {
			KeyVal keyval = m.getFirst();
			String key = keyval.getKey();
			int failer = keyval.getVal();
			if(!key.toLowerCase().startsWith("unknown")) {
				int pass = 0;
				try {
					// A device with no passes has no entry in allDevices. Unboxing the null throws
					// NullPointerException, which is caught, so pass stays 0.
					pass = allDevices.get(key);
				} catch (NullPointerException e) {}
				deviceToDB d= new deviceToDB(key,pass ,failer);
				devicesToDb.add(d);
			}
			m.remove(keyval);
		}
		return devicesToDb;
	}
	
	/**
	 * Uses the same selection as getDevicesForDB, except that RemoteWebDriver is the skipped key
	 * and it still uses up one of the turns.
	 */
	private static LinkedList<testToDB> getTestsForDB(  Map<String,Integer> topErr,  Map<String,Integer> allPass) {
		
		int loop = getLoopNumber(topErr);
		TreeMap<String,Integer> m1 = mapUtils.sortMeByValue( topErr);
		LinkedList<KeyVal> m = mapUtils.getSortedAndComparable(m1);
		LinkedList<testToDB> test = new LinkedList<testToDB>();
		
		for(int i=loop; i>0;i--) {
			KeyVal keyval = m.getFirst();
			String key = keyval.getKey();
			int failer = keyval.getVal();
			if(!key.equals("RemoteWebDriver")) {
				int pass =0;
				try {
					pass=allPass.get(key);
				} catch (Exception e) {}
				
				testToDB d= new testToDB(key,pass,failer);
				test.add(d);
				m.remove(keyval);
			}else {
				m.remove(keyval);
			}
		}
		return test;
		
	}
}
