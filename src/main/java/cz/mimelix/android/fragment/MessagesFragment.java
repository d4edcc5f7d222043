/*
 * Shows the signed-in user's stored messages, newest first, in a list backed by a cursor loader.
 * onCreateLoader queries the Message table for rows whose email matches the saved user email, and
 * onResume restarts that loader so each return to the screen queries again. onLoadFinished hands
 * the cursor to showMessages. While the fragment is not hidden, showMessages records the newest
 * message id in preferences and posts MessageDownloadedEvent; onHiddenChanged keeps the flag it
 * checks.
 */
package cz.mimelix.android.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import cz.mimelix.android.R;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.adapter.MessageAdapter;
import cz.mimelix.android.api.entity.Message;
import cz.mimelix.android.core.App;
import cz.mimelix.android.core.BaseFragment;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.event.MessageDownloadedEvent;

public class MessagesFragment extends BaseFragment<Cursor> {

    private CursorAdapter adapter;

    /**
     * Id of the newest message in the last non-empty cursor.
     */
    private Long currentMessageId;

    AbsListView listView;

    private boolean hidden = false;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
        showMessages(loader, result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_messages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreen("Messages");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).onMessagesShown();
        // The adapter starts with no cursor and is given the stored new-message id before the
        // loader has delivered anything.
        adapter = new MessageAdapter(getActivity(), null, false, preferences.getNewMessageId());
        listView.setAdapter(adapter);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorted by _id descending, so the first row is the newest message, which showMessages
        // relies on.
        return new CursorLoader(
                getActivity(),
                DataProvider.buildUri("Message"),
                null,
                "email = ? ",
                new String[]{preferences.getUserEmail()},
                "_id DESC");
    }

    @Override
    public void onResume() {
        super.onResume();
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    public void showMessages(Loader<Cursor> loader, Cursor data) {
        // Results that come from another loader id, or arrive after the fragment was detached, are
        // ignored.
        if (isAdded() && loader.getId() == loaderId) {
            if (data != null) {
                if (data.getCount() > 0) {

                    data.moveToFirst();
                    Message msg = new Message(data);
                    currentMessageId = msg.getId();
                    // A hidden fragment leaves the stored new-message id unchanged and posts no
                    // event.
                    if (!hidden) {
                        preferences.setNewMessageId(currentMessageId);
                        App.getBus().post(new MessageDownloadedEvent());
                    }
                    emptyView.setVisibility(View.GONE);
                    adapter.swapCursor(data);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    // An empty cursor is still swapped in so the list drops its earlier rows. A
                    // null cursor leaves the adapter's current cursor in place.
                    adapter.swapCursor(data);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        this.hidden = isHidden;
    }
}
