// Facebook SDK stand-in (not served, see README): a login that succeeded.
package com.facebook.login;

public class LoginResult {
    LoginResult() {
    }
}
