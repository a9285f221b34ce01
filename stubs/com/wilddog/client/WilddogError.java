/*
 * Stand-in for the Wilddog realtime database client (com.wilddog.client): the error that a
 * cancelled listener or a failed geo query receives. The stand-in reports no errors, so none is
 * ever made.
 */
package com.wilddog.client;

public class WilddogError {
    private final String message;

    private WilddogError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
