/*
 * Gson type token that captures the generic type List<UserRemindModel>, so the reminder handler
 * can read a JSON array into typed models.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.notice.UserRemindModel;

import java.util.List;

class UserRemindTypeToken extends TypeToken<List<UserRemindModel>> {
    final UserRemindHandler handler;

    UserRemindTypeToken(UserRemindHandler handler){
        this.handler =handler;
    }
}
