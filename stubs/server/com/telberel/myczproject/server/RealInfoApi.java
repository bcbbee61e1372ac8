// Part of the local server (see LocalServer): the paths of the real-time information screens
// (rain, water levels, seepage lines, project conditions, my stations), computed from the stored
// stations and readings of stubs/data/realinfo.json (the cases: the dangers of stubs/data/danger.json).
package com.telberel.myczproject.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static com.telberel.myczproject.server.LocalServer.between;
import static com.telberel.myczproject.server.LocalServer.fail;
import static com.telberel.myczproject.server.LocalServer.msg;
import static com.telberel.myczproject.server.LocalServer.str;

class RealInfoApi implements LocalServer.Api {
    private static final String BASE = "CZproject/Android/";
    private JsonObject data;

    @Override
    public void register(LocalServer server) {
        data = server.data("realinfo");
        server.on(BASE + "SelYQJS.action", req -> {
            switch (req.get("TYPE")) {
                case "1":
                    return msg(rainPeriod(req.get("SDATE"), req.get("EDATE")));
                case "2":
                    return msg(rainReport(req.get("strMonth"), 8, new int[]{1, 11, 21}, new String[]{"SHANG", "ZHONG", "XIA"}));
                case "3":
                    return msg(rainReport(req.get("strYear"), 5, new int[]{1, 4, 7, 10}, new String[]{"YONE", "YTWO", "YTHREE", "YFOUR"}));
                default:
                    return fail();
            }
        });
        // one station's hourly rain, newest first
        server.on(BASE + "SelDZYQ.action", req -> {
            JsonArray rows = new JsonArray();
            JsonObject st = station(req.get("STCD"));
            for (JsonObject r : readings("rain", req.get("STCD"))) {
                if (st != null && inHours(str(r, "TM"), req.get("StartDate"), req.get("EndDate"))) {
                    rows.add(row(st, "STCD", "STNM").add("TM", str(r, "TM")).add("DRP", str(r, "DRP")).o);
                }
            }
            return msg(rows);
        });
        // each water station's latest level on the day TM, the user's stations first
        server.on(BASE + "SelSQJS.action", req -> {
            List<JsonObject> followed = new ArrayList<>(), others = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("stations")) {
                JsonObject st = e.getAsJsonObject();
                if (str(st, "STTP").equals("PP")) {
                    continue;
                }
                JsonObject latest = null;
                for (JsonObject r : readings("water", str(st, "STCD"))) {
                    if (str(r, "TM").startsWith(req.get("TM"))) {
                        latest = r;
                        break;
                    }
                }
                JsonObject row = row(st, "STCD", "STNM", "STTP", "LGTD", "LTTD", "WRZ")
                        .add("TM", latest == null ? "" : str(latest, "TM"))
                        .add("ZZ_Z", latest == null ? "" : str(latest, "Z")).o;
                (follows(req.get("USERID"), str(st, "STCD")) ? followed : others).add(row);
            }
            JsonArray rows = new JsonArray();
            followed.addAll(others);
            followed.forEach(rows::add);
            return msg(rows);
        });
        // one station's levels from the day StartDate to the day EndDate, newest first
        server.on(BASE + "SelDZSQ.action", req -> {
            JsonArray rows = new JsonArray();
            JsonObject st = station(req.get("STCD"));
            for (JsonObject r : readings("water", req.get("STCD"))) {
                if (st != null && between(str(r, "TM"), req.get("StartDate"), req.get("EndDate"))) {
                    rows.add(row(st, "STCD", "STNM", "WRZ").add("TM", str(r, "TM")).add("Z", str(r, "Z")).o);
                }
            }
            return msg(rows);
        });
        // each seepage station's latest level in the range (stations without one are left out)
        server.on(BASE + "SelJRX.action", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("jrxStations")) {
                JsonObject st = e.getAsJsonObject();
                for (JsonObject r : readings("jrx", str(st, "STCD"))) {
                    if (between(str(r, "TM"), req.get("StartDate"), req.get("EndDate"))) {
                        rows.add(row(st, "STCD", "STNM", "LGTD", "LTTD").add("TM", str(r, "TM")).add("UPZ", str(r, "UPZ")).o);
                        break;
                    }
                }
            }
            return msg(rows);
        });
        // the seepage report page (an asset of the app) asks for the same list
        server.allowCrossOrigin(BASE + "SelJRX.action");
        // one seepage station's levels in the range, newest first
        server.on(BASE + "SelJRXDZ.action", req -> {
            JsonArray rows = new JsonArray();
            JsonObject st = jrxStation(req.get("STCD"));
            for (JsonObject r : readings("jrx", req.get("STCD"))) {
                if (st != null && between(str(r, "TM"), req.get("StartDate"), req.get("EndDate"))) {
                    rows.add(row(st, "STCD", "STNM").add("TM", str(r, "TM")).add("UPZ", str(r, "UPZ")).o);
                }
            }
            return msg(rows);
        });
        // the stations a user may follow; ID is the STCD when the user follows it, else ""
        server.on(BASE + "SelZD.action", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stations")) {
                JsonObject st = e.getAsJsonObject();
                boolean f = follows(req.get("USERID"), str(st, "STCD"));
                rows.add(row(st, "STCD", "STNM", "STTP0").add("ID", f ? str(st, "STCD") : "").o);
            }
            return msg(rows);
        });
        // follow (flag "insert") or unfollow a station
        server.on(BASE + "SelQXST.action", req -> {
            String user = req.get("USERID"), stcd = req.get("STCD");
            if (user.isEmpty() || station(stcd) == null) {
                return fail();
            }
            JsonArray follows = data.getAsJsonArray("follows");
            synchronized (follows) {
                for (Iterator<JsonElement> it = follows.iterator(); it.hasNext(); ) {
                    JsonObject f = it.next().getAsJsonObject();
                    if (str(f, "USERID").equals(user) && str(f, "STCD").equals(stcd)) {
                        it.remove();
                    }
                }
                if (req.get("flag").equals("insert")) {
                    JsonObject f = new JsonObject();
                    f.addProperty("USERID", user);
                    f.addProperty("STCD", stcd);
                    follows.add(f);
                }
            }
            return msg(new JsonArray());
        });
        // project-condition (工情) cases reported between the days STARTDATE and ENDDATE, newest
        // first: the dangers of the danger module's records, under the names the case list reads
        final JsonObject dangers = server.data("danger");
        server.on(BASE + "SelDF.action", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : dangers.getAsJsonArray("dangers")) {
                JsonObject d = e.getAsJsonObject();
                if (between(str(d, "time"), req.get("STARTDATE"), req.get("ENDDATE"))) {
                    found.add(new Row().add("ID", str(d, "id")).add("NAME", str(d, "projectname"))
                            .add("ADDRESS", str(d, "address")).add("REPORTNAME", str(d, "report"))
                            .add("DANGERTYPE", str(d, "type")).add("TM", str(d, "time"))
                            .add("DANGERLEVEL", str(d, "dangerlevel")).add("TEL", str(d, "contact"))
                            .add("REPORTUNIT", str(d, "reportcompany")).add("LGTD", str(d, "lgtd"))
                            .add("LTTD", str(d, "lttd")).add("REMARK", str(d, "remark")).o);
                }
            }
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "TM")).reversed());
            JsonArray rows = new JsonArray();
            found.forEach(rows::add);
            return msg(rows);
        });
    }

    /** Each rain station's total (DYP) of the hourly readings after SDATE up to EDATE, the wettest first. */
    private JsonArray rainPeriod(String from, String to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : rainStations()) {
            double sum = 0;
            for (JsonObject r : readings("rain", str(st, "STCD"))) {
                if (inHours(str(r, "TM"), from, to)) {
                    sum += number(str(r, "DRP"));
                }
            }
            out.add(row(st, "STCD", "STNM", "LGTD", "LTTD").add("TM", to.isEmpty() ? "" : hour(to) + ":00:00")
                    .add("DYP", String.format(Locale.ROOT, "%.1f", sum)).o);
        }
        out.sort(Comparator.comparingDouble((JsonObject o) -> number(str(o, "DYP"))).reversed());
        JsonArray rows = new JsonArray();
        out.forEach(rows::add);
        return rows;
    }

    /**
     * Each rain station's totals in the parts of a period: the readings whose time starts with
     * "period" are put in the part whose first day (month) at "at" in the time is the last one not
     * after theirs (ten days of a month: days 1, 11, 21; quarters of a year: months 1, 4, 7, 10).
     */
    private JsonArray rainReport(String period, int at, int[] starts, String[] keys) {
        JsonArray rows = new JsonArray();
        for (JsonObject st : rainStations()) {
            double[] sums = new double[keys.length];
            for (JsonObject r : readings("rain", str(st, "STCD"))) {
                String tm = str(r, "TM");
                if (period.isEmpty() || !tm.startsWith(period) || tm.length() < at + 2) {
                    continue;
                }
                int n = Integer.parseInt(tm.substring(at, at + 2)), part = 0;
                while (part + 1 < starts.length && n >= starts[part + 1]) {
                    part++;
                }
                sums[part] += number(str(r, "DRP"));
            }
            Row row = row(st, "STCD", "STNM");
            for (int i = 0; i < keys.length; i++) {
                row.add(keys[i], String.format(Locale.ROOT, "%.1f", sums[i]));
            }
            rows.add(row.o);
        }
        return rows;
    }

    private List<JsonObject> rainStations() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stations")) {
            if (str(e.getAsJsonObject(), "STTP").equals("PP")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A station's readings of one kind ("rain", "water", "jrx"), newest first. */
    private List<JsonObject> readings(String kind, String stcd) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "STCD").equals(stcd)) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "TM")).reversed());
        return out;
    }

    private JsonObject station(String stcd) {
        return find(data.getAsJsonArray("stations"), stcd);
    }

    private JsonObject jrxStation(String stcd) {
        return find(data.getAsJsonArray("jrxStations"), stcd);
    }

    private static JsonObject find(JsonArray list, String stcd) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "STCD").equals(stcd)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean follows(String user, String stcd) {
        JsonArray follows = data.getAsJsonArray("follows");
        synchronized (follows) {
            for (JsonElement e : follows) {
                if (str(e.getAsJsonObject(), "USERID").equals(user) && str(e.getAsJsonObject(), "STCD").equals(stcd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** "yyyy-MM-dd HH" of a time. */
    private static String hour(String time) {
        String t = time.trim();
        return t.length() > 13 ? t.substring(0, 13) : t;
    }

    /** An hourly total ending at "time" belongs to the hours after "from" up to "to". */
    private static boolean inHours(String time, String from, String to) {
        String h = hour(time);
        return (from.isEmpty() || h.compareTo(hour(from)) > 0) && (to.isEmpty() || h.compareTo(hour(to)) <= 0);
    }

    private static double number(String s) {
        try {
            return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A reply row: the named fields of a station, then more. */
    private static Row row(JsonObject from, String... keys) {
        Row r = new Row();
        for (String k : keys) {
            r.add(k, str(from, k));
        }
        return r;
    }

    private static class Row {
        final JsonObject o = new JsonObject();

        Row add(String key, String value) {
            o.addProperty(key, value);
            return this;
        }
    }
}
