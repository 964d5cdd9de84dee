/*
 * Holds a navigation entry's id, name, url and is_bottom flag from JSON, and turns the flag into a
 * boolean.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavItem {
    @Expose
    @SerializedName("is_bottom")
    public Integer isBottom;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("id")
    public Integer id;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only for a value of 1. A null isBottom cannot be unboxed for the comparison.
     */
    public boolean isBottom() {
        return isBottom == 1;
    }
}
