/*
 * Subclass of Gson's TypeToken whose type argument is a List of SystemNoticeModel, so getType()
 * keeps the element type and Gson can build a typed list from a JSON array.
 */
package com.briredex.lanhou.sdk.api.notice;

import com.google.gson.reflect.TypeToken;
import com.briredex.lanhou.sdk.model.notice.SystemNoticeModel;

import java.util.List;

class SystemNoticeListToken extends TypeToken<List<SystemNoticeModel>> {final GetSystemNoticeResponseHandler owner;SystemNoticeListToken(GetSystemNoticeResponseHandler owner){this.owner=owner;}}
