/*
 * Status codes that ad show methods return as their int value.
 */
package com.torlerio.ads;

public enum AdShowCode {
    FAILED(-1),
    EMPTY(0),
    LOADING(1);

    int value;

    private AdShowCode(int iValue) {
        value = iValue;
    }
}
