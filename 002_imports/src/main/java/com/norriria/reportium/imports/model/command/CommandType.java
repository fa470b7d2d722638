package com.norriria.reportium.imports.model.command;

/**
 * Represents the type of a test command.
 */
public enum CommandType {

    /**
     * DEFAULT is listed first, so its ordinal is zero.
     */
    DEFAULT,
    API,
    ASSERTION
}
