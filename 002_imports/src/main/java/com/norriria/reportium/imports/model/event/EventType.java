/*
 * Names event kinds: test and step start and end, plus command events.
 */
package com.norriria.reportium.imports.model.event;

public enum EventType {
    TEST_START,
    TEST_END,
    STEP_START,
    STEP_END,
    COMMAND_EVENT
}
