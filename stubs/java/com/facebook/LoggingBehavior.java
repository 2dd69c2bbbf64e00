// Facebook SDK stand-in (not served, see README): a debug logging flag.
package com.facebook;

public enum LoggingBehavior {
    INCLUDE_ACCESS_TOKENS
}
