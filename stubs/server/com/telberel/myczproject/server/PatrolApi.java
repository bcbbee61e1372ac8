// Part of the local server (see LocalServer): the paths of the Patrol screens (日常巡查, 巡查记录,
// 巡查管理), on the records of stubs/data/patrol.json. One id ties a patrol together: the open
// patrol's ID (SelFXJLZT TYPE 1) is the record's ID, its media's MT_XUHAO, its track's GID and
// its damage rows' ZID.
package com.telberel.myczproject.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.telberel.myczproject.server.LocalServer.between;
import static com.telberel.myczproject.server.LocalServer.fail;
import static com.telberel.myczproject.server.LocalServer.msg;
import static com.telberel.myczproject.server.LocalServer.str;

class PatrolApi implements LocalServer.Api {
    private static final String API = "CZproject/Android/";
    private static final String MEDIA_DIR = "CZ/RCXC/upload/";
    private static final String FILE_DIR = "CZproject/";

    /** The last patrol or record ID given: an ID is never given twice, a cancelled patrol's neither. */
    private long lastId;

    @Override
    public void register(LocalServer server) {
        final JsonObject data = server.data("patrol");
        final JsonArray patrols = data.getAsJsonArray("patrols");
        final JsonArray records = data.getAsJsonArray("records");
        final JsonArray tracks = data.getAsJsonArray("tracks");
        final JsonArray damages = data.getAsJsonArray("damages");
        final JsonArray media = data.getAsJsonArray("media");
        final JsonArray issues = data.getAsJsonArray("issues");
        final JsonArray opinions = data.getAsJsonArray("opinions");

        // the user's open patrol: [{FXID, USERID, LGTD, LTTD, IDENT}]
        server.on(API + "SelJLZT.action", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject p : rows(patrols)) {
                if (str(p, "USERID").equals(req.get("USERID"))) {
                    JsonObject r = p.deepCopy();
                    r.addProperty("FXID", str(p, "ID"));
                    rows.add(r);
                }
            }
            return msg(rows);
        });
        // TYPE 1 starts a patrol (one open patrol a user) and answers its ID; 2 ends it; 3 cancels it
        // and drops what it stored, the dangers reported during it with their media
        server.on(API + "SelFXJLZT.action", req -> {
            String id = req.get("ID");
            String user = req.get("USERID");
            switch (req.get("TYPE")) {
                case "1":
                    if (user.isEmpty() || find(patrols, "USERID", user) != null) {
                        return fail();
                    }
                    JsonObject p = new JsonObject();
                    p.addProperty("ID", newId(patrols, records));
                    p.addProperty("USERID", user);
                    p.addProperty("LTTD", req.get("LTTD"));
                    p.addProperty("LGTD", req.get("LGTD"));
                    p.addProperty("IDENT", "1");
                    patrols.add(p);
                    JsonArray out = new JsonArray();
                    out.add(p);
                    return msg(out);
                case "2":
                    // ends the patrol if it is open; a record made without a patrol has none to end
                    remove(patrols, "ID", id);
                    return msg(new JsonArray());
                case "3":
                    if (remove(patrols, "ID", id) == 0) {
                        return fail();
                    }
                    remove(tracks, "GID", id);
                    remove(media, "MT_XUHAO", id);
                    JsonObject danger = server.data("danger");
                    for (JsonObject d : rows(select(danger.getAsJsonArray("dangers"), "RCXCID", id))) {
                        remove(danger.getAsJsonArray("dangers"), "id", str(d, "id"));
                        remove(danger.getAsJsonArray("dangerMedia"), "mtXuhao", str(d, "xqdm"));
                    }
                    return msg(new JsonArray());
                default:
                    return fail();
            }
        });
        // the track of a patrol: Str = [{LGTD, LTTD, ADDRESS, TM, REPORT, STATUS, TYPE, GID, REMARK}]
        server.on(API + "AddLOCUSLINE.action", req -> {
            JsonArray points = JsonParser.parseString(req.get("Str")).getAsJsonArray();
            for (JsonElement e : points) {
                if (str(e.getAsJsonObject(), "GID").isEmpty()) {
                    return fail();
                }
            }
            tracks.addAll(points);
            return msg(new JsonArray());
        });
        // the end-of-patrol form: stored under the patrol's ID (a new ID when there is none)
        server.on(API + "AddFXXC.action", req -> {
            String id = req.get("ID");
            if (id.isEmpty() || find(records, "ID", id) != null) {
                id = newId(patrols, records);
            }
            JsonObject r = new JsonObject();
            r.addProperty("ID", id);
            for (String k : Arrays.asList("CJWZ", "QZWZZH", "XCTIME", "JSTIME", "TYPE", "STATUS", "XCREN", "JBREN", "WEATHER", "WATER")) {
                r.addProperty(k, req.get(k));
            }
            for (String k : Arrays.asList("ZYLD", "BMLD", "ZNKS", "JDLD", "JDFG", "PRJNMCD")) {
                r.addProperty(k, "");
            }
            records.add(r);
            JsonObject zid = new JsonObject();
            zid.addProperty("ZID", id);
            JsonArray out = new JsonArray();
            out.add(zid);
            return msg(out);
        });
        // the damage rows of a record (jsondata = [{ID, ZID, POSIONE, POSITWO, SHYC, HANDEL, JLBS}]):
        // a row replaces the record's row of the same JLBS
        server.on(API + "AddFXXCJLFB.action", req -> {
            JsonArray rows = JsonParser.parseString(req.get("jsondata")).getAsJsonArray();
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                if (find(records, "ID", str(row, "ZID")) == null) {
                    return fail();
                }
            }
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                JsonObject old = null;
                for (JsonObject d : rows(damages)) {
                    if (str(d, "ZID").equals(str(row, "ZID")) && str(d, "JLBS").equals(str(row, "JLBS"))) {
                        old = d;
                    }
                }
                row.addProperty("ID", old != null ? str(old, "ID") : nextId(damages));
                if (old != null) {
                    damages.remove(old);
                }
                damages.add(row);
            }
            return msg(new JsonArray());
        });
        // the statuses a role sees
        server.on(API + "SelXCZT.action", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject s : rows(data.getAsJsonArray("statuses"))) {
                if (Arrays.asList(str(s, "QXLEVEL").split(",")).contains(req.get("QXLEVEL"))) {
                    rows.add(s);
                }
            }
            return msg(rows);
        });
        // records by dates (XCTIME) and status; a patroller (role 6) sees only his own; STATUS is
        // answered as its name, newest first
        server.on(API + "SelRCXC.action", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : rows(records)) {
                if (between(str(r, "XCTIME"), req.get("StrDate"), req.get("EndDate"))
                        && (req.get("CLZT").isEmpty() || str(r, "STATUS").equals(req.get("CLZT")))
                        && (!"6".equals(req.get("QXLEVEL")) || str(r, "XCREN").equals(req.get("FXRY")))) {
                    JsonObject row = r.deepCopy();
                    JsonObject status = find(data.getAsJsonArray("statuses"), "STATUS", str(r, "STATUS"));
                    row.addProperty("STATUS", status == null ? str(r, "STATUS") : str(status, "ZTNM"));
                    JsonArray line = select(tracks, "GID", str(r, "ID"));
                    if (line.size() > 0) {
                        row.addProperty("LGTD", str(line.get(0).getAsJsonObject(), "LGTD"));
                        row.addProperty("LTTD", str(line.get(0).getAsJsonObject(), "LTTD"));
                    }
                    found.add(row);
                }
            }
            found.sort(Comparator.comparing((JsonObject r) -> str(r, "XCTIME")).reversed());
            JsonArray out = new JsonArray();
            found.forEach(out::add);
            return msg(out);
        });
        server.on(API + "DelFXXCById.action", req -> {
            if (remove(records, "ID", req.get("ID")) == 0) {
                return fail();
            }
            remove(damages, "ZID", req.get("ID"));
            return msg(new JsonArray());
        });
        // a record with its media, track (newest point first, as the record's map reads it) and damage rows
        server.on(API + "SelRCXCGJById.action", req -> {
            JsonObject r = find(records, "ID", req.get("ID"));
            if (r == null) {
                return fail();
            }
            JsonObject record = r.deepCopy();
            String danger = latestDanger(server, req.get("ID"));
            if (danger != null) {
                record.addProperty("PRJNMCD", danger);
            }
            JsonArray one = new JsonArray();
            one.add(record);
            JsonObject out = msg(one);
            out.add("mtList", select(media, "MT_XUHAO", req.get("ID")));
            List<JsonObject> line = new ArrayList<>();
            select(tracks, "GID", req.get("ID")).forEach(e -> line.add(0, e.getAsJsonObject()));
            line.sort(Comparator.comparing((JsonObject p) -> str(p, "TM")).reversed());
            JsonArray track = new JsonArray();
            line.forEach(track::add);
            out.add("mtLocusline", track);
            List<JsonObject> parts = new ArrayList<>();
            select(damages, "ZID", req.get("ID")).forEach(e -> parts.add(e.getAsJsonObject()));
            parts.sort(Comparator.comparing((JsonObject d) -> Integer.parseInt("0" + str(d, "JLBS"))));
            JsonArray fb = new JsonArray();
            parts.forEach(fb::add);
            out.add("FbList", fb);
            return out;
        });
        // the handling of a record: the five opinions; handled (1) once all five are given, else 待处理 (2)
        server.on(API + "SBCL.action", req -> {
            JsonObject r = find(records, "ID", req.get("ID"));
            if (r == null) {
                return fail();
            }
            boolean all = true;
            for (String k : Arrays.asList("ZYLD", "BMLD", "ZNKS", "JDLD", "JDFG")) {
                r.addProperty(k, req.get(k));
                all &= !req.get(k).trim().isEmpty();
            }
            r.addProperty("STATUS", all ? "1" : "2");
            return msg(new JsonArray());
        });
        // a patrol's media: the file is kept and served at MT_NOTE + MT_SOURCE
        server.on("CZ/RCXC/UploadMobileList.aspx", req -> {
            JsonObject out = new JsonObject();
            LocalServer.Upload file = req.files.isEmpty() ? null : req.files.values().iterator().next();
            if (file == null || req.get("mtXuhao").isEmpty()) {
                out.addProperty("status", "error");
                return out;
            }
            String id = nextId(media, "MT_ID");
            String name = id + "_" + req.get("mtXuhao") + ext(file.fileName);
            server.putFile(MEDIA_DIR + name, type(name), file.bytes);
            JsonObject m = new JsonObject();
            m.addProperty("MT_ID", id);
            m.addProperty("MT_XUHAO", req.get("mtXuhao"));
            m.addProperty("MT_TIME", LocalServer.now());
            m.addProperty("MT_NAME", req.get("mtName"));
            m.addProperty("MT_SOURCE", name);
            m.addProperty("MT_SIZE", String.valueOf(file.bytes.length));
            m.addProperty("MT_REPORT", req.get("mtReport"));
            m.addProperty("MT_LGTD", req.get("mtLgtd"));
            m.addProperty("MT_LTTD", req.get("mtLttd"));
            m.addProperty("MT_ADDRESS", req.get("mtLocaladdress"));
            m.addProperty("MT_IMG_VIDEO", req.get("mtImgVideo"));
            m.addProperty("MT_NOTE", MEDIA_DIR);
            m.addProperty("MT_TYPE", req.get("mtType"));
            media.add(m);
            out.addProperty("status", "success");
            return out;
        });
        // inspection issues reported on or before StrDate, by state (TYPE 待处理 = "0", 已处理 = "1"), newest first
        server.on(API + "SelFXXC.action", req -> {
            String type = "已处理".equals(req.get("TYPE")) ? "1" : "待处理".equals(req.get("TYPE")) ? "0" : "";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject i : rows(issues)) {
                if (between(str(i, "TIME"), "", req.get("StrDate")) && (type.isEmpty() || str(i, "TYPE").equals(type))) {
                    found.add(i);
                }
            }
            found.sort(Comparator.comparing((JsonObject i) -> str(i, "TIME")).reversed());
            JsonArray out = new JsonArray();
            found.forEach(out::add);
            return msg(out);
        });
        // report an issue with its attachment
        server.on(API + "AddXCSB.action", req -> {
            LocalServer.Upload file = req.files.isEmpty() ? null : req.files.values().iterator().next();
            if (file == null) {
                return fail();
            }
            JsonObject i = new JsonObject();
            String id = nextId(issues);
            i.addProperty("ID", id);
            for (String k : Arrays.asList("HL", "ZHFW", "TIME", "XCY", "WTLB", "SZQX", "ZRDW", "AB", "JJCD", "ADSX", "SHZ", "QKMS", "SBFS")) {
                i.addProperty(k, req.get(k));
            }
            attach(server, i, "wt" + id, req.get("fileFileName"), file);
            i.addProperty("TYPE", "0");
            issues.add(i);
            return msg(new JsonArray());
        });
        // an opinion on an issue (ZID) with its file; TYPES 已处理 closes the issue
        server.on(API + "AddFXXCInfo.action", req -> {
            JsonObject issue = find(issues, "ID", req.get("ZID"));
            LocalServer.Upload file = req.files.isEmpty() ? null : req.files.values().iterator().next();
            if (issue == null || file == null) {
                return fail();
            }
            JsonObject o = new JsonObject();
            String id = nextId(opinions);
            o.addProperty("ID", id);
            o.addProperty("ZID", req.get("ZID"));
            o.addProperty("TYPES", req.get("TYPES"));
            o.addProperty("OPINION", req.get("OPINION"));
            o.addProperty("STATUS", req.get("STATUS"));
            attach(server, o, "yj" + id, req.get("fileFileName"), file);
            opinions.add(o);
            if ("已处理".equals(req.get("TYPES"))) {
                issue.addProperty("TYPE", "1");
            }
            return msg(new JsonArray());
        });
        // the opinions on an issue, newest first
        server.on(API + "SelFXXCInfo.action", req -> {
            List<JsonObject> found = new ArrayList<>();
            select(opinions, "ZID", req.get("ID")).forEach(e -> found.add(0, e.getAsJsonObject()));
            JsonArray out = new JsonArray();
            found.forEach(out::add);
            return msg(out);
        });
    }

    /** The newest danger reported during the patrol (the danger part's records with RCXCID), or null. */
    private static String latestDanger(LocalServer server, String patrolId) {
        JsonObject latest = null;
        for (JsonObject d : rows(server.data("danger").getAsJsonArray("dangers"))) {
            if (str(d, "RCXCID").equals(patrolId) && (latest == null || str(d, "time").compareTo(str(latest, "time")) >= 0)) {
                latest = d;
            }
        }
        return latest == null ? null : str(latest, "id");
    }

    private static void attach(LocalServer server, JsonObject row, String base, String fileName, LocalServer.Upload file) {
        String name = fileName.isEmpty() ? file.fileName : fileName;
        String local = base + ext(name);
        server.putFile(FILE_DIR + local, type(local), file.bytes);
        row.addProperty("DFILENAME", name);
        row.addProperty("DFILELOCALTION", local);
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : rows(a)) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray select(JsonArray a, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows(a)) {
            if (str(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static int remove(JsonArray a, String key, String value) {
        int n = 0;
        for (JsonObject o : rows(a)) {
            if (str(o, key).equals(value)) {
                a.remove(o);
                n++;
            }
        }
        return n;
    }

    /** A patrol or record ID: above the tables' IDs and every ID given before. */
    private synchronized String newId(JsonArray patrols, JsonArray records) {
        lastId = Math.max(lastId + 1, Long.parseLong(nextId(patrols, records)));
        return String.valueOf(lastId);
    }

    /** One more than the largest numeric ID of the tables. */
    private static String nextId(JsonArray... tables) {
        return nextIdOf("ID", tables);
    }

    private static String nextId(JsonArray table, String key) {
        return nextIdOf(key, table);
    }

    private static String nextIdOf(String key, JsonArray... tables) {
        long max = 0;
        for (JsonArray t : tables) {
            for (JsonObject o : rows(t)) {
                try {
                    max = Math.max(max, Long.parseLong(str(o, key)));
                } catch (NumberFormatException ignored) {
                    // not a number
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static String ext(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
    }

    private static String type(String name) {
        switch (ext(name)) {
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".mp4":
                return "video/mp4";
            case ".amr":
                return "audio/amr";
            case ".txt":
                return "text/plain; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }
}
