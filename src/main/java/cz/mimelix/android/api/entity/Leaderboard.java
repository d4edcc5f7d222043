package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The top scores and the rows around the user's own position. user is the id of the logged in
 * user, matched against Score ids.
 */
public class Leaderboard {

    @Expose
    private Integer user;

    @Expose
    private List<Score> topScores;

    @Expose
    private List<Score> myScores;

    public Integer getUser() {
        return user;
    }

    public List<Score> getTopScores() {
        return topScores;
    }

    public List<Score> getMyScores() {
        return myScores;
    }
}
