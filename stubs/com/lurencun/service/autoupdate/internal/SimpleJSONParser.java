// Stand-in for the lurencun autoupdate library: reads {"success", "data": {code, version, content, downloadUrl}}.
package com.lurencun.service.autoupdate.internal;

import com.lurencun.service.autoupdate.ResponseParser;
import com.lurencun.service.autoupdate.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleJSONParser implements ResponseParser {

    @Override
    public Version parser(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.optBoolean("success")) return null;
            JSONObject data = json.getJSONObject("data");
            return new Version(data.getInt("code"), data.optString("version"), data.optString("content"),
                    data.optString("downloadUrl"));
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
