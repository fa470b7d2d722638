/*
 * Gives the two outcomes a test execution can have: passed or failed.
 */
package com.norriria.reportium.imports.model.event;

public enum TestExecutionStatus {

    PASSED,
    FAILED
}
