/*
 * Shows the terms screen until the user accepts, then forwards straight to SplashActivity on later
 * launches. Acceptance is kept as the "terms" string in the private "PREFS" file. The default "0"
 * means not yet accepted, and any other stored value counts as accepted.
 */
package com.zennora.password.show.keymaster.kv.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zennora.password.show.keymaster.kv.R;

public class TermsActivity extends AppCompatActivity {
     Button b1;
     SharedPreferences preferences;
     String terms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = this.getSharedPreferences("PREFS",MODE_PRIVATE);


          // it will return "0", if preference is not found

        terms = preferences.getString("terms", "0");

        if (terms.equals("0"))
        {
            // show the terms and conditions screen
             setContentView(R.layout.activity_terms);

              b1 = (Button)findViewById(R.id.accept);
              b1.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                              SharedPreferences.Editor editor = preferences.edit();
                             // The stored text only has to differ from "0". apply saves in the
                             // background, and later reads in this process already see the new
                             // value.
                             editor.putString("terms", "terms accept"); // value to store
                             editor.apply();
                             startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                             // Finishing removes this screen from the back stack, so pressing back
                             // on the splash screen doesn't return here.
                             finish();
                         }
                 });
        }
        else
            {
                   // if user already accepted the terms earlier then this following line will execute.
                         startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                         finish();
             }
    }
}
