package com.evnolia.vlcdirectpro;

import android.util.Log;

/**
 * Every callback only writes a fixed info line under the EVNOLIA tag. None of them changes app
 * state.
 */
public final class AdLogListener implements com.google.ads.d {

	public final void a() {
		Log.i("EVNOLIA","AdEeventListener: OnDismissScreen");
	}

	public final void a(com.google.ads.b err) {
		Log.i("EVNOLIA","AdEventListener: onFailedToReceiveAd " + err);
	}

	public final void b() {
		Log.i("EVNOLIA","AdEeventListener: onLeaveApplication ");
	}

	public final void c() {
		Log.i("EVNOLIA","AdEeventListener: onPresentScreen ");
	}

	public final void d() {
		Log.i("EVNOLIA","AdEeventListener: onReceiveAd ");
	}

}
