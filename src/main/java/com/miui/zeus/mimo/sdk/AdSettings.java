/*
 * Public data holder for monitor items, by key and as a list, plus asset and app config version
 * strings.
 */
package com.miui.zeus.mimo.sdk;

import java.util.List;
import java.util.Map;

public class AdSettings {
    public Map<String, MonitorItem> monitorMap;
    public List<MonitorItem> monitorList;
    public String assetConfigVersion;
    public String appConfigVersion;
}
