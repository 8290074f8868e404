/*
 * Declares a single function that maps an input string to a resolved string.
 */
package com.miui.zeus.mimo.sdk;

public interface StringResolver {
    String resolve(String input);
}
