/*
 * Three asynchronous login calls, each POSTing a LoginWrapper to its own path. Because the methods
 * are void and take a Callback, Retrofit 1 runs them off the caller's thread and hands the parsed
 * LoginWrapper reply to the Callback.
 */
package cz.mimelix.android.api;

import cz.mimelix.android.api.entity.LoginWrapper;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface LoginApi {

    @POST("/login/non-customer")
    void loginNonCustomer(@Body LoginWrapper loginWrapper, Callback<LoginWrapper> cb);

    @POST("/login/no-my-yello")
    void loginNoMyYello(@Body LoginWrapper loginWrapper, Callback<LoginWrapper> cb);

    @POST("/login/my-yello")
    void loginMyYello(@Body LoginWrapper loginWrapper, Callback<LoginWrapper> cb);
}
