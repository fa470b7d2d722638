/*
 * Describes a JPG or PNG screenshot attachment. Its builder fixes the artifact type to IMAGE. At
 * build time it fills in whichever of extension and content type is missing, using the file path
 * or the other value, and then validates the result.
 */
package com.norriria.reportium.imports.model.attachment;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.ContentType;

/**
 * A screenshot attachment. The attachment can be a JPG or a PNG file.
 * <p>
 * Screenshot attachments are created by using a {@link ScreenshotAttachment.Builder}.
 */
@SuppressWarnings("unused")
public class ScreenshotAttachment extends Attachment {

    public static final ContentType IMAGE_JPEG = ContentType.create("image/jpeg");

    public static final ContentType IMAGE_PNG = ContentType.create("image/png");

    private ScreenshotAttachment(Builder builder) {
        super(builder);
    }

    /**
     * A builder for constructing {@link ScreenshotAttachment} objects.
     */
    public static class Builder extends Attachment.Builder<Builder> {

        public Builder() {
            // Sets the type in the constructor, so every builder starts as an IMAGE artifact
            // without the caller choosing one.
            super.withType(ArtifactType.IMAGE);
        }

        @Override
        protected List<ContentType> getAllowedContentTypes() {
            // Lists only the JPEG and PNG constants as this builder's allowed content types.
            return Arrays.asList(IMAGE_JPEG, IMAGE_PNG);
        }

        @Override
        @SuppressWarnings("PMD.NPathComplexity")
        public ScreenshotAttachment build() {
            // The path is tried first: "/tmp/Shot.PNG" yields "png" after lowercasing. A path with
            // no extension yields blank and leaves the extension unset.
            if ((StringUtils.isBlank(getExtension())) && (StringUtils.isNotBlank(getAbsolutePath()))) {
                String extension = FilenameUtils.getExtension(getAbsolutePath()).toLowerCase();
                if (StringUtils.isNotBlank(extension)) {
                    withExtension(extension);
                }
            }
            // This runs only if the path gave nothing. Content types other than JPEG or PNG leave
            // the extension blank.
            if ((StringUtils.isBlank(getExtension())) && (getContentType() != null)) {
                if (IMAGE_JPEG.equals(getContentType())) {
                    withExtension("jpg");
                } else if (IMAGE_PNG.equals(getContentType())) {
                    withExtension("png");
                }
            }
            // The content type is derived last, so an extension from either earlier step counts.
            // "jpg" and "jpeg" both map to IMAGE_JPEG, and any other extension leaves the content
            // type null.
            if ((getContentType() == null) && (StringUtils.isNotBlank(getExtension()))) {
                String extension = getExtension().toLowerCase();
                if ("jpg".equals(extension) || ("jpeg".equals(extension))) {
                    super.withContentType(IMAGE_JPEG);
                } else if ("png".equals(extension)) {
                    super.withContentType(IMAGE_PNG);
                }
            }
            // Validation runs after derivation, so it sees the filled-in values rather than the
            // raw input.
            validateAttachment();
            return new ScreenshotAttachment(this);
        }
    }
}
