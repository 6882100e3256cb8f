/*
 * Gson type token that captures List<GroupModel>, which GroupNameHandler uses to turn a JSON array
 * of groups into typed models.
 */
package com.briredex.lanhou.sdk.rongcloud.user;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.rong.GroupModel;

import java.util.List;

class GroupListTypeToken extends TypeToken<List<GroupModel>> {
    final GroupNameHandler handler;

    GroupListTypeToken(GroupNameHandler handler){
        this.handler =handler;
    }
}
