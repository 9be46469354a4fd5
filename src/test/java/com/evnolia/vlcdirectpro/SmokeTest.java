package com.evnolia.vlcdirectpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        EvnoLia a = Robolectric.buildActivity(EvnoLia.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ip=" + MediaUtils.getLocalIpAddress());
        System.out.println("next=" + shadowOf(a).getNextStartedActivity());
        System.out.println("dialog=" + ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(EvnoLia.isLicenseChecked());
    }
}
