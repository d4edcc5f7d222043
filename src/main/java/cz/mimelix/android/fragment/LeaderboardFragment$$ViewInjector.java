/*
 * Binds the leaderboard fragment's view fields to views found by id in a source, after first
 * running the base fragment's bindings. The reset method then clears those fields. The name string
 * passed with each lookup labels the field in ButterKnife's error when a required view is missing.
 */
package cz.mimelix.android.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import cz.mimelix.android.R;
import cz.mimelix.android.core.BaseFragment$$ViewInjector;

public class LeaderboardFragment$$ViewInjector {
  public static void inject(Finder finder, final cz.mimelix.android.fragment.LeaderboardFragment target, Object source) {
    // The base fragment's fields are bound first, so its state is ready before the leaderboard
    // views are set.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.vLeaderboard, "field 'vLeaderboard'");
    target.leaderboardView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.vTopScores, "field 'vTopScores'");
    target.topScoresView = (cz.mimelix.android.view.ScoresView) view;
    view = finder.findRequiredView(source, R.id.vMyScores, "field 'vMyScores'");
    target.myScoresView = (cz.mimelix.android.view.ScoresView) view;
    view = finder.findRequiredView(source, R.id.vExpander, "field 'vExpander'");
    target.expanderView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.emptyNoConnection, "field 'emptyNoConnection'");
    target.emptyNoConnectionView = (cz.mimelix.android.view.NoContentView) view;
  }

  public static void reset(cz.mimelix.android.fragment.LeaderboardFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    // Nulling each field stops the fragment from keeping references to views after reset.
    target.leaderboardView = null;
    target.topScoresView = null;
    target.myScoresView = null;
    target.expanderView = null;
    target.emptyNoConnectionView = null;
  }
}
