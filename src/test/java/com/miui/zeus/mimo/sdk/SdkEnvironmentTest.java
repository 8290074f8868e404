/*
 * Tests SDK start-up and the pieces around it: SdkEnvironment.init keeping the context and a
 * session UUID and running its module initializers in a fixed order, the sync and debug broadcast
 * receivers, main-thread and repeating work, SafeTask and Logger output, the ID-check service
 * binding, build flags taken from system properties, and ReflectiveInfoProvider. The SDK holds its
 * context and receiver flags in statics, so setUp first waits for the worker pool to drain and
 * then resets them. Waits on background work go through await, which keeps running the main looper
 * so that steps posted there are not stuck behind the test thread.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SdkEnvironmentTest {
    private static final String SYNC = "com.miui.zeus.mimo.sdk.action.SYNC";
    private static final String DEBUG_ON = "miui.intent.action.ad.DEBUG_ON";
    private static final String DEBUG_ON_ALT = "com.miui.zeus.mimo.sdk.DEBUG_ON";
    private static final String DEBUG_OFF = "miui.intent.action.ad.DEBUG_OFF";
    private Application app;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps its context and registers its receivers once per process; each test has a new application.
        for (int i = 0; i < 500 && !workersIdle(); i++) {
            Thread.sleep(10);
        }
        ReflectionHelpers.setStaticField(SdkEnvironment.class, "appContext", null);
        ReceiverRegistrar.setRegistered(false);
        DebugModeManager.setReceiverRegistered(false);
        MimoSdkInitHolder.setDebugOnSetting(false);
        // Clearing the captured log lets each test search only its own messages.
        ShadowLog.clear();
    }

    /**
     * Idles the main looper before each check so work posted there from other threads can run, and
     * fails with "timed out" after about 5000 ms.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * True once the worker pool has completed as many tasks as it was given. ThreadPoolExecutor
     * gives both counts only approximately, so callers poll this check.
     */
    private static boolean workersIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.workerExecutor;
        return pool.getCompletedTaskCount() >= pool.getTaskCount();
    }

    /**
     * Asks the shadow application whether any registered receiver matches a bare intent with this
     * action.
     */
    private boolean listens(String action) {
        return shadowOf(app).hasReceiverForIntent(new Intent(action));
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects captured log messages of one priority, such as Log.DEBUG, in the order they were
     * logged.
     */
    private static List<String> messages(int type) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == type) {
                list.add(item.msg);
            }
        }
        return list;
    }

    private static boolean logged(int type, String part) {
        return messages(type).stream().anyMatch(m -> m.contains(part));
    }

    @Test
    public void startKeepsContextAndSessionAndRunsEveryModuleInOrder() throws Exception {
        // The stored boolean debug flag is what makes isDebugOn true after init.
        app.getSharedPreferences("mimo_debug", Context.MODE_PRIVATE).edit().putBoolean("debug_on", true).commit();
        Logger.setDebugMode(true);
        SdkEnvironment.init(app);

        assertSame(app, SdkEnvironment.getAppContext());
        String session = SdkEnvironment.getSdkUuid();
        assertEquals(session, UUID.fromString(session).toString());
        assertTrue(MimoSdkInitHolder.isDebugOn());
        List<String> done = new ArrayList<>();
        // Each module logs "<name> done" at debug level. Stripping the five-character suffix "
        // done" leaves the module names in the order they ran.
        for (String msg : messages(Log.DEBUG)) {
            if (msg.endsWith(" done")) {
                done.add(msg.substring(0, msg.length() - 5));
            }
        }
        assertEquals(Arrays.asList("MimoCoreInitializer", "ConfigInitializer", "TrackerInitializer", "MimoInitializer",
                "SdkInitializer", "ReceiverRegistrar", "ActivatePopupInitializer", "CacheInitializer", "LifecycleInitializer",
                "NetworkInitializer", "DebugModeManager", "LandingPageInitializer"), done);
        assertTrue(logged(Log.INFO, "started in " + app.getPackageName() + ", session " + session + ", debug true"));
        assertTrue(logged(Log.INFO, "network " + DeviceInfo.getNetworkType(app)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityHolder.getInstance().getActivity());
        // The receivers are checked through await, since they may not be registered yet when init
        // returns.
        await(() -> listens(SYNC) && listens(DEBUG_ON));
    }

    @Test
    public void aFailingModuleDoesNotStopTheOthers() throws Exception {
        // Storing a string where a boolean is read makes ConfigInitializer fail with a
        // ClassCastException. The error is logged, and the later modules still track the activity
        // and register the sync receiver.
        app.getSharedPreferences("mimo_debug", Context.MODE_PRIVATE).edit().putString("debug_on", "yes").commit();
        SdkEnvironment.init(app);

        assertTrue(logged(Log.ERROR, ConfigInitializer.class.getName() + " failed\njava.lang.ClassCastException"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityHolder.getInstance().getActivity());
        await(() -> listens(SYNC));
    }

    @Test
    public void debugBroadcastsSwitchThePersistedFlagAndTheReceiverIsRegisteredOnce() throws Exception {
        SdkEnvironment.init(app);
        await(() -> listens(DEBUG_ON));
        // A second init must not add another debug receiver, so once the workers drain, exactly
        // one receiver matches DEBUG_ON.
        SdkEnvironment.init(app);
        await(SdkEnvironmentTest::workersIdle);
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(DEBUG_ON)).size());

        // The alternate on action and the off action each switch the held flag and DebugSwitch
        // together.
        broadcast(DEBUG_ON_ALT);
        assertTrue(MimoSdkInitHolder.isDebugOn());
        assertTrue(DebugSwitch.isEnabled());
        broadcast(DEBUG_OFF);
        assertFalse(MimoSdkInitHolder.isDebugOn());
        assertFalse(DebugSwitch.isEnabled());
    }

    @Test
    public void syncBroadcastWritesTheDiagnosisReport() throws Exception {
        SdkEnvironment.init(app);
        await(() -> listens(SYNC) && listens(DEBUG_ON));
        // Debug is switched on first. The sync broadcast then logs a report containing the SDK
        // version name at error level.
        broadcast(DEBUG_ON);
        broadcast(SYNC);
        await(() -> logged(Log.ERROR, MimoSdkInitHolder.getVersionName()));
    }

    @Test
    public void workReachesTheMainThreadAndRepeatsUntilCancelled() throws Exception {
        SdkEnvironment.init(app);
        Thread main = Looper.getMainLooper().getThread();
        List<Thread> ran = new CopyOnWriteArrayList<>();
        // The runnable is posted from a worker thread but still runs on the main looper's thread.
        ThreadPools.workerExecutor.execute(() -> AppExecutors.runOnMainThread(() -> ran.add(Thread.currentThread())));
        await(() -> ran.size() == 1);
        assertSame(main, ran.get(0));

        ScheduledRunner runner = new ScheduledRunner();
        // The task repeats every 5 ms with no initial delay. After cancel and one idle, another 50
        // ms pass with no new runs, and each recorded run was on the main thread.
        runner.scheduleRepeating(0, 5, () -> ran.add(Thread.currentThread()));
        await(() -> ran.size() >= 4);
        runner.cancelScheduled();
        shadowOf(Looper.getMainLooper()).idle();
        int count = ran.size();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, ran.size());
        assertTrue(ran.stream().allMatch(t -> t == main));
    }

    @Test
    public void safeTaskLogsAFailureInsteadOfThrowing() {
        // run catches the IOException from doWork and logs it at error level under the task's tag,
        // with the exception class and message.
        new SafeTask("SafeTaskTest", "write") {
            @Override
            public void doWork() throws Exception {
                throw new IOException("disk full");
            }
        }.run();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("SafeTaskTest").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg.contains("java.io.IOException: disk full"));
    }

    @Test
    public void loggerLevelFollowsTheDebugSetting() throws Exception {
        SdkEnvironment.init(app);
        await(() -> listens(DEBUG_ON));
        // Before debug is on, the debug line is dropped and the warning is kept. After the
        // DEBUG_ON broadcast, debug lines are written.
        Logger.debug("LoggerTest", "hidden");
        Logger.warn("LoggerTest", "shown");
        broadcast(DEBUG_ON);
        Logger.debug("LoggerTest", "now shown");
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("LoggerTest").forEach(item -> logged.add(item.msg));
        assertEquals(Arrays.asList("shown", "now shown"), logged);
    }

    @Test
    public void loggerWritesLongTextInChunksAndMasksIpAddresses() {
        Logger.setDebugMode(true);
        // The 6001 characters are logged as three entries of 3000, 3000 and 1 characters.
        Logger.info("LoggerTest", "a".repeat(3000) + "b".repeat(3000) + "c");
        // The stack trace follows the message after a newline, with each number group of the IP
        // address in the exception message replaced by '*'.
        Logger.error("LoggerTest", "failed", new IOException("no route to 192.168.31.20"));
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("LoggerTest");
        assertEquals(4, items.size());
        assertEquals("a".repeat(3000), items.get(0).msg);
        assertEquals("b".repeat(3000), items.get(1).msg);
        assertEquals("c", items.get(2).msg);
        assertTrue(items.get(3).msg.startsWith("failed\njava.io.IOException: no route to *.*.*.*"));
        assertFalse(items.get(3).msg.contains("192.168"));
    }

    /**
     * Records only the failure codes of the ID check, in a thread-safe list because the binder may
     * call it from another thread.
     */
    private static class CheckListener extends ICheckListener.Stub {
        final List<Integer> failures = new CopyOnWriteArrayList<>();

        @Override
        public void onFailure(String message, int code) {
            failures.add(code);
        }
    }

    @Test
    public void idCheckReachesTheBoundService() throws Exception {
        SdkEnvironment.init(app);
        List<String> checked = new CopyOnWriteArrayList<>();
        // Binding to this component returns the stub, so checkID receives the same ID that was
        // passed to checkIdAsync.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.miui.systemAdSolution", "CheckIdService"), new ICheckIDService.Stub() {
                    @Override
                    public void checkID(String id, ICheckListener listener) {
                        checked.add(id);
                    }
                });
        CheckListener listener = new CheckListener();
        IdCheckHelper.checkIdAsync(app, "id-1", listener);
        await(() -> !checked.isEmpty());
        // Waiting for the workers after the call is seen gives any late failure time to reach the
        // listener before the test asserts there was none.
        await(SdkEnvironmentTest::workersIdle);
        assertEquals(Arrays.asList("id-1"), checked);
        assertTrue(listener.failures.isEmpty());
    }

    @Test
    public void idCheckReportsAFailedBindToTheListener() throws Exception {
        SdkEnvironment.init(app);
        // Binding for this action fails, and the listener gets exactly one failure, with code
        // ERROR_UNKNOWN.
        shadowOf(app).declareActionUnbindable("com.miui.zeus.auth.action.CHECK_ID");
        CheckListener listener = new CheckListener();
        IdCheckHelper.checkIdAsync(app, "id-2", listener);
        await(() -> !listener.failures.isEmpty());
        assertEquals(Arrays.asList(IdCheckHelper.ERROR_UNKNOWN), listener.failures);
    }

    @Test
    public void fetchEndsWhenTheBoundServiceHasNoInterface() throws Exception {
        // The bound service is a plain Binder with no attached interface. fetch must still end,
        // and it returns null without calling convert, which would have returned true.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.miui.systemAdSolution", "CheckIdService"), new Binder());
        FutureTask<Boolean> fetch = new FutureTask<>(() -> new ServiceFuture<Boolean, IInterface>(app, IInterface.class) {
            @Override
            public Boolean convert(IInterface service) {
                return true;
            }
        }.fetch(new Intent("com.miui.zeus.auth.action.CHECK_ID").setPackage("com.miui.systemAdSolution")));
        // fetch runs on its own thread because it can block, while await keeps the main looper
        // running so binding callbacks can arrive.
        new Thread(fetch).start();
        await(fetch::isDone);
        assertNull(fetch.get());
    }

    @Test
    public void buildFlagsFollowTheSystemProperties() {
        // Together these values give the flag values checked below: one false and five true.
        ShadowBuild.setType("user");
        ShadowBuild.setVersionIncremental("V14.0.2.0.TKHCNXM");
        ShadowSystemProperties.override("ro.product.mod_device", "fuxi_alpha");
        ShadowSystemProperties.override("ro.miui.build.region", "global");
        ShadowSystemProperties.override("ro.build.tags", "test-keys");
        ShadowSystemProperties.override("ro.build.characteristics", "tablet,nosdcard");
        assertFalse(BuildProperties.IS_DEV_BUILD);
        assertTrue(BuildProperties.IS_RELEASE_BUILD);
        assertTrue(BuildProperties.IS_OFFICIAL_ROM);
        assertTrue(BuildProperties.IS_MIUI_GLOBAL);
        assertTrue(BuildProperties.IS_TEST_ROM);
        assertTrue(BuildProperties.IS_SPECIAL_DEVICE);
    }

    // Loads ReflectiveInfoProvider afresh where the provider class cannot be found.
    private static class NoProviderLoader extends ClassLoader {
        NoProviderLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Refusing every class under this prefix makes the provider look absent to code
            // defined through this loader.
            if (name.startsWith("com.miui.deviceid.")) {
                throw new ClassNotFoundException(name);
            }
            return super.loadClass(name, resolve);
        }

        /**
         * Defines a class from raw bytecode in this loader, so its references resolve through
         * loadClass above. A null name takes the name from the bytes.
         */
        Class<?> define(InputStream in) throws IOException {
            byte[] bytes = in.readAllBytes();
            return defineClass(null, bytes, 0, bytes.length);
        }
    }

    @Test
    public void reflectiveValueIsTheProvidersOrNullWithoutIt() throws Exception {
        SdkEnvironment.init(app);
        String pkg = app.getPackageName();
        // With the provider present, each value is its prefix joined to the package name.
        assertEquals("oaid-" + pkg, ReflectiveInfoProvider.getValue(app));
        assertEquals("vaid-" + pkg, ReflectiveInfoProvider.getValueWithArg(app, "vaid"));

        // A fresh copy of ReflectiveInfoProvider, defined where the provider cannot load, returns
        // null from both methods instead of throwing.
        Class<?> absent = new NoProviderLoader(getClass().getClassLoader())
                .define(ReflectiveInfoProvider.class.getResourceAsStream("ReflectiveInfoProvider.class"));
        assertNull(absent.getMethod("getValue", Context.class).invoke(null, app));
        assertNull(absent.getMethod("getValueWithArg", Context.class, String.class).invoke(null, app, "vaid"));
    }
}
