package cz.mimelix.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;
import cz.mimelix.android.api.entity.Score;

import java.util.List;

/**
 * Custom {@link android.widget.LinearLayout}, that shows a list of {@link Score}
 * from leaderboard.
 *
 * {@see cz.mimelix.android.api.entity.Score}
 */
public class ScoresView extends LinearLayout {

    public ScoresView(Context context) {
        super(context);
    }

    public ScoresView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoresView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Add all given scores to this view as children
     *
     * @param myId User id of currently logged in user.
     * @param scores List of {@link Score} to add
     * @return {@code true} if currently logged in user was present in leaderboard, {@code false} otherwise
     */
    public boolean populateScores(int myId, List<Score> scores) {
        // Earlier rows are removed, so each call replaces the list instead of appending to it.
        removeAllViews();

        boolean scoreFound = false;
        for (Score score : scores) {
            // Inflated with attachToRoot false so layout params come from this parent. The row is
            // added explicitly after it is filled.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.scores_row, this, false);

            TextView position = ButterKnife.findById(item, R.id.vPosition);
            TextView nick = ButterKnife.findById(item, R.id.vNick);
            TextView checkins = ButterKnife.findById(item, R.id.vScore);

            // Position 3 is shown as "3 ", with a trailing space.
            position.setText(score.getPosition()+" ");
            nick.setText(score.getNick());
            checkins.setText(getContext().getString(R.string.scores_checkins, score.getCheckins()));

            // Every row whose id equals myId is highlighted, not just the first. An empty list
            // adds no rows and returns false.
            if (score.getId() == myId) {
                // highlight the score of the logged in user
                position.setTypeface(null, Typeface.BOLD);
                nick.setTypeface(null, Typeface.BOLD);
                checkins.setTypeface(null, Typeface.BOLD);

                checkins.setTextColor(getResources().getColor(R.color.scores_highlight_score));
                nick.setTextColor(getResources().getColor(R.color.scores_highlight));
                position.setTextColor(getResources().getColor(R.color.scores_highlight));

                scoreFound = true;
            }

            addView(item);
        }

        return scoreFound;
    }
}
