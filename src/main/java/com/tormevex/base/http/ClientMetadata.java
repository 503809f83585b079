package com.tormevex.base.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identity of this device, put into share links.
 */
public class ClientMetadata {

    private static ClientMetadata instance;
    private final String imei;
    private final String auid;

    private ClientMetadata(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        auid = TextUtils.isEmpty(androidId) ? "unknown" : androidId;
        // The telephony device id needs READ_PHONE_STATE (and is refused to apps on current
        // Android), so the device id is a random id kept in the prefs.
        String id = SuperDataMan.getPref("client_imei", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SuperDataMan.savePref("client_imei", id);
        }
        imei = id;
    }

    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetadata(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getImei() {
        return imei;
    }

    public String getAuid() {
        return auid;
    }
}
