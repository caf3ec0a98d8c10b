/*
 * Stand-in for the push SDK class com.igexin.sdk.message.GTTransmitMessage (the push SDK is not
 * served by any registry here): a pass-through message and its payload bytes.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
