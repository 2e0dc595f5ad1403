/*
 * Static holder for the last ad result; null until setADCallback runs.
 */
package com.math.test;

public class Helper {
    public static Boolean adResult;

    public static void setADCallback(boolean success) {
        adResult = success;
    }
}
