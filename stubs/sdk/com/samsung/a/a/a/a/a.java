/*
 * Stand-in for Samsung's pen-insert helper (an S Pen SDK class that no registry serves): a
 * receiver for com.samsung.pen.INSERT that hands the "penInsert" extra to the listener given to a().
 */
package com.samsung.a.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class a extends BroadcastReceiver {

    private b listener;

    public void a(b listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.a(intent.getBooleanExtra("penInsert", false));
        }
    }
}
