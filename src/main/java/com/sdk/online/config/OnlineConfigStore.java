package com.sdk.online.config;

public final class OnlineConfigStore
{

    /**
     * The keys are fixed; the constructor sets no listener or config and a last time of
     * zero.
     */
    private final String lastConfigTimeKey = "last_config_time";
    private final String reportPolicyKey = "report_policy";
    private final String onlineConfigKey = "online_config";
    private OnlineConfig config;
    private OnlineConfigListener listener;
    private long lastConfigTime;

    public OnlineConfigStore()
    {
        config = null;
        listener = null;
        lastConfigTime = 0L;
    }
}
