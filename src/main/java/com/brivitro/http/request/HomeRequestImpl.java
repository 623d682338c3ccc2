/*
 * Builds each server request for the terminal: it reads the stored Settings, puts the fields into
 * a JSON body, signs that body's text with SIGN_KEY through HomeEncodeUtils, and hands sign and
 * body to the matching HomeService method from BaseRequest.getApi. The three result-returning
 * methods wrap the unsent Retrofit call in a SimpleJsonResponse, while the callback methods
 * enqueue it so it runs asynchronously. The screenshot upload alone goes out as multipart form
 * data without a signature.
 */
package com.brivitro.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.http.HttpEnvConfig;
import com.brivitro.http.callback.SimpleJsonCallback;
import com.brivitro.http.client.HomeClient;
import com.brivitro.http.client.HomeEncodeUtils;
import com.brivitro.http.core.base.client.RetrofitClient;
import com.brivitro.http.response.SimpleJsonResponse;
import com.brivitro.http.rpto.ScheduleInfoRPTO;
import com.brivitro.http.rqto.GetProgramSuccessRQTO;
import com.brivitro.http.rqto.SendClientInfoRQTO;
import com.brivitro.http.rqto.SendDownInfoRQTO;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Service
public class HomeRequestImpl extends BaseRequest<HomeService> implements HomeRequest {

    /**
     * Key combined with the JSON text of each signed body; the result travels in the x-sign
     * header.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Runs from BaseRequest's constructor, before this class's own instance fields are set, so it
     * must not read any of them.
     */
    @Override
    protected RetrofitClient createHttpClient() {
        HomeClient client = new HomeClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.API_URL;
    }

    @Override
    protected Class<HomeService> setupServiceClass() {
        return HomeService.class;
    }

    /**
     * Sends only the terminal's unique code; with uniqueCode "T1" the signed text is
     * {"terminalUuid":"T1"}.
     */
    @Override
    public SimpleJsonResponse verify() {
        Settings settings = TinySet.get(Settings.class);
        JSONObject temp = new JSONObject();
        temp.put("terminalUuid", settings.uniqueCode);
        String sign = HomeEncodeUtils.encode(temp.toString(), SIGN_KEY);
        return new SimpleJsonResponse<>(getApi().verify(sign, temp));
    }

    @Override
    public SimpleJsonResponse sendClientStatus(String version) {
        Settings settings = TinySet.get(Settings.class);
        JSONObject temp = new JSONObject();
        temp.put("terminalUuid", settings.uniqueCode);
        temp.put("status", settings.deviceStatus);
        temp.put("version", version);
        String sign = HomeEncodeUtils.encode(temp.toString(), SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().sendClientStatus(sign, temp));
    }

    /**
     * Carries just the instruction id and no terminal code.
     */
    @Override
    public SimpleJsonResponse instructReturn(long instructId) {
        JSONObject temp = new JSONObject();
        temp.put("instructId", instructId);
        String sign = HomeEncodeUtils.encode(temp.toString(), SIGN_KEY);

        return new SimpleJsonResponse<>(getApi().instructReturn(sign, temp));
    }

    /**
     * enqueue returns at once; Retrofit runs the call on its own thread and reports the outcome to
     * the callback.
     */
    @Override
    public void querySchedules(SimpleJsonCallback<List<ScheduleInfoRPTO>> callback) {
        Settings settings = TinySet.get(Settings.class);
        JSONObject temp = new JSONObject();
        temp.put("terminalUuid", settings.uniqueCode);
        String sign = HomeEncodeUtils.encode(temp.toString(), SIGN_KEY);

        getApi().querySchedules(sign, temp).enqueue(callback);
    }

    @Override
    public void getSchedulePrograms(List<String> scheduleIds, SimpleJsonCallback<String> callback) {
        JSONObject temp = new JSONObject();
        temp.put("scheduleIds", scheduleIds);
        String sign = HomeEncodeUtils.encode(temp.toString(), SIGN_KEY);

        getApi().getSchedulePrograms(sign, temp).enqueue(callback);
    }

    /**
     * Signs the fastjson text of the whole list, while the list itself is the body, sent as a JSON
     * array.
     */
    @Override
    public void getProgramsSuccess(List<GetProgramSuccessRQTO> programs, SimpleJsonCallback<String> callback) {
        String sign = HomeEncodeUtils.encode(JSON.toJSONString(programs), SIGN_KEY);

        getApi().scheduleStatusReturn(sign, programs).enqueue(callback);
    }

    @Override
    public void sendClientInfo(SendClientInfoRQTO rqto, SimpleJsonCallback<String> callback) {
        String sign = HomeEncodeUtils.encode(JSON.toJSONString(rqto), SIGN_KEY);

        getApi().saveTerminalExtendInfo(sign, rqto).enqueue(callback);
    }

    /**
     * Sends both ids together with the terminal code in one signed body.
     */
    @Override
    public void sendProgramInfo(int programId, int templateId, SimpleJsonCallback<String> callback) {
        Settings settings = TinySet.get(Settings.class);
        JSONObject temp = new JSONObject();
        temp.put("terminalUuid", settings.uniqueCode);
        temp.put("programId", programId);
        temp.put("templateId", templateId);

        String sign = HomeEncodeUtils.encode(temp.toString(), SIGN_KEY);

        getApi().saveProgramView(sign, temp).enqueue(callback);
    }

    /**
     * The materials list is nested under the downLoadMaterials key beside the terminal code.
     */
    @Override
    public void sendDownloadInfo(List<SendDownInfoRQTO> materials, SimpleJsonCallback<String> callback) {
        Settings settings = TinySet.get(Settings.class);
        JSONObject temp = new JSONObject();
        temp.put("terminalUuid", settings.uniqueCode);
        temp.put("downLoadMaterials", materials);
        String sign = HomeEncodeUtils.encode(temp.toString(), SIGN_KEY);

        getApi().saveTerminalDownLoads(sign, temp).enqueue(callback);
    }

    /**
     * No x-sign header here, and the image file is read only when the request body is written, not
     * in this method.
     */
    @Override
    public void sendScreenShot(String imgPath, SimpleJsonCallback<String> callback) {
        Settings settings = TinySet.get(Settings.class);
        Map<String, RequestBody> temp = new HashMap<>();
        File file = new File(imgPath);
        RequestBody form = RequestBody.create(MediaType.parse("image/jpg"), file);
        temp.put("terminalUuid", RequestBody.create(MediaType.parse("text/plain"), settings.uniqueCode));
        // The quotes in the key make Retrofit write the part header as name="file";
        // filename="<name>", so dir/shot.jpg is uploaded as file shot.jpg.
        temp.put("file\"; filename=\"" + file.getName(), form);

        getApi().saveScreenShot(temp).enqueue(callback);
    }
}
