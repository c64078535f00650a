// Stand-in for the online-config SDK's listener type, held by OnlineConfigStore; no member is used.
package com.sdk.online.config;

public interface OnlineConfigListener {
}
