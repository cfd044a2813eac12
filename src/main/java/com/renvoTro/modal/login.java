/*
 * Gson reads the token from the JSON key "auth_token", because that is the field's name.
 */
package com.renvoTro.modal;

/**
 * The signup and login reply: status, message and the user's token.
 */
public class login extends UpdatePwd {
    private String auth_token;

    public String getAuthToken() {
        return auth_token;
    }
}
