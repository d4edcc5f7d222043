/*
 * Renders messages from a cursor, one row per message, showing its title, text and posting date.
 * Messages whose id is greater than the lastId given at construction are drawn in black, and the
 * rest in grey, so lastId is the boundary between new and read messages. Each row is inflated once
 * with a ViewHolder in its tag and rebound as the cursor moves.
 */
package cz.mimelix.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.Message;
import cz.mimelix.android.util.DateTimeUtils;
import cz.mimelix.android.util.DebugLog;

/**
 * Cursor adapter rendering list of messages
 *
 */
public class MessageAdapter extends CursorAdapter {

    private final LayoutInflater inflater;
    private Context context;
    /**
     * lastId is unboxed in bindView's comparison, so it must not be null.
     */
    private Long lastId;

    public MessageAdapter(Context context, Cursor c, boolean autoRequery, Long lastId) {
        super(context, c, autoRequery);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lastId = lastId;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.profile_messages_row, parent, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Message message = new Message(cursor);

        // Both colours are resolved from resources on every bind rather than cached.
        int newMessageColor = context.getResources().getColor(R.color.black);
        int readMessageColor = context.getResources().getColor(R.color.grey);

        // With lastId 40, message 41 is drawn as new and message 40 as read; an id equal to lastId
        // counts as read.
        if (message.getId() > lastId) {
                viewHolder.title.setTextColor(newMessageColor);
                viewHolder.text.setTextColor(newMessageColor);
                viewHolder.date.setTextColor(newMessageColor);
        } else {
                viewHolder.title.setTextColor(readMessageColor);
                viewHolder.text.setTextColor(readMessageColor);
                viewHolder.date.setTextColor(readMessageColor);
        }

        viewHolder.title.setText(message.getTitle());
        viewHolder.text.setText(message.getMessage());
        // Logs the raw posted value next to its parsed and reformatted form. The same parse and
        // format step is repeated below for the date text.
        DebugLog.debug("Timestamp test "
                + message.getPosted()
                + " "
                + DateTimeUtils.formatDate(DateTimeUtils.parseDate(
                        message.getPosted())));
        viewHolder.date.setText(DateTimeUtils.formatDate(DateTimeUtils
                .parseDate(message.getPosted())));
    }

    static class ViewHolder {
        TextView title;

        TextView date;

        TextView text;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
