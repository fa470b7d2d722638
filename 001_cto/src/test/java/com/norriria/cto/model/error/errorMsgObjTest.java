/*
 * Pins by example the rules by which errorMsgObj turns a raw failure message into a group name and
 * a short name, and decides whether the message is reported.
 */
package com.norriria.cto.model.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class errorMsgObjTest {

	@Test
	void webSessionErrorsAreGroupedByTheirCode() {
		// The code after "web session" is appended with a dash. It is found at the end of the
		// message too, and with no code the group has no suffix.
		assertEquals("Failed in web session-MCM123", new errorMsgObj("ERROR: Failed creating web session MCM123 no browser", "1").getGroupName());
		assertEquals("Failed in web session-WFA7", new errorMsgObj("ERROR: Failed creating web session WFA7 busy", "1").getGroupName());
		assertEquals("Failed in web session-MCM123", new errorMsgObj("ERROR: Failed creating web session MCM123", "1").getGroupName());
		assertEquals("Failed in web session", new errorMsgObj("ERROR: Failed creating web session", "1").getGroupName());
	}

	@Test
	void xpathAndDeviceMessagesGetTheirGroups() {
		// An xpath message with "no element" means the element was not found. One that cannot be
		// evaluated means the XPath itself is invalid.
		assertEquals("Element not found by XPATH", new errorMsgObj("AssertionError: no element at xpath //a", null).getGroupName());
		assertEquals("Invalid XPATH - script should be fixed", new errorMsgObj("cannot evaluate xpath //a[", null).getGroupName());
		assertEquals("Device in Use or unauthorized", new errorMsgObj("HANDSET_ERROR: device is in use", null).getGroupName());
	}

	@Test
	void theShortNameIsTheTextAfterTheStackTraceLabel() {
		assertEquals(": boom", new errorMsgObj("Stack Trace: at line: boom", null).getShortName());
		assertEquals("boom", new errorMsgObj("Error: at line 3: Stack Trace: boom", null).getShortName());
	}

	@Test
	void timeoutsUnderFiveSecondsAreTooShort() {
		// 3 seconds is under five, so the timeout is too short; 30 seconds falls in "can not find
		// element ". Both group names end in a space that is part of the name.
		assertEquals("your timeout is too short ", new errorMsgObj("TimeoutException: timed out after 3 seconds", null).getGroupName());
		assertEquals("can not find element ", new errorMsgObj("TimeoutException: timed out after 30 seconds", null).getGroupName());
	}

	@Test
	void emptyMessageIsNoMessageAndNotReported() {
		errorMsgObj e = new errorMsgObj("", null);
		assertEquals("No message", e.getShortName());
		assertEquals("No message", e.getGroupName());
		assertFalse(e.isToReport());
	}
}
