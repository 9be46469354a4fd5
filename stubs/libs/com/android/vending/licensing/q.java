// Stand-in for the licence library's callback interface, which no registry serves: a() use is
// allowed, b() use is not allowed, a(w) the check failed with an error code.
package com.android.vending.licensing;

public interface q {
    void a();

    void b();

    void a(w errorCode);
}
