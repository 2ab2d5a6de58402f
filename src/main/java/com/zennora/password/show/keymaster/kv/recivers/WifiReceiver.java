/*
 * Handles Wi-Fi scan-result broadcasts using the WifiManager passed to a constructor. For each
 * scan it collects network SSIDs and signal levels into two parallel lists and saves their string
 * forms in the "USER" preferences under "list" and "level". When the "Find" preference holds
 * "finder", the SSIDs are shown in the shared ListView and the flag becomes "Not finder", so only
 * the first scan after the flag is set updates the list.
 */
package com.zennora.password.show.keymaster.kv.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennora.password.show.keymaster.kv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast Receiver class called its receive method
 *         when Wi-Fi scan results are available
 */
public class WifiReceiver extends BroadcastReceiver {

    WifiManager wifiManager;
    /**
     * Static, so the list set by the two-argument constructor is the one every instance writes to.
     */
    static ListView wifiDeviceList;
    StringBuilder sb;
    SharedPreferences sharedPreferences;

    public WifiReceiver(WifiManager mainWifi, ListView list) {
        wifiManager = mainWifi;
        wifiDeviceList = list;
    }

    public WifiReceiver(WifiManager mainWifi) {
        wifiManager = mainWifi;
    }

    public WifiReceiver() {

    }

    /**
     * This method call when Wi-Fi scan results are available
     */
    @Override
    public void onReceive(Context c, Intent intent) {

        sharedPreferences = c.getSharedPreferences("USER", 0);

        // Broadcasts with any other action are ignored.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            sb = new StringBuilder();
            List<ScanResult> wifiList = wifiManager.getScanResults();

            ArrayList<String> listOfSSID = new ArrayList<>();
            ArrayList<Integer> listOfSignalLevel = new ArrayList<>();

            for (ScanResult scanResult : wifiList) {

                sb.append("\n").append(scanResult.SSID);

                listOfSSID.add(scanResult.SSID);
                listOfSignalLevel.add(scanResult.level);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // This is rewritten on each pass, so after the loop it holds the full list;
                // String.valueOf gives a form like "[Home, Cafe]". A scan with no results writes
                // nothing and keeps the old values.
                editor.putString("list", String.valueOf(listOfSSID));
                editor.apply();

                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("level", String.valueOf(listOfSignalLevel));
                editor1.apply();
            }

            ArrayAdapter<Object> adapter = new ArrayAdapter<>(c, R.layout.list_item, listOfSSID.toArray());

            // The default "" means no find was requested, so the list view is left unchanged.
            String find = sharedPreferences.getString("Find", "");

            if (find.equals("finder")){
                wifiDeviceList.setAdapter(adapter);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("Find", "Not finder");
                editor.apply();
            }
        }
    }
}
