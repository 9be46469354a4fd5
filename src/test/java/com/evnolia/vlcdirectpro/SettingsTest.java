/*
 * Drives the settings screens through Robolectric. settings() opens Preferences from the main
 * menu, and next() builds whichever activity the previous screen started, with that intent. click,
 * type and ok press preferences and dialog buttons, running the main looper after each so posted
 * work completes. Scanner tests start VlcStub instances on LAN addresses, which stopLan shuts down
 * after every test. Saved values are read straight from the default SharedPreferences. The later
 * tests cover the tip carousel and the unlicensed path with its dialog, ad view and analytics log
 * lines.
 */
package com.evnolia.vlcdirectpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import vlcstub.VlcStub;

/** The settings screens, the network scanner, the tips, the licence dialog and the ads. */
public class SettingsTest extends AppTestBase {
    /**
     * Stubs started by the current test, kept so they are stopped even when it fails.
     */
    private final List<VlcStub> lan = new ArrayList<>();

    @After
    public void stopLan() {
        lan.forEach(VlcStub::stop);
    }

    /**
     * Fails unless the next started activity is of type. Building it with the same intent carries
     * over any extras.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Preferences settings() {
        EvnoLia app = startApp();
        // Menu item 1 opens Preferences; next() asserts that.
        shadowOf(app).clickMenuItem(1);
        return next(app, Preferences.class);
    }

    /**
     * For an EditTextPreference the click opens its dialog. The preference is returned so the
     * caller can reach its edit text.
     */
    static Preference click(PreferenceActivity screen, String key) {
        Preference p = screen.findPreference(key);
        p.performClick(screen.getPreferenceScreen());
        idle();
        return p;
    }

    /** Types text into an EditTextPreference's dialog and presses OK. */
    static void type(PreferenceActivity screen, String key, String text) {
        ((EditTextPreference) click(screen, key)).getEditText().setText(text);
        ok();
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String stored(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /**
     * The title check makes sure the latest dialog is the expected one and not some earlier
     * dialog.
     */
    static AlertDialog dialog(int title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(d).getTitle().toString());
        return d;
    }

    /**
     * The scan runs behind a ProgressDialog. This is true while that dialog is the latest one and
     * still showing.
     */
    static boolean scanning() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** Start in the scanner dialog, then waits for the scan to end (it may end within idle()). */
    static void scan() throws InterruptedException {
        dialog(R.string.Automatic_VLC_finder).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Polls up to 1500 times, 20 ms apart (about 30 s).
        for (int i = 0; i < 1500 && scanning(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(scanning());
    }

    @Test
    public void settingsShowProFeaturesDisabledAndOpenTheirScreens() {
        Preferences prefs = settings();
        Preference player = prefs.findPreference("Player");
        assertFalse(player.isEnabled());
        assertEquals("Using internal player (PRO Version feature)", player.getSummary());
        for (String key : new String[] { "SubtitlesDisabled", "AllowImageStreaming" }) {
            assertFalse(prefs.findPreference(key).isEnabled());
            assertEquals("PRO Version feature", prefs.findPreference(key).getSummary());
        }
        // The unlicensed user taps the player choice: nothing opens.
        Dialog before = ShadowDialog.getLatestDialog();
        click(prefs, "Player");
        assertSame(before, ShadowDialog.getLatestDialog());
        // The listener still accepts a change and updates the summary.
        assertTrue(player.getOnPreferenceChangeListener().onPreferenceChange(player, "external_player"));
        assertEquals("Using external player", player.getSummary());

        click(prefs, "Scan");
        AlertDialog scanner = dialog(R.string.Automatic_VLC_finder);
        scanner.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(scanner.isShowing());
        // Cancel closes the scanner without opening any other dialog.
        assertSame(scanner, ShadowDialog.getLatestDialog());
        click(prefs, "StreamingSettings");
        next(prefs, StreamingPreferences.class);
        click(prefs, "ManualConnection");
        next(prefs, ManualSettings.class);
    }

    @Test
    public void scanSavesTheOnlyHitOrAsksAmongSeveral() throws Exception {
        lan.add(VlcStub.start("10.200.0.7", 8080, pc));
        Preferences prefs = settings();
        click(prefs, "Scan");
        scan();
        // A single hit is saved as host and port. Preferences then finishes and shows the found
        // toast.
        assertEquals("10.200.0.7", stored("VLCHost"));
        assertEquals("8080", stored("VLCPort"));
        assertTrue(prefs.isFinishing());
        assertEquals(prefs.getString(R.string.vlc_interface_found_enjoy), ShadowToast.getTextOfLatestToast());

        // A second VLC on the set port: the user picks it.
        VlcStub other = VlcStub.start("10.200.0.9", 0, pc);
        lan.add(other);
        // Both stubs are found once the saved port is the second stub's. The chooser lists two
        // hosts, and index 1 is the second stub.
        setting("VLCPort", String.valueOf(other.port()));
        prefs = settings();
        click(prefs, "Scan");
        scan();
        AlertDialog chooser = dialog(R.string.VLC_found_Select_One);
        assertEquals(2, shadowOf(chooser).getItems().length);
        assertEquals("10.200.0.9", shadowOf(chooser).getItems()[1].toString());
        shadowOf(chooser).clickOnItem(1);
        idle();
        assertEquals("10.200.0.9", stored("VLCHost"));
        assertEquals(String.valueOf(other.port()), stored("VLCPort"));
        assertTrue(prefs.isFinishing());
    }

    @Test
    public void firstStartScanWithoutVlcOffersHelpAndRetry() throws Exception {
        // With no host saved, startup opens Preferences and shows the scanner dialog.
        setting("VLCHost", "");
        EvnoLia app = startApp();
        Preferences prefs = next(app, Preferences.class);
        scan();
        AlertDialog none = dialog(R.string.No_VLC_found_in_near_network);
        assertEquals("", stored("VLCHost"));
        assertFalse(prefs.isFinishing());
        // The neutral button opens the tips, and the positive button shows the scanner again for a
        // retry.
        none.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        next(prefs, TipsActivity.class);
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        dialog(R.string.Automatic_VLC_finder);

        // Probing a host where nothing listens leaves result 3 and an empty name.
        UrlCheckThread probe = new UrlCheckThread(null, "10.200.0.9", "8080");
        probe.run();
        assertEquals(3, probe.result);
        assertEquals("", probe.name);
    }

    @Test
    public void streamingValuesAreCheckedResetAndReachVlc() {
        Preferences prefs = settings();
        click(prefs, "StreamingSettings");
        StreamingPreferences streaming = next(prefs, StreamingPreferences.class);
        type(streaming, "FPS", "30");
        assertEquals("30", stored("FPS"));
        assertEquals("Current value: 30", streaming.findPreference("FPS").getSummary());
        // A restart reads the stored FPS into VlcRemote.frameRate.
        startApp();
        assertEquals(30, VlcRemote.frameRate);

        // The reset stores every default at once. The size defaults come from VlcRemote's screen
        // values, and a restart loads them back.
        click(streaming, "ResetToDefaults");
        String[][] defaults = { { "FPS", "25" }, { "VBITRATE", "1024" }, { "ABITRATE", "128" },
                { "FILECACHE", "500" }, { "TTL", "128" }, { "RTSP_PORT", "5554" },
                { "WIDTH", String.valueOf(VlcRemote.screenHeight) }, { "HEIGHT", String.valueOf(VlcRemote.screenWidth) } };
        for (String[] d : defaults) {
            assertEquals(d[0], d[1], stored(d[0]));
        }
        startApp();
        assertEquals(25, VlcRemote.frameRate);
        assertEquals(1024, VlcRemote.maxBitrate);
        assertEquals(5554, VlcRemote.rtpPort);
        assertEquals(VlcRemote.screenHeight, VlcRemote.canvasHeight);
    }

    @Test
    public void everyStreamingNumberRefusesNonNumbers() {
        Preferences prefs = settings();
        click(prefs, "StreamingSettings");
        StreamingPreferences streaming = next(prefs, StreamingPreferences.class);
        for (String key : new String[] { "FPS", "VBITRATE", "ABITRATE", "FILECACHE", "TTL", "RTSP_PORT", "WIDTH", "HEIGHT" }) {
            Preference p = streaming.findPreference(key);
            Preference.OnPreferenceChangeListener check = p.getOnPreferenceChangeListener();
            // Every key accepts a whole number and shows it in its summary, but refuses "2.5".
            assertTrue(key, check.onPreferenceChange(p, "25"));
            assertEquals("Current value: 25", p.getSummary());
            assertFalse(key, check.onPreferenceChange(p, "2.5"));
        }
    }

    @Test
    public void manualConnectionTestsHostAndPortAndRefusesAWrongKey() {
        Preferences prefs = settings();
        // Cleared after settings() so only the manual screen sees an empty host. Its field is then
        // prefilled with "10.".
        setting("VLCHost", ""); // no host yet: the field gets the network's prefix
        click(prefs, "ManualConnection");
        ManualSettings manual = next(prefs, ManualSettings.class);
        EditTextPreference host = (EditTextPreference) click(manual, "VLCHost");
        assertEquals("10.", host.getEditText().getText().toString());
        host.getEditText().setText("10.200.0.9");
        ok();
        assertEquals("10.200.0.9", stored("VLCHost"));
        String port = String.valueOf(vlc.port());
        // The test checks a host where no VLC answers, so the not-found toast names that host and
        // the stub's port.
        assertEquals(manual.getString(R.string.vlc_interface_not_found_in, "10.200.0.9", port),
                ShadowToast.getTextOfLatestToast());
        type(manual, "VLCHost", "");
        assertEquals("10.200.0.9", stored("VLCHost"));
        type(manual, "VLCHost", "127.0.0.1");
        assertEquals("127.0.0.1", host.getSummary());
        assertEquals(manual.getString(R.string.vlc_interface_found_enjoy), ShadowToast.getTextOfLatestToast());

        // An empty port is refused too. Port 1 is stored, but the not-found toast appears.
        type(manual, "VLCPort", "");
        assertEquals(port, stored("VLCPort"));
        type(manual, "VLCPort", "1");
        assertEquals("1", stored("VLCPort"));
        assertEquals(manual.getString(R.string.vlc_interface_not_found_in, "127.0.0.1:", "1"),
                ShadowToast.getTextOfLatestToast());

        // This text is not stored as a host, and TEST_KEY still shows the normal-user summary.
        type(manual, "VLCHost", "enable test user");
        assertEquals("127.0.0.1", stored("VLCHost"));
        assertEquals(manual.getString(R.string.normal_user), manual.findPreference("TEST_KEY").getSummary());
        // A wrong key gets a toast and leaves the app unlicensed.
        type(manual, "TEST_KEY", "not-a-key");
        assertEquals("Wrong Key", ShadowToast.getTextOfLatestToast());
        assertEquals(manual.getString(R.string.normal_user), manual.findPreference("TEST_KEY").getSummary());
        assertFalse(EvnoLia.isLicensed());
    }

    @Test
    public void tipsStepWrapAndClose() {
        EvnoLia app = startApp();
        shadowOf(app).clickMenuItem(2);
        TipsActivity tips = next(app, TipsActivity.class);
        TextView text = tips.findViewById(R.id.tip_description);
        View nextTip = tips.findViewById(R.id.next_tip);
        assertEquals(tips.getString(R.string.tip_1), text.getText().toString());
        nextTip.performClick();
        assertEquals(tips.getString(R.string.tip_2), text.getText().toString());
        // Six more clicks from tip 2 reach tip 8, and one more wraps back to tip 1.
        for (int i = 3; i <= 8; i++) {
            nextTip.performClick();
        }
        assertEquals(tips.getString(R.string.tip_8), text.getText().toString());
        nextTip.performClick();
        assertEquals(tips.getString(R.string.tip_1), text.getText().toString());
        tips.findViewById(R.id.close_tips).performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void unlicensedUserGetsTheDialogAndAds() {
        EvnoLia app = startApp();
        // An unlicensed start shows the Not_Licensed dialog and keeps the ad view visible. The
        // failed ad load is logged.
        AlertDialog refused = dialog(R.string.Not_Licensed);
        assertEquals(View.VISIBLE, app.adView.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("EVNOLIA").stream().anyMatch(l -> l.msg.contains("onFailedToReceiveAd")));

        View spinner = app.getWindow().findViewById(app.getResources().getIdentifier("progress_circular", "id", "android"));
        assertNotEquals(View.VISIBLE, spinner.getVisibility());
        // Retry keeps the dialog up and the spinner hidden once the answer arrives, and logs no
        // analytics.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Retry
        idle();
        assertTrue(refused.isShowing());
        assertNotEquals(View.VISIBLE, spinner.getVisibility()); // the answer came: the spinner stops
        assertTrue(ShadowLog.getLogsForTag("ANALYTICS").isEmpty());
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(refused.isShowing());
        app.checkLicense();
        idle();
        refused.cancel();
        idle();
        // The negative button and the cancel each log one no_license event, giving two.
        assertEquals(2, ShadowLog.getLogsForTag("ANALYTICS").stream().filter(l -> l.msg.contains("no_license")).count());

        new LicenseCallback(app).a(com.android.vending.licensing.w.NOT_MARKET_MANAGED);
        idle();
        assertEquals("App Error NOT_MARKET_MANAGED", ShadowToast.getTextOfLatestToast());
        assertFalse(EvnoLia.isLicensed());
    }
}
