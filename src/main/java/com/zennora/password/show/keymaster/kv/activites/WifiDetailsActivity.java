/*
 * Shows the DHCP details of the current Wi-Fi connection once, plus the device's network traffic
 * since the screen opened, updated every second. onCreate reads DhcpInfo from WifiManager, formats
 * each address and fills the text views, then records the total byte counters as a baseline.
 * showTraffic subtracts that baseline from the current totals. mRunnable reschedules itself on
 * mHandler until onDestroy removes it.
 */
package com.zennora.password.show.keymaster.kv.activites;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennora.password.show.keymaster.kv.R;

public class WifiDetailsActivity extends AppCompatActivity {
    WifiManager wifiManager;
   public String s_dns1;
    public String s_dns2;
    public String s_gateway;
    public String s_ipAddress;
    public String s_leaseDuration;
    public String s_netmask;
    public String s_serverAddress;
    long mStartRX = 0;
    long mStartTX = 0;
    TextView upload,dns1,dn2,download,gateway,serverAddress,ipaddress,lease_duration,netmask;

    /**
     * This snapshot is taken once in onCreate, so the DHCP labels are not refreshed if the
     * connection changes while the screen is open.
     */
    DhcpInfo d;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wifi_details);
        wifiManager= (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
       dns1=findViewById(R.id.dns1);
       dn2=findViewById(R.id.dns2);
       gateway=findViewById(R.id.default_gateway);
       ipaddress=findViewById(R.id.ip_address);
       lease_duration=findViewById(R.id.Lease_time);
       netmask=findViewById(R.id.Subnet_mask);
       serverAddress=findViewById(R.id.Server_IP);
       upload=findViewById(R.id.upload);
       download=findViewById(R.id.download);
       // These totals are the baseline, so showTraffic reports the bytes moved since this point.
       mStartRX = TrafficStats.getTotalRxBytes();
       mStartTX = TrafficStats.getTotalTxBytes();

       d=wifiManager.getDhcpInfo();

       // DhcpInfo stores IPv4 addresses as ints, and Formatter.formatIpAddress turns each one into
       // dotted form such as 192.168.1.1.
       s_dns1="DNS 1: "+Formatter.formatIpAddress(d.dns1);
       s_dns2="DNS 2: "+Formatter.formatIpAddress(d.dns2);
       s_gateway="Default Gateway: "+Formatter.formatIpAddress(d.gateway);
       s_ipAddress="IP Address: "+Formatter.formatIpAddress(d.ipAddress);
       // The lease duration is printed as a raw number of seconds, not converted.
       s_leaseDuration="Lease Time: "+d.leaseDuration+" s";
       s_netmask="Subnet Mask: "+Formatter.formatIpAddress(d.netmask);
       s_serverAddress="Server IP: "+Formatter.formatIpAddress(d.serverAddress);

       dns1.setText(s_dns1);
       dn2.setText(s_dns2);
       gateway.setText(s_gateway);
       ipaddress.setText(s_ipAddress);
       lease_duration.setText(s_leaseDuration);
       netmask.setText(s_netmask);
       serverAddress.setText(s_serverAddress);

       showTraffic();
       // showTraffic runs once immediately. mRunnable then repeats it every 1000 ms by posting itself
       // again.
       mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * It is created with the no-argument constructor while the activity is being constructed, so
     * it posts to the main thread and showTraffic may update views.
     */
    private Handler mHandler = new Handler();
    // refreshes the traffic counters once a second
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            showTraffic();
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the runnable keeps reposting itself and holds on to the destroyed
        // activity.
        mHandler.removeCallbacks(mRunnable);
    }
    public void showTraffic(){
            long rxBytes = TrafficStats.getTotalRxBytes()- mStartRX;

            // Below 1024 bytes the label is left unchanged. At 1024 or more, integer division
            // gives whole kilobytes, so 5000 bytes becomes 5000 / 1024 = 4 and shows 4Kbps.
            if(rxBytes>=1024){
                rxBytes = rxBytes / 1024;


                download.setText(rxBytes+"Kbps");
            }
            long txBytes = TrafficStats.getTotalTxBytes()- mStartTX;

            // Upload follows the same rule, so 2048 bytes sent since the baseline shows 2Kbps.
            if(txBytes>=1024) {
                txBytes = txBytes / 1024;


                upload.setText(txBytes+"Kbps");
            }
    }
}
