package com.norriria.reportium.imports.model.command;

/**
 * Represents the status of a test command.
 */
public enum CommandStatus {

    /**
     * There are only two outcomes; no skipped or pending state exists.
     */
    SUCCESS,
    FAILURE
}
