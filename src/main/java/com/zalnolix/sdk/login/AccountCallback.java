/*
 * Abstract callback whose one method hands back a token, a user id and a message.
 */
package com.zalnolix.sdk.login;

public abstract class AccountCallback {

    public abstract void onResult(String token, String userId, String msg);
}
