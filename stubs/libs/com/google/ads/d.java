// Stand-in for the ad library's listener interface, which no registry serves: a() dismiss
// screen, a(b) failed to receive an ad, b() leave application, c() present screen, d() ad received.
package com.google.ads;

public interface d {
    void a();

    void a(b error);

    void b();

    void c();

    void d();
}
