/*
 * Describes a download request that crosses processes in a Parcel. It carries a package name, a
 * type, resumable and silent switches, auto-install and auto-open flags, and app details. The two
 * nested classes turn themselves into JSON so each fits in one parcel string. The parcel
 * constructor reads the fields back in the order writeToParcel writes them, after the base class
 * part. Binders are treated as download listeners, and toSpec copies the fields a download needs
 * into a DownloadSpec.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRequest extends BaseRequest {
    public static final int KIND_LAUNCH = 1;
    public static final int KIND_DOWNLOAD = 3;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SILENT = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int STATE_NONE = 0;
    public static final int STATE_FAILED = -1;
    public static final int STATE_SUCCESS = 1;
    public static final int FLAG_NONE = 0;
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private AppInfo appInfo;
    private Flags options;
    private String packageName;
    private boolean resumable;
    private boolean silent;
    private int type;

    /**
     * Holds the app's name, version, MD5 value, download URL, size, icon URL and display width and
     * height. Width and height are public so the request writes them directly.
     */
    public static class AppInfo {
        private static final String KEY_HEIGHT = "height";
        private static final String KEY_ICON_URL = "iconUrl";
        private static final String KEY_MD5 = "md5";
        private static final String KEY_NAME = "name";
        private static final String KEY_SIZE = "size";
        private static final String KEY_URL = "url";
        private static final String KEY_VERSION = "version";
        private static final String KEY_WIDTH = "width";
        public int height;
        private String iconUrl;
        private String md5;
        private String name;
        private long size;
        private String url;
        private String version;
        public int width;

        /**
         * Uses opt lookups, so missing keys become empty strings or zero rather than errors. Only
         * null or unparsable JSON is logged, and then the method returns null.
         */
        public static AppInfo fromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                return new AppInfo(object.optString(KEY_NAME), object.optString(KEY_VERSION), object.optString(KEY_MD5),
                        object.optString(KEY_URL), object.optLong(KEY_SIZE), object.optString(KEY_ICON_URL),
                        object.optInt(KEY_WIDTH), object.optInt(KEY_HEIGHT));
            } catch (Exception e) {
                Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), e);
                return null;
            }
        }

        /**
         * Writes all eight fields under the keys fromJson reads. JSONObject.put removes the key
         * for a null value, so a null string field is left out and reads back as an empty string.
         */
        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put(KEY_NAME, this.name);
                object.put(KEY_VERSION, this.version);
                object.put(KEY_MD5, this.md5);
                object.put(KEY_URL, this.url);
                object.put(KEY_SIZE, this.size);
                object.put(KEY_ICON_URL, this.iconUrl);
                object.put(KEY_WIDTH, this.width);
                object.put(KEY_HEIGHT, this.height);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        public AppInfo(String name, String version, String md5, String url, long size, String iconUrl, int width, int height) {
            this.width = 0;
            this.height = 0;
            this.name = name;
            this.version = version;
            this.md5 = md5;
            this.url = url;
            this.size = size;
            this.iconUrl = iconUrl;
            this.width = width;
            this.height = height;
        }

        public AppInfo(String name, String version, String md5, String url, long size, String iconUrl) {
            this.width = 0;
            this.height = 0;
            this.name = name;
            this.version = version;
            this.md5 = md5;
            this.url = url;
            this.size = size;
            this.iconUrl = iconUrl;
        }

        public AppInfo() {
            this.width = 0;
            this.height = 0;
        }
    }

    /**
     * Holds the auto-install and auto-open switches, stored in the parcel as one JSON string.
     * fromJson treats missing keys as false and returns null on unparsable input.
     */
    public static class Flags {
        private static final String KEY_AUTO_INSTALL = "autoInstall";
        private static final String KEY_AUTO_OPEN = "autoOpen";
        private boolean autoInstall;
        private boolean autoOpen;

        public Flags(boolean autoInstall, boolean autoOpen) {
            this.autoInstall = autoInstall;
            this.autoOpen = autoOpen;
        }

        public boolean isAutoOpen() {
            return this.autoOpen;
        }

        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put(KEY_AUTO_INSTALL, this.autoInstall);
                object.put(KEY_AUTO_OPEN, this.autoOpen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        public static Flags fromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                return new Flags(object.optBoolean(KEY_AUTO_INSTALL), object.optBoolean(KEY_AUTO_OPEN));
            } catch (Exception e) {
                Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), e);
                return null;
            }
        }
    }

    /**
     * Reads after the base class fields, in writeToParcel's order: package name, type, resumable
     * and silent as ints, then options and app details as JSON. An empty package name gets a
     * generated id, and missing app details become an empty AppInfo. Options stay null when their
     * JSON fails to parse, and any exception is logged, leaving the remaining fields at their
     * defaults.
     */
    public DownloadRequest(Parcel parcel) {
        super(parcel);
        if (parcel != null) {
            try {
                this.packageName = parcel.readString();
                if (TextUtils.isEmpty(this.packageName)) {
                    this.packageName = generateId();
                }
                this.type = parcel.readInt();
                // Booleans travel as ints, matching the toInt calls in writeToParcel.
                this.resumable = toBoolean(parcel.readInt());
                this.silent = toBoolean(parcel.readInt());
                this.options = Flags.fromJson(parcel.readString());
                this.appInfo = parseAppInfo(parcel.readString());
                if (this.appInfo == null) {
                    this.appInfo = new AppInfo();
                }
            } catch (Exception e) {
                Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            }
        }
    }

    // Fallback identifier built from the hash of the current time.
    private static String generateId() {
        // Builds a prefix plus the hashCode of the current millisecond time as a decimal string,
        // so two calls in the same millisecond yield the same id. The id is also logged as a
        // warning.
        String id = mimo_1011.s.s.s.d(new byte[]{}, "") + String.valueOf(System.currentTimeMillis()).hashCode();
        Log.w(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + id + mimo_1011.s.s.s.d(new byte[]{}, ""));
        return id;
    }

    @Override
    public IInterface toInterface(IBinder iBinder) {
        // Binders passed with this request are turned into IDownloadListener interfaces through
        // the AIDL Stub.
        return asDownloadListener(iBinder);
    }

    public IDownloadListener asDownloadListener(IBinder iBinder) {
        return IDownloadListener.Stub.asInterface(iBinder);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Copies the target, width, height, silent mode and auto-open into a new spec. Options must be
     * non-null here, because the auto-open value is read from them.
     */
    public DownloadSpec toSpec() {
        DownloadSpec downloadSpec = new DownloadSpec();
        downloadSpec.target = getTarget();
        downloadSpec.width = getWidth();
        downloadSpec.height = getHeight();
        downloadSpec.silent = isSilent();
        downloadSpec.autoOpen = getOptions().isAutoOpen();
        return downloadSpec;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public int getType() {
        return this.type;
    }

    public int getWidth() {
        return this.appInfo.width;
    }

    public int getHeight() {
        return this.appInfo.height;
    }

    public Flags getOptions() {
        return this.options;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.packageName);
        parcel.writeInt(this.type);
        parcel.writeInt(toInt(this.resumable));
        parcel.writeInt(toInt(this.silent));
        parcel.writeString(this.options.toJson());
        parcel.writeString(this.appInfo.toJson());
    }

    public void setWidth(int width) {
        this.appInfo.width = width;
    }

    @Override
    public int getKind() {
        // Always reports the download kind, 3, as distinct from the launch kind, 1.
        return KIND_DOWNLOAD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wraps AppInfo.fromJson, which already returns null on failure. A null from either path tells
     * the caller to fall back to an empty AppInfo.
     */
    private final AppInfo parseAppInfo(String json) {
        try {
            return AppInfo.fromJson(json);
        } catch (Exception e) {
            Log.e(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        }
    }

    /**
     * Missing flags or app info are only logged. Null flags are stored as given, while null app
     * info becomes an empty AppInfo. The width and height arguments then overwrite those on the
     * kept AppInfo, including one the caller passed in, since the reference is stored as is.
     */
    public DownloadRequest(BaseRequest.Params params, IDownloadListener iDownloadListener, boolean enabled, String packageName, int type, boolean resumable, boolean silent, Flags flags, AppInfo appInfo, int width, int height) {
        super(params, iDownloadListener, enabled);
        if (flags == null || appInfo == null) {
            Log.e(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        this.packageName = packageName;
        this.type = type;
        this.resumable = resumable;
        this.silent = silent;
        this.options = flags;
        this.appInfo = appInfo;
        if (appInfo == null) {
            this.appInfo = new AppInfo();
        }
        AppInfo currentAppInfo = this.appInfo;
        currentAppInfo.width = width;
        currentAppInfo.height = height;
    }
}
