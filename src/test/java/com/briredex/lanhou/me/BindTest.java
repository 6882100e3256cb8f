/*
 * Tests the binding screens reached from my info. It unbinds a mobile number when a WeChat id is
 * also set, then binds a new number with an SMS code and a password. It checks the refusals for
 * the only login, a malformed number and a wrong code. It binds and unbinds WeChat and QQ through
 * accounts set with Platform.setAuthorizedAccountForTest, and checks that QQ binding fails without
 * an account or with one that another user already holds. Each check reads the user's Store record
 * as well as the screen.
 */
package com.briredex.lanhou.me;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.info.BindMobileActivity;
import com.briredex.lanhou.activity.me.info.BindQQActivity;
import com.briredex.lanhou.activity.me.info.BindWechatActivity;
import com.briredex.lanhou.activity.me.info.BindingMobileActivity;
import com.briredex.lanhou.activity.me.info.MyInfoActivity;
import com.briredex.lanhou.sdk.crypto.HashUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.me.Screens.openMyInfo;
import static com.briredex.lanhou.me.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding and unbinding a mobile number, WeChat and QQ, from my info. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @Rule
    public StandIn standIn = new StandIn();

    static void type(android.app.Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void unbindsMobileThenBindsAnotherWithSmsCode() throws Exception {
        Store.User me = signIn("13913000021");
        // A WeChat id means the mobile is not the only login, so the unbind is allowed; the second
        // test shows the refusal without one.
        me.wechat_openid = "wx-21";
        MyInfoActivity info = openMyInfo(me);
        info.findViewById(R.id.activity_my_info_mobile_layout).performClick();
        BindMobileActivity bind = next(info, BindMobileActivity.class);
        assertEquals("13913000021", text(bind, R.id.activity_bind_mobile_number_textView));
        bind.findViewById(R.id.activity_bind_mobile_action_button).performClick();
        // The unbind asks for confirmation first; once it goes through, the unbind layout becomes
        // visible and the stored mobile is empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> bind.findViewById(R.id.activity_bind_mobile_unbind_layout).getVisibility() == View.VISIBLE);
        assertEquals("", me.mobile);

        // With no number bound, the same action button opens BindingMobileActivity.
        bind.findViewById(R.id.activity_bind_mobile_action_button).performClick();
        BindingMobileActivity binding = next(bind, BindingMobileActivity.class);
        assertEquals(binding.getString(R.string.send_verification_code), text(binding, R.id.binding_mobile_send_code_button));
        type(binding, R.id.binding_mobile_mobile_editText, "13913000022");
        binding.findViewById(R.id.binding_mobile_send_code_button).performClick();
        // The code is read back from the store once the send request has reached it, then typed in
        // with a new password.
        StandIn.waitFor(() -> store().smsCode("13913000022") != null);
        type(binding, R.id.binding_mobile_code_editText, store().smsCode("13913000022"));
        type(binding, R.id.binding_mobile_password_editText, "newpass1");
        binding.findViewById(R.id.binding_mobile_submit_button).performClick();
        // The screen finishes on success; the record holds the new number and the hash of the new
        // password, and my info shows the number without reopening.
        StandIn.waitFor(binding::isFinishing);
        assertEquals("13913000022", me.mobile);
        assertEquals(HashUtil.hash("newpass1"), me.pwd);
        assertEquals("13913000022", text(info, R.id.activity_my_info_mobile_textView));
    }

    @Test
    public void mobileRulesLocalAndOnServer() throws Exception {
        Store.User me = signIn("13913000023");
        MyInfoActivity info = openMyInfo(me);
        info.findViewById(R.id.activity_my_info_mobile_layout).performClick();
        BindMobileActivity bind = next(info, BindMobileActivity.class);
        bind.findViewById(R.id.activity_bind_mobile_action_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no other login the server refuses, and the mobile is kept.
        StandIn.waitFor(() -> shows(bind, "这是唯一的登录方式，不能解绑"));
        assertEquals("13913000023", me.mobile);

        // Clearing the mobile lets the binding screen be used; a ten-digit number starting with 2
        // is rejected locally, and the send button stays enabled.
        me.mobile = "";
        BindingMobileActivity binding = Robolectric.buildActivity(BindingMobileActivity.class).setup().get();
        type(binding, R.id.binding_mobile_mobile_editText, "2391300002");
        binding.findViewById(R.id.binding_mobile_send_code_button).performClick();
        StandIn.waitFor(() -> shows(binding, binding.getString(R.string.mobile_format_error)));
        assertTrue(binding.findViewById(R.id.binding_mobile_send_code_button).isEnabled());

        type(binding, R.id.binding_mobile_mobile_editText, "13913000024");
        binding.findViewById(R.id.binding_mobile_send_code_button).performClick();
        StandIn.waitFor(() -> store().smsCode("13913000024") != null);
        // Picks a code that surely differs from the real one: 111111 if the real one is 000000,
        // else 000000.
        String wrong = store().smsCode("13913000024").equals("000000") ? "111111" : "000000";
        type(binding, R.id.binding_mobile_code_editText, wrong);
        type(binding, R.id.binding_mobile_password_editText, "newpass1");
        binding.findViewById(R.id.binding_mobile_submit_button).performClick();
        StandIn.waitFor(() -> shows(binding, "验证码错误或已过期"));
        // After the refused code, the mobile is still empty.
        assertEquals("", me.mobile);
    }

    @Test
    public void bindsAndUnbindsWechatAndQq() throws Exception {
        Store.User me = signIn("13913000025");
        MyInfoActivity info = openMyInfo(me);

        info.findViewById(R.id.activity_my_info_wechat_layout).performClick();
        BindWechatActivity wechat = next(info, BindWechatActivity.class);
        // Binding takes the openid and nickname of the account set here; the nickname then shows
        // on both the bind screen and my info.
        Platform.setAuthorizedAccountForTest(Wechat.NAME, "wx-25", "微信阿强", "");
        wechat.findViewById(R.id.activity_bind_wechat_action_button).performClick();
        StandIn.waitFor(() -> "微信阿强".equals(text(wechat, R.id.activity_bind_wechat_number_textView)));
        assertEquals("wx-25", me.wechat_openid);
        assertEquals("微信阿强", text(info, R.id.activity_my_info_wechat_textView));
        // A second press unbinds WeChat at once, while QQ below asks for confirmation.
        wechat.findViewById(R.id.activity_bind_wechat_action_button).performClick();
        StandIn.waitFor(() -> me.wechat_openid.isEmpty() && "".equals(text(info, R.id.activity_my_info_wechat_textView)));

        info.findViewById(R.id.activity_my_info_qq_layout).performClick();
        BindQQActivity qq = next(info, BindQQActivity.class);
        Platform.setAuthorizedAccountForTest(QZone.NAME, "qq-25", "QQ阿强", "");
        qq.findViewById(R.id.activity_bind_qq_action_button).performClick();
        StandIn.waitFor(() -> "QQ阿强".equals(me.qq_nickname) && "QQ阿强".equals(text(info, R.id.activity_my_info_qq_textView)));
        assertEquals("qq-25", me.qq_openid);
        qq.findViewById(R.id.activity_bind_qq_action_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> me.qq_openid.isEmpty()
                && qq.findViewById(R.id.activity_bind_qq_unbind_layout).getVisibility() == View.VISIBLE);
        // Both test accounts are cleared so later tests start with none authorized.
        Platform.setAuthorizedAccountForTest(QZone.NAME, null, null, null);
        Platform.setAuthorizedAccountForTest(Wechat.NAME, null, null, null);
    }

    @Test
    public void platformBindFailsWithoutClientOrWhenTaken() throws Exception {
        // Another user already holds qq-26; the next signIn switches to the user under test.
        signIn("13913000026").qq_openid = "qq-26";
        Store.User me = signIn("13913000027");
        BindQQActivity qq = Robolectric.buildActivity(BindQQActivity.class).setup().get();
        // With no QQ account set, binding fails with the client-missing message.
        qq.findViewById(R.id.activity_bind_qq_action_button).performClick();
        StandIn.waitFor(() -> shows(qq, "QQ client is not installed"));
        Platform.setAuthorizedAccountForTest(QZone.NAME, "qq-26", "别人", "");
        qq.findViewById(R.id.activity_bind_qq_action_button).performClick();
        StandIn.waitFor(() -> shows(qq, "该账号已绑定其他用户"));
        Platform.setAuthorizedAccountForTest(QZone.NAME, null, null, null);
        // Both failures leave the user's QQ openid empty.
        assertEquals("", me.qq_openid);
    }
}
