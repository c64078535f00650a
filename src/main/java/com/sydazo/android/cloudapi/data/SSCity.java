/*
 * Gson-mapped city reduced to a string id and a name. Equality and hash use only id.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 城市信息
 */
public class SSCity implements Serializable {

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SSCity city = (SSCity) o;

        // Two instances with null ids are equal to each other, and one null id against a non-null
        // id is not.
        return !(id != null ? !id.equals(city.id) : city.id != null);

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches the null branch in equals.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SSCity{" + "id='" + id + '\'' + ", name='" + name + '\'' + '}';
    }

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

}
