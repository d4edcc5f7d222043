// Stand-in for the dialogs library's SimpleDialogFragment (eu.inmite.android.lib.dialogs), which is
// not served here: a dialog with title, message and up to two buttons, set up through
// SimpleDialogBuilder. A button reports the request code to the target fragment, else to the
// activity, when it is an ISimpleDialogListener, and dismisses the dialog.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class SimpleDialogFragment extends BaseDialogFragment {

    /**
     * The tag is fixed in this stub. The library's builder starts from this same tag but also
     * offers setTag to show the dialog under another one.
     */
    private static final String TAG = "simple_dialog";

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON = "positive_button";
    private static final String ARG_NEGATIVE_BUTTON = "negative_button";
    private static final String ARG_REQUEST_CODE = "request_code";

    /**
     * The context is ignored here. Text ids are stored as ids and only looked up against the
     * activity when the dialog is built. The library's builder instead keeps the context and uses
     * it to look up the texts it is given.
     */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        Bundle args = getArguments();
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        if (args.getInt(ARG_TITLE) != 0) {
            builder.setTitle(args.getInt(ARG_TITLE));
        }
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        if (args.getInt(ARG_POSITIVE_BUTTON) != 0) {
            builder.setPositiveButton(args.getInt(ARG_POSITIVE_BUTTON), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ISimpleDialogListener listener = getDialogListener();
                    if (listener != null) {
                        listener.onPositiveButtonClicked(requestCode);
                    }
                    dismiss();
                }
            });
        }
        if (args.getInt(ARG_NEGATIVE_BUTTON) != 0) {
            builder.setNegativeButton(args.getInt(ARG_NEGATIVE_BUTTON), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ISimpleDialogListener listener = getDialogListener();
                    if (listener != null) {
                        listener.onNegativeButtonClicked(requestCode);
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }

    /**
     * The target fragment when it listens, else the activity when it listens, else null.
     */
    protected ISimpleDialogListener getDialogListener() {
        Fragment target = getTargetFragment();
        if (target instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) target;
        }
        if (getActivity() instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) getActivity();
        }
        return null;
    }

    /**
     * Keeps the dialog's texts and request code; show() puts them in a new SimpleDialogFragment's
     * arguments and shows it under the tag "simple_dialog".
     */
    public static class SimpleDialogBuilder {

        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private Fragment targetFragment;

        SimpleDialogBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(int titleId) {
            args.putInt(ARG_TITLE, titleId);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textId) {
            args.putInt(ARG_POSITIVE_BUTTON, textId);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textId) {
            args.putInt(ARG_NEGATIVE_BUTTON, textId);
            return this;
        }

        public SimpleDialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
            targetFragment = fragment;
            return setRequestCode(requestCode);
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, args.getInt(ARG_REQUEST_CODE));
            }
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }
}
