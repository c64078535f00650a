/*
 * Holds one water station reading as Gson maps it: name, province, river, float readings under
 * bzsw, jjsw, flow, inflow and level, a time string and an ordering int. equals and hashCode
 * compare every field except level, so two readings differing only in level count as equal;
 * toString also leaves level out.
 */
package com.sydazo.android.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Water implements Serializable {

	@SerializedName("name")
	private String name;

	@SerializedName("province")
	private String province;

	@SerializedName("river")
	private String river;

	@SerializedName("bzsw")
	private float bzsw;

	@SerializedName("jjsw")
	private float jjsw;

	@SerializedName("flow")
	private float flow;

	@SerializedName("inflow")
	private float inflow;

	/**
	 * level is read by getLevel but takes no part in equals, hashCode or toString.
	 */
	@SerializedName("level")
	private float level;

	@SerializedName("mtime")
	private String mtime;

	@SerializedName("lorder")
	private int lorder;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain Water, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Water station = (Water) o;
		// Floats use ==, so NaN never matches, even against itself.
		return Objects.equals(station.name, this.name) && Objects.equals(station.province, this.province) && Objects.equals(station.river, this.river) && station.bzsw == this.bzsw && station.jjsw == this.jjsw && station.flow == this.flow && station.inflow == this.inflow && Objects.equals(station.mtime, this.mtime) && station.lorder == this.lorder;
	}

	@Override
	public int hashCode() {
		// Hashes the same nine fields that equals compares, so equal readings land in the same
		// HashSet or HashMap bucket; the floats are boxed to Float before hashing.
		return Objects.hash(name, province, river, bzsw, jjsw, flow, inflow, mtime, lorder);
	}

	public int getLorder() {
		return lorder;
	}

	public float getBzsw() {
		return bzsw;
	}

	public float getFlow() {
		return flow;
	}

	public float getInflow() {
		return inflow;
	}

	public float getJjsw() {
		return jjsw;
	}

	public float getLevel() {
		return level;
	}

	public String getMtime() {
		return mtime;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getRiver() {
		return river;
	}

	@Override
	public String toString() {
		// Numbers are wrapped in single quotes like strings while name is left bare, e.g.
		// Water{name=A, province='B', ..., bzsw='3.5', ...}.
		return "Water{" + "name=" + name + ", province='" + province + '\''
				+ ", river='" + river + '\'' + ", bzsw='" + bzsw + '\''
				+ ", jjsw='" + jjsw + '\'' + ", flow='" + flow + '\''
				+ ", inflow='" + inflow + '\'' + ", mtime='" + getMtime()
				+ '\'' + ", lorder='" + getLorder() + '\'' + '}';
	}

}
