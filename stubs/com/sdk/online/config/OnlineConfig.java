// Stand-in for the online-config SDK's config type, held by OnlineConfigStore; no member is used.
package com.sdk.online.config;

public class OnlineConfig {
}
