/*
 * Stand-in for the holder of Samsung's pen-insert receiver: keeps the receiver that its owner
 * registers, and unregisters it; a second call finds nothing left to unregister.
 */
package com.samsung.a.a.a;

import android.content.Context;

public class a_2 {

    public com.samsung.a.a.a.a.a a;

    public void a(Context context) {
        if (a != null) {
            context.unregisterReceiver(a);
            a = null;
        }
    }
}
