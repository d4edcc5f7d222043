/*
 * Reads the bundled JSON asset and parses it with Gson into a Places object. If the asset cannot
 * be opened or read, it returns null after printing the trace.
 */
package cz.mimelix.android.data;

import android.content.Context;

import com.google.gson.Gson;

import cz.mimelix.android.api.entity.Places;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InitialData {

    public static Places loadInitialData(Context context) {
        Places places = null;
        Gson gson = new Gson();
        InputStream is = null;
        try {
            is = context.getAssets().open("data/initial-data-v3.json");
            InputStreamReader streamReader = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            // Gson consumes the whole stream here. JsonSyntaxException is unchecked, so it is not
            // caught below and propagates after finally closes the stream.
            places = gson.fromJson(bufferedReader, Places.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the asset stream also ends the readers that wrap it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        return places;
    }
}
