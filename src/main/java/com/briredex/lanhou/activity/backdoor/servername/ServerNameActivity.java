/*
 * Keeps an editable list of server addresses and marks one as current, persisting both through
 * BackdoorPreferences: server_name holds the whole list as one string from ListHelper, and
 * cur_server_name holds the current entry. onCreate loads this data before building the title bar
 * and list, so the adapter has a filled list and a current server from its first draw. Tapping a
 * row makes it current, the title bar action adds an entry through a dialog, and a long-press menu
 * removes one. Each change is saved at once and the adapter is refreshed.
 */
package com.briredex.lanhou.activity.backdoor.servername;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.config.BackdoorPreferences;
import com.briredex.library.helper.ListHelper;
import com.briredex.library.widget.TitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ServerNameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Package-visible, like servers, so AddServerDialogListener can append to the list, refresh
     * this adapter and then call saveServers.
     */
    ServerNameAdapter adapter;
    List<String> servers = new ArrayList<String>();
    private String currentServer;
    private BackdoorPreferences prefs;
    private ListView listView;

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("服务器地址");
        titleBar.setLeftClickListener(new ServerNameFinishListener(this));
        titleBar.addAction(new AddServerAction(this, "添加"));
    }

    /**
     * 删除服务器
     *
     * @param index index
     */
    private void removeServer(int index) {
        // Index 0 can never be removed, so the list always keeps an entry to fall back on.
        // Example: with [A, B, C] and C current, removing index 2 leaves [A, B] and makes A
        // current and saved.
        if (index != 0) {
            String server = servers.get(index);
            servers.remove(index);
            saveServers();
            if (server.equals(currentServer)) {
                currentServer = servers.get(0);
                saveCurrentServer();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化 ListView
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.activity_servername_listView);
        adapter = new ServerNameAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
    }

    /**
     * 显示添加服务器对话框
     */
    final void showAddServerDialog() {
        final EditText et = new EditText(this);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("请输入地址").setView(et).setNegativeButton("取消",
                null);
        // The EditText is handed to the listener, which reads its text only when the positive
        // button is pressed; the negative button has no listener and just closes the dialog.
        adb.setPositiveButton("确定", new AddServerDialogListener(this, et));
        adb.show();
    }

    /**
     * 加载服务器
     */
    private void loadServers() {
        String serverListString = prefs.getString("server_name", null);
        if (serverListString != null) {
            try {
                // A parse failure is only logged; the list then stays empty, so the default entry
                // below is added and saved over the stored string.
                List<String> list = ListHelper.String2SceneList(serverListString);
                servers.addAll(list);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // 初始服务器地址
        if (servers.isEmpty()) {
            servers.add("http://www.api-server.example");
            saveServers();
        }

        // The current server is read separately from the list and falls back to the same default
        // address when none was stored.
        currentServer = prefs.getString("cur_server_name",
                "http://www.api-server.example");
    }

    /**
     * 保存服务器列表
     */
    final void saveServers() {
        try {
            // The whole list is rewritten as one string on every change; if conversion fails, the
            // stored value is left as it was.
            String string = ListHelper.SceneList2String(servers);
            prefs.put("server_name", string);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存当前服务器
     */
    private void saveCurrentServer() {
        prefs.put("cur_server_name", currentServer);
    }

    /*
        OnItemClickListener 接口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already current does nothing; otherwise the new choice is saved
        // and the list redrawn to move the check mark.
        if (!servers.get(position).equals(currentServer)) {
            currentServer = servers.get(position);
            saveCurrentServer();
            adapter.notifyDataSetChanged();
        }
    }

    /*
        Activity 接口
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        switch (item.getItemId()) {
            // Item id 0 is the single delete entry added in onCreateContextMenu; info.position is
            // the long-pressed row.
            case 0: // 删除
                removeServer(info.position);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servername);
        prefs = new BackdoorPreferences(this);
        loadServers();
        initTitleBar();
        initListView();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.operation);
        menu.add(0, 0, 0, "删除");
    }

    class ServerNameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(ServerNameActivity.this).inflate(
                        R.layout.item_textview, null);
            }
            // The recycled or inflated row is cast straight to TextView, so item_textview's root
            // must be a TextView.
            TextView tv = (TextView) view;
            String server = servers.get(position);
            tv.setText(server);
            if (currentServer.equals(server)) {
                // The check icon goes on the right of the current server's row and is cleared on
                // every other row, because a recycled row may still carry it.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return view;
        }

    }

}
