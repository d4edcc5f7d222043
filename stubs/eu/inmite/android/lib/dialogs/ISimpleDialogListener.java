// Stand-in for the dialogs library's ISimpleDialogListener (eu.inmite.android.lib.dialogs), which is
// not served here: what a SimpleDialogFragment's buttons report to, with the dialog's request code.
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);
}
