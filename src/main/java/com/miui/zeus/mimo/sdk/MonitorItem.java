package com.miui.zeus.mimo.sdk;

import java.util.List;
import java.util.Map;

// A third-party monitor: its URLs fire for video positions between startPos and endPos, every gap ms.
public class MonitorItem {
    public long startPos;
    public long endPos;
    public long disPos;
    public long gap;
    public List<String> urls;
    public Map<String, String> parameters;
}
