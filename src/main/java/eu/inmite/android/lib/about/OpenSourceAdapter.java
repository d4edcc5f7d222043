/*
 * Fills each row of a list of open-source libraries with its name, version and license, and reuses
 * rows through a view holder. In getView, the description view and most license views become
 * underlined links that open a URL through IntentUtils. The Play Services license instead opens a
 * dialog whose message is fetched by reflection. The activity and fragment manager given to the
 * constructor are kept for these click handlers.
 */
package eu.inmite.android.lib.about;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.mimelix.android.R;
import cz.mimelix.android.util.DebugLog;
import cz.mimelix.android.util.IntentUtils;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Adapter for OpenSourceList.
 */
public class OpenSourceAdapter extends ArrayAdapter<Constants.Library> {

    Activity activity;
    FragmentManager fragmentManager;
    LayoutInflater inflater;
    int layoutResource;
    List<Constants.Library> libraries;

    public OpenSourceAdapter(Activity context, FragmentManager fragmentManager, int resource, List<Constants.Library> libraries) {
        super(context, resource, libraries);
        this.activity = context;
        this.layoutResource = resource;
        this.libraries = libraries;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Rows themselves are never enabled, so only the link text views inside them respond to taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder as tag. A new row is inflated without
        // attaching it to parent, since the list adds it, and it gets a fresh holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        Constants.Library library = libraries.get(position);

        holder.name.setText(library.name);

        holder.version.setText(activity.getString(R.string.opensource_version, library.version));

        // The description view only gets link styling and a click handler for the library URL; its
        // text is not set here.
        setupUrlLink(holder.description, library.url);

        holder.license.setText(library.license.name);

        // Every fill sets a fresh listener on the license view, so a recycled row drops the click
        // behaviour of the library it showed before.
        if (library.license.equals(Constants.PLAY_SERVICES_LICENSE)) {
            setupLicenseLink(holder.license);
        } else {
            setupUrlLink(holder.license, library.license.url);
        }

        return convertView;
    }

    /**
     * Display Google Play Services Open Source licenses on dialog.
     *
     * @param textView license text view.
     */
    private void setupLicenseLink(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDialogFragment.createBuilder(activity, fragmentManager)
                        .setMessage(getPlayServicesLicense())
						.show();
            }
        });
    }

    /**
     * Dynamically gets play services open source license without actual dependency on play services library.
     */
    final String getPlayServicesLicense() {
        // Loading the class and method by name needs no compile-time dependency on Play Services.
        // If the class is absent or the call fails, the exception is logged and null is returned,
        // which the dialog then gets as its message.
        try {
            Class<?> util = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            Method method = util.getMethod("getOpenSourceSoftwareLicenseInfo", Context.class);
            return (String) method.invoke(null, activity);
        } catch (Exception e) {
            DebugLog.wtf("getPlayServicesLicense", e);
        }
        return null;
    }

    /**
     * Open given url in browser.
     *
     * @param textView text view of which is url part.
     * @param url      url to display
     */
    private void setupUrlLink(TextView textView, final String url) {
        // The final url is captured by the listener, so a tap opens the URL of the library the row
        // was last filled with.
        BaseAboutFragment.styleAsLink(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openUrl(activity, url);
            }
        });
    }

    static class ViewHolder {
        TextView name;
        TextView version;
        TextView license;
        TextView description;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.ads_libraryName);
            version = (TextView) view.findViewById(R.id.ads_libraryVersion);
            license = (TextView) view.findViewById(R.id.ads_libraryLicense);
            description = (TextView) view.findViewById(R.id.ads_libraryDescription);
        }
    }

}
