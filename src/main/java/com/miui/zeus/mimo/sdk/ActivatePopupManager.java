/*
 * Shows popups built from ad info, one at a time, over the foreground activity, and keeps the
 * waiting entries in ActivatePopupStore. enqueuePopup collects entries in pendingPopups and posts
 * a debounced main-thread message. That message flushes the entries into the store and starts
 * runQueue on a worker thread. The worker loop takes the first stored entry and drops it if it is
 * expired or unavailable. Otherwise it waits out the show delay, measured from the store
 * timestamp, then waits for a focused activity and posts displayPopup to the main thread. The
 * paused and newPopupsQueued flags link the popup callbacks and the flush back to that loop, and
 * an open click runs a remote install or falls back to a launcher call.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.action.RemoteInstallProxy;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivatePopupManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * One interval used in two ways: as the debounce delay before a flush message and as the sleep
     * step in the paused and activity-focus waits.
     */
    private static final long POLL_INTERVAL_MS = 300L;
    private static final int MSG_CHECK_QUEUE = 1001;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once and under its own lock, so getInstance needs no locking.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ActivatePopupManager INSTANCE = new ActivatePopupManager();

        private InstanceHolder() {
        }

        public static ActivatePopupManager getInstance() {
            return INSTANCE;
        }
    }

    public static class PopupHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly; handleMessage returns quietly once the manager has been collected.
         */
        private WeakReference<ActivatePopupManager> ownerRef;

        public PopupHandler(Looper looper, ActivatePopupManager owner) {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                    169, new Class[]{Message.class}, Void.TYPE).isSupported) return;
            if (ownerRef == null) {
                return;
            }
            ActivatePopupManager owner = ownerRef.get();
            if (owner == null) return;
            // Runs on the main looper; flushPending only schedules work on the executor, so the
            // main thread does not block here.
            if (msg.what == MSG_CHECK_QUEUE) ActivatePopupManager.flushPending(owner);
        }
    }

    public interface QueueCallback {
        void onStart();

        void onComplete();
    }

    /**
     * Keyed by package name, so caching a second ad for the same package replaces the first.
     */
    private final Map<String, BaseAdInfo> adInfoMap = new HashMap();
    /**
     * Guarded by its own monitor in both enqueuePopup and the flush; keyed by popup id, so
     * enqueuing the same id again before a flush keeps only the newer entry.
     */
    private final Map<Long, ActivatePopupInfo> pendingPopups = new HashMap();
    private PopupHandler handler;
    private RemoteInstallProxy remoteInstallProxy;
    /**
     * Set by a flush that moved at least one entry into the store; the worker's activity wait
     * checks it so it stops waiting on an entry that may no longer be first and re-reads the
     * store.
     */
    private volatile boolean newPopupsQueued;
    /**
     * Claimed by compareAndSet at the start of a run, so at most one worker loop drains the store
     * at a time.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * Written on the main thread by displayPopup, its dismiss callback and dismissCurrentPopup.
     */
    private ActivatePopup currentPopup;
    /**
     * True from just before a popup is posted until its onDismiss runs; while it is true the
     * worker loop only sleeps.
     */
    private volatile boolean paused;

    private ActivatePopupManager() {
        // The handler uses the main looper, so flush messages are always handled on the main
        // thread, whatever thread enqueues.
        this.handler = new PopupHandler(Looper.getMainLooper(), this);
        this.remoteInstallProxy = new RemoteInstallProxy(SdkEnvironment.getAppContext());
    }

    public void cacheAdInfo(BaseAdInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false,
                141, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) return;
        if (info == null) return;
        String packageName = info.getPackageName();
        // TextUtils.isEmpty covers null too, so info without a package name is never cached.
        if (TextUtils.isEmpty(packageName)) return;
        adInfoMap.put(packageName, info);
    }

    public BaseAdInfo removeAdInfo(String pkg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pkg}, this, changeQuickRedirect, false,
                142, new Class[]{String.class}, BaseAdInfo.class);
        if (result.isSupported)
            return (BaseAdInfo) result.result;
        // Returns null when nothing is cached for pkg.
        return adInfoMap.remove(pkg);
    }

    public void enqueuePopup(BaseAdInfo info, long triggerTimestamp) {
        if (PatchProxy.proxy(new Object[]{info, Long.valueOf(triggerTimestamp)}, this, changeQuickRedirect,
                false, 143, new Class[]{BaseAdInfo.class, Long.TYPE}, Void.TYPE).isSupported) return;
        // Only ads whose isPopupActivate is true are queued; anything else is ignored without a
        // message being sent.
        if (info == null || !info.isPopupActivate()) {
            return;
        }
        ActivatePopupInfo pendingInfo = ActivatePopupInfo.from(info, triggerTimestamp);
        synchronized (pendingPopups) {
            pendingPopups.put(pendingInfo.getId(), pendingInfo);
        }
        // Removing before sending debounces: enqueues at 0 ms and 200 ms give a single flush at
        // 500 ms, not two.
        handler.removeMessages(MSG_CHECK_QUEUE);
        handler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, POLL_INTERVAL_MS);
    }

    private void flushPendingPopups() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 144, new Class[0],
                Void.TYPE).isSupported) return;
        // The flush is done in onStart, which runQueue calls before it checks running. Entries
        // therefore reach the store even when a loop is already active, and that loop picks them
        // up.
        runQueue(new QueueCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        160, new Class[0], Void.TYPE).isSupported) return;
                List<ActivatePopupInfo> list = new ArrayList<>();
                synchronized (pendingPopups) {
                    Iterator<Map.Entry<Long, ActivatePopupInfo>> iterator = pendingPopups.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry<Long, ActivatePopupInfo> entry = iterator.next();
                        ActivatePopupInfo value = entry.getValue();
                        if (value == null) {
                            continue;
                        }
                        list.add(value);
                    }

                    // Clearing after the copy drops null values too; non-null entries now live
                    // only in the list passed to the store.
                    pendingPopups.clear();
                }
                // Only a non-empty flush raises the flag, so an empty flush does not interrupt a
                // waiting loop.
                newPopupsQueued = !list.isEmpty();
                ActivatePopupStore.savePopupInfos(list, true);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void processQueue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0],
                Void.TYPE).isSupported) return;
        // Starts a run without flushing pendingPopups; it only drains what is already in the
        // store.
        runQueue(null);
    }

    public void runQueue(final ActivatePopupManager.QueueCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false,
                145, new Class[]{ActivatePopupManager.QueueCallback.class}, Void.TYPE).isSupported) return;
        AppExecutors.cachedExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 161,
                        new Class[0], Void.TYPE).isSupported) return;
                // Called before the running check, so a flush callback always gets to write its
                // entries.
                if (callback != null) callback.onStart();
                // A second caller finds the loop taken and returns at once, after calling
                // onComplete.
                if (!running.compareAndSet(false, true)) {
                    if (callback != null) callback.onComplete();
                    return;
                }

                // Loops until the store reports no popups. Each pass shows, drops or re-reads the
                // first entry.
                while(!ActivatePopupStore.hasNoPopups()) {
                    // While a popup is on screen the loop sleeps in 300 ms steps instead of
                    // posting another.
                    if (paused) {
                        try {
                            Thread.sleep(POLL_INTERVAL_MS);
                            continue;
                        } catch (Exception e) {
                            Logger.error(getLogTag(), e.getMessage());
                            continue;
                        }
                    }

                    ActivatePopupInfo info = ActivatePopupStore.getFirstPopupInfo();
                    if (info == null) {
                        // A store that says it has popups but returns no first entry is cleared so
                        // the loop can end.
                        ActivatePopupStore.clear();
                        continue;
                    }

                    long now = System.currentTimeMillis();
                    // Entries that are expired or unavailable at this moment are removed before
                    // any waiting.
                    if (!checkReadyToShow(ActivatePopupManager.this, info, now)) {
                        ActivatePopupStore.removePopupInfo(info);
                        continue;
                    }

                    long delayMs = info.getShowDelay();
                    // Time since the store timestamp, which the popup callbacks set. With a 10000
                    // ms delay and a timestamp 4000 ms ago, diff is 4000 and the loop sleeps 6000
                    // ms.
                    long diff = now - ActivatePopupStore.getTimestamp();
                    if (diff < delayMs) {
                        // Checks readiness at the moment the sleep would end (now plus 6000 in
                        // that example), so an entry that would expire during the wait is dropped
                        // without sleeping.
                        if (!checkReadyToShow(ActivatePopupManager.this, info, now + delayMs - diff)) {
                            ActivatePopupStore.removePopupInfo(info);
                            continue;
                        }

                        try {
                            Thread.sleep(delayMs - diff);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // wait for a focused activity that allows the popup, unless new pending popups interrupt
                    while(!newPopupsQueued) {
                        // Spins in 300 ms steps until the current activity has window focus and
                        // checkCanShow passes, or until a flush raises newPopupsQueued.
                        Activity current = ActivityHolder.getInstance().getActivity();
                        if (current != null && current.hasWindowFocus()
                                && ActivatePopupManager.checkCanShow(ActivatePopupManager.this, info)) {
                            break;
                        }

                        try {
                            Thread.sleep(POLL_INTERVAL_MS);
                        } catch (InterruptedException e) {
                            Logger.error(getLogTag(), e.getMessage());
                        }
                    }

                    // A flush interrupted the wait: the flag is reset and the loop restarts,
                    // leaving this entry in the store to be weighed again against the new ones.
                    if (newPopupsQueued) {
                        newPopupsQueued = false;
                    } else {
                        // Re-checked because the focus wait may have run for a long time since the
                        // last check.
                        if (!checkReadyToShow(ActivatePopupManager.this, info, System.currentTimeMillis())) {
                            ActivatePopupStore.removePopupInfo(info);
                            continue;
                        }

                        // Set here on the worker, before the post, so the next pass sleeps instead
                        // of posting a second popup before the first appears.
                        paused = true;
                        AppExecutors.runOnMainThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                        162, new Class[0], Void.TYPE).isSupported) return;
                                // The style comes from the entry's style type, and the trigger
                                // time is taken on the main thread.
                                displayPopup(ActivatePopupManager.this, info,
                                        ActivatePopupStyleType.typeOf(info.getStyleType()), System.currentTimeMillis());
                            }
                        });
                    }
                }

                running.set(false);
                // a popup saved while this run was ending found it running: run again for it
                if (!ActivatePopupStore.hasNoPopups()) processQueue();
                // onComplete runs last, after the loop has released running and, when entries
                // remain, asked for another run.
                if (callback != null) callback.onComplete();
            }
        });
    }

    private void displayPopup(final ActivatePopupInfo info, ActivatePopupStyleType popupStyle, final long triggerTimestamp) {
        if (PatchProxy.proxy(new Object[]{info, popupStyle, Long.valueOf(triggerTimestamp)}, this,
                changeQuickRedirect, false, 146, new Class[]{ActivatePopupInfo.class, ActivatePopupStyleType.class, Long.TYPE},
                Void.TYPE).isSupported) return;
        String trackId = info.getTrackId();
        URLParser.AdConfig adConfig = info.getAdConfig();
        String event = "popup_trigger";
        // Records whether the current activity's class matches the entry's activity name.
        String extra = isTopActivity(info) ? "top_activity" : "not_top_activity";
        AdTracker.reportConfigEvent(trackId, adConfig, event, extra, triggerTimestamp, "");
        // Dismisses any popup still up so only one is held in currentPopup.
        dismissCurrentPopup();
        currentPopup = popupStyle.create();
        currentPopup.show(info, new ActivatePopup.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOpenClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                        164, new Class[]{View.class}, Void.TYPE).isSupported) return;
                String trackId = info.getTrackId();
                URLParser.AdConfig adConfig = info.getAdConfig();
                String event = "popup_click";
                String extra = "open";
                AdTracker.reportConfigEvent(trackId, adConfig, event, extra, triggerTimestamp, "");
                // The popup is dismissed before the install starts; showPopup runs on the main
                // thread here.
                ActivatePopupManager.dismissCurrent(ActivatePopupManager.this);
                showPopup(ActivatePopupManager.this, info);
            }

            @Override
            public void onCancelClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                        163, new Class[]{View.class}, Void.TYPE).isSupported) return;
                ActivatePopupManager.dismissCurrent(ActivatePopupManager.this);
            }

            @Override
            public void onShow() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 165,
                        new Class[0], Void.TYPE).isSupported) return;
                String trackId = info.getTrackId();
                URLParser.AdConfig adConfig = info.getAdConfig();
                String event = "popup_show";
                String extra = popupStyle == ActivatePopupStyleType.POPUP_A
                        ? "style_a" : "style_b";
                AdTracker.reportConfigEvent(trackId, adConfig, event, extra, triggerTimestamp, "");
                // Once shown, the entry leaves the store and the timestamp is pushed forward by
                // the show interval, off the main thread. While the popup stays up, a later
                // entry's wait is measured from that future time.
                AppExecutors.cachedExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167,
                                new Class[0], Void.TYPE).isSupported) return;
                        ActivatePopupStore.removePopupInfo(info);
                        ActivatePopupStore.setTimestamp(System.currentTimeMillis() + info.getShowInterval());
                    }
                });
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 166,
                        new Class[0], Void.TYPE).isSupported) return;
                // Clearing paused lets the sleeping worker loop move on to the next stored entry.
                paused = false;
                currentPopup = null;
                String trackId = info.getTrackId();
                URLParser.AdConfig adConfig = info.getAdConfig();
                String event = "popup_dismiss";
                String extra = "close";
                AdTracker.reportConfigEvent(trackId, adConfig, event, extra, triggerTimestamp, "");
                AppExecutors.cachedExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168,
                                new Class[0], Void.TYPE).isSupported) return;
                        // Resets the timestamp to the dismiss time, so the next entry's show delay
                        // counts from when this popup closed.
                        ActivatePopupStore.setTimestamp(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    /**
     * Static forwarder used by the anonymous callbacks. checkReadyToShow, displayPopup,
     * dismissCurrent, flushPending and checkCanShow forward the same way.
     */
    public static void showPopup(ActivatePopupManager manager, ActivatePopupInfo info) {
        if (PatchProxy.proxy(new Object[]{manager, info}, null,
                changeQuickRedirect, true, 158, new Class[]{ActivatePopupManager.class, ActivatePopupInfo.class},
                Void.TYPE).isSupported) return;
        manager.showPopup(info);
    }

    private void showPopup(ActivatePopupInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 148,
                new Class[]{ActivatePopupInfo.class}, Void.TYPE).isSupported) return;

        try {
            String destPkg = info.getDestPackage();
            // When remote install is not enabled, the package is handed straight to
            // reportPopupFailure without any install events.
            if (!info.isRemoteInstallEnabled()) {
                reportPopupFailure(info.getDestPackage(), info.getCampaignId());
                return;
            }

            String trackId = info.getTrackId();
            URLParser.AdConfig adConfig = info.getAdConfig();
            String event = "remote_install_start";
            AdTracker.reportConfigEvent(trackId, adConfig, event, null, System.currentTimeMillis(), null);
            // The boolean result picks the success or failure event and decides whether the
            // launcher fallback runs.
            boolean installed = remoteInstallProxy.remoteInstall(info.getInstallData(), info.getCampaignId(), destPkg);
            trackId = info.getTrackId();
            adConfig = info.getAdConfig();
            event = installed ? "remote_install_success" : "remote_install_failure";
            AdTracker.reportConfigEvent(trackId, adConfig, event, null, System.currentTimeMillis(), null);
            if (!installed) reportPopupFailure(info.getDestPackage(), info.getCampaignId());

        } catch (Throwable e) {
            // Any Throwable, including one from the fallback, is logged and swallowed, so a click
            // never throws into the popup callback.
            Logger.error(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    private static String getLogTag() {
        return LOG_TAG;
    }

    public static boolean checkReadyToShow(ActivatePopupManager manager, ActivatePopupInfo info, long timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, info, Long.valueOf(timestamp)}, null,
                changeQuickRedirect, true, 154, new Class[]{ActivatePopupManager.class, ActivatePopupInfo.class, Long.TYPE},
                Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return manager.isReadyToShow(info, timestamp);
    }

    public static void displayPopup(ActivatePopupManager manager, ActivatePopupInfo info, ActivatePopupStyleType popupStyle, long triggerTimestamp) {
        if (PatchProxy.proxy(new Object[]{manager, info, popupStyle, Long.valueOf(triggerTimestamp)},
                null, changeQuickRedirect, true, 156, new Class[]{ActivatePopupManager.class,
                        ActivatePopupInfo.class, ActivatePopupStyleType.class, Long.TYPE},
                Void.TYPE).isSupported) return;
        manager.displayPopup(info, popupStyle, triggerTimestamp);
    }

    private boolean canShowNow(ActivatePopupInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 150,
                new Class[]{ActivatePopupInfo.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // A non-zero show scope allows any activity; scope 0 needs the current activity to be the
        // one named in the entry.
        return info.getShowScope() != 0 || isTopActivity(info);
    }

    private boolean isDelayElapsed(ActivatePopupInfo info, long timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info, Long.valueOf(timestamp)}, this, changeQuickRedirect, false, 152,
                new Class[]{ActivatePopupInfo.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // True once the entry's validity has run out. With createTime 1000, validDuration 5000 and
        // timestamp 6000, 5000 >= 5000, so it counts as expired.
        return timestamp - info.getCreateTime() >= info.getValidDuration();
    }

    private boolean isReadyToShow(ActivatePopupInfo info, long timestamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info, Long.valueOf(timestamp)}, this, changeQuickRedirect, false, 151,
                new Class[]{ActivatePopupInfo.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // Ready means not expired and AndroidUtils.isAvailable passes for the entry's campaign id;
        // the expiry check runs first.
        return !isDelayElapsed(info, timestamp)
                && AndroidUtils.isAvailable(SdkEnvironment.getAppContext(), info.getCampaignId());
    }

    private boolean isTopActivity(ActivatePopupInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 153,
                new Class[]{ActivatePopupInfo.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        Activity current = ActivityHolder.getInstance().getActivity();
        // With no tracked activity nothing counts as top, so a scope-0 entry keeps waiting.
        if (current == null) return false;
        else return TextUtils.equals(info.getActivityName(), current.getClass().getName());
    }

    private void dismissCurrentPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 147, new Class[0],
                Void.TYPE).isSupported) return;
        if (currentPopup != null) {
            currentPopup.dismiss();
            currentPopup = null;
        }
    }

    public static void dismissCurrent(ActivatePopupManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, null, changeQuickRedirect, true, 157,
                new Class[]{ActivatePopupManager.class}, Void.TYPE).isSupported) return;
        manager.dismissCurrentPopup();
    }

    private void reportPopupFailure(String pkg, String campaignId) {
        if (PatchProxy.proxy(new Object[]{pkg, campaignId}, this, changeQuickRedirect, false,
                149, new Class[]{String.class, String.class}, Void.TYPE).isSupported) return;
        Logger.debug(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), pkg);
        // Logs the package and hands it with the campaign id to the launcher from
        // AppLauncherProvider.
        AppLauncherProvider.getLauncher().launch(SdkEnvironment.getAppContext(), pkg, campaignId);
    }

    public static void flushPending(ActivatePopupManager manager) {
        if (PatchProxy.proxy(new Object[]{manager}, null, changeQuickRedirect, true, 159,
                new Class[]{ActivatePopupManager.class}, Void.TYPE).isSupported) return;
        manager.flushPendingPopups();
    }

    public static boolean checkCanShow(ActivatePopupManager manager, ActivatePopupInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, info}, null, changeQuickRedirect, true,
                155, new Class[]{ActivatePopupManager.class, ActivatePopupInfo.class},
                Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return manager.canShowNow(info);
    }

    public static ActivatePopupManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                139, new Class[0], ActivatePopupManager.class);
        if (result.isSupported)
            return (ActivatePopupManager) result.result;
        return InstanceHolder.getInstance();
    }
}
