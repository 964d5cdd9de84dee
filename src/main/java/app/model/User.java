/*
 * Represents a user's profile, token, credit balance and VIP, admin and referral fields, mapped
 * from JSON keys by @SerializedName. The fields are public, and the getters and setters read and
 * write them directly. The exception is isVip, which converts the numeric flag to a Boolean.
 * Integer flags such as isAdmin are returned as stored, so callers compare the number themselves.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @Expose
    @SerializedName("is_vip")
    public Integer isVip;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("google_id")
    public String googleId;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("credit")
    public Integer credit;
    @Expose
    @SerializedName("image_url")
    public String imageUrl;

    @Expose
    @SerializedName("is_admin")
    public Integer isAdmin;

    @Expose
    @SerializedName("ref_id")
    public Integer refId;

    public Integer getCredit() {
        return credit;
    }

    public String getEmail() {
        return email;
    }

    public String getGoogleId() {
        return googleId;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    /**
     * Yields true only when isVip equals 1, so 0 or any other number gives false. isVip must be
     * non-null, because the comparison unboxes it.
     */
    public Boolean isVip() {
        return isVip==1;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Returns the raw number, possibly null, with no conversion to a boolean, unlike isVip.
     */
    public Integer getIsAdmin() {
        return isAdmin;
    }

    public void setIsVip(Integer is_vip) {
        this.isVip = is_vip;
    }

    public void setRefId(Integer refId) {
        this.refId = refId;
    }

    public Integer getRefId() {
        return refId;
    }
}
