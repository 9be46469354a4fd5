// Stand-in for the ad library's error code, which no registry serves.
package com.google.ads;

public enum b {
    NO_FILL
}
