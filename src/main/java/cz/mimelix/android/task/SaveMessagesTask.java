/*
 * Stores a downloaded batch of messages in the Message table on a background thread. saveMessages
 * bulk-inserts the list tagged with the user's email, notifies Message observers and returns the
 * first message's id. onMessagesSaved posts MessageDownloadedEvent on the app bus only when that
 * id is non-null.
 */
package cz.mimelix.android.task;

import android.content.Context;

import cz.mimelix.android.api.entity.Message;
import cz.mimelix.android.api.entity.Messages;
import cz.mimelix.android.core.App;
import cz.mimelix.android.core.AppPreferences;
import cz.mimelix.android.data.DataProvider;
import cz.mimelix.android.event.MessageDownloadedEvent;

public class SaveMessagesTask extends BaseAsyncTask <Messages,Integer,Long> {

    /**
     * Stays null when the batch is empty, and that suppresses the bus event.
     */
    Long lastMessageId;

    private Context context;

    public SaveMessagesTask(Context context) {
        this.context = context;
    }

    @Override
    protected Long doInBackground(Messages... params) {
        return saveMessages(params);
    }

    protected void onPostExecute(Long result) {
        onMessagesSaved(result);
    }

    protected Long saveMessages(Messages... params) {
        AppPreferences preferences = new AppPreferences(context);
        // Only the first argument is used; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        Messages messages = params[0];
        if (messages.getMessages().size() > 0){
            lastMessageId = messages.getMessages().get(0).getId();
        }
        DataProvider.getInstance().bulkInsert(DataProvider.buildUri("Message"), Message.getContentValuesList(messages.getMessages(), preferences.getUserEmail()), true);
        DataProvider.getInstance().getContext().getContentResolver().notifyChange(DataProvider.buildUri("Message"), null);
        return lastMessageId;
    }

    protected void onMessagesSaved(Long result) {
        super.onPostExecute(result);
        if (result != null){
            App.getBus().post(new MessageDownloadedEvent());
        }
    }

}
