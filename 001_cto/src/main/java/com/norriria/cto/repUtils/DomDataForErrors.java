package com.norriria.cto.repUtils;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;

/**
 * Reads what a report page shows, for failures whose command data has no message.
 */
public class DomDataForErrors {
	
	/**
	 * Opens the report page and returns the text of its error message element.
	 */
	public static String getErrorMessageUsingSelenium(String link) {
		// Each call makes a fresh driver. The finally quits it even when findElement throws
		// because the page has no errorMessage element.
		WebDriver driver = new HtmlUnitDriver();
		try {
			driver.get(link);
			return driver.findElement(By.id("errorMessage")).getText();
		} finally {
			driver.quit();
		}
	}
}
