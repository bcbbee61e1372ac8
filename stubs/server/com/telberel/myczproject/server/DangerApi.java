// Part of the local server (see LocalServer): the danger module's paths – danger reports and their
// media (cz/Danger/*, cz/GetInitData.aspx), work groups and their pictures and videos
// (TbaProject/Working/*, UpPhotoTba/Video/*), media attachments (fxkh/mobile/mobileMtListnew) and
// the patrol check list (CZ/inspection/inspection_RCXC.json, a file of the data).
package com.telberel.myczproject.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static com.telberel.myczproject.server.LocalServer.between;
import static com.telberel.myczproject.server.LocalServer.str;

class DangerApi implements LocalServer.Api {
    /** where uploaded danger media are served (the app joins it with the file name) */
    static final String DANGER_NOTE = "cz/Upload/Danger/";
    static final String ATTACH_NOTE = "fxkh/Upload/";

    private LocalServer server;
    private JsonObject data;
    private int seq = 1000;

    @Override
    public void register(LocalServer server) {
        this.server = server;
        data = server.data("danger");
        // clips and videos of the stored records are served with MT_SIZE / mtSize kilobytes
        for (JsonElement e : data.getAsJsonArray("dangerMedia")) {
            JsonObject m = e.getAsJsonObject();
            if (!"1".equals(str(m, "mtImgVideo"))) {
                server.putFile(str(m, "mtNote") + str(m, "mtSource"), type(str(m, "mtSource")), bytes(str(m, "mtSize")));
            }
        }
        for (JsonElement e : data.getAsJsonArray("groupMedia")) {
            JsonObject m = e.getAsJsonObject();
            if ("0".equals(str(m, "MT_IMG_VIDEO"))) {
                server.putFile("UpPhotoTba/Video/" + name(m), "video/mp4", bytes(str(m, "MT_SIZE")));
            }
        }

        // a patrol's dangers (RCXCID), all of them when none is given; newest first
        server.on("cz/Danger/mobileDangermanage.aspx", req -> {
            JsonArray rows = new JsonArray();
            String patrol = req.get("RCXCID");
            for (JsonElement e : sortedByTime(data.getAsJsonArray("dangers"))) {
                if (patrol.isEmpty() || patrol.equals(str(e.getAsJsonObject(), "RCXCID"))) {
                    rows.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("infoList", rows);
            return o;
        });

        // one danger (by its code xqdm, or its id) with its media
        server.on("cz/Danger/mobileDangershow.aspx", req -> {
            JsonObject o = new JsonObject();
            JsonObject danger = null;
            for (JsonElement e : data.getAsJsonArray("dangers")) {
                JsonObject d = e.getAsJsonObject();
                if (!req.get("id").isEmpty() && (req.get("id").equals(str(d, "xqdm")) || req.get("id").equals(str(d, "id")))) {
                    danger = d;
                }
            }
            JsonArray media = new JsonArray();
            if (danger != null) {
                for (JsonElement e : data.getAsJsonArray("dangerMedia")) {
                    JsonObject m = e.getAsJsonObject();
                    if (str(m, "mtXuhao").equals(str(danger, "xqdm"))) {
                        JsonObject row = m.deepCopy();
                        row.addProperty("WORK_TITLE", str(danger, "projectname"));
                        media.add(row);
                    }
                }
            }
            o.addProperty("status", danger == null ? "error" : "success");
            o.add("data", danger == null ? new JsonObject() : danger);
            o.add("mtList", media);
            return o;
        });

        // the projects and reporting units of the report form
        server.on("cz/GetInitData.aspx", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.add("RPDPINF_LIST", data.getAsJsonArray("units"));
            o.add("STCD_LIST", data.getAsJsonArray("projects"));
            return o;
        });

        // a new danger report: project and unit by their codes, level 1/2/3 as the list shows it;
        // the older report form sends its names to fxkh/mobile/mobileDangernew and reads the id
        LocalServer.Handler newDanger = req -> {
            JsonObject o = new JsonObject();
            String code = req.get("xqdm");
            if (code.isEmpty() || req.get("projectname").isEmpty() || req.get("report").isEmpty()) {
                o.addProperty("status", "error");
                return o;
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", String.valueOf(++seq));
            d.addProperty("xqdm", code);
            d.addProperty("RCXCID", req.get("RCXCID"));
            d.addProperty("reportcompany", nameOf("units", "ID", req.get("reportcompany"), "NAME"));
            d.addProperty("report", req.get("report"));
            d.addProperty("contact", req.get("contact"));
            d.addProperty("projectname", nameOf("projects", "STCD", req.get("projectname"), "STNM"));
            d.addProperty("projecttype", req.get("projecttype"));
            d.addProperty("type", "D001".equals(req.get("type")) ? "决口" : "D002".equals(req.get("type")) ? "漫堤" : req.get("type"));
            d.addProperty("dangerlevel", level(req.get("dangerlevel")));
            d.addProperty("reportstatus", req.get("reportstatus"));
            d.addProperty("time", req.get("time"));
            d.addProperty("address", req.get("address"));
            d.addProperty("lgtd", req.get("lgtd"));
            d.addProperty("lttd", req.get("lttd"));
            d.addProperty("remark", req.get("remark"));
            d.addProperty("strJson", req.get("strJson"));
            JsonArray dangers = data.getAsJsonArray("dangers");
            for (int i = dangers.size() - 1; i >= 0; i--) {
                if (code.equals(str(dangers.get(i).getAsJsonObject(), "xqdm"))) {
                    dangers.remove(i);
                }
            }
            dangers.add(d);
            o.addProperty("status", "success");
            o.addProperty("id", str(d, "id"));
            return o;
        };
        server.on("cz/Danger/mobileDangernew.aspx", newDanger);
        server.on("fxkh/mobile/mobileDangernew", newDanger);

        // one attachment of a danger (photo 1, video 2, voice 3): the file and its record
        server.on("cz/Danger/UploadMobileList.aspx", req -> req.get("mtXuhao").isEmpty() ? error() : store(req, DANGER_NOTE));
        // attachments of the older report and team-work forms, filed where mtXuhao names them: a
        // work group's among its pictures and videos, a danger's (by its id or code) among its
        // media; others among the attachments
        server.on("fxkh/mobile/mobileMtListnew", req -> {
            String id = req.get("mtXuhao");
            for (JsonElement e : data.getAsJsonArray("groups")) {
                if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), "ID"))) {
                    return storeInGroup(req, id);
                }
            }
            for (JsonElement e : data.getAsJsonArray("dangers")) {
                if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), "id"))) {
                    req.params.put("mtXuhao", str(e.getAsJsonObject(), "xqdm"));
                }
            }
            return store(req, ATTACH_NOTE);
        });

        // the newest work group with its pictures and videos
        server.on("TbaProject/working/GetWorkingNew.aspx", req -> {
            JsonObject o = new JsonObject();
            JsonArray groups = sortedByTime(data.getAsJsonArray("groups"));
            if (groups.size() == 0) {
                return "";
            }
            JsonObject g = groups.get(0).getAsJsonObject();
            o.add("Workingdata", g);
            o.add("WorkingImgToVideodata", mediaOf(str(g, "ID")));
            return o;
        });

        // the work groups that started between startDate and endDate (days), newest first
        server.on("TbaProject/Working/GetWorkingList.aspx", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : sortedByTime(data.getAsJsonArray("groups"))) {
                if (between(str(e.getAsJsonObject(), "TIME"), req.get("startDate"), req.get("endDate"))) {
                    rows.add(e);
                }
            }
            return wrapped(rows);
        });

        // a work group's pictures and videos
        server.on("TbaProject/Working/GetWorkingPicListByWID.aspx", req -> wrapped(mediaOf(req.get("WID"))));
    }

    private static JsonObject error() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        return o;
    }

    /** Stores an uploaded file under its note path and its record under mtXuhao. */
    private Object store(LocalServer.Req req, String note) {
        JsonObject o = new JsonObject();
        if (req.files.isEmpty()) {
            return error();
        }
        LocalServer.Upload up = req.files.values().iterator().next();
        String name = (++seq) + "_" + up.fileName;
        server.putFile(note + name, type(name), up.bytes);
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(seq));
        for (String k : new String[]{"mtXuhao", "mtName", "mtReport", "mtLgtd", "mtLttd", "mtFlag", "mtImgVideo", "mtType", "mtLocaladdress"}) {
            m.addProperty(k, req.get(k));
        }
        m.addProperty("mtRealname", req.get("mtReport"));
        m.addProperty("mtRemark", req.get("mtNote"));
        m.addProperty("mtNote", note);
        m.addProperty("mtSource", name);
        m.addProperty("mtSize", String.valueOf((up.bytes.length + 1023) / 1024));
        m.addProperty("mtTime", LocalServer.now());
        data.getAsJsonArray("dangerMedia").add(m);
        o.addProperty("status", "success");
        return o;
    }

    /**
     * Stores an uploaded file among a work group's media, as the group's screens read them: a
     * picture (mtImgVideo 1) under UpPhotoTba/, a video (2) under UpPhotoTba/Video/ and marked
     * "0", a voice clip (3) under UpPhotoTba/Voice/.
     */
    private Object storeInGroup(LocalServer.Req req, String group) {
        if (req.files.isEmpty()) {
            return error();
        }
        LocalServer.Upload up = req.files.values().iterator().next();
        String kind = req.get("mtImgVideo");
        String name = (++seq) + "_" + up.fileName;
        server.putFile("UpPhotoTba/" + ("2".equals(kind) ? "Video/" : "3".equals(kind) ? "Voice/" : "") + name,
                type(name), up.bytes);
        JsonObject m = new JsonObject();
        m.addProperty("MT_ID", String.valueOf(seq));
        m.addProperty("MT_XUHAO", group);
        m.addProperty("MT_IMG_VIDEO", "2".equals(kind) ? "0" : kind);
        m.addProperty("MT_SOURCE", name);
        m.addProperty("MT_NAME", req.get("mtName"));
        m.addProperty("MT_OWEN", req.get("mtReport"));
        m.addProperty("MT_ADDRESS", req.get("mtLocaladdress"));
        m.addProperty("MT_PICMSG", req.get("mtNote"));
        m.addProperty("MT_LGTD", req.get("mtLgtd"));
        m.addProperty("MT_LTTD", req.get("mtLttd"));
        m.addProperty("MT_TYPE", req.get("mtType"));
        m.addProperty("MT_SIZE", String.valueOf((up.bytes.length + 1023) / 1024));
        m.addProperty("TIME", LocalServer.now());
        data.getAsJsonArray("groupMedia").add(m);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    /** A work group's pictures and videos (its voice clips are kept, not listed). */
    private JsonArray mediaOf(String groupId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groupMedia")) {
            if (str(e.getAsJsonObject(), "MT_XUHAO").equals(groupId) && !"3".equals(str(e.getAsJsonObject(), "MT_IMG_VIDEO"))) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** {"Total","MsgType":"success","MsgData":"[...]"} – MsgData is the rows' JSON text. */
    private static JsonObject wrapped(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("Total", rows.size());
        o.addProperty("MsgType", "success");
        o.addProperty("MsgContent", "");
        o.addProperty("MsgData", rows.toString());
        o.addProperty("MsgExpand", "");
        return o;
    }

    private JsonArray sortedByTime(JsonArray rows) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        rows.forEach(list::add);
        list.sort((a, b) -> time(b).compareTo(time(a)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static String time(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        return o.has("time") ? str(o, "time") : str(o, "TIME");
    }

    private String nameOf(String list, String key, String value, String field) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return str(e.getAsJsonObject(), field);
            }
        }
        return value;
    }

    private static String level(String code) {
        switch (code) {
            case "1":
                return "重大险情";
            case "2":
                return "较大险情";
            case "3":
                return "一般险情";
            default:
                return code;
        }
    }

    private static String name(JsonObject m) {
        String n = str(m, "MT_COMMON");
        return n.isEmpty() ? str(m, "MT_SOURCE") : n;
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".amr") ? "audio/amr"
                : n.endsWith(".png") ? "image/png" : n.endsWith(".jpeg") || n.endsWith(".jpg") ? "image/jpeg"
                : "application/octet-stream";
    }

    /** kb kilobytes of a fixed pattern (the stored clip or video) */
    private static byte[] bytes(String kb) {
        int n = 1024 * Math.max(1, kb.isEmpty() ? 1 : Integer.parseInt(kb));
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }
}
