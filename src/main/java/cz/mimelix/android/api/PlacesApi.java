/*
 * Loads the place list with an If-None-Match ETag and no Authorization header, and posts a
 * check-in for a place id under the secured path. checkIn receives the raw Response, so its body
 * is left unparsed.
 */
package cz.mimelix.android.api;

import cz.mimelix.android.api.entity.CheckIn;
import cz.mimelix.android.api.entity.Places;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface PlacesApi {

    @GET("/places")
    void getPlaces(@Header("If-None-Match") String etag, Callback<Places> cb);

    @POST("/secured/places/{id}/check-in")
    void checkIn(@Path("id") long placeId, @Header("Authorization") String auth, @Body CheckIn checkIn, Callback<Response> cb);
}
