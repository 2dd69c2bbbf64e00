// Facebook SDK stand-in (not served, see README): what a graph request does to its path.
package com.facebook;

public enum HttpMethod {
    GET, DELETE
}
