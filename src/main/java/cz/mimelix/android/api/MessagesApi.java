/*
 * Fetches the signed-in user's messages asynchronously, sending the caller's ETag as If-None-Match
 * and the caller's Authorization header value.
 */
package cz.mimelix.android.api;

import cz.mimelix.android.api.entity.Messages;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;

public interface MessagesApi {

    @GET("/secured/users/me/messages")
    void getMessages(@Header("If-None-Match") String etag, @Header("Authorization") String auth, Callback<Messages> callback);
}
