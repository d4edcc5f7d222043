/*
 * Gson target for the profile endpoint. Every field is @Expose, and SerializedName maps the JSON
 * keys curent_points, total_points, check-ins and verified_email onto the camel-case fields. All
 * fields are boxed, so any key missing from the reply leaves its field null.
 */
package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    @Expose
    private Integer id;

    @Expose
    private String nick;

    @SerializedName("curent_points")
    @Expose
    private Integer currentPoints;

    @SerializedName("total_points")
    @Expose
    private Integer totalPoints;

    @SerializedName("check-ins")
    @Expose
    private Integer checkIns;

    @SerializedName("verified_email")
    @Expose
    private Boolean verifiedEmail;

    @Expose
    private Boolean customer;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(Integer currentPoints) {
        this.currentPoints = currentPoints;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public Integer getCheckIns() {
        return checkIns;
    }

    public void setCheckIns(Integer checkIns) {
        this.checkIns = checkIns;
    }

    public Boolean getVerifiedEmail() {
        return verifiedEmail;
    }

    public void setVerifiedEmail(Boolean verifiedEmail) {
        this.verifiedEmail = verifiedEmail;
    }

    /**
     * Returns the boxed value, which is null when the reply has no customer key. Using that null
     * directly in an if condition would throw.
     */
    public Boolean isCustomer() {
        return customer;
    }

    public void setCustomer(Boolean customer) {
        this.customer = customer;
    }
}
