/*
 * Pushes test executions to the Reportium import service for a cloud URI and token. Each public
 * method follows the same flow: build an ImportExecutionContext, open a Connection, get a client
 * from ReportiumImportClientFactory, call testStart, optionally replay repStep entries as steps,
 * call testStop once and print the report URL. Each call makes its own connection and client, so
 * the methods share no state. The four-argument addGenericReport delegates to the platform
 * overload with null, and addSoapReport adds project, job, custom field and per-step command data.
 */
package com.norriria.cto.importReport;

import com.norriria.reportium.imports.client.ReportiumImportClient;
import com.norriria.reportium.imports.client.ReportiumImportClientFactory;
import com.norriria.reportium.imports.client.connection.Connection;
import com.norriria.reportium.imports.model.ImportExecutionContext;
import com.norriria.reportium.imports.model.command.Command;
import com.norriria.reportium.imports.model.command.CommandParameter;
import com.norriria.reportium.imports.model.command.CommandStatus;
import com.norriria.reportium.imports.model.platform.Platform;
import com.norriria.reportium.model.CustomField;
import com.norriria.reportium.model.Job;
import com.norriria.reportium.model.Project;
import com.norriria.reportium.test.TestContext;
import com.norriria.reportium.test.result.TestResult;
import com.norriria.reportium.test.result.TestResultFactory;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;

public class importUtils {
	
	
	/**
	 * Records a test with no steps: testStart is followed directly by testStop with a success
	 * result, and the context carries only the given tags.
	 */
	public static void addNoDeviceLine(String testName, String tags,String cloud, String token) {
		
		
		 ImportExecutionContext executionContext = new ImportExecutionContext.Builder()
				 .withContextTags(tags)                                           
				 .build();

	
	Connection connection = null;
	
	// A malformed cloud URI is thrown as an IllegalArgumentException before any client is created.
	try {
		connection = new Connection(new URI(cloud), token);
	} catch (URISyntaxException e1) {
		throw new IllegalArgumentException(e1);
	}
	 // Reportium Import Client
	 ReportiumImportClient reportiumClient = new ReportiumImportClientFactory()
			 .createReportiumImportClient(connection, executionContext);
	 
	 reportiumClient.testStart(testName,new TestContext());
	 
	 reportiumClient.testStop(TestResultFactory.createSuccess());
	 
	 System.out.println(reportiumClient.getReportUrl());
	 
	
}
	/**
	 * Passing null as the platform makes the other overload build a context without platforms.
	 */
	public static void addGenericReport(String testName, LinkedList<repStep> steps , String cloud, String token) {
		addGenericReport( testName,  steps ,   cloud,  token, null);
	}
	
	public static void addGenericReport(String testName, LinkedList<repStep> steps , String cloud, String token, Platform platform) {
		
		 ImportExecutionContext executionContext;
		 // The platform is added to the context only when it is non-null; otherwise the builder
		 // gets no settings.
		 if(platform!=null)
			  executionContext = new ImportExecutionContext.Builder()
					 .withPlatforms(platform)
					 .build();
		 else
			 executionContext = new ImportExecutionContext.Builder()
					 .build();

		
		Connection connection = null;
		
		try {
			connection = new Connection(new URI(cloud), token);
		} catch (URISyntaxException e1) {
			throw new IllegalArgumentException(e1);
		}
		 // Reportium Import Client
		 ReportiumImportClient reportiumClient = new ReportiumImportClientFactory()
				 .createReportiumImportClient(connection, executionContext);
		 
		 reportiumClient.testStart(testName,new TestContext());
		 // The result stays a success unless a step with status fail is met, so null or empty
		 // steps give a passed test.
		 TestResult result = TestResultFactory.createSuccess();
		 if(steps!=null) {
			 for( repStep step :steps) {
				 reportiumClient.stepStart(step.stepName);
				 
				 TestResult t = step.getTestResult();
				 
				 // A failing step ends the loop without ending the step, and the test is then
				 // stopped once, with that step's failure result.
				 if(step.isPass()) {
					 reportiumClient.stepEnd();
				 } else {
					 result = t;
					 break;
				 }
				 
				 
			 }
		 }	
		 reportiumClient.testStop(result);
		 System.out.println(reportiumClient.getReportUrl());
		 
		
	}
	
	
	/**
	 * Does what addGenericReport does, but also sends each step as a Command and attaches a
	 * project, a job named after the suite and a testSuite custom field.
	 */
	public static void addSoapReport(String testName, LinkedList<repStep> steps , String cloud, String token,String project, String testSuite) {
		
		Project p = new Project(project,"1");
		CustomField f = new CustomField("testSuite", testSuite);
		Job j = new Job(testSuite, 1);
		
		 // The context tags are the project, the suite and the fixed strings soapUI and soapNew1.
		 ImportExecutionContext executionContext = new ImportExecutionContext.Builder()
				 .withProject(p)
				 .withContextTags(project,testSuite,"soapUI","soapNew1")
				 .withCustomFields(f)
				 .withJob(j)
				 .build();

	
	Connection connection = null;
	
	try {
		connection = new Connection(new URI(cloud), token);
	} catch (URISyntaxException e1) {
		throw new IllegalArgumentException(e1);
	}
	 // Reportium Import Client
	 ReportiumImportClient reportiumClient = new ReportiumImportClientFactory()
			 .createReportiumImportClient(connection, executionContext);
	 
	 reportiumClient.testStart(testName,new TestContext());
	 TestResult result = TestResultFactory.createSuccess();
	 if(steps!=null) {
		 for( repStep step :steps) {
			 reportiumClient.stepStart(step.stepName);
			 
			 // Command times are synthetic: the start is the current time and the end is always
			 // 100 ms later. The status is always SUCCESS, and the step's own status goes only
			 // into the status parameter.
			 long commandStartTime = System.currentTimeMillis();
				long commandEndTime = commandStartTime + 100;
				Command command = new Command.Builder()
						.withName(step.stepName)
						.withMessage(step.message)
						.withStatus(CommandStatus.SUCCESS)
						.withStartTime(commandStartTime)
						.withEndTime(commandEndTime)
						.addParameter(new CommandParameter("status", step.status))
						.addParameter(new CommandParameter("newPAram", "test"))
						.build();
				
				// The command is sent before the pass check, so a failing step still has its
				// command recorded before the loop stops.
				reportiumClient.command(command);
			 TestResult t = step.getTestResult();
			 if(step.isPass()) {
				 reportiumClient.stepEnd();
			 } else {
				 result = t;
				 break;
			 }
			 
			 
		 }
	 }	
	 reportiumClient.testStop(result);
	 System.out.println(reportiumClient.getReportUrl());
	 
	
}
}
