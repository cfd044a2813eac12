/*
 * Gson fills status and message by field name, and subclasses add their own fields to the same
 * parse.
 */
package com.renvoTro.modal;

/**
 * A server reply's "status" and "message".
 */
public class UpdatePwd {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
