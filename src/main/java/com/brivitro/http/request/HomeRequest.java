/*
 * Declares the terminal's calls to the inspection server. As implemented by HomeRequestImpl, the
 * first three return a SimpleJsonResponse that sends nothing until its execute() is called on the
 * caller's thread. The rest start the request at once and report through the given callback.
 */
package com.brivitro.http.request;

import com.brivitro.http.callback.SimpleJsonCallback;
import com.brivitro.http.response.SimpleJsonResponse;
import com.brivitro.http.rpto.ScheduleInfoRPTO;
import com.brivitro.http.rqto.GetProgramSuccessRQTO;
import com.brivitro.http.rqto.SendClientInfoRQTO;
import com.brivitro.http.rqto.SendDownInfoRQTO;

import java.util.List;

public interface HomeRequest {

    SimpleJsonResponse verify();

    SimpleJsonResponse sendClientStatus(String version);

    SimpleJsonResponse instructReturn(long instructId);

    void querySchedules(SimpleJsonCallback<List<ScheduleInfoRPTO>> callback);

    /**
     * The ids are sent as one JSON array under the scheduleIds key.
     */
    void getSchedulePrograms(List<String> scheduleIds, SimpleJsonCallback<String> callback);

    void getProgramsSuccess(List<GetProgramSuccessRQTO> programs, SimpleJsonCallback<String> callback);

    void sendClientInfo(SendClientInfoRQTO rqto, SimpleJsonCallback<String> callback);

    void sendProgramInfo(int programId, int templateId, SimpleJsonCallback<String> callback);

    void sendDownloadInfo(List<SendDownInfoRQTO> materials, SimpleJsonCallback<String> callback);

    void sendScreenShot(String imgPath, SimpleJsonCallback<String> callback);
}
