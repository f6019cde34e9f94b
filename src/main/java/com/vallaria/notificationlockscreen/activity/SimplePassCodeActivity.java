/*
 * Shows a switch that turns passcode locking on or off, and an entry that opens the
 * passcode-change screen, all backed by the "lockscreen_setting" preferences. onCreate sets the
 * switch from the stored "sb_simple_passcode" flag before attaching the listeners, so that first
 * setChecked never reaches onCheckedChanged. Turning locking on with no saved passcode launches
 * the PIN setup screen with request code 111. onActivityResult then either turns locking on or
 * flips the switch back, using ignoreSwitchChange to swallow the change that flip causes.
 */
package com.vallaria.notificationlockscreen.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lockscreen.common.passcode.util.PassCodeUtil;

import com.vallaria.notificationlockscreen.R;
import com.vallaria.notificationlockscreen.lockscreen.InotifyChangePinLockActivity;
import com.vallaria.notificationlockscreen.lockscreen.InotifyPinLockActivity;
import com.suke.widget.SwitchButton;

public class SimplePassCodeActivity extends AppCompatActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    public Context context;
    public SharedPreferences prefs;
    public SwitchButton useSwitch;
    public TextView changePasscodeView;

    // Set when the switch is changed from onActivityResult, so that change is not handled again
    public boolean ignoreSwitchChange = false;

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

        switch (view.getId()) {
            case R.id.use_passcode:
                if(ignoreSwitchChange){
                    ignoreSwitchChange = false;
                    return;
                }
                // Branches on the stored flag rather than on isChecked: when the flag is already
                // true the change turns locking off, otherwise locking is turned on right away if
                // a passcode is already saved.
                boolean isSimplePasscode  = prefs.getBoolean("sb_simple_passcode",false);
                String passcode = PassCodeUtil.getPasscode(prefs);
                if(isSimplePasscode){
                    PassCodeUtil.setUsePasscode(prefs,false);
                }else {
                    // An empty passcode means none is saved yet, so one must be created first;
                    // locking is turned on later, in onActivityResult, and only if setup actually
                    // saved one.
                    if(passcode.equals("")) {
                        Intent intent = new Intent(SimplePassCodeActivity.this, InotifyPinLockActivity.class);
                        startActivityForResult(intent, 111);
                    }else {
                        PassCodeUtil.setUsePasscode(prefs, true);
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        ExitHelper.beforeExit();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_passcode_activity);

        context = getApplicationContext();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prefs = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
         useSwitch = findViewById(R.id.use_passcode);
         changePasscodeView = findViewById(R.id.change_passcode);

        boolean isSimplePasscode  = prefs.getBoolean("sb_simple_passcode",false);
        // No listener is attached yet, so this initial state does not trigger onCheckedChanged.
        useSwitch.setChecked(isSimplePasscode);

        changePasscodeView.setOnClickListener(this);
        useSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged by rereading the saved passcode, not by resultCode, so a setup screen
        // that was backed out of counts as failure.
        String passcode = PassCodeUtil.getPasscode(prefs);

        switch (requestCode){

            case 111:
                if(!passcode.equals("")) {
                    PassCodeUtil.setUsePasscode(prefs, true);
                }else {
                    // Setup ended with no passcode, so the switch is reverted; the flag makes
                    // onCheckedChanged skip exactly the one change this setChecked fires and then
                    // clear itself.
                    ignoreSwitchChange = true;
                    useSwitch.setChecked(false);
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_passcode) {
            String passcode = PassCodeUtil.getPasscode(prefs);
            // Changing needs an existing passcode; with none, a long toast asks the user to set
            // one first and nothing is launched.
            if (passcode.equals("")) {
                Toast.makeText(this, getString(R.string.please_set_passcode_the_first), Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(new Intent(SimplePassCodeActivity.this, InotifyChangePinLockActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Up navigation only finishes, unlike back, which calls ExitHelper.beforeExit first.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
