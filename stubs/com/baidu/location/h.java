// Stand-in for the location SDK's client option (obfuscated name h); the stand-in client needs none of its settings.
package com.baidu.location;

public class h {
	public enum a_2 {
		Hight_Accuracy
	}

	public void a(a_2 mode) {
	}

	public void a(String coorType) {
	}

	public void a(boolean value) {
	}

	public void a() {
	}

	public void b() {
	}

	public void d() {
	}
}
