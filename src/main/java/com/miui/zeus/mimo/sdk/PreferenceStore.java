package com.miui.zeus.mimo.sdk;

public interface PreferenceStore {
    String getString(String key);

    String getRemoteString(String key);

    String getLocalString(String key);

    ConfigValue<Boolean> getFlag(String key, boolean defVal);

    void remove(String key);
}
