/*
 * Main screen wiring: onCreate finds the views and builds one DatabaseHelper and one WifiReceiver
 * bound to the Wi-Fi manager and the list view, and the button listeners then act only through
 * these fields. The receiver is registered in onResume and unregistered in onPause, so scan
 * broadcasts are handled only between those two calls. Scanning first writes a flag into the USER
 * preferences and then asks WifiManager to scan; the results come back later as a broadcast to the
 * receiver, not as a return value.
 */
package com.zennora.password.show.keymaster.kv.activites;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zennora.password.show.keymaster.kv.R;
import com.zennora.password.show.keymaster.kv.database.DatabaseHelper;
import com.zennora.password.show.keymaster.kv.recivers.WifiReceiver;

/**
 * The main screen: opens the details and saved passwords screens, saves a Wi-Fi password, and
 * lists the networks a scan finds while the screen is shown.
 */
public class MyIntentActivity extends AppCompatActivity {
    EditText wifiName, wifiPassword;
    ListView listView;
    WifiManager wifiManager;
    WifiReceiver wifiReceiver;
    DatabaseHelper mydb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intent);
        wifiName = findViewById(R.id.wifi_name);
        wifiPassword = findViewById(R.id.wifi_password);
        listView = findViewById(R.id.wifi_list);
        mydb = new DatabaseHelper(this);
        // Taken from the application context rather than the activity, so the service keeps no
        // reference to this screen after it is destroyed.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiReceiver = new WifiReceiver(wifiManager, listView);

        // scan results reach only an app that holds location permission
        if (savedInstanceState == null && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asked only on a fresh start: when the activity is re-created with saved state, for
            // example after a rotation, no second request is raised.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        findViewById(R.id.wifi_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyIntentActivity.this, WifiDetailsActivity.class));
            }
        });
        findViewById(R.id.saved_passwords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyIntentActivity.this, SavedPassword.class));
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText().toString() gives "" for an empty field, never null; nothing is
                // trimmed, so a name of a single space counts as filled and is saved.
                String name = wifiName.getText().toString();
                String password = wifiPassword.getText().toString();
                // SavedPassword cannot show an entry with an empty part
                if (name.isEmpty() || password.isEmpty()) {
                    Toast.makeText(MyIntentActivity.this, "Enter the Wi-Fi name and password", Toast.LENGTH_SHORT).show();
                } else {
                    // The table has no unique column, so saving the same pair twice stores two
                    // rows with different ids.
                    mydb.insertPassword(name, password);
                    Toast.makeText(MyIntentActivity.this, "Password Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WifiReceiver fills the list only after this flag is set
                SharedPreferences.Editor editor = getSharedPreferences("USER", 0).edit();
                editor.putString("Find", "finder");
                // apply() writes to disk later but updates the in-memory preferences at once, so
                // the receiver sees the flag even if the broadcast arrives before the write ends.
                editor.apply();
                // The boolean result is ignored; the list changes only when a
                // SCAN_RESULTS_AVAILABLE_ACTION broadcast reaches wifiReceiver while it is
                // registered.
                wifiManager.startScan();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause: unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(wifiReceiver);
    }
}
