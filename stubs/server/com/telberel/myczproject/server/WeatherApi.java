// Part of the local server (see LocalServer): weather pictures and forecasts, video patrol plans and
// their videos, the camera points, termite-control records and water patrols with their evidence photos.
package com.telberel.myczproject.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telberel.myczproject.server.LocalServer.between;
import static com.telberel.myczproject.server.LocalServer.fail;
import static com.telberel.myczproject.server.LocalServer.msg;
import static com.telberel.myczproject.server.LocalServer.str;

class WeatherApi implements LocalServer.Api {
    @Override
    public void register(final LocalServer server) {
        final JsonObject data = server.data("weather");

        // weather: the day's radar, satellite cloud and rainfall-forecast frames, or the day's
        // forecasts, each in time order
        server.on("CZproject/QX/QXApp.action", req -> {
            String type = req.get("S_OutType");
            String table;
            String timeKey;
            switch (type) {
                case "GetZJ_TFPIC":
                    table = "radar";
                    timeKey = "TBA_GETDATE";
                    break;
                case "GetZJ_TFPICYT":
                    table = "cloud";
                    timeKey = "TM";
                    break;
                case "GetZJ_TFPICJY":
                    table = "rainfall";
                    timeKey = "TBA_GETDATE";
                    break;
                case "GetZJ_WEATHER":
                    table = "forecasts";
                    timeKey = "TBA_GETDATE";
                    break;
                default:
                    return fail();
            }
            String date = req.get("date").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray(table)) {
                if (!date.isEmpty() && str(e.getAsJsonObject(), timeKey).startsWith(date)) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort(Comparator.comparing(r -> str(r, timeKey)));
            return msg(array(rows));
        });

        // video patrol plans that started between STIME and ETIME, latest first
        server.on("CZproject/Android/SelTJFX.action", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("plans")) {
                if (between(str(e.getAsJsonObject(), "STIME"), req.get("STIME"), req.get("ETIME"))) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "STIME")).reversed());
            return msg(array(rows));
        });

        // the videos of one plan (ID = the plan's XJID)
        server.on("CZproject/Android/SelTJFXBYID.action", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("videos")) {
                if (str(e.getAsJsonObject(), "TJID").equals(req.get("ID"))) {
                    rows.add(e);
                }
            }
            return msg(rows);
        });

        // camera points grouped by district: [{FENQU, point: [...]}]
        server.on("CZproject/Android/SelSPZD.action", req -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : data.getAsJsonArray("cameras")) {
                groups.computeIfAbsent(str(e.getAsJsonObject(), "FENQU"), k -> new JsonArray()).add(e);
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("FENQU", g.getKey());
                o.add("point", g.getValue());
                rows.add(o);
            }
            return msg(rows);
        });

        // termite-control records of the day StrDate
        server.on("CZproject/Android/SelBYFZ.action", req -> {
            JsonArray rows = new JsonArray();
            String day = req.get("StrDate").trim();
            for (JsonElement e : data.getAsJsonArray("termites")) {
                if (!day.isEmpty() && str(e.getAsJsonObject(), "TIME").startsWith(day)) {
                    rows.add(e);
                }
            }
            return msg(rows);
        });

        // the page of one termite-control record
        server.on("CZproject/Android/BYFZView.action", req -> {
            for (JsonElement e : data.getAsJsonArray("termites")) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "ID").equals(req.get("ID"))) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + str(r, "GQ") + "</title></head><body>"
                            + "<h3>" + str(r, "GQ") + " 白蚁防治记录</h3>"
                            + "<p>检查时间：" + str(r, "TIME") + "</p><p>填报人：" + str(r, "TBR") + "</p>"
                            + "<p>检查员：" + str(r, "JCY") + "</p><p>负责人：" + str(r, "FZR") + "</p></body></html>";
                    return new LocalServer.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new LocalServer.Resp(404, "text/plain", "no such record".getBytes(StandardCharsets.UTF_8));
        });

        // water-administration patrols, latest first
        server.on("CZproject/Android/SelXZZF.action", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("patrols")) {
                rows.add(e.getAsJsonObject());
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "TIME")).reversed());
            return msg(array(rows));
        });

        // a patrol's evidence photos: {"status","mtList":[...]}
        server.on("CZ/SZXC/GetPhotoList.aspx", req -> {
            JsonObject o = new JsonObject();
            if (req.get("GID").isEmpty()) {
                o.addProperty("status", "error");
                return o;
            }
            JsonArray rows = new JsonArray();
            synchronized (data) {
                for (JsonElement e : data.getAsJsonArray("photos")) {
                    if (str(e.getAsJsonObject(), "MT_XUHAO").equals(req.get("GID"))) {
                        rows.add(e);
                    }
                }
            }
            o.addProperty("status", "success");
            o.add("mtList", rows);
            return o;
        });

        // an uploaded evidence photo: stored under CZ/SZXC/upload/ and recorded in its slot (mtFlag)
        // of the patrol (mtXuhao), replacing the slot's earlier photo
        server.on("CZ/SZXC/UploadMobileList.aspx", req -> {
            LocalServer.Upload file = req.files.get("file");
            String patrol = req.get("mtXuhao");
            String flag = req.get("mtFlag");
            if (file == null || file.bytes.length == 0 || patrol.isEmpty() || !flag.matches("[1-4]")) {
                return new LocalServer.Resp(400, "text/plain", "file, mtXuhao and mtFlag 1-4 required".getBytes(StandardCharsets.UTF_8));
            }
            String name = patrol + "_" + flag + "_" + System.nanoTime() + ".jpg";
            server.putFile("CZ/SZXC/upload/" + name, "image/jpeg", file.bytes);
            JsonObject r = new JsonObject();
            r.addProperty("MT_ID", "M" + System.nanoTime());
            r.addProperty("MT_XUHAO", patrol);
            r.addProperty("MT_TIME", LocalServer.now());
            r.addProperty("MT_NAME", req.get("mtName"));
            r.addProperty("MT_SOURCE", name);
            r.addProperty("MT_NOTE", "CZ/SZXC/upload/");
            r.addProperty("MT_FLAG", flag);
            r.addProperty("MT_LGTD", req.get("mtLgtd"));
            r.addProperty("MT_LTTD", req.get("mtLttd"));
            r.addProperty("MT_ADDRESS", req.get("mtLocaladdress"));
            r.addProperty("MT_REPORT", req.get("mtReport"));
            r.addProperty("MT_IMG_VIDEO", req.get("mtImgVideo"));
            r.addProperty("MT_TYPE", req.get("mtType"));
            r.addProperty("MT_SIZE", String.valueOf(file.bytes.length));
            synchronized (data) {
                JsonArray photos = data.getAsJsonArray("photos");
                for (int i = photos.size() - 1; i >= 0; i--) {
                    JsonObject p = photos.get(i).getAsJsonObject();
                    if (str(p, "MT_XUHAO").equals(patrol) && str(p, "MT_FLAG").equals(flag)) {
                        photos.remove(i);
                    }
                }
                photos.add(r);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.addProperty("MT_ID", str(r, "MT_ID"));
            return o;
        });
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}
