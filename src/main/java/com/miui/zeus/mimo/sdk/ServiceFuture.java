/*
 * Gets a value from a bound Android service and hands it to a caller that blocks until it arrives.
 * fetch must run off the main thread. It either reuses a cached interface or binds the service and
 * waits on this FutureTask. onServiceConnected then resolves the binder on a worker thread, runs
 * the subclass's convert, completes the future and unbinds. When caching is on, a static map
 * shared by every instance keeps resolved interfaces per service class until their binder dies.
 * Failures return null and go to the optional listener.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ServiceFuture<T, S extends IInterface> extends FutureTask<T> implements ServiceConnection {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * Shared by all instances and threads and keyed by interface class. Only watchBinder fills it,
     * and the death link removes entries.
     */
    private static final Map<Class, IInterface> connections = new ConcurrentHashMap();
    /**
     * These fields are read during fetch and the connection callback, so set them through the
     * chained setters before calling fetch.
     */
    private boolean cacheEnabled;
    private ConnectionListener listener;
    private Context context;
    /**
     * Milliseconds to wait before unbinding. Zero or less unbinds at once.
     */
    private int unbindDelay;
    private T result;
    private Class<S> serviceClass;
    private S service;
    private long startTime;

    public ServiceFuture(Context context, Class<S> serviceClass) {
        // The callable is never run; the result is delivered through set() once the service is connected.
        super(() -> {
            throw new IllegalStateException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        });
        this.context = context;
        this.serviceClass = serviceClass;
        Logger.info(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") +
                serviceClass.getPackage().toString() + serviceClass);
    }

    /**
     * Returns null unless caching is on and an entry exists for this class.
     */
    private S getCachedService() {
        if (!cacheEnabled)
            return null;
        S cached = (S) connections.get(serviceClass);
        if (cached == null) {
            return null;
        }
        Logger.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass +
                mimo_1011.s.s.s.d(new byte[]{}, "") + cached + mimo_1011.s.s.s.d(new byte[]{}, ""));
        return cached;
    }

    /**
     * Passes this same object, which must match the connection given to bindService. With
     * unbindDelay 3000 the unbind runs on the work handler three seconds later. With 0 it runs
     * inline on the worker thread.
     */
    private void unbindService() {
        SafeTask task = new SafeTask(TAG,mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() {
                context.unbindService(ServiceFuture.this);
                Logger.info(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass +
                        mimo_1011.s.s.s.d(new byte[]{}, "") + service + mimo_1011.s.s.s.d(new byte[]{}, ""));
            }
        };
        if (unbindDelay > 0) {
            SdkEnvironment.getWorkHandler().postDelayed(task, unbindDelay);
        } else {
            task.run();
        }
    }

    /**
     * The entry is stored only after linkToDeath succeeds. If the binder is already dead, the
     * RemoteException reaches the catch in resolveInterface and nothing is cached.
     */
    private void watchBinder(IBinder binder) throws RemoteException {
        if (!cacheEnabled)
            return;
        binder.linkToDeath(new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                Logger.warn(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass +
                        mimo_1011.s.s.s.d(new byte[]{}, "") + service + mimo_1011.s.s.s.d(new byte[]{}, ""));
                    connections.remove(serviceClass);
            }
        }, 0);
        Logger.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass + mimo_1011.s.s.s.d(new byte[]{}, "") + service + mimo_1011.s.s.s.d(new byte[]{}, ""));
        connections.put(serviceClass, service);
    }

    /**
     * Sets the service field and returns true. Any failure, whether from reflection or the death
     * link, goes to onBindError and yields false.
     */
    private boolean resolveInterface(IBinder binder) {
        Exception ex;
        try {
            Logger.info(TAG, serviceClass.getCanonicalName());
            // Converts the raw binder into the service interface through a reflectively loaded helper class.
            Class<?> stubClass = Class.forName(serviceClass.getName() + "$Stub");
            // The method is static, hence the null receiver. The interface class needs a nested
            // Stub class with asInterface(IBinder).
            service = (S) stubClass.getDeclaredMethod("asInterface", IBinder.class).invoke(null, binder);
            Logger.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass +
                    mimo_1011.s.s.s.d(new byte[]{}, "") + binder + mimo_1011.s.s.s.d(new byte[]{}, ""));
            watchBinder(binder);
            return true;
        } catch (Exception e) {
            ex = e;
        }
        Logger.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass, ex);
        if (listener != null) {
            listener.onBindError(ex);
        }
        return false;
    }

    public T fetch(Intent intent) {
        return fetch(intent, 0L);
    }

    /**
     * A timeout of zero or less waits without limit. A timeout of 500 gives up after half a
     * second, calls onTimeout and returns null.
     */
    public T fetch(Intent intent, long timeout) {
        // Connection callbacks arrive on the main thread, so blocking it in get would keep the
        // result from ever being set.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        startTime = System.currentTimeMillis();
        // A cached interface skips binding and is converted on the caller's thread.
        if ((service = getCachedService()) == null) {
            // When this returns false, nothing is waited on.
            if (context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                try {
                    if (timeout <= 0) {
                        return get();
                    }
                    return get(timeout, TimeUnit.MILLISECONDS);
                } catch (TimeoutException e) {
                    Logger.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass + mimo_1011.s.s.s.d(new byte[]{}, ""), e);
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    return null;
                } catch (Exception e) {
                    Logger.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass, e);
                    if (listener != null) {
                        listener.onError(e);
                    }
                    return null;
                }
            } else {
                Logger.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass);
                if (listener != null) {
                    listener.onBindFailed();
                }
                return null;
            }
        } else {
            return convertService(service);
        }
    }

    /**
     * Turns exceptions from convert into a null result plus onError, then logs the time elapsed
     * since fetch began.
     */
    private T convertService(S s) {
        T converted = null;
        try {
            converted = convert(s);
        } catch (Exception e) {
            Logger.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") +
                    serviceClass, e);
            if (listener != null) {
                listener.onError(e);
            }
        }
        long convertTime = System.currentTimeMillis() - startTime;
        Logger.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + serviceClass +
                mimo_1011.s.s.s.d(new byte[]{}, "") + convertTime + mimo_1011.s.s.s.d(new byte[]{}, ""));
        return converted;
    }

    public abstract T convert(S s) throws RemoteException;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Moves the work off the callback thread. set releases the caller blocked in fetch, and
        // unbinding happens only after that.
        SafeTask task = new SafeTask(TAG,mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() {
                if (resolveInterface(binder)) {
                    result = convertService(service);
                }
                set(result);
                unbindService();
            }
        };
        ThreadPools.workerExecutor.execute(task);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public ServiceFuture setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public ServiceFuture setListener(ConnectionListener listener) {
        this.listener = listener;
        return this;
    }

    public ServiceFuture setUnbindDelay(int unbindDelay) {
        this.unbindDelay = unbindDelay;
        return this;
    }

    /**
     * Returns the shared map itself, so changes made through it affect every instance.
     */
    public static Map getConnections() {
        return connections;
    }

    public static boolean isCached(Class clazz) {
        return connections.containsKey(clazz);
    }

    /**
     * onBindFailed and onTimeout run on the fetch caller's thread. onBindError runs on the worker
     * thread. onError runs on either.
     */
    public interface ConnectionListener {
        void onBindFailed();

        void onBindError(Throwable e);

        void onTimeout();

        void onError(Throwable e);
    }
}
