// Stand-in for the game's tip dialog helper (com.yxhd.privacyview.TipHelper): a plain dialog.
package com.yxhd.privacyview;

import android.app.AlertDialog;
import android.content.Context;

public class TipHelper {
    private final Context context;

    public TipHelper(Context context) {
        this.context = context;
    }

    public void showTip(String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
