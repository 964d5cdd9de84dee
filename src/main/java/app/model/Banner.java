/*
 * Holds a banner with a name, an id and up to three image and link pairs, read from JSON keys
 * given by each @SerializedName. The image getters turn stored file names into full URLs by
 * prefixing a fixed uploads base, while the link and name getters return the raw values.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {
    @Expose
    @SerializedName("image_1")
    public String image1;
    @Expose
    @SerializedName("image_2")
    public String image2;
    @Expose
    @SerializedName("image_3")
    public String image3;
    @Expose
    @SerializedName("link_1")
    public String link1;
    @Expose
    @SerializedName("link_2")
    public String link2;
    @Expose
    @SerializedName("link_3")
    public String link3;
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("id")
    public Integer id;

    public Integer getId() {
        return id;
    }

    /**
     * Returns null when image1 is absent, rather than a bare base URL; image2 and image3 follow
     * the same rule.
     */
    public String getImage1() {
        if(image1 != null)
            return "https://app.example/uploads/" + image1;
        return null;
    }

    public String getImage2() {
        if(image2 != null)
            return "https://app.example/uploads/" + image2;
        return null;
    }

    public String getImage3() {
        if(image3 != null)
            return "https://app.example/uploads/" + image3;
        return null;
    }

    public String getLink1() {
        return link1;
    }

    public String getLink2() {
        return link2;
    }

    public String getLink3() {
        return link3;
    }

    public String getName() {
        return name;
    }
}
