/*
 * Extends the base execution context with an external id and a list of platforms. A fluent builder
 * collects both, and build() passes the builder to the private constructor, which copies them in
 * after the base fields.
 */
package com.norriria.reportium.imports.model;

import com.norriria.reportium.imports.model.platform.Platform;
import com.norriria.reportium.model.BaseExecutionContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImportExecutionContext extends BaseExecutionContext {

    private final String externalId;

    private List<Platform> platforms = Collections.emptyList();

    private ImportExecutionContext(Builder builder) {
        super(builder);
        externalId = builder.externalId;
        platforms = builder.platforms;
    }

    public String getExternalId() {
        return externalId;
    }

    public List<Platform> getPlatforms() {
        // Callers get a read-only view, so they cannot add or remove platforms through this
        // getter.
        return Collections.unmodifiableList(platforms);
    }

    public static class Builder extends BaseExecutionContext.Builder<Builder> {

        private List<Platform> platforms = Collections.emptyList();
        /**
         * Stays null when withExternalId is never called.
         */
        private String externalId = null;

        public Builder() {
        }

        public Builder withExternalId(String externalId) {
            this.externalId = externalId;
            return this;
        }

        public Builder withPlatforms(Platform... platforms) {
            // Calling this with no arguments resets the list to the shared empty list instead of
            // wrapping a zero-length array.
            if (platforms.length > 0) {
                this.platforms = Arrays.asList(platforms);
            } else {
                this.platforms = Collections.emptyList();
            }
            return this;
        }

        @Override
        public ImportExecutionContext build() {
            return new ImportExecutionContext(this);
        }
    }
}
