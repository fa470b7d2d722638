package com.norriria.reportium.imports.model.attachment;

/**
 * Represents the supported artifact types. The only option is <code>IMAGE</code>.
 */
public enum ArtifactType {

    /**
     * ScreenshotAttachment.Builder sets this type in its constructor.
     */
    IMAGE
}
