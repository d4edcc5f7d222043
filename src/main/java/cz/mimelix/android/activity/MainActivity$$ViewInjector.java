/*
 * Binds MainActivity.newDataLayout to the required view with id vNewData, found through the given
 * finder and source; reset sets that field back to null.
 */
package cz.mimelix.android.activity;

import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import cz.mimelix.android.R;

public class MainActivity$$ViewInjector {
  public static void inject(Finder finder, MainActivity activity, Object source) {
    activity.newDataLayout = (LinearLayout)finder.findRequiredView(source, R.id.vNewData, "field 'vNewData'");
  }
  
  public static void reset(MainActivity activity) {
    activity.newDataLayout = null;
  }
}
