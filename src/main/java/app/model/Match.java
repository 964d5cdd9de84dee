/*
 * Represents one match entry (home and away sides, title, code, bet, rate, status, like counts and
 * ownership flags) mapped from JSON keys by @SerializedName. Most accessors read or write fields
 * directly. getDate, getTotalLike and isVip derive their result instead, and getTotalLike also
 * writes a default back into the field. The public fields can be filled either by the JSON mapper
 * or by the setters, and both paths feed the same getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Match {
    @SerializedName("bet")
    @Expose
    public String bet;
    @SerializedName("rate")
    @Expose
    public String rate;

    @SerializedName("credit")
    @Expose
    public Integer credit;
    /**
     * Primitive booleans default to false when the JSON omits the key, unlike the Integer fields,
     * which stay null.
     */
    @SerializedName("is_owned")
    @Expose
    public boolean isOwned;

    @SerializedName("is_vip")
    @Expose
    public Integer isVip;

    @SerializedName("trust")
    @Expose
    public String trust;

    @SerializedName("info")
    @Expose
    public String info;
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("_date")
    @Expose
    public String date;

    @SerializedName("home")
    @Expose
    public String home;
    @SerializedName("away")
    @Expose
    public String away;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("is_like")
    @Expose
    public boolean isLike;
    @SerializedName("total_like")
    @Expose
    public Integer totalLike;

    public String getBet() {
        return bet;
    }

    public String getRate() {
        return rate;
    }

    public String getTrust() {
        return trust;
    }

    public void setTrust(String trust) {
        this.trust = trust;
    }

    public String getInfo() {
        return info;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Drops the last three characters, so a 10-character value yields its first 7. Null, or any
     * value of 4 characters or fewer, gives an empty string, never null.
     */
    public String getDate() {
        if (date != null && date.length() > 4)
            return date.substring(0, date.length() - 3);
        return "";
    }

    public String getHome() {
        return home;
    }

    public String getAway() {
        return away;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Replaces a missing count with 0 and stores it, so later reads of the field itself also see
     * 0.
     */
    public Integer getTotalLike() {
        if(totalLike == null)
            totalLike = 0;
        return totalLike;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public boolean isOwned() {
        return isOwned;
    }

    public void setOwned(boolean owned) {
        isOwned = owned;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setDate(String _date) {
        this.date = _date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setTotalLike(Integer totalLike) {
        this.totalLike = totalLike;
    }

    /**
     * Only an isVip of exactly 1 counts as VIP. The comparison unboxes the Integer, so isVip must
     * be set before this is called.
     */
    public boolean isVip() {
        return (isVip == 1);
    }

    public void setIsVip(Integer is_vip) {
        this.isVip = is_vip;
    }
}
