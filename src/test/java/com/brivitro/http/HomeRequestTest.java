/*
 * Tests for the HomeRequest calls and the HTTP client pieces beneath them, run against a JUnit
 * rule that serves files and records each request it receives. setUp runs the TinySet and Spring
 * init handlers and stores uniqueCode "u1" and deviceStatus 2 in Settings, and the request bodies
 * then carry those values. Blocking calls go through SimpleJsonResponse.execute; async calls
 * report to a Waiter, whose latch lets the test block until onComplete. Each recorded entry is a
 * JSON object with a signOk flag and the request's body, looked up by call name.
 */
package com.brivitro.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.http.callback.SimpleJsonCallback;
import com.brivitro.http.client.HomeClient;
import com.brivitro.http.client.HomeEncodeUtils;
import com.brivitro.http.core.base.converter.TextConverterFactory;
import com.brivitro.http.core.client.ApiClient;
import com.brivitro.http.core.base.entity.HttpEntity;
import com.brivitro.http.request.HomeRequest;
import com.brivitro.http.response.SimpleJsonResponse;
import com.brivitro.http.rpto.ProgramInfoRPTP;
import com.brivitro.http.rpto.ScheduleInfoRPTO;
import com.brivitro.http.rpto.VerifyRPTO;
import com.brivitro.http.rqto.GetProgramSuccessRQTO;
import com.brivitro.http.rqto.SendClientInfoRQTO;
import com.brivitro.http.rqto.SendDownInfoRQTO;
import com.brivitro.init.handler.SpringInit;
import com.brivitro.init.handler.TinySetInit;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeRequestTest {

    /**
     * The rule's put() writes a file the server answers with and returns that File, received()
     * lists the bodies recorded for a call name, and its root folder also holds saved uploads.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** Calls that the server does not know, sent through the app's own client. */
    public interface Unknown {
        @POST("/zto/inspect/nothingHere")
        Call<HttpEntity<String>> post(@Body JSONObject body);

        @GET("/empty.json")
        Call<HttpEntity<String>> empty();

        @GET("/hello.txt")
        Call<String> text();
    }

    /** Waits for a callback's outcome. */
    static class Waiter<T> extends SimpleJsonCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Each callback path adds one entry: the result itself on success, a "fail ..." string
         * when the server reports failure, or an "error ..." string for a Throwable.
         */
        final List<Object> outcome = new ArrayList<>();

        @Override
        public void onSuccess(boolean success, String message, T ret) {
            outcome.add(ret);
        }

        @Override
        public void onFailure(boolean success, String message, String statusCode, T ret) {
            outcome.add("fail " + message + " " + statusCode);
        }

        @Override
        public void onFailure(Throwable e) {
            outcome.add("error " + e.getMessage());
        }

        @Override
        public void onComplete() {
            // Only onComplete releases the latch, so await waits for the end of the call rather
            // than for the first outcome.
            done.countDown();
        }

        Object await() throws InterruptedException {
            // The 10-second limit makes a call that never completes fail the test instead of
            // hanging it.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Only the first outcome is returned; this throws if the call completed without
            // recording one.
            return outcome.get(0);
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // TinySet must be initialised before TinySet.get reads Settings below.
        new TinySetInit().init(app);
        new SpringInit().init(app);
        Settings settings = TinySet.get(Settings.class);
        settings.uniqueCode = "u1";
        settings.deviceStatus = 2;
        // The changed Settings are written back so that the requests built afterwards read "u1"
        // and status 2.
        TinySet.set(settings);
    }

    @Test
    public void blockingCallsAreSignedAndParsed() throws Exception {
        // "u1" is listed as registered and the deleted list is empty, so verify should report
        // isRegister true and isDelete false.
        standIn.put("terminals.json", "{\"registered\":[\"u1\"],\"deleted\":[]}");
        HomeRequest request = HttpManager.get(HomeRequest.class);

        SimpleJsonResponse verify = request.verify();
        verify.execute();
        // The response's error text serves as the assertion message, so a failure shows the
        // server's reason.
        assertTrue(verify.getError(), verify.isSucc());
        assertTrue(((VerifyRPTO) verify.getData()).isRegister);
        assertFalse(((VerifyRPTO) verify.getData()).isDelete);

        SimpleJsonResponse status = request.sendClientStatus("1.0");
        status.execute();
        assertTrue(status.isSucc());
        assertEquals(200, status.gtHttpCode());
        SimpleJsonResponse instruct = request.instructReturn(9);
        instruct.execute();
        assertTrue(instruct.isSucc());

        // The first body recorded for changeStatus is the one sent by sendClientStatus above.
        JSONObject sent = JSON.parseObject(standIn.received("changeStatus").get(0));
        assertTrue(sent.getBooleanValue("signOk"));
        // The terminal id and status come from the Settings stored in setUp, not from the method's
        // arguments.
        assertEquals("u1", sent.getJSONObject("body").getString("terminalUuid"));
        assertEquals(2, sent.getJSONObject("body").getIntValue("status"));
        assertEquals(9, JSON.parseObject(standIn.received("instructReturn").get(0)).getJSONObject("body").getIntValue("instructId"));
    }

    @Test
    public void asyncCallsAreSignedAndParsed() throws Exception {
        standIn.put("terminals.json", "{\"registered\":[\"u1\"]}");
        standIn.put("schedules.json", "[{\"scheduleId\":\"5\",\"version\":\"2\",\"playtype\":\"0\"}]");
        // The program file is served under schedule id 5, which is the id requested below.
        standIn.put("programs/5.json", "{\"scheduleId\":5,\"programId\":12,\"programName\":\"早间\",\"getLayoutVOS\":"
                + "[{\"x\":0,\"y\":0,\"width\":640,\"height\":360,\"layoutId\":3,\"getMaterialVOS\":[{\"name\":\"a.jpg\",\"type\":0,\"canDownload\":true}]}]}");
        HomeRequest request = HttpManager.get(HomeRequest.class);

        Waiter<List<ScheduleInfoRPTO>> schedules = new Waiter<>();
        request.querySchedules(schedules);
        // The cast is unchecked because Waiter stores outcomes as Object.
        List<ScheduleInfoRPTO> list = (List<ScheduleInfoRPTO>) schedules.await();
        assertEquals("5", list.get(0).scheduleId);
        assertEquals("2", list.get(0).version);

        Waiter<String> programs = new Waiter<>();
        request.getSchedulePrograms(Arrays.asList("5"), programs);
        // The programs callback hands back raw JSON text, which is parsed here into a program
        // list.
        ProgramInfoRPTP program = JSON.parseArray((String) programs.await(), ProgramInfoRPTP.class).get(0);
        assertEquals(12, program.getProgramId());
        assertEquals("a.jpg", program.getGetLayoutVOS().get(0).getGetMaterialVOS().get(0).getName());
        assertTrue(program.getGetLayoutVOS().get(0).getGetMaterialVOS().get(0).isCanDownload());

        GetProgramSuccessRQTO done = new GetProgramSuccessRQTO();
        done.scheduleId = "5";
        done.version = "2";
        Waiter<String> statusReturn = new Waiter<>();
        request.getProgramsSuccess(Arrays.asList(done), statusReturn);
        SendClientInfoRQTO info = new SendClientInfoRQTO();
        info.cpuTemp = "40℃";
        Waiter<String> clientInfo = new Waiter<>();
        request.sendClientInfo(info, clientInfo);
        Waiter<String> view = new Waiter<>();
        request.sendProgramInfo(12, 7, view);
        SendDownInfoRQTO down = new SendDownInfoRQTO();
        down.title = "a.jpg";
        down.downLoadStatus = 50;
        Waiter<String> downloads = new Waiter<>();
        request.sendDownloadInfo(Arrays.asList(down), downloads);
        // All four calls are in flight together; a null outcome means onSuccess ran with a null
        // result, whereas a failure would have stored a string.
        for (Waiter<String> waiter : Arrays.asList(statusReturn, clientInfo, view, downloads)) {
            assertEquals(null, waiter.await());
        }

        for (String call : new String[]{"querySchedules", "getSchedulePrograms", "scheduleStatusReturn",
                "saveTerminalExtendInfo", "saveProgramView", "saveTerminalDownLoads"}) {
            assertTrue(call, JSON.parseObject(standIn.received(call).get(0)).getBooleanValue("signOk"));
        }
        assertEquals("5", JSON.parseObject(standIn.received("scheduleStatusReturn").get(0)).getJSONArray("body").getJSONObject(0).getString("scheduleId"));
        assertEquals("40℃", JSON.parseObject(standIn.received("saveTerminalExtendInfo").get(0)).getJSONObject("body").getString("cpuTemp"));
        // The download entry is nested under downLoadMaterials, and its status of 50 is copied
        // from the request object.
        assertEquals(50, JSON.parseObject(standIn.received("saveTerminalDownLoads").get(0)).getJSONObject("body")
                .getJSONArray("downLoadMaterials").getJSONObject(0).getIntValue("downLoadStatus"));
    }

    @Test
    public void screenshotArrivesAsAnImageFile() throws Exception {
        File shot = standIn.newFile("shotScreen.jpg");
        // These are a few fixed bytes, compared byte for byte after the upload.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(shot.toPath(), image);

        Waiter<String> upload = new Waiter<>();
        HttpManager.get(HomeRequest.class).sendScreenShot(shot.getPath(), upload);
        assertEquals(null, upload.await());

        // Uploads are stored under received/screenshots in the rule's folder, and the file name
        // begins with the uniqueCode "u1" and a dash.
        File[] saved = new File(standIn.getRoot(), "received/screenshots").listFiles();
        assertTrue(saved[0].getName().startsWith("u1-"));
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void errorAnswersReachTheFailurePaths() throws Exception {
        // This serves an empty file at /empty.json for the calls below.
        standIn.put("www/empty.json", "");
        HomeClient client = new HomeClient();
        Unknown unknown = client.getApi(HttpEnvConfig.env.API_URL, Unknown.class);

        // status false: the server's message
        SimpleJsonResponse<String> unsigned = new SimpleJsonResponse<>(unknown.post(new JSONObject()));
        unsigned.execute();
        assertFalse(unsigned.isSucc());
        assertEquals("签名错误", unsigned.getError());

        // an HTTP error code
        SimpleJsonResponse<String> missing = new SimpleJsonResponse<>(client.getApi(HttpEnvConfig.env.API_URL, Unknown.class).empty());
        // The call is created first and the served file is deleted afterwards, so executing it
        // gets a 404.
        standIn.put("www/empty.json", "").delete();
        missing.execute();
        assertFalse(missing.isSucc());
        assertEquals("http request error. http code: 404", missing.getError());
        Waiter<String> notFound = new Waiter<>();
        unknown.empty().enqueue(notFound);
        // The async path reports the same HTTP error through onFailure(Throwable), which Waiter
        // prefixes with "error".
        assertEquals("error http request error. http code: 404", notFound.await());

        // an empty body
        standIn.put("www/empty.json", "");
        Waiter<String> empty = new Waiter<>();
        unknown.empty().enqueue(empty);
        // With the empty file served again, the async path takes the server-failure branch, and
        // Waiter's "fail " + message + " " + statusCode gives the statusCode "app".
        assertEquals("fail 返回结果为空 app", empty.await());
    }

    @Test
    public void apiClientAndTextConvertersWork() throws Exception {
        standIn.put("www/hello.txt", "你好");
        Unknown api = new ApiClient().getApi(HttpEnvConfig.env.API_URL, Unknown.class);
        HttpEntity<String> entity = api.post(new JSONObject()).execute().body();
        assertFalse(entity.isStatus());
        // ApiClient hands back the raw entity for the same unknown path: status false with code
        // "401".
        assertEquals("401", entity.getStatusCode());

        Unknown text = new Retrofit.Builder().baseUrl(HttpEnvConfig.env.API_URL)
                .addConverterFactory(TextConverterFactory.create()).build().create(Unknown.class);
        assertEquals("你好", text.text().execute().body());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFormBodyCarriesItsDigestAsSigned() throws Exception {
        Constructor<?> make = Class.forName("com.brivitro.http.client.HomeRequestBodyConverter")
                .getDeclaredConstructor(String.class, String.class, String.class);
        // The converter is built through reflection; setAccessible is needed because the
        // constructor is not accessible from this package, and "key" is also the key passed to
        // encode below.
        make.setAccessible(true);
        Converter<JSONObject, RequestBody> converter = (Converter<JSONObject, RequestBody>) make.newInstance("8", "C-1", "key");
        // the first data whose Base64 digest holds a '+'
        JSONObject data = new JSONObject();
        int n = 0;
        do {
            data.put("n", n++);
        } while (!HomeEncodeUtils.encode(data.toString(), "key").contains("+"));

        Buffer body = new Buffer();
        converter.convert(data).writeTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.readUtf8().split("&")) {
            // Each pair is split at its first '=' and the value is URL-decoded as UTF-8, so every
            // form field can be compared with the original text.
            form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        assertEquals(data.toString(), form.get("data"));
        // The digest in the form must equal HomeEncodeUtils.encode of the same data text with the
        // same key.
        assertEquals(HomeEncodeUtils.encode(data.toString(), "key"), form.get("data_digest"));
    }
}
