/*
 * Public data holder for an ad event's monitoring setup: monitor items by key and as a list, video
 * position bounds and two version strings.
 */
package com.miui.zeus.mimo.sdk;

import java.util.List;
import java.util.Map;

public class AdMonitorConfig {
    public Map<String, MonitorItem> monitorMap;
    public List<MonitorItem> monitorList;
    public long maxVideoPosition;
    public long videoStartPosition;
    public String appCreatedVersion;
    public String appResourceVersion;
}
