/*
 * Carries a notice's type, image URL, title, message and link from JSON, exposed through plain
 * getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notice {
    @SerializedName("type")
    @Expose
    public String type = null;

    @SerializedName("image_url")
    @Expose
    public String imageUrl = null;
    @SerializedName("title")
    @Expose
    public String title = null;
    @SerializedName("message")
    @Expose
    public String message = null;
    @SerializedName("url")
    @Expose
    public String url = null;

    /**
     * Every field starts as null, so keys missing from the JSON leave them null for the getters.
     */
    public Notice()
    {

    }


    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
