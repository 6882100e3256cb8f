/*
 * Test-tools screen that shows two boolean flags, server_name_debug_enable and log_debug_enable,
 * as switches backed by BackdoorPreferences, plus a row that opens ServerNameActivity to edit the
 * server list. onCreate creates the preferences object first and then wires the title bar and
 * views. Each switch is loaded from its stored value and written back on every toggle. A toggle
 * only stores the flag and asks for a restart, so nothing here applies the new value to the
 * running app.
 */
package com.briredex.lanhou.activity.backdoor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.backdoor.servername.ServerNameActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.config.BackdoorPreferences;
import com.briredex.library.widget.TitleBar;

public class BackdoorActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Created in onCreate before initViews, which reads it; every read and write on this screen
     * goes through this one instance.
     */
    private BackdoorPreferences prefs;

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("测试工具");
        titleBar.setLeftClickListener(new BackdoorFinishListener(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        findViewById(R.id.activity_backdoor_servername_layout).setOnClickListener(this);
        Switch serverNameSwitch = (Switch) findViewById(R.id.activity_backdoor_servername_switch);
        // The stored value is applied before the listener is attached, so this setChecked does not
        // reach onCheckedChanged: opening the screen writes nothing and shows no toast.
        serverNameSwitch.setChecked(prefs.getBoolean("server_name_debug_enable",
                false));
        serverNameSwitch.setOnCheckedChangeListener(this);
        Switch logSwitch = (Switch) findViewById(R.id.activity_backdoor_log_switch);
        logSwitch.setChecked(prefs.getBoolean("log_debug_enable", false));
        logSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 打开服务器地址设置界面
     */
    private void openServerNameActivity() {
        Intent intent = new Intent(this, ServerNameActivity.class);
        startActivity(intent);
    }

    /*
        OnCheckedChangeListener 接口
    */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches are told apart by view id; any other id falls through to default and is
        // ignored.
        switch (buttonView.getId()) {
            case R.id.activity_backdoor_servername_switch:
                prefs.put("server_name_debug_enable", isChecked);
                Toast.makeText(this, "请重新启动程序", Toast.LENGTH_SHORT).show();
                break;
            case R.id.activity_backdoor_log_switch:
                prefs.put("log_debug_enable", isChecked);
                Toast.makeText(this, "请重新启动程序", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
    /*
        OnClickListener 接口
    */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_backdoor_servername_layout:
                openServerNameActivity();
                break;
            default:
                break;
        }
    }

    /*
        Activity 接口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backdoor);
        prefs = new BackdoorPreferences(this);
        initTitleBar();
        initViews();
    }

}
