/*
 * Holds the import API's path strings and query and timing parameter names as nested interface
 * constants. Each path is built on the one above it, so changing the base path moves every
 * resource.
 */
package com.norriria.reportium.imports.client;

public interface InternalConstants {

    String baseReportiumPath = "/import/api";

    interface Url {
        interface V1 {
            String v1Path = baseReportiumPath + "/v1";
            /**
             * For example, the base path "/import/api" gives "/import/api/v1/events" here.
             */
            String eventsResource = Url.V1.v1Path + "/events";
            String artifactsResource = Url.V1.v1Path + "/artifacts";
        }

        interface QueryParameterNames {
            String tags = "tags";
            String externalId = "externalId";
        }

        interface Timing {
            String httpTimeoutMillis = "perfecto-http-timeout";
        }
    }
}
