/*
 * Describes a tournament with its credit cost, date, rate, system, status, match count, publishing
 * flags and list of Match objects, all mapped from JSON keys. Getters mostly return fields as
 * stored. getRate and getSystem substitute an empty string for null and keep it in the field, so
 * their callers never get null. Ownership is a nullable Boolean that is changed through setOwned.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tournament {

    @Expose
    @SerializedName("credit")
    public Integer credit;
    @Expose
    @SerializedName("_date")
    public String date;
    @Expose
    @SerializedName("trust")
    public String trust;
    @Expose
    @SerializedName("info")
    public String info;
    @Expose
    @SerializedName("rate")
    public String rate;
    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("total_match")
    public Integer totalMatch;
    @Expose
    @SerializedName("system")
    public String system;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("is_deleted")
    public Integer isDeleted;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("is_published")
    public Integer isPublished;
    @Expose
    @SerializedName("is_owned")
    public Boolean isOwned;
    /**
     * Stays null when the JSON has no matches key, so callers of getMatches must handle null as
     * well as an empty list.
     */
    @Expose
    @SerializedName("matches")
    public List<Match> matches = null;

    public Integer getCredit() {
        return credit;
    }

    public String getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public Integer getIsPublished() {
        return isPublished;
    }

    public List<Match> getMatches() {
        return matches;
    }

    public String getRate() {
        if(rate == null) rate = "";
        return rate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSystem() {
        if(system == null) system = "";
        return system;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalMatch() {
        return totalMatch;
    }

    public String getTrust() {
        return trust;
    }

    public void setOwned(Boolean owned) {
        isOwned = owned;
    }

    /**
     * Returns the wrapper as it is, which may be null when is_owned was absent. Unboxing that null
     * directly would throw.
     */
    public Boolean isOwned() {
        return isOwned;
    }
}
