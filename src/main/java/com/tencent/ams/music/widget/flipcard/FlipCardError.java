/*
 * An exception that carries a fixed numeric code beside its message, so callers can tell kinds of
 * failure apart.
 */
package com.tencent.ams.music.widget.flipcard;

/**
 * A flip-card failure with its error code, e.g. 1003 when a sensor is missing.
 */
public class FlipCardError extends Exception {

    private final int code;

    public FlipCardError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
