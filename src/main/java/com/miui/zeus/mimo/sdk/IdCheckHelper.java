package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;

import mimo_1011.util.strings.StringDecoder;

public class IdCheckHelper {
    public static final int ERROR_UNKNOWN = -10001;
    private static final String ACTION;

    public static void checkIdAsync(final Context context, final String str, final ICheckListener iCheckListener) {
        ThreadPools.workerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                IdCheckHelper.checkIdSync(context, str, iCheckListener);
            }
        });
    }

    static void checkIdSync(final Context context, final String str, final ICheckListener iCheckListener) {
        Boolean fetch;
        fetch = new ServiceFuture<Boolean, ICheckIDService>(context, ICheckIDService.class) {
            @Override
            public Boolean convert(ICheckIDService iCheckIDService) throws RemoteException {
                iCheckIDService.checkID(str, iCheckListener);
                return true;
            }
        }.fetch(buildIntent(context));
        if (fetch == null || !fetch.booleanValue()) {
            try {
                iCheckListener.onFailure(StringDecoder.decode(new byte[0], ""), -10001);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    static {
        ACTION = "com.miui.zeus.auth.action.CHECK_ID";
    }

    private static Intent buildIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.setPackage(PackageNameUtils.getServicePackage(context));
        return intent;
    }
}
