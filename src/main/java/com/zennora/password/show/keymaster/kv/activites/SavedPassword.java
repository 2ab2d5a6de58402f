/*
 * Lists saved password entries read from DatabaseHelper and lets each one be deleted. LogAdapter
 * loads all entries once, in its constructor, through getAllPasswords, and binds each entry to a
 * row by splitting it into an id and two shown fields. onStart builds a fresh adapter each time
 * the screen becomes visible, so the list matches the database. When there are no entries, a
 * dialog that can't be dismissed sends the user to MyIntentActivity instead. Deleting a row
 * restarts this activity rather than updating the adapter in place.
 */
package com.zennora.password.show.keymaster.kv.activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zennora.password.show.keymaster.kv.R;
import com.zennora.password.show.keymaster.kv.database.DatabaseHelper;

import java.util.ArrayList;

public class SavedPassword extends AppCompatActivity {

    RelativeLayout relativeLayout;
    ListView listView;
    DatabaseHelper mydb;
    private LogAdapter logAdapter;
     TextView wifiName,wifiPassword;
    ImageView deleteButton;
    SharedPreferences app_preferences;
    int themeColor;
    int appTheme, appColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both keys default to 0 when never stored, and themeColor simply mirrors appColor.
        appColor = app_preferences.getInt("color", 0);
        appTheme = app_preferences.getInt("theme", 0);
        themeColor = appColor;
        setContentView(R.layout.activity_saved_password);
        relativeLayout = findViewById(R.id.savedRl);
        mydb = new DatabaseHelper(this);
        listView = findViewById(R.id.listview_bottomweb);
        logAdapter = new LogAdapter(SavedPassword.this);
        listView.setAdapter(logAdapter);


    }

    @Override
    protected void onStart() {
        super.onStart();
        listView = findViewById(R.id.listview_bottomweb);
        logAdapter = new LogAdapter(SavedPassword.this);
        // The count comes from the list loaded in the adapter's constructor, so zero means the
        // database returned no entries at the moment the screen started.
        if(logAdapter.getCount()==0){
            showMessage("Empty", "No Password Saved");
        }
        else {
            listView.setAdapter(logAdapter);
        }

    }

    /**
     * Because of setCancelable(false), back and outside touches can't close the dialog. The only
     * exit is Okay, which cancels it and opens MyIntentActivity.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(title).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                startActivity(new Intent(SavedPassword.this, MyIntentActivity.class));
            }
        })
                .setCancelable(false)
                .show();
    }

    class LogAdapter extends BaseAdapter{

        private Context context;
        private ArrayList<String> messages;
        LogAdapter(Context context){
            this.context = context;
            // This reassigns the activity's mydb field, which the delete handler in getView uses
            // later.
            mydb = new DatabaseHelper(context);
            // The list is a snapshot. Later database changes appear only after a new adapter is
            // built, as onStart and the restart after a delete both do.
            messages = mydb.getAllPasswords();
            mydb.close();
        }
        @Override
        public int getCount() {
            return messages.size();
        }
        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Positions double as ids, while the database id stays inside the entry string and is
            // parsed in getView.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and the steps below look up and refill its views, so
            // no text from an earlier entry remains.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_datalist_display,null,false);
            }

            // These fields are shared by all rows, so they hold only the views of the row bound most
            // recently.
            wifiName = convertView.findViewById(R.id.browser_urlwebsite);
            wifiPassword = convertView.findViewById(R.id.title_websiteurl);
            deleteButton = convertView.findViewById(R.id.remove_websiteurl);
            // entry format: id, then the two displayed fields, separated by newlines
            final String[] parts = messages.get(position).split("\n");
            // Each entry must split into at least three parts, or this indexing throws
            // ArrayIndexOutOfBoundsException. For "7\nHome\nabc123" the row shows Home and abc123,
            // and delete uses id 7.
            wifiName.setText(parts[1]);
            wifiPassword.setText(parts[2]);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parts is captured per row, so each button deletes its own entry's id, even
                    // though the view fields are shared by all rows.
                    mydb.deletePassword(parts[0]);
                    Toast.makeText(context, "Data Deleted", Toast.LENGTH_SHORT).show();
                    // Starting a new instance and finishing this one reloads the list from the
                    // database, because this adapter's snapshot still holds the deleted entry.
                    startActivity(new Intent(SavedPassword.this, SavedPassword.class));
                    finish();
                }
            });
            return convertView;
        }
    }
}
