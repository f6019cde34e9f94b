/*
 * Reads the SIM operator name from the TelephonyManager system service of the given context.
 */
package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierInfo {
    public CarrierInfo() {
    }
    public String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }
}
