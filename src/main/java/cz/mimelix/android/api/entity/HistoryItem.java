/*
 * Gson target for one past check-in: the place, the check-in time read from the JSON key
 * place_in_time with the date format configured in Api, and the points earned.
 */
package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cz.mimelix.android.util.DateTimeUtils;

import java.util.Date;

public class HistoryItem {

    @Expose
    private Place place;

    @Expose
    @SerializedName("place_in_time")
    private Date checkInTime;

    @Expose
    private Integer points;

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public Date getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Date checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    @Override
    public String toString() {
        // Builds a display line such as "Title | <formatted date> | 15 bodů". It calls
        // place.getTitle(), so an item whose place is null throws NullPointerException here.
        return place.getTitle() + " | " + DateTimeUtils.formatDate(checkInTime) + " | " + points + " bodů";
    }
}
