/*
 * Gson-mapped city record, keyed by a string id with a parent id and display fields. equals and
 * hashCode use only id, so lists or sets of cities treat records with the same id as one.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 城市信息
 */
public class City implements Serializable {

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        City city = (City) o;

        // Null-safe id comparison: two cities that both lack an id are equal, and one null against
        // one non-null is not.
        return !(id != null ? !id.equals(city.id) : city.id != null);

    }

    public int getActive() {
        return active;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getPort() {
        return port;
    }

    public int getZimu() {
        return zimu;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching the null case in equals.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "City{" + "id=" + id + ", pid=" + pid + ", name='" + name + '\'' + ", level='" + level + '\'' +
                ", port='" + port + '\'' + ", active=" + active + ", zimu=" + zimu + '}';
    }

    @SerializedName("id")
    private String id;

    @SerializedName("pid")
    private String pid;

    @SerializedName("name")
    private String name;

    @SerializedName("level")
    private String level;

    @SerializedName("port")
    private String port;

    /**
     * active and zimu are plain ints, so a missing JSON key leaves them at 0.
     */
    @SerializedName("active")
    private int active;

    @SerializedName("zimu")
    private int zimu;

}
