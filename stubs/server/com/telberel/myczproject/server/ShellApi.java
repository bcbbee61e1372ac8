// Part of the local server (see LocalServer): sign-in and notices.
package com.telberel.myczproject.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.telberel.myczproject.server.LocalServer.between;
import static com.telberel.myczproject.server.LocalServer.msg;
import static com.telberel.myczproject.server.LocalServer.str;

class ShellApi implements LocalServer.Api {
    @Override
    public void register(LocalServer server) {
        final JsonObject data = server.data("shell");
        // sign-in: the user whose QX_LOGIN and QX_PASSWORD match, or none
        server.on("CZproject/Android/SelYH.action", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (str(user, "QX_LOGIN").equals(req.get("username")) && str(user, "QX_PASSWORD").equals(req.get("userpwd"))) {
                    rows.add(user);
                }
            }
            return msg(rows);
        });
        // notices (通知公告) dated between StrDate and EndTime
        server.on("CZproject/Android/SelTZGG.action", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("notices")) {
                if (between(str(e.getAsJsonObject(), "TM"), req.get("StrDate"), req.get("EndTime"))) {
                    rows.add(e);
                }
            }
            return msg(rows);
        });
    }
}
