/*
 * Creates a ReportiumImportClient from a connection and an import execution context. It passes
 * both unchanged to the constructor and returns a new client on every call.
 */
package com.norriria.reportium.imports.client;

import com.norriria.reportium.imports.client.connection.Connection;
import com.norriria.reportium.imports.model.ImportExecutionContext;

public class ReportiumImportClientFactory {

    public ReportiumImportClient createReportiumImportClient(Connection connection, ImportExecutionContext executionContext) {
        return new ReportiumImportClient(connection, executionContext);
    }

}
