/*
 * Represents a place in three roles: the item Gson parses from the places endpoint, a row written
 * to the local place table, and a row read back through SQL_SELECT_PLACES, which joins the
 * category and location tables. getContentValues flattens the nested category, location and images
 * into id and URL columns, and adds an accent-stripped title so a search can match with or without
 * diacritics. The filter fragments start with WHERE, except the title filter, which starts with
 * AND, so a query appends one WHERE filter and optionally the title filter to SQL_SELECT_PLACES.
 * equals and hashCode look only at the coordinates.
 */
package cz.mimelix.android.api.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cz.mimelix.android.util.GeoUtils;

import java.io.Serializable;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class Place implements Serializable {
    public static final String TABLE_NAME = "place";
    public static final String RESOURCE_NAME = "Place";

    /**
     * Alias given to place._id in SQL_SELECT_PLACES. The Cursor constructor reads the id through
     * this name rather than through _id.
     */
    public static final String PLACE_ID = "place_id";

    @Expose
    private Long id;

    public static final String _ID = "_id";
    public static final String TITLE = "title";
    public static final String TITLE_NORMALIZED = "title_normalized";
    public static final String DESCRIPTION = "description";
    public static final String CHECK_IN_POINTS = "checkInPoints";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String LOCATION_ID = "locationId";
    public static final String LOCATION_NAME = "locationName";
    public static final String WEB = "web";
    public static final String IMAGE_BIG = "imageBig";
    public static final String IMAGE_SMALL = "imageSmall";

    public static final String USER_LATITUDE = "user_latitude";
    public static final String USER_LONGITUDE = "user_longitude";

    /**
     * Turns off case-sensitive LIKE for the connection. SQLite then folds only ASCII letters when
     * it compares, which is what the title search relies on.
     */
    public static final String SQL_PRAGMA_CASE_INSENSITIVE = "PRAGMA case_sensitive_like = false";

    public static final String SQL_FILTER_ID = " WHERE " + PLACE_ID + " = ? ";
    /**
     * IN (?) binds a single value, so this filter matches one category id. A comma-joined list
     * bound to the one parameter would be compared as one value.
     */
    public static final String SQL_FILTER_CATEGORY = " WHERE " + Place.CATEGORY_ID + " IN (?) ";
    /**
     * Matches every category whose id is above the bound value; for example, binding 0 keeps rows
     * with a categoryId above 0 and drops rows where categoryId is NULL.
     */
    public static final String SQL_FILTER_CATEGORY_ALL = " WHERE " + Place.CATEGORY_ID + " > ? ";
    /**
     * Both title columns take a pattern. For example, binding %kava% to both lets the title Káva
     * match through title_normalized, which holds Kava.
     */
    public static final String SQL_FILTER_CATEGORY_QUERY = " AND (" + TITLE + " LIKE ? OR " + TITLE_NORMALIZED + " LIKE ? )";

    /**
     * The two leading ? are selected as the constant columns user_latitude and user_longitude.
     * They must be bound first, before any filter parameters, because the filters follow them in
     * the statement.
     */
    public static final String SQL_SELECT_PLACES =
            "SELECT ? " + " as " + USER_LATITUDE + ", ? as " + USER_LONGITUDE + ", " + TABLE_NAME + "." + _ID + " as " + PLACE_ID + ",*," +
                    "category._id as " + CATEGORY_ID + "," +
                    "category.name as " + CATEGORY_NAME + "," +
                    "location.name as " + LOCATION_NAME +
                    " FROM " + TABLE_NAME +
                    " LEFT JOIN category ON category._id = " + TABLE_NAME + "." + Place.CATEGORY_ID +
                    " LEFT JOIN location ON location._id = " + TABLE_NAME + "." + Place.LOCATION_ID + " ";


    /**
     * Category and location names are not stored in this table; they come from the joins in
     * SQL_SELECT_PLACES.
     */
    public static final String CREATE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY" + ", " +
                    TITLE + " TEXT" + ", " +
                    TITLE_NORMALIZED + " TEXT" + ", " +
                    LATITUDE + " TEXT" + ", " +
                    LONGITUDE + " TEXT" + ", " +
                    LOCATION_ID + " integer" + ", " +
                    CATEGORY_ID + " integer" + ", " +
                    IMAGE_BIG + " TEXT" + ", " +
                    IMAGE_SMALL + " TEXT" + ", " +
                    CHECK_IN_POINTS + " integer" + ", " +
                    DESCRIPTION + " TEXT" + ", " +
                    WEB + " TEXT" +
                    ")";
    
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public String imageSmall;
    public String imageBig;

    @Expose
    public String small_image_url;
    @Expose
    private String title;
    @Expose
    private String description;

    @Expose
    @SerializedName("microsite_link")
    private String micrositeLink;

    @Expose
    @SerializedName("check_in_points")
    private Integer checkInPoints;

    @Expose
    private Double latitude;

    @Expose
    private Double longitude;

    @Expose
    private Category category;

    @Expose
    private List<Image> images = new ArrayList<Image>();

    @Expose
    private Discount discount;

    @Expose
    private String telephone;

    @Expose
    private String email;

    @Expose
    private String web;

    @Expose
    private String address;

    @Expose
    private Location location;

    @Expose
    private boolean enabled;

    /**
     * Unboxes id, so it throws NullPointerException on a place whose id is null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMicrositeLink() {
        return micrositeLink;
    }

    public void setMicrositeLink(String micrositeLink) {
        this.micrositeLink = micrositeLink;
    }

    public Integer getCheckInPoints() {
        return checkInPoints;
    }

    public void setCheckInPoints(Integer checkInPoints) {
        this.checkInPoints = checkInPoints;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public String toString() {
        // Calls category.getName(), so the place needs a category. GeoUtils builds the distance
        // text from the coordinates.
        return title + " | " + category.getName() + " | " + GeoUtils.getDistanceText(latitude, longitude);
    }

    public static String[] getBaseProjection(){
        return new String[]{TITLE, DESCRIPTION, LATITUDE, LONGITUDE, DESCRIPTION, CATEGORY_NAME, CATEGORY_ID, LOCATION_NAME, LOCATION_ID, WEB, IMAGE_BIG, IMAGE_SMALL};
    }

    /**
     * Requires category and location to be non-null, because their ids are read directly. Each
     * image goes to IMAGE_SMALL when its size equals SMALL exactly, and to IMAGE_BIG otherwise.
     * When several images share a column the last one in the list wins, and when there are none
     * the column is left out of the values.
     */
    public static ContentValues getContentValues(Place place){
        ContentValues values = new ContentValues();

        values.put(_ID, place.id);
        values.put(TITLE, place.title);
        // Stored next to the title so the LIKE filter can match input typed without accents.
        values.put(TITLE_NORMALIZED, getNormalizedTitle(place.title));
        values.put(LATITUDE, place.latitude);
        values.put(LONGITUDE, place.longitude);
        values.put(DESCRIPTION, place.description);
        values.put(WEB, place.web);
        values.put(CHECK_IN_POINTS, place.checkInPoints);
        values.put(CATEGORY_ID, place.category.getId());
        values.put(LOCATION_ID, place.location.getId());
        for(Image image : place.getImages()){
            if(image.getSize().equals("SMALL")){
                values.put(IMAGE_SMALL, image.getUrl());
            }else{
                values.put(IMAGE_BIG, image.getUrl());
            }
        }

        return values;
    }

    /**
     * NFD splits each accented letter into its base letter plus a combining mark, and the regex
     * then removes every non-ASCII char. For example, čaj becomes caj. Letters with no ASCII base,
     * such as non-Latin scripts, are dropped entirely.
     */
    public static String getNormalizedTitle(String title) {

        String s = Normalizer.normalize(title, Normalizer.Form.NFD);
        String regex = "[^\\p{ASCII}]";
        return s.replaceAll(regex, "");
    }



    /**
     * Builds the array in the same order as the input list. An empty list gives an empty array.
     */
    public static ContentValues[] getContentValuesList(List<Place> toInsert) {
        ContentValues[] contentValues = new ContentValues[toInsert.size()];
        for(int i = 0; i < toInsert.size(); i++){
            contentValues[i] = getContentValues(toInsert.get(i));
        }
        return contentValues;
    }

    /**
     * Two places are equal when their latitudes are equal or both null and their longitudes are
     * equal or both null. Id and title are ignored, so a set of places keeps one entry per
     * coordinate pair.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof Place)){
            return false;
        }

        Double otherLongitude = ((Place) o).getLongitude();
        Double otherLatitude = ((Place) o).getLatitude();
        return (this.longitude == null ? otherLongitude == null : this.longitude.equals(otherLongitude)) &&
               (this.latitude == null ? otherLatitude == null : this.latitude.equals(otherLatitude));
    }

    /**
     * From the coordinates alone, as equals compares them.
     */
    @Override
    public int hashCode() {
        return 31 * (latitude == null ? 0 : latitude.hashCode()) + (longitude == null ? 0 : longitude.hashCode());
    }

    /**
     * Expects a row from SQL_SELECT_PLACES: the id comes from the place_id alias, and the category
     * and location names come from the joined columns. The location gets only its name. JSON-only
     * fields such as images, discount and contact details keep their defaults, and NULL numeric
     * columns read as 0.
     */
    public Place(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(PLACE_ID));
        this.title = cursor.getString(cursor.getColumnIndex(Place.TITLE));
        this.description = cursor.getString(cursor.getColumnIndex(Place.DESCRIPTION));
        this.web = cursor.getString(cursor.getColumnIndex(Place.WEB));
        this.latitude = cursor.getDouble(cursor.getColumnIndex(Place.LATITUDE));
        this.longitude = cursor.getDouble(cursor.getColumnIndex(Place.LONGITUDE));
        this.checkInPoints = cursor.getInt(cursor.getColumnIndex(Place.CHECK_IN_POINTS));
        this.category = new Category(cursor.getLong(cursor.getColumnIndex(Place.CATEGORY_ID)), cursor.getString(cursor.getColumnIndex(Place.CATEGORY_NAME)));
        this.location = new Location(cursor.getString(cursor.getColumnIndex(Place.LOCATION_NAME)));
        this.imageSmall = cursor.getString(cursor.getColumnIndex(Place.IMAGE_SMALL));
        this.imageBig  = cursor.getString(cursor.getColumnIndex(Place.IMAGE_BIG));
    }


}
