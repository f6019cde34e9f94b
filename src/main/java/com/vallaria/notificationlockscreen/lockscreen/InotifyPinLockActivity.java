/*
 * Sets a new six-digit lock pass code in two stages without asking for an old one: a first entry,
 * then a confirmation that must match it. Digit presses go through onClick to addDigit, which
 * lights the dots. At six digits, addDigit either stores the entry in savedDigits and switches
 * confirmingPass on through resetPinDots, or compares the confirmation with that entry. A match is
 * saved under "pass_code" in the "lockscreen_setting" preferences and the screen closes; a
 * mismatch clears the entry and stays in the confirmation stage.
 */
package com.vallaria.notificationlockscreen.lockscreen;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.lockscreen.pin.PinClearListener;
import app.lockscreen.pin.PinCancelListener;
import b.a.a.a.a_2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.vallaria.notificationlockscreen.R;

import java.util.ArrayList;

public class InotifyPinLockActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Digits of the current entry, one string each. Every sixth-digit path of addDigit clears it,
     * except the path that finishes the screen.
     */
    public ArrayList<String> enteredDigits;
    public Button pinButton1,pinButton2,pinButton3,pinButton4,pinButton5,pinButton6;
    /**
     * Set to the joined confirmed code just before it is written to preferences.
     */
    public String passCode = "";
    public TextView clearNumberView,deleteView;
    public TextView hintText;
    /**
     * First six-digit entry, kept for comparison with each confirmation attempt.
     */
    public ArrayList<String> savedDigits;
    /**
     * False for the first entry and true once it is saved; nothing in this class sets it back to
     * false.
     */
    public boolean confirmingPass = false;
    public SharedPreferences preferences;
    public Context context;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_pinlock_activity);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override 
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        context = getApplicationContext();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Same preferences file and "pass_code" key that the change-pin screen writes to.
        preferences = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        enteredDigits = new ArrayList<>();
        savedDigits = new ArrayList<>();
        deleteView = findViewById(R.id.btndeletepassword);
        hintText = findViewById(R.id.txtHintTextPassword);
        pinButton1 = findViewById(R.id.hidePin1);
        pinButton2 = findViewById(R.id.hidePin2);
        pinButton3 = findViewById(R.id.hidePin3);
        pinButton4 = findViewById(R.id.hidePin4);
        pinButton5 = findViewById(R.id.hidePin5);
        pinButton6 = findViewById(R.id.hidePin6);
        clearNumberView = findViewById(R.id.btnClearNumber);
        this.clearNumberView.setOnClickListener(new PinCancelListener(this));
        this.deleteView.setOnClickListener(new PinClearListener(this));
        adView = findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        String num;
        // Only the ten digit button ids produce input; other ids return with no change.
        switch (v.getId()) {
            case R.id.btnNumber0:
                num = "0";
                break;
            case R.id.btnNumber1:
                num = "1";
                break;
            case R.id.btnNumber2:
                num = "2";
                break;
            case R.id.btnNumber3:
                num = "3";
                break;
            case R.id.btnNumber4:
                num = "4";
                break;
            case R.id.btnNumber5:
                num = "5";
                break;
            case R.id.btnNumber6:
                num = "6";
                break;
            case R.id.btnNumber7:
                num = "7";
                break;
            case R.id.btnNumber8:
                num = "8";
                break;
            case R.id.btnNumber9:
                num = "9";
                break;
            default:
                return;
        }
        addDigit(num);
    }

    /**
     * Passes the unselected dot drawable with each pin button to a_2.a and enters the confirmation
     * stage. Only the first-entry path of addDigit calls it.
     */
    public void resetPinDots() {
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton1);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton2);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton3);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton4);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton5);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton6);
        this.confirmingPass = true;
    }

    public final void addDigit(String num) {
        enteredDigits.add(num);
        // The list size after adding picks the dot to light, so the fifth digit goes to
        // pinButton5.
        if (enteredDigits.size() == 1) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, pinButton1);
        } else if (enteredDigits.size() == 2) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, pinButton2);
        } else if (enteredDigits.size() == 3) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, pinButton3);
        } else if (enteredDigits.size() == 4) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, pinButton4);
        } else if (enteredDigits.size() == 5) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, pinButton5);
        } else if (enteredDigits.size() == 6) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, pinButton6);
            // Confirmation stage: the sixth digit completes an attempt to repeat savedDigits.
            if (this.confirmingPass) {
                Log.e("PinLockActivity", " oldPassord check pass code : " + enteredDigits.size());
                // ArrayList equality compares in order. Entering 1,2,3,4,5,6 twice matches and
                // stores "123456"; 1,2,3,4,5,7 as the confirmation does not.
                if (enteredDigits.equals(savedDigits)) {
                    // The leading empty string makes the whole expression string concatenation of
                    // the six digits.
                    this.passCode = "" + this.enteredDigits.get(0) + this.enteredDigits.get(1) + this.enteredDigits.get(2) + this.enteredDigits.get(3) + this.enteredDigits.get(4) + this.enteredDigits.get(5);
                    SharedPreferences.Editor editor = this.preferences.edit();
                    editor.putString("pass_code", this.passCode);
                    // apply writes the preference asynchronously; the screen then finishes with a
                    // fade transition.
                    editor.apply();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    return;
                }
                // On a mismatch savedDigits is kept, so only the confirmation is retyped; the
                // first entry cannot be changed from here.
                Toast.makeText(this, "No match pass code.", Toast.LENGTH_LONG).show();
                hintText.setText("Confirm pass code.");
                enteredDigits.clear();
                a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton1);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton2);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton3);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton4);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton5);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton6);
                this.confirmingPass = true;
                return;
            }
            // First stage. The entry is copied rather than shared, because enteredDigits is
            // cleared right after and savedDigits must keep the six digits.
            Log.e("PinLockActivity", "Save pass code: " + enteredDigits.size());
            savedDigits = new ArrayList<>(enteredDigits);
            enteredDigits.clear();
            hintText.setText("Confirm pass code.");
            resetPinDots();
        }
    }

    /**
     * Removes the last digit and passes the unselected drawable with the dot at that position to
     * a_2.a. For example, with four digits pinButton4 is reset. An empty entry only changes the
     * prompt text.
     */
    public void deleteDigit() {
        if (enteredDigits.size() == 0) {
            hintText.setText("Enter Pass Code Here");
            enteredDigits.clear();
        } else if (enteredDigits.size() == 1) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton1);
            enteredDigits.remove(enteredDigits.size() - 1);
        } else if (enteredDigits.size() == 2) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton2);
            enteredDigits.remove(enteredDigits.size() - 1);
        } else if (enteredDigits.size() == 3) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton3);
            enteredDigits.remove(enteredDigits.size() - 1);
        } else if (enteredDigits.size() == 4) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton4);
            enteredDigits.remove(enteredDigits.size() - 1);
        } else if (enteredDigits.size() == 5) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton5);
            enteredDigits.remove(enteredDigits.size() - 1);
        } else if (enteredDigits.size() == 6) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, pinButton6);
            enteredDigits.remove(enteredDigits.size() - 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, without the exit call the change-pin screen makes.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the screen, and returning true marks it handled.
        finish();
        return true;
    }
}
