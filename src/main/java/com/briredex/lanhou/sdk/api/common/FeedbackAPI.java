package com.briredex.lanhou.sdk.api.common;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

/**
 * 提交反馈
 * URL: /common/feedback
 *
 * POST:
 *	uid:用户id
 *	message: 反馈消息
 * 
 * 
 * Response:
 *	{ message: 提示消息 }
 *
 * <p>Use below like below</p>
 * <pre>
 * <code>
 * FeedbackAPI feedbackAPI = new FeedbackAPI();
 * feedbackAPI.callback = ...;
 * feedbackAPI.message = ...;
 * feedbackAPI.userId = ...;
 * feedbackAPI.submit();
 * </code>
 * </pre>
 * 
 * 
 */
public class FeedbackAPI {
    /**
     * @category result callback
     */
    public interface FeedbackCallback {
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
    public FeedbackCallback callback;
    /**
     * message and userId are read only when submit() runs, so set them first. An unset userId is
     * sent as 0.
     */
    public String message;
    public long userId;

    
    /**
     * submit 提交feedback
     */
    public void submit() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("message", message);
        // The handler reads callback when the response arrives, not now, so replacing callback
        // before then redirects the result.
        RestClient.post("common/feedback", params, new FeedbackResponseHandler(this));
    }
}
