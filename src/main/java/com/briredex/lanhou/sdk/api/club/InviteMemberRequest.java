/*
 * Invites a user's friends into a club. inviteMembers() posts the club id, the inviting user, the
 * friend id list and the token to clubs/clubInvitationMember, and ClubInvitationMemberHandler
 * reports back.
 */
package com.briredex.lanhou.sdk.api.club;

import com.briredex.lanhou.sdk.api.RestClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 群聊邀请好友接口
 */

public class InviteMemberRequest {
    public long clubId;
    public List<Long> friendIds;
    public long userId;
    public String token;
    public InviteCallback callback;

    public void inviteMembers() {
        RequestParams params = new RequestParams();
        /*
        *cid：群组id
   	uid：用户id
   	fuid：群成员id
        * */
        params.put("cid", clubId);
        params.put("uid", userId);// who
        // The whole list goes under one key; RequestParams decides how a List is encoded.
        params.put("fuid", friendIds);// whom
        params.put("token", token);

        RestClient.post("clubs/clubInvitationMember", params, new ClubInvitationMemberHandler(this));
    }

    /**
     * onSuccess also carries a conversation id alongside the message.
     */
    public interface InviteCallback {
        void onSuccess(String msg, String conversationId);
        void onInviteError(String message);
    }

}
