package com.briredex.lanhou.sdk.api.common;

import com.google.gson.Gson;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * URL: /common/getSportsType
 * 
 * GET: type:all 获取全部？
 * 
 * Response:
 * [SportTypeModel, ...]
 * 
 * <p>
 * Use below like below
 * </p>
 * 
 * <pre>
 * <code>
 * GetSportsTypeAPI api = new GetSportsTypeAPI();
 * api.callback = ...;
 * api.load();
 * api.loadAll();
 * </code>
 * </pre>
 * 
 * 
 */
public class GetSportsTypeAPI {
    /**
     * @category result callback
     */
    public interface SportsTypeCallback {
        /**
         * onSuccess 返回成功
         * 
         * @param sportsType
         *            List<SportTypeModel>
         */
        public void onSuccess(List<SportTypeModel> sportsType);

        /**
         * onFailure 返回失败
         * 
         * @param error
         *            String
         */
        public void onFailure(String error);
    }

    /**
     * Also used by the response handler to parse the returned array.
     */
    Gson gson;
    public SportsTypeCallback callback;

    public GetSportsTypeAPI() {
        gson = new Gson();
    }

    private void request(String type) {
        RequestParams params = new RequestParams();
        // Only "all" adds a type parameter. Any other value, including null from load(), sends the
        // request with no parameters.
        if ("all".equals(type)) {
            params.put("type", type);
        }
        // A new handler per call lets two loads run at once. Both report through whatever callback
        // is set when each response arrives.
        RestClient.get("common/getSportsType", params,
                new SportsTypeResponseHandler(this));
    }
    
    /**
     * load 获取运动类型
     */
    public void load() {
        request(null);
    }
    
    /**
     * loadAll 获取所有运动类型
     */
    public void loadAll() {
        request("all");
    }
}
