/*
 * Robolectric tests that drive the app's screens end to end: terms and splash, the main screen's
 * buttons, save and scan, the saved-passwords list with its delete, and the Wi-Fi details screen.
 * The helpers read the next activity the app started, a TextView's text, and the saved list's
 * rows. Wi-Fi state comes from the shadow WifiManager, so each test sets scan results or DHCP info
 * on it before building the screen that reads them. Robolectric gives each test a new application,
 * so the database and preferences start empty.
 */
package com.zennora.password.show.keymaster.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.unity3d.ads.UnityAds;
import com.zennora.password.show.keymaster.kv.activites.MyIntentActivity;
import com.zennora.password.show.keymaster.kv.activites.SavedPassword;
import com.zennora.password.show.keymaster.kv.activites.SplashActivity;
import com.zennora.password.show.keymaster.kv.activites.TermsActivity;
import com.zennora.password.show.keymaster.kv.activites.WifiDetailsActivity;
import com.zennora.password.show.keymaster.kv.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    private String started() {
        // getNextStartedActivity removes the intent it returns from a queue, so two calls read two
        // starts in order; with none started it returns null and this throws NullPointerException.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private MyIntentActivity main() {
        // Granted before the activity is built, so onCreate's permission check passes and no
        // request is raised.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() runs the lifecycle through onResume, so the scan receiver is already registered
        // when the test acts.
        return Robolectric.buildActivity(MyIntentActivity.class).setup().get();
    }

    /** The saved passwords screen's rows, each as "name password;". */
    private static String rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listview_bottomweb);
        String rows = "";
        // getChildCount counts only rows the ListView has laid out, which covers every entry for
        // the two or three saved here.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += ((TextView) list.getChildAt(i).findViewById(R.id.browser_urlwebsite)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.title_websiteurl)).getText() + ";";
        }
        return rows;
    }

    // terms and splash

    @Test
    public void termsShowUntilAcceptedThenEachLaunchOpensSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, launch).setup().get();
        terms.findViewById(R.id.accept).performClick();
        assertEquals("terms accept", app.getSharedPreferences("PREFS", 0).getString("terms", null));
        assertEquals(SplashActivity.class.getName(), started());
        assertTrue(terms.isFinishing());

        // The preference is now set, so the second TermsActivity shows no accept button and
        // forwards to SplashActivity at once.
        TermsActivity later = Robolectric.buildActivity(TermsActivity.class, launch).setup().get();
        assertNull(later.findViewById(R.id.accept));
        assertEquals(SplashActivity.class.getName(), started());
        assertTrue(later.isFinishing());
    }

    @Test
    public void splashOpensTheMainScreenWithoutAnAdAndAfterOne() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The stub's isReady is always false, so the tap goes straight to the main screen without
        // waiting for an ad.
        splash.findViewById(R.id.letsgo).performClick();
        assertEquals(MyIntentActivity.class.getName(), started());
        // The stub calls every registered listener's finish callback right away, and the splash
        // reacts by starting the main screen a second time, then nothing more.
        UnityAds.show(splash, splash.getString(R.string.intersitialAds));
        assertEquals(MyIntentActivity.class.getName(), started());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the splash is destroyed, a finished ad starts nothing, so the splash no longer acts
        // on the callback.
        controller.pause().stop().destroy();
        UnityAds.show(null, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // main screen

    @Test
    public void mainScreenButtonsOpenTheirScreens() {
        MyIntentActivity main = main();
        main.findViewById(R.id.wifi_details).performClick();
        assertEquals(WifiDetailsActivity.class.getName(), started());
        main.findViewById(R.id.saved_passwords).performClick();
        assertEquals(SavedPassword.class.getName(), started());
    }

    @Test
    public void saveStoresEachFilledPairForTheSavedList() {
        MyIntentActivity main = main();
        // split with limit -1 keeps empty parts: " nameless" gives name "" and password
        // "nameless", "Office " gives "Office" and "". Both are rejected, so the last toast is the
        // warning and only the first two pairs are stored.
        for (String pair : new String[]{"Home secret1", "Cafe latte22", " nameless", "Office "}) {
            ((TextView) main.findViewById(R.id.wifi_name)).setText(pair.split(" ", -1)[0]);
            ((TextView) main.findViewById(R.id.wifi_password)).setText(pair.split(" ", -1)[1]);
            main.findViewById(R.id.save).performClick();
        }
        assertEquals("Enter the Wi-Fi name and password", ShadowToast.getTextOfLatestToast());
        assertEquals("Home secret1;Cafe latte22;", rows(Robolectric.buildActivity(SavedPassword.class).setup().get()));
    }

    @Test
    public void scanListsTheNetworksFoundOnlyAfterScan() {
        MyIntentActivity main = main();
        ScanResult home = new ScanResult(), cafe = new ScanResult();
        home.SSID = "Home";
        home.level = -45;
        cafe.SSID = "Cafe";
        cafe.level = -70;
        shadowOf(wifi).setScanResults(Arrays.asList(home, cafe));
        // The tap sets the flag and starts the scan; idling the main looper delivers the resulting
        // broadcast to the registered receiver.
        main.findViewById(R.id.scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter list = ((ListView) main.findViewById(R.id.wifi_list)).getAdapter();
        assertEquals("Home", list.getItem(0));
        assertEquals("Cafe", list.getItem(1));
        SharedPreferences user = app.getSharedPreferences("USER", 0);
        // The receiver also stores names and levels in the USER preferences as list text, in scan
        // order.
        assertEquals("[Home, Cafe]", user.getString("list", null));
        assertEquals("[-45, -70]", user.getString("level", null));

        // A second broadcast with no new tap leaves the adapter built for Home and Cafe in place,
        // though the results now hold only Cafe.
        shadowOf(wifi).setScanResults(Arrays.asList(cafe));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list, ((ListView) main.findViewById(R.id.wifi_list)).getAdapter());
    }

    // saved passwords

    @Test
    public void savedPasswordsListsEachEntryAndRemoveDeletesItsOwnAlone() {
        // Both helpers open the same passwords.db file, so the screen sees both rows.
        new DatabaseHelper(app).insertPassword("Home", "secret1");
        new DatabaseHelper(app).insertPassword("Cafe", "latte22");
        SavedPassword screen = Robolectric.buildActivity(SavedPassword.class).setup().get();
        assertEquals("Home secret1;Cafe latte22;", rows(screen));
        ((ListView) screen.findViewById(R.id.listview_bottomweb)).getChildAt(0).findViewById(R.id.remove_websiteurl).performClick();
        assertEquals("Data Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals("Cafe latte22;", rows(Robolectric.buildActivity(SavedPassword.class, reopen).setup().get()));
    }

    @Test
    public void withNoneSavedTheDialogsOkayOpensTheMainScreen() {
        Robolectric.buildActivity(SavedPassword.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Password Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's click is dispatched through a message on the main looper, so the
        // start happens only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyIntentActivity.class.getName(), started());
    }

    // Wi-Fi details

    private ActivityController<WifiDetailsActivity> details() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x01010101;
        dhcp.gateway = 0x0101A8C0;
        dhcp.ipAddress = 0x1401A8C0;
        dhcp.leaseDuration = 3600;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.serverAddress = 0x0201A8C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        return Robolectric.buildActivity(WifiDetailsActivity.class).setup();
    }

    @Test
    public void detailsShowTheConnectionsDhcpLines() {
        WifiDetailsActivity screen = details().get();
        assertEquals("DNS 1: 8.8.8.8", text(screen, R.id.dns1));
        assertEquals("DNS 2: 1.1.1.1", text(screen, R.id.dns2));
        assertEquals("Default Gateway: 192.168.1.1", text(screen, R.id.default_gateway));
        assertEquals("IP Address: 192.168.1.20", text(screen, R.id.ip_address));
        assertEquals("Lease Time: 3600 s", text(screen, R.id.Lease_time));
        assertEquals("Subnet Mask: 255.255.255.0", text(screen, R.id.Subnet_mask));
        assertEquals("Server IP: 192.168.1.2", text(screen, R.id.Server_IP));
    }

    @Test
    public void detailsShowTheTrafficSinceOpeningEachSecondFromOneKilobyte() {
        // Traffic is measured from these totals at opening. After one second rx rose 1000 and tx
        // 1000: 1000/1024 is 0, so both fields stay empty. Later rx is 5000 and tx 2048 above the
        // start: 5000/1024 truncates to 4 and 2048/1024 is 2, read as 4Kbps and 2Kbps.
        ShadowTrafficStats.setTotalRxBytes(100000);
        ShadowTrafficStats.setTotalTxBytes(50000);
        ActivityController<WifiDetailsActivity> controller = details();
        WifiDetailsActivity screen = controller.get();
        ShadowTrafficStats.setTotalRxBytes(101000);
        ShadowTrafficStats.setTotalTxBytes(51000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(screen, R.id.download) + text(screen, R.id.upload));

        ShadowTrafficStats.setTotalRxBytes(105000);
        ShadowTrafficStats.setTotalTxBytes(52048);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4Kbps", text(screen, R.id.download));
        assertEquals("2Kbps", text(screen, R.id.upload));

        // After destroy the per-second updates stop, so a new total leaves the text at 4Kbps.
        controller.pause().stop().destroy();
        ShadowTrafficStats.setTotalRxBytes(110000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4Kbps", text(screen, R.id.download));
    }
}
