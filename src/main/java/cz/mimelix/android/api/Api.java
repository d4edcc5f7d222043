/*
 * Builds Retrofit 1 service proxies for the places, users, messages and login interfaces. Each
 * getter calls createRestAdapter, so every call gets a new adapter and Gson instance, and nothing
 * is shared between the returned services. The endpoint comes from the api.endpoint system
 * property when it is set, and from a built-in default otherwise.
 */
package cz.mimelix.android.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.mimelix.android.util.DebugLog;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class Api {

    public static PlacesApi getPlacesApi() {
        return createRestAdapter().create(PlacesApi.class);
    }

    public static UsersApi getUsersApi() {
        return createRestAdapter().create(UsersApi.class);
    }

    public static MessagesApi getMessagesApi() {
        return createRestAdapter().create(MessagesApi.class);
    }

    public static LoginApi getLoginApi() {
        return createRestAdapter().create(LoginApi.class);
    }

    private static RestAdapter createRestAdapter() {

        // Gson here reads and writes only fields marked @Expose, so unannotated entity fields such
        // as local database columns stay out of request and response bodies. Dates are parsed with
        // this pattern.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssz")
                .create();

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("api.endpoint", "https://active.example/active-api/rest/1.0"))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        DebugLog.info(message);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(gson))
                .build();
        return adapter;
    }
}
