/*
 * Stand-in for the object-storage client class com.obvivia.sdk.core.OssException (the client is
 * not served by any registry here). Thrown when an object request fails.
 */
package com.obvivia.sdk.core;

public class OssException extends Exception {

    public OssException(String message) {
        super(message);
    }

    public OssException(String message, Throwable cause) {
        super(message, cause);
    }
}
