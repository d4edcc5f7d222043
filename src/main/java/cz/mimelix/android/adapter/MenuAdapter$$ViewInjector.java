/*
 * Binds the label and new-message badge TextViews of a side-menu row onto a MenuAdapter's fields
 * through the ButterKnife finder; both lookups are required. reset nulls both fields.
 */
package cz.mimelix.android.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class MenuAdapter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MenuAdapter target, Object source) {
    target.menuItem = (TextView) finder.findRequiredView(source, R.id.sidemenu_row_text, "field 'tvMenuItem'");
    target.newMessages = (TextView) finder.findRequiredView(source, R.id.sidemenu_row_new_messages, "field 'tvMenuNewMessages'");
  }

  public static void reset(MenuAdapter target) {
    target.menuItem = null;
    target.newMessages = null;
  }
}
