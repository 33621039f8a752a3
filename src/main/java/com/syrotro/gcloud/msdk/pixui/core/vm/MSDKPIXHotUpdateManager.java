/*
 * Builds the JSON request string that the script VM manager passes to the PixUI hot-update call.
 * It combines fixed applet, entry and version settings with per-run values. initParams must run
 * first, or gameid, appid and deviceInfo are sent as empty strings. The preset asset path is
 * public so the VM manager can fall back to it when no updated URI is available.
 */
package com.syrotro.gcloud.msdk.pixui.core.vm;

import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKPIXINI;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKPIXHotUpdateManager {
    private static final String type = "LoadAppletFile";
    private static final String appletName = "msdk";
    private static final String entryName = "msdkpix";
    private static final String gameVersion = "5.25.100";
    private static String deviceInfo = "";
    private static String gameID = "";
    private static String appID = "";
    /**
     * Because this is a constant true, the environment field is always sent as "0".
     */
    private static final boolean isTestEnv = true;
    private static final String TYPE = "type";
    private static final String APPLET_NAME = "appletName";
    private static final String ENTRY_NAME = "entryName";
    private static final String GAME_VERSION = "gameVersion";
    private static final String PRESET_ASSETS_PATH = "presetAssetsPath";
    private static final String ENVIRONMENT = "environment";
    private static final String GAME_ID = "gameid";
    private static final String APP_ID = "appid";
    private static final String DEVICE_INFO = "deviceInfo";
    private static final String PRESET_VERSION = "presetVersion";
    public static final String presetAssetsPath = "asset://msdkpix/msdkpix";
    public static void initParams(){
        // A new random UUID is made on each call, so the device value changes every run and on any
        // repeated call.
        deviceInfo= UUID.randomUUID().toString();
        gameID = String.valueOf(MSDKPIXINI.getGameID());
        // appid is always sent as "0".
        appID = String.valueOf(0);
    }
    public static String getHotUpdateParams() {
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE,type);
            // Sends the environment as a string flag, not a boolean.
            json.put(ENVIRONMENT, isTestEnv?"0":"1");//0测试环境 1正式环境
            json.put(GAME_ID, gameID);
            json.put(APP_ID, appID);
            json.put(GAME_VERSION, gameVersion);
            json.put(DEVICE_INFO,deviceInfo);
            json.put(APPLET_NAME,appletName);
            // local preset file path
            json.put(PRESET_ASSETS_PATH,presetAssetsPath);
            json.put(ENTRY_NAME,entryName);
            // preset file version
            json.put(PRESET_VERSION,"5.30.101.2614");
        } catch (JSONException e) {
            // On failure only a log line is written, and the keys already added are still returned
            // as JSON.
            MSDKLog.e("",e.toString());
        }
        return json.toString();
    }
}
