package com.norriria.cto.dataObject;

import com.norriria.cto.model.report;
import com.norriria.cto.repUtils.repListUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Caches one report list per instance; the cache is dropped only when the cloud changes or
 * clearCache is called, not when the query arguments change.
 */
public class reportListDataProvider {
	
	String accessToken=null;
	String cloud=null;
	
	List<report> reports=null;
	
	public void loadFromCloud(String cloud, String accessKey) {
		// Throws NullPointerException if cloud is null. A new cloud clears the cached list so
		// reports from the old cloud are not returned.
		if(!cloud.equals(this.cloud)) {
			this.cloud=cloud;
			clearCache();
		}
		this.accessToken=repListUtils.getKey(cloud, accessKey);
		
	}
	
	public void loadFromFile(String fileName, String password) {
		
	}
	public void clearCache() {
		reports=null;
	}
	/**
	 * Returns the cached list whenever one exists, even if it was loaded for a different job or
	 * for a date range.
	 */
	public List<report> getReportBasedJobList(String jobName, String JobNumber) {
		if(reports!=null)
		{
			System.out.println("2 . getReportList   >>> from memory "+ reports.size() );
			return reports;
		}
		reports= repListUtils.getReportsList(cloud, accessToken, null, null, jobName, JobNumber);
		return reports;
	}
	
	public List<report> getReportListBasedDate(String startDate, String endDate) {
		if(reports!=null)
		{
			System.out.println("2 . getReportList   >>> from memory "+ reports.size() );

			return reports;
		}
		// Dates are turned into epoch milliseconds using the local time zone, from the start of the
		// first day to the end of the last one.
		String reportFrom = String.valueOf(convertStrToDate(startDate).getTime());
		Calendar end = Calendar.getInstance();
		end.setTime(convertStrToDate(endDate));
		end.add(Calendar.DATE, 1);
		String reportTo = String.valueOf(end.getTimeInMillis() - 1);
		reports= repListUtils.getReportsList(cloud, accessToken, reportFrom, reportTo, null, null);
		return reports;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public String getCloud() {
		return cloud;
	}
	/**
	 * Reads the cache only and returns null when nothing has been loaded yet.
	 */
	public List<report> getReportFromCacheForGraphs() {
		if(reports!=null)
		{
			System.out.println("2 . getReportList   >>> from memory "+ reports.size() );
			return reports;
		}
		
		
		return null;
	}
	
	/**
	 * Expects "yyyy-MM-dd", for example "2020-03-05" becomes year 2020, month index 2 (March) and
	 * day 5, at the start of that day. A string with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private Date convertStrToDate(String date) {
		
        Calendar cal = Calendar.getInstance();
        String[] datef = date.split("-");
        
        Integer yy = Integer.parseInt(datef[0]);
        Integer mm = Integer.parseInt(datef[1]);
        // Calendar months are zero-based.
        mm=mm-1;
        Integer dd = Integer.parseInt(datef[2]);
		
	cal.set(yy, mm, dd, 0, 0, 0);
	cal.set(Calendar.MILLISECOND, 0);
		
		return cal.getTime();
		
	}
}
