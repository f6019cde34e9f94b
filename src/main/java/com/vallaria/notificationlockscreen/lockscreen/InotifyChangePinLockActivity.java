/*
 * Walks the user through changing the six-digit lock pass code in three stages: check the old
 * code, enter a new one, then confirm it. Digit buttons reach onClick, which turns each into a
 * one-character string and passes it to addDigit. addDigit lights one dot per digit. On the sixth
 * digit it picks the stage from the stored code and the settingNewPin and oldPassVerified flags.
 * Only a confirmation equal to the saved new entry writes "pass_code" into the
 * "lockscreen_setting" preferences and closes the screen; deleteDigit takes back the last digit.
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

import app.lockscreen.pin.ChangePinCancelListener;
import app.lockscreen.pin.ChangePinClearListener;
import b.a.a.a.a_2;
import lockscreen.common.passcode.util.PassCodeUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.activity.ExitHelper;

import java.util.ArrayList;

public class InotifyChangePinLockActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = InotifyChangePinLockActivity.class.getName();
    /**
     * Digits typed in the current stage, one string each. Every sixth-digit branch of addDigit
     * clears it, except the one that finishes the screen.
     */
    public ArrayList<String> enteredDigits;
    /**
     * Becomes true once the old code is accepted, set by resetPinDots or at the end of addDigit.
     * While it is false, a sixth digit that misses the stored code is rejected as incorrect.
     */
    public boolean oldPassVerified = false;
    public TextView clearNumberView,deleteView;
    public Button pinButton1,pinButton2,pinButton3,pinButton4,pinButton5,pinButton6;
    public TextView hintText;
    /**
     * Copy of the six digits entered as the new code, compared with the confirmation entry.
     */
    public ArrayList<String> savedDigits;
    /**
     * True only during the new-code stage, from acceptance of the old code until a new entry
     * differing from it is taken.
     */
    public boolean settingNewPin;
    public SharedPreferences preferences;
    public Context context;
    public AdView adView;
    public InotifyChangePinLockActivity() {
        this.settingNewPin = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_pinlock_activity);
        context = getApplicationContext();
        // The ads SDK is started with a callback that ignores the initialization status.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        if (getSupportActionBar() != null) {
            // The up arrow is handled by onSupportNavigateUp, which only finishes the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The same preferences object goes to PassCodeUtil.getPasscode for the code check and is
        // written on success.
        this.preferences = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        this.enteredDigits = new ArrayList<>();
        this.savedDigits = new ArrayList<>();
        this.hintText = findViewById(R.id.txtHintTextPassword);
        this.pinButton1 = findViewById(R.id.hidePin1);
        this.pinButton2 = findViewById(R.id.hidePin2);
        this.pinButton3 = findViewById(R.id.hidePin3);
        this.pinButton4 = findViewById(R.id.hidePin4);
        this.pinButton5 = findViewById(R.id.hidePin5);
        this.pinButton6 = findViewById(R.id.hidePin6);
        this.clearNumberView = findViewById(R.id.btnClearNumber);
        this.deleteView = findViewById(R.id.btndeletepassword);
        // Initial prompt for the first stage, checking the old code.
        this.hintText.setText("Enter old pass code.");
        this.clearNumberView.setOnClickListener(new ChangePinCancelListener(this));
        this.deleteView.setOnClickListener(new ChangePinClearListener(this));
        this.adView = findViewById(R.id.ad_view);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        String num;
        // Only the ten digit button ids produce input; any other view id returns without changing
        // the entry or the dots.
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
     * Passes the unselected dot drawable with each of the six pin buttons to a_2.a and marks the
     * old code as verified. addDigit calls it after the old-code match and after taking the new
     * entry, so every later stage runs with oldPassVerified true.
     */
    public void resetPinDots() {
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton1);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton2);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton3);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton4);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton5);
        a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton6);
        this.oldPassVerified = true;
    }

    public final void addDigit(String num) {
        this.enteredDigits.add(num);
        // The list size after adding picks the dot for the selected drawable, so the third digit
        // goes to pinButton3.
        if (this.enteredDigits.size() == 1) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, this.pinButton1);
        } else if (this.enteredDigits.size() == 2) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, this.pinButton2);
        } else if (this.enteredDigits.size() == 3) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, this.pinButton3);
        } else if (this.enteredDigits.size() == 4) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, this.pinButton4);
        } else if (this.enteredDigits.size() == 5) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, this.pinButton5);
        } else if (this.enteredDigits.size() == 6) {
            a_2.a(this, R.drawable.ic_selection_pin_dot, this.pinButton6);
            // The six entries are joined in order, so 1,2,3,4,5,6 gives "123456", and compared
            // with the code from PassCodeUtil.getPasscode. In the first stage, a match means the
            // old code was entered.
            if (PassCodeUtil.getPasscode(this.preferences).equals(this.enteredDigits.get(0) + this.enteredDigits.get(1) + this.enteredDigits.get(2) + this.enteredDigits.get(3) + this.enteredDigits.get(4) + this.enteredDigits.get(5))) {
                // In the new-code stage, a new entry equal to the stored code is refused. The
                // entry and dots are wiped and settingNewPin stays true, so the user tries another
                // code.
                if (this.settingNewPin) {
                    a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton1);
                    a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton2);
                    a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton3);
                    a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton4);
                    a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton5);
                    a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton6);
                    this.hintText.setText("Enter new a pass code.");
                    this.enteredDigits.clear();
                    Toast.makeText(this, "Try different pass code.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Old code accepted. A copy is taken because enteredDigits is cleared right after,
                // and the flow moves to the new-code stage with empty dots.
                this.savedDigits = new ArrayList<>(this.enteredDigits);
                this.enteredDigits.clear();
                this.settingNewPin = true;
                this.hintText.setText("Enter new pass code.");
                resetPinDots();
                return;
            } else if (this.settingNewPin) {
                Log.e(TAG, "save password: " + this.enteredDigits.size());
                this.savedDigits = new ArrayList<>(this.enteredDigits);
                this.enteredDigits.clear();
                this.hintText.setText("Confirm PassCode.");
                resetPinDots();
                this.settingNewPin = false;
            } else if (!this.oldPassVerified) {
                Toast.makeText(this, "Incorrect pass code.", Toast.LENGTH_LONG).show();
                this.enteredDigits.clear();
                this.hintText.setText("Enter old pass code.");
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton1);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton2);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton3);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton4);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton5);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton6);
                this.oldPassVerified = false;
                return;
            } else if (this.enteredDigits.equals(this.savedDigits)) {
                String passCode = this.enteredDigits.get(0) + this.enteredDigits.get(1) + this.enteredDigits.get(2) + this.enteredDigits.get(3) + this.enteredDigits.get(4) + this.enteredDigits.get(5);
                SharedPreferences.Editor editor = this.preferences.edit();
                // The joined code is stored under "pass_code" with apply, which writes
                // asynchronously; finish follows at once with a fade transition.
                editor.putString("pass_code", passCode);
                editor.apply();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            } else {
                Toast.makeText(this, "No match pass code.", Toast.LENGTH_LONG).show();
                this.hintText.setText("Confirm pass code.");
                this.enteredDigits.clear();
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton1);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton2);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton3);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton4);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton5);
                a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton6);
            }
            // Reached after the new-entry and confirmation-mismatch branches, so later sixth
            // digits skip the old-code rejection branch.
            this.oldPassVerified = true;
        }
    }

    /**
     * Removes the last entered digit and passes the unselected drawable with the dot at that
     * position to a_2.a. For example, with three digits pinButton3 is reset and two remain. On an
     * empty entry it only sets the prompt text.
     */
    public void deleteDigit() {
        if (this.enteredDigits.size() == 0) {
            this.hintText.setText("Enter pass code.");
            this.enteredDigits.clear();
        } else if (this.enteredDigits.size() == 1) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton1);
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
        } else if (this.enteredDigits.size() == 2) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton2);
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
        } else if (this.enteredDigits.size() == 3) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton3);
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
        } else if (this.enteredDigits.size() == 4) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton4);
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
        } else if (this.enteredDigits.size() == 5) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton5);
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
        } else if (this.enteredDigits.size() == 6) {
            a_2.a(this, R.drawable.ic_unselection_pin_dot, this.pinButton6);
            this.enteredDigits.remove(this.enteredDigits.size() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        // On back, ExitHelper.exit runs before the screen finishes; up navigation skips it.
        ExitHelper.exit();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
