/*
 * Three failure kinds of an HTTP call, each with a negative integer code.
 */
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    NETWORK(-1),
    SERVER(-2),
    CALLBACK(-3);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
