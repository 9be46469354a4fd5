// Stand-in for the licence library's error code, which no registry serves.
package com.android.vending.licensing;

public enum w {
    NOT_MARKET_MANAGED
}
