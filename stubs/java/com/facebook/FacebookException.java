// Facebook SDK stand-in (not served, see README): a failed dialog.
package com.facebook;

public class FacebookException extends RuntimeException {
    FacebookException(String message) {
        super(message);
    }
}
