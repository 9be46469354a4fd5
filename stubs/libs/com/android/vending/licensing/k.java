// Stand-in for the licence library's checker, which no registry serves. There is no licence
// server here, so every check is refused: the callback's b() is called on the main thread.
package com.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;

public final class k {

    public void a(final q callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.b();
            }
        });
    }
}
