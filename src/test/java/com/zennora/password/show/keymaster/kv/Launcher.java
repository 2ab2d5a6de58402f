/*
 * Runs the app inside Robolectric as a scripted session rather than a check: the wifi and dhcp
 * system properties preset the shadow WifiManager, and the steps property then drives the screens.
 * open builds an activity from an intent, follow either opens whatever the app started next or
 * prints the current screen, top picks the dialog or window in front, and find walks the view tree
 * either to print it or to locate one view. The fields screen and toast carry the current activity
 * and the last toast already printed from one call to the next.
 */
package com.zennora.password.show.keymaster.kv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app with Robolectric as its host (see README): the manifest's LAUNCHER activity
 * first, then each activity the app starts, printing the texts each screen shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<?> screen;
    private Toast toast;

    @Test
    public void start() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> networks = new ArrayList<>();
        DhcpInfo dhcp = new DhcpInfo();
        for (String setting : (System.getProperty("wifi", "") + "," + System.getProperty("dhcp", "")).split(",")) {
            String[] part = setting.split("[:=]");
            if (setting.contains(":")) {
                ScanResult network = new ScanResult();
                network.SSID = part[0];
                network.level = Integer.parseInt(part[1]);
                networks.add(network);
            } else if (part.length == 2) {
                byte[] b = InetAddress.getByName(part[1]).getAddress();
                DhcpInfo.class.getField(part[0]).setInt(dhcp, part[1].contains(".")
                        ? (b[3] & 255) << 24 | (b[2] & 255) << 16 | (b[1] & 255) << 8 | b[0] & 255 : Integer.parseInt(part[1]));
            }
        }
        shadowOf(wifi).setScanResults(networks);
        shadowOf(wifi).setDhcpInfo(dhcp);

        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Steps are separated by ";": "label" clicks the view whose text or id name is label,
        // "label=value" types value into that TextView.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            // Limit 2 keeps any further "=" inside the typed value.
            String[] typed = step.split("=", 2);
            View view = find(top(), typed[0]);
            System.out.println("> " + step);
            if (view == null) {
                System.out.println("(nothing shows " + typed[0] + ")");
            } else if (typed.length == 2) {
                ((TextView) view).setText(typed[1]);
            } else {
                view.performClick();
            }
            // Idling first runs the work the click posted, so follow sees the activities and
            // toasts it caused.
            shadowOf(Looper.getMainLooper()).idle();
            follow();
        }
    }

    private void open(Intent intent) throws Exception {
        if (screen != null) {
            // The previous screen is paused and stopped but never destroyed, so its onPause work
            // still runs before the next one opens.
            screen.pause().stop();
        }
        // The intent must name its component explicitly; asSubclass throws ClassCastException if
        // that class is not an Activity.
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        System.out.println("== " + intent.getComponent().getShortClassName());
        follow();
    }

    /** Opens the activity the app started last, if any; else prints the screen. */
    private void follow() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        // An intent with no component, such as a system action, is printed and skipped; only one
        // such intent is skipped per call.
        if (next != null && next.getComponent() == null) {
            System.out.println("(system) " + next.getAction());
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next != null) {
            open(next);
            return;
        }
        // Compared by identity, so each toast is printed once even if its text repeats an earlier
        // one.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        find(top(), null);
    }

    /** The dialog in front, else the activity's window. */
    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while showing, so a dismissed one falls back to the activity's
        // window.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : ((Activity) screen.get()).getWindow()).getDecorView();
    }

    /** The first shown view whose text or id name is the given one; with none given, prints each. */
    private View find(View view, String name) {
        // A view that is not VISIBLE is skipped with all its children, for printing and for
        // finding alike.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // Views without an id have a negative id and get "" here, so they can only be matched by
        // text.
        String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
        if (name == null && text.length() > 0) {
            System.out.println(text);
        } else if (name == null && (view instanceof ImageView || view instanceof TextView)) {
            // An empty TextView prints as its hint, or its id name if it has no hint; an ImageView
            // always prints as its id name.
            System.out.println("[" + (view instanceof TextView && ((TextView) view).getHint() != null ? ((TextView) view).getHint() : id) + "]");
        } else if (name != null && (name.contentEquals(text) || name.equals(id))) {
            return view;
        }
        // Depth-first in child order, so the first match in tree order wins and a parent is tested
        // before its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
