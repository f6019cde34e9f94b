package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierInfo {
    public CarrierInfo() {
    }
    /**
     * TelephonyManager reports an empty string when the SIM provider name is unavailable.
     */
    public String getCarrierName(Context mContext) {
        TelephonyManager manager = (TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getSimOperatorName();
        return carrierName;
    }
}
