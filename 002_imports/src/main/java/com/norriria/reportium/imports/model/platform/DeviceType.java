package com.norriria.reportium.imports.model.platform;

/**
 * A platform device type.
 */
public enum DeviceType {

    /**
     * There are exactly two platform device kinds: mobile or desktop.
     */
    MOBILE,
    DESKTOP
}
