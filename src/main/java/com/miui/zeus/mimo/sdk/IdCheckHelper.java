/*
 * Asks a separate auth service to check an ID, binding to it through ServiceFuture with a fixed
 * action and a package taken from PackageNameUtils. checkIdAsync only moves checkIdSync onto the
 * worker executor. The listener is handed to the service together with the ID, and this class
 * itself calls it only when the request could not be made.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;

public class IdCheckHelper {
    public static final int ERROR_UNKNOWN = -10001;
    private static final String ACTION = "com.miui.zeus.auth.action.CHECK_ID";

    public static void checkIdAsync(final Context context, final String id, final ICheckListener listener) {
        ThreadPools.workerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                IdCheckHelper.checkIdSync(context, id, listener);
            }
        });
    }

    static void checkIdSync(final Context context, final String id, final ICheckListener listener) {
        Boolean requested = new ServiceFuture<Boolean, ICheckIDService>(context, ICheckIDService.class) {
            @Override
            public Boolean convert(ICheckIDService service) throws RemoteException {
                service.checkID(id, listener);
                // True only means the request reached the service, not that the ID passed.
                return true;
            }
        }.fetch(buildIntent(context));
        // A null from fetch and a false result both count as not sent, so the listener gets
        // ERROR_UNKNOWN.
        if (requested == null || !requested.booleanValue()) {
            try {
                listener.onFailure(mimo_1011.s.s.s.d(new byte[0], ""), ERROR_UNKNOWN);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static Intent buildIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.setPackage(PackageNameUtils.getServicePackage(context));
        return intent;
    }
}
