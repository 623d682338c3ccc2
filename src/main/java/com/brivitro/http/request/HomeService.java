/*
 * Retrofit interface for the inspection server's endpoints. Every method is a POST whose path
 * begins with a slash, so Retrofit resolves it from the host root of the base URL and drops any
 * path the base URL has. All methods except saveScreenShot carry the signature in an x-sign header
 * plus a body, and each returns an unexecuted Call whose HttpEntity wrapper holds the typed
 * result.
 */
package com.brivitro.http.request;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.http.core.base.entity.HttpEntity;
import com.brivitro.http.rpto.ScheduleInfoRPTO;
import com.brivitro.http.rpto.VerifyRPTO;
import com.brivitro.http.rqto.GetProgramSuccessRQTO;
import com.brivitro.http.rqto.SendClientInfoRQTO;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface HomeService {

    /**
     * The only call whose result is typed as VerifyRPTO; the others return a String or the
     * schedule list.
     */
    @POST("/zto/inspect/isRegister")
    Call<HttpEntity<VerifyRPTO>> verify(
            @Header("x-sign") String sign,
            @Body JSONObject body
    );

    @POST("/zto/inspect/changeStatus")
    Call<HttpEntity<String>> sendClientStatus(
            @Header("x-sign") String sign,
            @Body JSONObject body
    );

    @POST("/zto/inspect/instructReturn")
    Call<HttpEntity<String>> instructReturn(
            @Header("x-sign") String sign,
            @Body JSONObject body
    );

    @POST("/zto/inspect/querySchedules")
    Call<HttpEntity<List<ScheduleInfoRPTO>>> querySchedules(
            @Header("x-sign") String sign,
            @Body JSONObject body
    );

    @POST("/zto/inspect/getSchedulePrograms")
    Call<HttpEntity<String>> getSchedulePrograms(
            @Header("x-sign") String sign,
            @Body JSONObject body
    );

    /**
     * Unlike the others, the body is the list itself, serialized as a JSON array.
     */
    @POST("/zto/inspect/scheduleStatusReturn")
    Call<HttpEntity<String>> scheduleStatusReturn(
            @Header("x-sign") String sign,
            @Body List<GetProgramSuccessRQTO> rqto
    );

    @POST("/zto/inspect/saveTerminalExtendInfo")
    Call<HttpEntity<String>> saveTerminalExtendInfo(
            @Header("x-sign") String sign,
            @Body SendClientInfoRQTO rqto
    );

    @POST("/zto/inspect/saveProgramView")
    Call<HttpEntity<String>> saveProgramView(
            @Header("x-sign") String sign,
            @Body JSONObject body
    );

    @POST("/zto/inspect/saveTerminalDownLoads")
    Call<HttpEntity<String>> saveTerminalDownLoads(
            @Header("x-sign") String sign,
            @Body JSONObject body
    );

    /**
     * Each map key becomes a part name and each RequestBody that part's content.
     */
    @Multipart
    @POST("/zto/inspect/saveScreenShot")
    Call<HttpEntity<String>> saveScreenShot(
            @PartMap() Map<String, RequestBody> params
    );
}
