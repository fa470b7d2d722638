/*
 * Holds the reporting server address and the security token a client connects with. Both are set
 * once in the constructor and exposed only through getters.
 */
package com.norriria.reportium.imports.client.connection;

import java.net.URI;

public class Connection {

    private URI reportingServer;

    private String securityToken;

    public Connection(URI reportingServer, String securityToken) {
        this.securityToken = securityToken;
        this.reportingServer = reportingServer;
    }

    public URI getReportingServer() {
        return reportingServer;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
