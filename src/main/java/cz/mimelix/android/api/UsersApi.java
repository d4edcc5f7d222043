/*
 * Synchronous user calls: these methods return their entity directly instead of taking a Callback,
 * so Retrofit 1 blocks the calling thread until the reply arrives and throws on failure.
 */
package cz.mimelix.android.api;

import cz.mimelix.android.api.entity.History;
import cz.mimelix.android.api.entity.Leaderboard;
import cz.mimelix.android.api.entity.Profile;

import retrofit.http.GET;
import retrofit.http.Header;

public interface UsersApi {

    @GET("/secured/users/leaderboard")
    Leaderboard getLeaderboard(@Header("Authorization") String auth);

    @GET("/secured/users/me/history")
    History getHistory(@Header("Authorization") String auth);

    @GET("/secured/users/me/profile")
    Profile getProfile(@Header("Authorization") String auth);
}
