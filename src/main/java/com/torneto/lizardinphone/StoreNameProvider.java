/*
 * Supplies a fixed store display name as a constant string.
 */
package com.torneto.lizardinphone;

public class StoreNameProvider {
    public static final String getStoreName() {
        return "Google Play";
    }
}
