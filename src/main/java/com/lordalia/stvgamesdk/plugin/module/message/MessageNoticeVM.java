/*
 * Fetches a page of notices and reports notices read through HttpUtil, publishing each answer on
 * one of two MutableLiveData that the page observes. A list answer also refreshes NoticeManager's
 * box address. Requests need mContext, which ViewModelProvider sets, so the model must come from a
 * provider.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageBean;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageReportResult;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModel;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.ysdk.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The notices and their read reports, asked of the platform server.
 */
public class MessageNoticeVM extends ViewModel {
    private final MutableLiveData<NoticeMessageResult> resultMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<NoticeMessageReportResult> reportResult = new MutableLiveData<>();

    public MutableLiveData<NoticeMessageResult> getResultMutableLiveData() {
        return resultMutableLiveData;
    }

    public MutableLiveData<NoticeMessageReportResult> getReportResult() {
        return reportResult;
    }

    /**
     * A page of notices; null when the request fails.
     */
    public void getServeceInfo(int page, int size) {
        Map<String, String> params = new HashMap<>();
        // Page and size are sent as text, since the params map holds strings.
        params.put("page", "" + page);
        params.put("size", "" + size);
        HttpUtil.post(mContext, "/notice/list", params, new HttpUtil.Callback() {
            @Override
            public void onResponse(JSONObject result) {
                NoticeMessageResult noticeMessageResult = null;
                if (result != null) {
                    // Done for every answer, so an answer without qrBoxUrl clears the address and
                    // makes canShowQrBox false.
                    NoticeManager.getInstance().setQrBoxUrl(result.optString("qrBoxUrl"));
                    noticeMessageResult = new NoticeMessageResult();
                    JSONArray list = result.optJSONArray("list");
                    // A missing list gives an empty result, not null; null is kept for a failed
                    // request, so observers must tell the two apart.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        noticeMessageResult.list.add(new NoticeMessageBean(list.optJSONObject(i)));
                    }
                }
                resultMutableLiveData.setValue(noticeMessageResult);
            }
        });
    }

    /**
     * Reports the notice read; the result's isRead is 0 when the report fails.
     */
    public void messageReport(int id, final int position) {
        HttpUtil.post(mContext, "/notice/report", Collections.singletonMap("id", "" + id), new HttpUtil.Callback() {
            @Override
            public void onResponse(JSONObject result) {
                // A missing code reads as -1, so only an explicit code of 0 counts as read: an
                // answer with code 0 gives isRead 1, and a null answer gives 0.
                int isRead = result != null && result.optInt("code", -1) == 0 ? 1 : 0;
                // position is passed through unchanged so the observer can update the row the
                // report came from.
                reportResult.setValue(new NoticeMessageReportResult(isRead, position));
            }
        });
    }
}
