package com.norriria.cto.importReport;

import com.norriria.reportium.test.result.TestResult;
import com.norriria.reportium.test.result.TestResultFactory;

/**
 * A status other than "pass" or "fail" counts as passing in isPass but becomes a failure in
 * getTestResult.
 */
public class repStep {
	public static String FAIL="fail";
	public static String PASS="pass";
	
	String stepName;
	String status;
	String message;
	
	public repStep(String name, String status, String message) {
		stepName = name;
		this.status = status;
		this.message = message;
	}
	
	public boolean isPass() {
		boolean rc= true;
		// Throws NullPointerException when status is null.
		if(status.equals(FAIL)) 
			rc=false;
		
		return rc;
	}
	
	public TestResult getTestResult() {
		TestResult t;
		
		if(status.equals(PASS))
			t = TestResultFactory.createSuccess();
		 else
			t = TestResultFactory.createFailure(message);
		
		return t;
	}
}
