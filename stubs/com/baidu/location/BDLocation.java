// Stand-in for the location SDK's BDLocation: e() the location type (61 a fix, 62 none), h() the address.
package com.baidu.location;

public class BDLocation {
	private final int type;
	private final String address;

	BDLocation(int type, String address) {
		this.type = type;
		this.address = address;
	}

	public int e() {
		return type;
	}

	public String h() {
		return address;
	}
}
