/*
 * Holds the parameters for one ad request as a plain value object that is built only through
 * static factories, never through a public constructor. Each factory returns a new instance with
 * just the fields it is given set, and every other field stays null. Numeric identifiers are
 * stored as decimal strings. The slot-based factories chain together: fromInfo and fromClickArea
 * call fromSlotAndArea, which calls fromSlotAreaAppInfo, the only one of them that builds the
 * AdRequestInfo itself. Every factory first runs the PatchProxy check, and each hop in the chain
 * repeats that check.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;

public final class AdParams {
    /**
     * Passed to every PatchProxy.proxy call in this class; it is public and static, so it is
     * assigned from outside this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String placementId;
    private String longId;
    /**
     * Like longId and code, this holds the decimal text of a number, so callers get back a String
     * rather than the int they passed in.
     */
    private String intId;
    private String name;
    private String code;
    private String label;
    private Map<String, Object> extras;
    private Map<String, Long> timings;
    /**
     * Only the slot-based factories fill this, and they wrap their AdConfig inside it instead of
     * using the AdSettings config field below.
     */
    private AdRequestInfo request;
    private AdSettings config;
    private AdAppInfo appInfo;
    private String biddingAttempt;
    private String minPrice;
    private String loadPrice;
    private String loadDuration;
    private String reviewMessage;
    private String protocol;
    private String price;

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getLongId() {
        return longId;
    }

    public String getName() {
        return name;
    }

    public String getIntId() {
        return intId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Unlike fromCodeLabel, which only stores String.valueOf of an int, this accepts any string,
     * including null or non-numeric text.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Each factory first lets an installed hot-fix patch handle the call.
    public static AdParams fromPlacementId(String placementId) {
        // The receiver is null because the method is static. The argument array and the Class
        // array list the parameters in the same order. If the proxy reports isSupported, its
        // result is returned and the body below never runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{placementId}, null, changeQuickRedirect, true, 2519, new Class[]{String.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        adParams.placementId = placementId;
        return adParams;
    }

    public static AdParams fromLong(long longId) {
        // A primitive long is boxed into the argument array and paired with Long.TYPE in the Class
        // array so the two arrays line up.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Long.valueOf(longId)}, null, changeQuickRedirect, true, 2512, new Class[]{Long.TYPE}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        // Conversion is plain decimal: 123L becomes "123" and -5L becomes "-5", so no range check
        // or padding is applied.
        adParams.longId = String.valueOf(longId);
        return adParams;
    }

    public static AdParams fromInt(int intId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(intId)}, null, changeQuickRedirect, true, 2513, new Class[]{Integer.TYPE}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        adParams.intId = String.valueOf(intId);
        return adParams;
    }

    public static AdParams fromName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2514, new Class[]{String.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        adParams.name = name;
        return adParams;
    }

    public static AdParams fromCodeLabel(int code, String label) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(code), label}, null, changeQuickRedirect, true, 2520, new Class[]{Integer.TYPE, String.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        // For example, fromCodeLabel(7, "x") yields code "7" and label "x", with every other field
        // null.
        adParams.code = String.valueOf(code);
        adParams.label = label;
        return adParams;
    }

    public static AdParams fromNameConfig(String name, AdSettings config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, config}, null, changeQuickRedirect, true, 2517, new Class[]{String.class, AdSettings.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        adParams.name = name;
        adParams.config = config;
        return adParams;
    }

    /**
     * The third argument goes into placementId, so this result combines what fromNameConfig and
     * fromPlacementId would each set.
     */
    public static AdParams fromNameConfigCode(String name, AdSettings config, String placementId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, config, placementId}, null, changeQuickRedirect, true, 2518, new Class[]{String.class, AdSettings.class, String.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        adParams.name = name;
        adParams.config = config;
        adParams.placementId = placementId;
        return adParams;
    }

    public static AdParams fromExtras(Map<String, Object> extras) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extras}, null, changeQuickRedirect, true, 2516, new Class[]{Map.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        // The caller's map is stored by reference without copying, so later changes to it show
        // through getExtras.
        adParams.extras = extras;
        return adParams;
    }

    public static AdParams fromTimings(Map<String, Long> timings) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{timings}, null, changeQuickRedirect, true, 2515, new Class[]{Map.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        // As with extras, the map is kept by reference, so the caller and this object share the
        // same timing entries.
        adParams.timings = timings;
        return adParams;
    }

    public static AdParams fromSlotInfo(String requestId, AdConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestId, config}, null, changeQuickRedirect, true, 2511, new Class[]{String.class, AdConfig.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        // The second and third AdRequestInfo arguments are left null here, so this request carries
        // no click area.
        adParams.request = new AdRequestInfo(requestId, null, null, config);
        return adParams;
    }

    public static AdParams fromSlotAndArea(String requestId, ClickAreaType clickArea, AdConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestId, clickArea, config}, null, changeQuickRedirect, true, 2509, new Class[]{String.class, ClickAreaType.class, AdConfig.class}, AdParams.class);
        // Without a patch, the result is exactly fromSlotAreaAppInfo with a null appInfo.
        return proxy.isSupported ? (AdParams) proxy.result : fromSlotAreaAppInfo(requestId, clickArea, config, null);
    }

    public static AdParams fromSlotAreaAppInfo(String requestId, ClickAreaType clickArea, AdConfig config, AdAppInfo appInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestId, clickArea, config, appInfo}, null, changeQuickRedirect, true, 2510, new Class[]{String.class, ClickAreaType.class, AdConfig.class, AdAppInfo.class}, AdParams.class);
        if (proxy.isSupported) {
            return (AdParams) proxy.result;
        }
        AdParams adParams = new AdParams();
        // Unlike fromSlotInfo, which passes null in the second and third positions, this passes
        // the helper's return value and the given click area, even when clickArea is null.
        adParams.request = new AdRequestInfo(requestId, mimo_1011.s.s.s.d(new byte[]{}, ""), clickArea, config);
        adParams.appInfo = appInfo;
        return adParams;
    }

    public static AdParams fromInfo(AdConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true, 2507, new Class[]{AdConfig.class}, AdParams.class);
        // Trace: fromInfo(c) becomes fromSlotAndArea(null, null, c), then
        // fromSlotAreaAppInfo(null, null, c, null), giving a request with a null id and area and
        // no app info.
        return proxy.isSupported ? (AdParams) proxy.result : fromSlotAndArea(null, null, config);
    }

    public static AdParams fromClickArea(ClickAreaType clickArea, AdConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clickArea, config}, null, changeQuickRedirect, true, 2508, new Class[]{ClickAreaType.class, AdConfig.class}, AdParams.class);
        // This is the same chain as fromInfo, except the click area is kept, so only requestId and
        // appInfo end up null.
        return proxy.isSupported ? (AdParams) proxy.result : fromSlotAndArea(null, clickArea, config);
    }

    public AdRequestInfo getRequest() {
        return request;
    }

    public Map<String, Long> getTimings() {
        return timings;
    }

    public AdSettings getConfig() {
        return config;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public String getBiddingAttempt() {
        return biddingAttempt;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getLoadPrice() {
        return loadPrice;
    }

    public void setLoadDuration(String loadDuration) {
        this.loadDuration = loadDuration;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPrice() {
        return price;
    }
}
