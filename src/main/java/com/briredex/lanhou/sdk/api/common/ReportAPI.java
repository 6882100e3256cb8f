package com.briredex.lanhou.sdk.api.common;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 提交举报
 * URL: /common/report
 *
 * POST:
 *	uid:用户id
 *	type: 类型
 *	content: 举报内容
 *	source_id: 所属对象id
 *	source_type: 所属对象类型 0=>club,1=>activity,2=>user
 * 
 * Response:
 *	{ message: 提示消息 }
 *
 * <p>Use below like below</p>
 * <pre>
 * <code>
 * ReportAPI api = new ReportAPI();
 * api.callback = ...;
 * api.userId = ...;
 * api.type = ...;
 * api.content = ...;
 * api.sourceId = ...;
 * api.sourceType = ...;
 * api.submit();
 * </code>
 * </pre>
 *
 * 
 */
public class ReportAPI {
    /**
     * Sent as its ordinal, so declaration order is the wire value: Club=0, Activity=1, User=2,
     * None=3. Reordering or inserting constants changes what the server receives.
     */
    public static enum ReportSourceType {
        /*0=>club,1=>activity,2=>user*/
        Club,
        Activity,
        User,
        None
    }
    
    /**
     * @category result callback
     */
    public interface ReportCallback {
        /**
         * 返回成功
         * 
         * @param message
         */
        public void onSuccess(String message);

        /**
         * 返回失败
         * 
         */
        public void onFailure(String message);
    }

    /**
     * 回调
     */
    public ReportCallback callback;
    /**
     * All fields are read at submit time. Unset ids are sent as 0.
     */
    public String content;
    public long userId;
    public long sourceId;
    public String type;
    public ReportSourceType sourceType;

    

    /**
     * submit 提交report
     */
    public void submit() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("type", type);
        params.put("content", content);
        params.put("source_id", sourceId);
        // sourceType must be assigned before submit(). If it is null, this line throws and nothing
        // is posted.
        params.put("source_type", sourceType.ordinal());
        // callback is read when the response arrives, not at submit time.
        RestClient.post("common/report", params, new ReportResponseHandler(this));
    }
}
