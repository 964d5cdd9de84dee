/*
 * Holds a credit pack's id, name, type and credit amount, mapped from JSON keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pack {
    @Expose
    @SerializedName("type")
    public Integer type;

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("credit")
    public Integer credit;
    @Expose
    @SerializedName("id")
    public Integer id;

    /**
     * Sets only name and a type of 0. Credit and id stay null unless they are filled in elsewhere.
     */
    public Pack(String name)
    {
        this.name = name;
        type = 0;
    }

    public Integer getCredit() {
        return credit;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

}
