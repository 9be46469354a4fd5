// Stand-in for the ad library's ad request, which no registry serves. It carries nothing.
package com.google.ads;

public final class c {
}
