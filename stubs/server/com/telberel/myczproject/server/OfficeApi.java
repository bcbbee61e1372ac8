// Part of the local server (see LocalServer): the paths of the mobile-office screens (duty roster,
// engineering data, material stores, dispatch orders), working on the records of stubs/data/office.json.
package com.telberel.myczproject.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.telberel.myczproject.server.LocalServer.between;
import static com.telberel.myczproject.server.LocalServer.msg;
import static com.telberel.myczproject.server.LocalServer.str;

class OfficeApi implements LocalServer.Api {
    private static final String A = "CZproject/Android/";
    private static final String WEEK = "日一二三四五六";

    @Override
    public void register(LocalServer server) {
        final JsonObject data = server.data("office");

        // duty days (值班) between StartDate and EndDate, by date, with the weekday of each
        server.on(A + "SelZBGL.action", req -> {
            List<JsonObject> rows = rows(data, "duty");
            rows.removeIf(r -> !between(str(r, "ZBTM"), req.get("StartDate"), req.get("EndDate")));
            rows.sort(Comparator.comparing(r -> str(r, "ZBTM")));
            JsonArray out = new JsonArray();
            for (JsonObject r : rows) {
                JsonObject o = r.deepCopy();
                o.addProperty("ZBWEEK", weekday(str(r, "ZBTM")));
                out.add(o);
            }
            return msg(out);
        });

        // media folders (多媒体资料)
        server.on(A + "SelDMTZU.action", req -> msg(data.getAsJsonArray("folders")));

        // the pictures of one folder: MT_PRANT_ID is the folder's MT_STCD
        server.on(A + "SelDMTXX.action", req -> {
            List<JsonObject> rows = rows(data, "pictures");
            rows.removeIf(r -> !str(r, "MT_PRANT_ID").equals(req.get("MT_PRANT_ID")));
            return msg(array(rows));
        });

        // documents of one kind (STYPE), newest first
        server.on(A + "SelGCZL.action", req -> {
            List<JsonObject> rows = rows(data, "documents");
            rows.removeIf(r -> !str(r, "STYPE").equals(req.get("STYPE")));
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "TIME")).reversed());
            return msg(array(rows));
        });

        // material stores, filtered by TRAFFIC and CLEVEL ("" for any)
        server.on(A + "SelCBD.action", req -> {
            List<JsonObject> rows = rows(data, "stores");
            rows.removeIf(r -> !matches(str(r, "TRAFFIC"), req.get("TRAFFIC"))
                    || !matches(str(r, "CLEVEL"), req.get("CLEVEL")));
            return msg(array(rows));
        });

        // the materials of one store (ID is the store's CID), each with its store's name
        server.on(A + "SelCBDWZ.action", req -> {
            String name = "";
            for (JsonObject s : rows(data, "stores")) {
                if (str(s, "CID").equals(req.get("ID"))) {
                    name = str(s, "CBDNAME");
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject r : rows(data, "materials")) {
                if (str(r, "CID").equals(req.get("ID"))) {
                    JsonObject o = r.deepCopy();
                    o.addProperty("CBDNAME", name);
                    out.add(o);
                }
            }
            return msg(out);
        });

        // dispatch orders (调令) dated between StartDate and EndDate, newest first; StrText searches
        // unit, signer and content, ID picks one order ("" for any)
        server.on(A + "SelDDGL.action", req -> {
            List<JsonObject> rows = rows(data, "orders");
            String text = req.get("StrText");
            rows.removeIf(r -> !between(str(r, "TM"), req.get("StartDate"), req.get("EndDate"))
                    || !matches(str(r, "ID"), req.get("ID"))
                    || !(text.isEmpty() || (str(r, "UNIT") + str(r, "QFR") + str(r, "CONTENT")).contains(text)));
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "TM")).reversed());
            return msg(array(rows));
        });

        // the page of one order (Constants.WORK_ORDER_MANAGEMENT_PATH + ID)
        server.on(A + "DDGLView.action", req -> {
            for (JsonObject r : rows(data, "orders")) {
                if (str(r, "ID").equals(req.get("ID"))) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + str(r, "YEAR") + "年" + str(r, "HNUMBER")
                            + "号调令</title></head><body><h3>" + str(r, "YEAR") + "年" + str(r, "HNUMBER") + "号调令</h3>"
                            + "<p>" + str(r, "UNIT") + "：</p><p>" + str(r, "CONTENT") + "</p>"
                            + "<p>签发人：" + str(r, "QFR") + "</p><p>" + str(r, "TM") + "</p></body></html>";
                    return new LocalServer.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
            return new LocalServer.Resp(404, "text/plain", "no such order".getBytes(StandardCharsets.UTF_8));
        });
    }

    private static boolean matches(String value, String wanted) {
        return wanted.isEmpty() || value.equals(wanted);
    }

    private static List<JsonObject> rows(JsonObject data, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            out.add(r);
        }
        return out;
    }

    /** "一" … "日" for a yyyy-MM-dd day. */
    private static String weekday(String day) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day));
        return String.valueOf(WEEK.charAt(c.get(Calendar.DAY_OF_WEEK) - 1));
    }
}
