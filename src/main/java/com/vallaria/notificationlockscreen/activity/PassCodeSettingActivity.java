/*
 * Sets or changes the passcode stored under "pass_code" in the "lockscreen_setting" preferences. A
 * TextWatcher acts as soon as the typed length reaches a target, so most entries need no submit
 * step. When a code is already saved, the user first retypes it: a match moves on to new-code
 * entry, and a miss clears the field and shows the failure hint. A new code of four or more
 * characters is taken by the Next button, or automatically at six characters, and must then be
 * typed again. A matching second entry is saved and the screen closes. The flags
 * isCreatingPasscode and isConfirming select the stage, and the helper methods switch them along
 * with the hint texts.
 */
package com.vallaria.notificationlockscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaria.notificationlockscreen.R;

public class PassCodeSettingActivity extends AppCompatActivity {
    public TextView hintText, failedHintText, cancelButton, nextButton;
    public EditText passcodeInput;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public String savedPasscode;
    public boolean isCreatingPasscode;
    public boolean isConfirming;
    public String firstEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_setting);

        preferences = this.getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        // One editor is kept for the activity and used for the final save.
        editor = preferences.edit();
        passcodeInput = findViewById(R.id.passcode_settings_input);
        // Runs 300 ms after onCreate on this thread's looper, and the synthetic tap lands at the
        // view's top-left corner (0, 0).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Simulate a press on the editText to bring up the keyboard.
                MotionEvent motionEvent = MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                passcodeInput.dispatchTouchEvent(motionEvent);
                motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0);
                passcodeInput.dispatchTouchEvent(motionEvent);
            }
        }, 300);

        hintText = findViewById(R.id.passcode_settings_hint);
        failedHintText = findViewById(R.id.passcode_settings_failed_hint);
        cancelButton = findViewById(R.id.passcode_settings_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        isConfirming = false;
        nextButton = findViewById(R.id.passcode_settings_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmNewPasscode();
            }
        });
        // An empty string, whether stored or returned because the key is absent, means no passcode
        // is set, so the screen starts in creation mode.
        savedPasscode = preferences.getString("pass_code", "");

        if (!savedPasscode.equals("")) {
            hintText.setText(getString(R.string.passcode_settings_old_hint));
            isCreatingPasscode = false;
        } else {
            hintText.setText(getString(R.string.passcode_settings_new_hint));
            isCreatingPasscode = true;
        }
        nextButton.setVisibility(View.GONE);
        passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int enteredPasscodeLength = s.length();
                // The stages are: verify the old code (isCreatingPasscode false), first entry
                // (true, isConfirming false) and confirmation (both true). Each setText("") in the
                // helpers re-enters this method with length 0. That length matches no target here,
                // because a saved code is never empty in the verify stage and a first entry has at
                // least four characters.
                if (isCreatingPasscode) {
                    if (!isConfirming) {
                        // Next appears from four characters on, and at six characters the entry is
                        // taken without a tap; for example, typing 123456 moves straight to
                        // confirmation.
                        if (enteredPasscodeLength >= 4) {
                            nextButton.setVisibility(View.VISIBLE);
                        } else {
                            nextButton.setVisibility(View.GONE);
                        }
                        if (enteredPasscodeLength == 6) {
                            confirmNewPasscode();
                        }
                    } else {
                        // The two entries are compared only once the second is as long as the
                        // first. On a mismatch, showNewPasscodePrompt clears the field but leaves
                        // isConfirming and firstEntry unchanged, so the next entry is again
                        // compared with firstEntry.
                        if (enteredPasscodeLength == firstEntry.length()) {
                            if (s.toString().equals(firstEntry)) {
                                editor.putString("pass_code", firstEntry);
                                editor.apply();
                                finish();
                            } else {
                                showNewPasscodePrompt();
                            }
                        }
                    }
                } else {
                    // With a saved code of 1234, the check runs at the fourth character: 1234
                    // opens new-code entry, while 1235 shows the failure hint and clears the
                    // field.
                    if (enteredPasscodeLength == savedPasscode.length()) {
                        if (s.toString().equals(savedPasscode)) {
                            startNewPasscodeEntry();
                        } else {
                            showOldPasscodePrompt();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void startNewPasscodeEntry() {
        hintText.setText(getString(R.string.passcode_settings_new_hint));
        // The field is cleared before the flags change, so the watcher's call for the empty text
        // still sees the verify stage and does nothing.
        passcodeInput.setText("");
        failedHintText.setText("");
        isCreatingPasscode = true;
        isConfirming = false;
        nextButton.setVisibility(View.GONE);
    }

    public void confirmNewPasscode() {
        hintText.setText(getString(R.string.passcode_settings_re_new_hint));
        // firstEntry must be read before the field is cleared. isConfirming is set only after
        // clearing, so the empty-text callback runs the first-entry branch and hides Next.
        firstEntry = passcodeInput.getText().toString();
        failedHintText.setText("");
        passcodeInput.setText("");
        isConfirming = true;
        nextButton.setVisibility(View.GONE);
    }

    public void showNewPasscodePrompt() {
        hintText.setText(getString(R.string.passcode_settings_new_hint));
        failedHintText.setText(getString(R.string.passcode_settings_new_failed_hint));
        passcodeInput.setText("");
    }

    public void showOldPasscodePrompt() {
        hintText.setText(getString(R.string.passcode_settings_old_hint));
        failedHintText.setText(getString(R.string.passcode_settings_old_failed_hint));
        passcodeInput.setText("");
        isConfirming = false;
        nextButton.setVisibility(View.GONE);
    }
}
