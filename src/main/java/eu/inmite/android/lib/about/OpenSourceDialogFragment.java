/*
 * Builds a dialog that lists the open-source libraries whose class name can be loaded in the
 * running app. OpenSourceAdapter shows each library as a row, and a close button dismisses the
 * dialog.
 */
package eu.inmite.android.lib.about;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cz.mimelix.android.R;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class OpenSourceDialogFragment extends BaseDialogFragment {

    @Override
    protected Builder build(Builder builder) {
        // The view is inflated with a null parent because it is handed to the builder, not added
        // to a container here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.opensource_list, null);
        ListView listView = (ListView) view.findViewById(R.id.ads_libraryList);

        List<Constants.Library> availableLibraries = new ArrayList<Constants.Library>();

        // only libraries present in the app are listed
        for (Constants.Library library : Constants.LIBRARIES) {
            // Presence is decided by loading the library's className; entries of
            // Constants.LIBRARIES that fail to load are skipped.
            if (isClassAvailable(library.className)) {
                availableLibraries.add(library);
            }
        }

        listView.setAdapter(new OpenSourceAdapter(getActivity(), getFragmentManager(),
                R.layout.opensource_row,
                availableLibraries));
        builder.setView(view);
        builder.setTitle(R.string.opensource_title);
        builder.setPositiveButton(R.string.opensource_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder;
    }

    /**
     * Only ClassNotFoundException counts as absent; when the class is found, Class.forName also
     * initializes it.
     */
    private boolean isClassAvailable(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
