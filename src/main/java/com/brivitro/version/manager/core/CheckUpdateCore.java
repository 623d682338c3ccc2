/*
 * Asks a remote service whether a newer version exists and turns the reply into an UpdateInfo.
 * checkVersion builds a JSON request from the app key, client type, version name and version code,
 * adds gray-release targeting values from the configured UpdateStrategy, signs the JSON text with
 * Encode and posts it through HttpService. Before posting, it may also send a one-time app-info
 * upload when a device serial is present. The reply is parsed into mUpdateInfo and the state is
 * reset. The subclass is then told whether an update exists, after which an automatic download may
 * start.
 */
package com.brivitro.version.manager.core;

import android.content.Context;
import android.util.Log;

import com.brivitro.version.manager.HttpService;
import com.brivitro.version.manager.VersionManagerConfig;
import com.brivitro.version.manager.config.strategy.GrayUpdateStrategy;
import com.brivitro.version.manager.config.strategy.UpdateStrategy;
import com.brivitro.version.manager.model.UpdateInfo;
import com.brivitro.version.manager.preferences.CheckUpdatePreferences;
import com.brivitro.version.manager.utils.Encode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckUpdateCore extends AbsCore {

    /**
     * Set from the latest successful reply and null when the reply had status false;
     * DownloadCore.download reads it for the URI and version code.
     */
    public UpdateInfo mUpdateInfo;

    /**
     * Filled in by the download step with the full APK path; install reads it.
     */
    public String mDownloadPath;

    public CheckUpdateCore(Context context, VersionManagerConfig versionManagerConfig) {
        super(context, versionManagerConfig);
    }

    protected String getBaseUrl() {
        // The development flag picks which of the two fixed hosts every request URL in this class
        // is built on.
        return mConfig.isHasDev() ? "http://203.0.113.10:8080" : "https://update.example";
    }

    @Override
    public void checkVersion() {

        // Only one check runs at a time, and none runs while a download is active; a call in that
        // state returns without any callback.
        if (mState != STATE_RESET) {
            return;
        }
        mState = STATE_CHECK_UPDATE;

        // A custom version code replaces only editionMark; editionNum always carries the installed
        // version name.
        int versionCode = mConfig.isUseCustomVersion() ? mConfig.getVersionCode() : mPackageInfo
                .versionCode;
        String requestUrl = String.format(Locale.CHINESE, "%s/zto/api/v1/isUpgrade", getBaseUrl());
        print("检查更新: " + requestUrl);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", mConfig.getAppKey());
            jsonObject.put("clientType", "android");
            jsonObject.put("editionNum", mPackageInfo.versionName);
            jsonObject.put("editionMark", versionCode);

            UpdateStrategy strategy = mConfig.getUpdateStrategy();
            if (strategy != null) {
                // Each known strategy class maps to one request field; any other class is skipped.
                Map<Class<? extends GrayUpdateStrategy.Strategy>, String> map = strategy.installGrayUpdateStrategy().getStrategy();
                Set<Map.Entry<Class<? extends GrayUpdateStrategy.Strategy>, String>> entry = map.entrySet();
                for (Map.Entry<Class<? extends GrayUpdateStrategy.Strategy>, String> m : entry) {
                    if (m.getKey() == GrayUpdateStrategy.SN.class) {
                        //序列号灰度
                        jsonObject.put("deviceSn", m.getValue());
                    } else if (m.getKey() == GrayUpdateStrategy.Site.class) {
                        //网点灰度
                        jsonObject.put("siteCode", m.getValue());
                    } else if (m.getKey() == GrayUpdateStrategy.Province.class) {
                        //省份灰度
                        jsonObject.put("provinceId", m.getValue());
                    } else if (m.getKey() == GrayUpdateStrategy.City.class) {
                        //城市灰度
                        jsonObject.put("cityId", m.getValue());
                    } else if (m.getKey() == GrayUpdateStrategy.Channel.class) {
                        //渠道灰度
                        jsonObject.put("channelName", m.getValue());
                    } else if (m.getKey() == GrayUpdateStrategy.User.class) {
                        //使用者灰度
                        jsonObject.put("businessCode", m.getValue());
                    } else if (m.getKey() == GrayUpdateStrategy.TransferCenter.class) {
                        // Only this value is sent as a number; a non-numeric value becomes 0
                        // through toInt.
                        jsonObject.put("transportCenter", toInt(m.getValue())); //转运中心
                    }
                }
            }

        } catch (JSONException e) {
            // A put failure leaves the object with the fields added before it, and the request is
            // still sent.
            e.printStackTrace();
        }
        Log.e("123", "UpdateStrategy：" + jsonObject.toString());

        // Runs before the check request, so the upload is sent first, but the two replies arrive
        // independently.
        checkIfNeedUploadAppInfo(jsonObject); //1、检查是否需要上传App信息 2、上传APP信息

        // The signature covers the exact text sent as the body, so the object must not change
        // between these two toString calls.
        String sign = Encode.encode(jsonObject.toString());

        HttpService.post(requestUrl, sign, jsonObject.toString(), new HttpService.Callback() {
            @Override
            public void onSuccess(String body) {
                Log.e("123", "结果：" + body);
                handlerBody(body);
            }

            @Override
            public void onFail(Exception e) {
                // A network failure resets the state so checkVersion can be called again.
                mState = STATE_RESET;
                Log.e("123", "错误：" + e.getMessage());
                dispatchVersionUpdateFail(e);
            }
        });
    }

    /**
     * Any parse failure, including null or text such as 12a, yields 0.
     */
    private static int toInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Uploads app info only when a device serial was added to the request and the version code
     * saved after the last successful upload differs from the installed one; for example, with 5
     * stored and 6 installed it sends once, and saving 6 stops repeats.
     */
    private void checkIfNeedUploadAppInfo(JSONObject jsonObject) {
        //SN没设置
        if (!jsonObject.has("deviceSn")) {
            return;
        }

        //已经上传
        int versionCode = CheckUpdatePreferences.getVersionCode(mContext);
        if (versionCode == mPackageInfo.versionCode) {
            return;
        }

        try {
            String deviceSn = jsonObject.getString("deviceSn");
            String channelName = null;
            if (jsonObject.has("channelName")) {
                channelName = jsonObject.getString("channelName");
            }

            uploadAppInfo(mConfig.getAppKey(), deviceSn, channelName, mPackageInfo.versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the same key, serial, client type and version name as the check, plus the channel when
     * set; only a successful reply saves the version code, so a failed upload is tried again on
     * the next check.
     */
    private void uploadAppInfo(String appKey, String deviceSn, String channelName, String versionName) {
        String requestUrl = String.format(Locale.CHINESE, "%s/zto/api/v1/uploadUpgrade", getBaseUrl());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", appKey);
            jsonObject.put("deviceSn", deviceSn);
            jsonObject.put("clientType", "android");
            jsonObject.put("editionNum", versionName);

            if (channelName != null) {
                jsonObject.put("channelName", channelName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sign = Encode.encode(jsonObject.toString());

        HttpService.post(requestUrl, sign, jsonObject.toString(), new HttpService.Callback() {
            @Override
            public void onSuccess(String body) {
                Log.e("123", "上传APP信息结果：" + body);
                CheckUpdatePreferences.saveVersionCode(mContext, mPackageInfo.versionCode);
            }

            @Override
            public void onFail(Exception e) {
                Log.e("123", "上传APP信息错误：" + e.getMessage());
            }
        });
    }

    private void handlerBody(String body) {
        // Cleared first, so a reply with status false reports no update instead of reusing an
        // earlier result.
        mUpdateInfo = null;
        if (!parseBody(body)) {
            // A parse failure has already reported the error, so nothing more is dispatched.
            return;
        }
        if (mUpdateInfo == null) {
            dispatchVersionNotUpdate();

        } else if (mUpdateInfo.isUpgrade()) {
            dispatchVersionUpdate(mUpdateInfo);
            // Runs after the update callback, and can start because parseBody has already reset
            // the state.
            ifNeedAutoDownload();

        } else {
            dispatchVersionNotUpdate();
        }
    }

    private boolean parseBody(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A missing status field throws and takes the failure path below.
            boolean status = jsonObject.getBoolean("status");

            // Reset as soon as the reply has a status, before any other field is read; a later
            // missing field still ends in the catch, which resets it too.
            mState = STATE_RESET;
            if (status) {
                JSONObject result = jsonObject.getJSONObject("result");
                if (result == null) {
                    return false;
                }
                boolean upgrade = result.getBoolean("upgrade"); //是否更新
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.setUpgrade(upgrade);
                // The detail fields are required only when an update is offered; any missing one
                // throws and fails the whole check.
                if (upgrade) {
                    String downloadAddress = result.getString("downloadAddress");
                    String updateExplain = result.getString("updateExplain");
                    boolean force = result.getBoolean("force");
                    String editionNum = result.getString("editionNum");
                    int editionMark = result.getInt("editionMark");
                    String hashcode = result.getString("hashcode");
                    updateInfo.setVersionName(editionNum);
                    updateInfo.setVersionCode(editionMark);
                    updateInfo.setContent(updateExplain);
                    updateInfo.setForceUpdate(force);
                    updateInfo.setDownloadUri(downloadAddress);
                    updateInfo.setHashCode(hashcode);
                }
                // With upgrade false the object still carries that flag, so handlerBody reports no
                // update.
                mUpdateInfo = updateInfo;
            }

        } catch (JSONException e) {
            mState = STATE_RESET;
            e.printStackTrace();
            dispatchVersionUpdateFail(e);
            return false;
        }
        return true;
    }

    private void ifNeedAutoDownload() {
        if (mConfig.isHasNeedAutoDownload()) {
            download();

        }
    }

    /**
     * Builds a new HashMap from the object's top-level keys and casts each value to String; a
     * value that is not a string makes the cast throw.
     */
    public Map<String, String> getMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator iterator = jsonObject.keys();
        String key;
        String value;
        try {
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                value = (String) jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
