package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

/**
 * One leaderboard row. Every field is a wrapper type, so any key missing from the JSON stays null.
 */
public class Score {

    @Expose
    private Integer id;

    @Expose
    private Integer position;

    @Expose
    private String nick;

    @Expose
    private Integer checkins;

    public Integer getId() {
        return id;
    }

    public Integer getPosition() {
        return position;
    }

    public String getNick() {
        return nick;
    }

    public Integer getCheckins() {
        return checkins;
    }
}
