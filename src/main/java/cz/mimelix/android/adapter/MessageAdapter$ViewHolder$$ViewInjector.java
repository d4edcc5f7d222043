/*
 * Binds a message row's title, date and text TextViews onto a MessageAdapter ViewHolder through
 * the ButterKnife finder, with every lookup required. reset nulls all three fields.
 */
package cz.mimelix.android.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class MessageAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MessageAdapter.ViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.profile_messages_row_title, "field 'vMessageTitle'");
    target.date = (TextView) finder.findRequiredView(source, R.id.profile_messages_row_date, "field 'vMessageDate'");
    target.text = (TextView) finder.findRequiredView(source, R.id.profile_messages_row_text, "field 'vMessageText'");
  }

  public static void reset(MessageAdapter.ViewHolder target) {
    target.title = null;
    target.date = null;
    target.text = null;
  }
}
