/*
 * Describes third-party libraries and their licenses for the about screen. Each Library bundles a
 * display name, version, home page, a shared License instance and a probe class name. LIBRARIES is
 * the fixed list a screen iterates, in the order shown.
 */
package eu.inmite.android.lib.about;

/**
 * The open-source libraries the app is built with, for OpenSourceDialogFragment. A library is
 * listed only when its className can be loaded.
 */
public class Constants {

    /**
     * A license as a name and the address of its text; both fields are final and set only by the
     * constructor.
     */
    public static class License {
        public final String name;
        public final String url;

        public License(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    /**
     * One library entry; all five fields are final and are set once by the constructor.
     */
    public static class Library {
        public final String name;
        public final String version;
        public final String url;
        public final License license;
        /**
         * A class of the library, to tell whether the library is present.
         */
        public final String className;

        public Library(String name, String version, String url, License license, String className) {
            this.name = name;
            this.version = version;
            this.url = url;
            this.license = license;
            this.className = className;
        }
    }

    /**
     * Shared by every LIBRARIES entry that uses this license. Because it is private, code outside
     * this class reaches it only through those entries.
     */
    private static final License APACHE_2_LICENSE =
            new License("Apache License 2.0", "http://www.apache.org/licenses/LICENSE-2.0");

    /**
     * OpenSourceAdapter shows this license's text in a dialog instead of linking to url.
     */
    public static final License PLAY_SERVICES_LICENSE =
            new License("Google Play Services", "https://developers.google.com/android/guides/overview");

    /**
     * Array order is the display order. Each className must stay a fully qualified name of a class
     * that the library really ships. If one library's className cannot be loaded, only that
     * library is hidden.
     */
    public static final Library[] LIBRARIES = {
            new Library("Android Support Library v4", "22.2.0",
                    "https://developer.android.com/tools/support-library/", APACHE_2_LICENSE,
                    "android.support.v4.app.Fragment"),
            new Library("Otto", "1.3.8", "http://square.github.io/otto/", APACHE_2_LICENSE,
                    "com.squareup.otto.Bus"),
            new Library("Picasso", "2.3.4", "http://square.github.io/picasso/", APACHE_2_LICENSE,
                    "com.squareup.picasso.Picasso"),
            new Library("Retrofit", "1.9.0", "http://square.github.io/retrofit/", APACHE_2_LICENSE,
                    "retrofit.RestAdapter"),
            new Library("OkHttp", "2.2.0", "http://square.github.io/okhttp/", APACHE_2_LICENSE,
                    "com.squareup.okhttp.OkHttpClient"),
            new Library("Gson", "2.3.1", "https://github.com/google/gson", APACHE_2_LICENSE,
                    "com.google.gson.Gson"),
            new Library("Butter Knife", "5.1.2", "http://jakewharton.github.io/butterknife/", APACHE_2_LICENSE,
                    "butterknife.ButterKnife"),
            new Library("Calligraphy", "1.2.0", "https://github.com/chrisjenx/Calligraphy", APACHE_2_LICENSE,
                    "uk.co.chrisjenx.calligraphy.CalligraphyConfig")
    };
}
