// Stand-in for the location SDK's listener (obfuscated name c): a(...) a fix, b(...) a place.
package com.baidu.location;

public interface c {
	void a(BDLocation location);

	void b(BDLocation location);
}
