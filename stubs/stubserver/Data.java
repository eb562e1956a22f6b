// Part of the stand-in of the company's server (not the real one): its in-memory data, seeded from
// seed.json, with the organisation tree, log-in tokens and the upload counts the statistics use.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Data {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("^([+-]?\\d+)(?: (\\d{1,2}:\\d{2}(?::\\d{2})?))?$");

    final List<JsonObject> groups, shops, users, positions, types, items, records, events, notices;
    final JsonObject bos;
    final Path dir;                                            // uploaded files and BOS objects
    final Map<String, Integer> tokens = new HashMap<>();       // access token -> user id
    final Map<String, Integer> mediaTokens = new HashMap<>();  // media token -> user id
    final Map<String, List<String>> pending = new HashMap<>(); // "<ShopUUID>|<UploadType>" -> uploaded, not yet recorded
    final Set<String> buckets = new HashSet<>();
    final Map<String, String> objectTypes = new HashMap<>();   // "<bucket>/<key>" -> Content-Type
    private final Map<String, Integer> counts = new HashMap<>(); // "<ShopUUID>|<CCPID>|<day>" -> records
    private int nextId = 1;

    Data(Path seedFile, Path dir) throws Exception {
        this.dir = dir;
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, JsonObject.class);
        }
        groups = list(seed, "groups");
        shops = list(seed, "shops");
        users = list(seed, "users");
        positions = list(seed, "positions");
        types = list(seed, "ccpTypes");
        items = list(seed, "ccpItems");
        records = list(seed, "records");
        events = list(seed, "events");
        notices = list(seed, "notices");
        bos = seed.getAsJsonObject("bos");
        for (JsonObject u : users) u.addProperty("LastLogin", when(s(u, "LastLogin")));
        for (JsonObject e : events) {
            e.addProperty("CreateTime", when(s(e, "CreateTime")));
            e.addProperty("OperateTime", when(s(e, "OperateTime")));
            if (!e.has("RelayList")) e.add("RelayList", new JsonArray());
            for (JsonObject r : objs(e.getAsJsonArray("RelayList"))) r.addProperty("ReplyTime", when(s(r, "ReplyTime")));
        }
        for (JsonObject n : notices) {
            n.addProperty("CreateTime", when(s(n, "CreateTime")));
            n.addProperty("UpdateTime", when(s(n, "UpdateTime")));
        }
        for (JsonObject r : records) {
            r.addProperty("UploadTime", when(s(r, "UploadTime")));
            index(r);
        }
        for (List<JsonObject> l : List.of(events, records, notices))
            for (JsonObject o : l) nextId = Math.max(nextId, Math.max(i(o, "EventID"), Math.max(i(o, "RecordID"), i(o, "ID"))) + 1);
        for (JsonObject e : events)
            for (JsonObject r : objs(e.getAsJsonArray("RelayList"))) nextId = Math.max(nextId, i(r, "ReplyID") + 1);
    }

    int newId() { return nextId++; }

    // ---- JSON helpers -------------------------------------------------------------------------

    static List<JsonObject> list(JsonObject o, String key) {
        return o != null && o.has(key) ? objs(o.getAsJsonArray(key)) : new ArrayList<>();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try { return Integer.parseInt(s(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** A JSON object from key/value pairs: strings, numbers, booleans, JSON elements, lists of them. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static Set<Integer> csvInts(String csv) {
        Set<Integer> set = new LinkedHashSet<>();
        for (String p : csv.split(",")) {
            try { set.add(Integer.parseInt(p.trim())); } catch (NumberFormatException ignored) { }
        }
        return set;
    }

    // ---- dates --------------------------------------------------------------------------------

    static LocalDate today() { return LocalDate.now(); }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** Seed times may be relative to today: "-1 09:30:00" is yesterday at 09:30, "0" is today. */
    static String when(String v) {
        Matcher m = RELATIVE.matcher(v.trim());
        if (!m.matches()) return v;
        LocalDate d = today().plusDays(Long.parseLong(m.group(1)));
        String t = m.group(2) == null ? "00:00:00" : m.group(2).length() <= 5 ? m.group(2) + ":00" : m.group(2);
        return d.format(DAY) + " " + (t.length() == 7 ? "0" + t : t);
    }

    /** A day as the app writes it: "2018-05-03", "2018-5-3" or with a time after it; null if none. */
    static LocalDate day(String v) {
        if (v == null || v.trim().isEmpty()) return null;
        String d = v.trim().split("[ T]")[0];
        try { return LocalDate.parse(d, DateTimeFormatter.ofPattern("y-M-d")); } catch (Exception e) { return null; }
    }

    /** A time as "yyyy-MM-dd HH:mm:ss" (or a bare day); null if unreadable. */
    static LocalDateTime time(String v) {
        if (v == null || v.trim().isEmpty()) return null;
        try { return LocalDateTime.parse(v.trim().replace('T', ' '), TIME); } catch (Exception e) {
            LocalDate d = day(v);
            return d == null ? null : d.atStartOfDay();
        }
    }

    // ---- users and tokens ---------------------------------------------------------------------

    JsonObject user(int id) {
        for (JsonObject u : users) if (i(u, "UserID") == id) return u;
        return null;
    }

    JsonObject userByAccount(String account) {
        for (JsonObject u : users) if (s(u, "UserAccount").equalsIgnoreCase(account.trim())) return u;
        return null;
    }

    /** A new login supersedes the user's earlier access and media tokens. */
    String[] issueTokens(JsonObject u) {
        int id = i(u, "UserID");
        tokens.values().removeIf(v -> v == id);
        mediaTokens.values().removeIf(v -> v == id);
        String t = UUID.randomUUID().toString().replace("-", ""), m = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, id);
        mediaTokens.put(m, id);
        return new String[]{t, m};
    }

    JsonObject byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    JsonObject byMediaToken(String token) {
        Integer id = token == null ? null : mediaTokens.get(token);
        return id == null ? null : user(id);
    }

    boolean isManager(JsonObject u) { return i(u, "UserType") == 1; }

    String positionName(int id) {
        for (JsonObject p : positions) if (i(p, "PositionID") == id) return s(p, "PositionName");
        return "";
    }

    // ---- organisation: groups (levels 1..5) and shops (level 6 units) --------------------------

    JsonObject group(int id) {
        for (JsonObject g : groups) if (i(g, "GrpID") == id) return g;
        return null;
    }

    JsonObject shop(String uuid) {
        for (JsonObject s : shops) if (s(s, "ShopUUID").equalsIgnoreCase(uuid == null ? "" : uuid.trim())) return s;
        return null;
    }

    JsonObject shopById(int id) {
        for (JsonObject s : shops) if (i(s, "ID") == id) return s;
        return null;
    }

    /** A unit is a group or a shop; both share one id space. */
    JsonObject unit(int id) {
        JsonObject g = group(id);
        return g != null ? g : shopById(id);
    }

    static boolean isShop(JsonObject unit) { return unit.has("ShopUUID"); }

    static int id(JsonObject unit) { return isShop(unit) ? i(unit, "ID") : i(unit, "GrpID"); }

    static String name(JsonObject unit) { return isShop(unit) ? s(unit, "ShopAlias") : s(unit, "GrpName"); }

    int parentId(JsonObject unit) { return i(unit, isShop(unit) ? "GrpID" : "GrpPID"); }

    int level(JsonObject unit) { return isShop(unit) ? 6 : i(unit, "GrpLevel"); }

    /** The groups from the top (level 1) down to the unit's own group (a shop's group for a shop). */
    List<JsonObject> path(JsonObject unit) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject g = isShop(unit) ? group(i(unit, "GrpID")) : unit;
        while (g != null && !l.contains(g)) {
            l.add(0, g);
            g = group(i(g, "GrpPID"));
        }
        return l;
    }

    JsonObject brand(JsonObject unit) {
        List<JsonObject> p = path(unit);
        return p.isEmpty() ? null : p.get(0);
    }

    boolean under(JsonObject unit, int groupId) {
        if (id(unit) == groupId) return true;
        for (JsonObject g : path(unit)) if (i(g, "GrpID") == groupId) return true;
        return false;
    }

    /** Sub-groups in order, or the shops of a bottom group. */
    List<JsonObject> children(JsonObject unit) {
        List<JsonObject> l = new ArrayList<>();
        if (isShop(unit)) return l;
        int id = i(unit, "GrpID");
        for (JsonObject g : groups) if (i(g, "GrpPID") == id && i(g, "GrpID") != id) l.add(g);
        l.sort((a, b) -> i(a, "OrderNo") != i(b, "OrderNo") ? i(a, "OrderNo") - i(b, "OrderNo") : i(a, "GrpID") - i(b, "GrpID"));
        for (JsonObject s : shops) if (i(s, "GrpID") == id) l.add(s);
        return l;
    }

    /** The user's own units: a manager's groups, a store user's shop. */
    List<JsonObject> tops(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        if (isManager(u)) {
            for (JsonElement e : u.has("GrpIDs") ? u.getAsJsonArray("GrpIDs") : new JsonArray()) {
                JsonObject g = group(e.getAsInt());
                if (g != null) l.add(g);
            }
        } else {
            JsonObject s = shop(s(u, "ShopUUID"));
            if (s != null) l.add(s);
        }
        return l;
    }

    /** The shops a user may see under a unit (null: all the user's shops). */
    List<JsonObject> shopsFor(JsonObject u, JsonObject unit) {
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> tops = tops(u);
        for (JsonObject s : shops) {
            boolean mine = false;
            for (JsonObject t : tops) mine |= under(s, id(t));
            if (mine && (unit == null || under(s, id(unit)))) l.add(s);
        }
        l.sort((a, b) -> s(a, "ShopID").compareTo(s(b, "ShopID")));
        return l;
    }

    int grpLevel(JsonObject u) {
        int level = 0;
        for (JsonObject t : tops(u)) level = level == 0 ? level(t) : Math.min(level, level(t));
        return level;
    }

    // ---- CCP items, records and counts --------------------------------------------------------

    JsonObject item(int ccpId) {
        for (JsonObject it : items) if (i(it, "CCPID") == ccpId) return it;
        return null;
    }

    /** An enabled item applies to the shops under its group (GrpID 0: every shop). */
    boolean applies(JsonObject item, JsonObject shop) {
        return i(item, "IsEnable") == 1 && (i(item, "GrpID") == 0 || under(shop, i(item, "GrpID")));
    }

    List<JsonObject> itemsFor(List<JsonObject> shopList) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject it : items) {
            boolean any = false;
            for (JsonObject s : shopList) any |= applies(it, s);
            if (any) l.add(it);
        }
        l.sort((a, b) -> i(a, "CCPID") - i(b, "CCPID"));
        return l;
    }

    void index(JsonObject record) {
        LocalDate d = day(s(record, "UploadTime"));
        counts.merge(s(record, "ShopUUID") + "|" + i(record, "CCPID") + "|" + d, 1, Integer::sum);
    }

    int uploaded(JsonObject shop, int ccpId, LocalDate d) {
        return counts.getOrDefault(s(shop, "ShopUUID") + "|" + ccpId + "|" + d, 0);
    }

    /**
     * How many uploads the item asks of the shop on a day: RequiredNum on the days its cycle names
     * (CycleType 1 daily, 2 weekly on CycleDay's weekdays 1..7, 3 monthly on CycleDay's days), and
     * none while its prerequisite RefCCPID has no upload that day.
     */
    int need(JsonObject shop, JsonObject item, LocalDate d) {
        if (!applies(item, shop) || d.isAfter(today())) return 0;
        int cycle = i(item, "CycleType");
        if (cycle == 2 && !csvInts(s(item, "CycleDay")).contains(d.getDayOfWeek().getValue())) return 0;
        if (cycle == 3 && !csvInts(s(item, "CycleDay")).contains(d.getDayOfMonth())) return 0;
        int ref = i(item, "RefCCPID");
        if (ref > 0 && ref != i(item, "CCPID") && uploaded(shop, ref, d) == 0) return 0;
        return i(item, "RequiredNum");
    }

    /** Not-uploaded and required counts of a shop for the day (exemption not applied). */
    int[] shopDay(JsonObject shop, LocalDate d) {
        int[] r = new int[2];
        for (JsonObject it : items) {
            int n = need(shop, it, d);
            r[0] += Math.max(0, n - uploaded(shop, i(it, "CCPID"), d));
            r[1] += n;
        }
        return r;
    }

    /** Statistics over shops, days and items: exempt shops ask nothing. */
    static final class Stat {
        int not, req;
        final Map<LocalDate, int[]> days = new java.util.TreeMap<>();
        final Map<Integer, int[]> projects = new HashMap<>();
        String pair() { return not + "|" + req; }
    }

    Stat stat(List<JsonObject> shopList, LocalDate from, LocalDate to, List<JsonObject> projects) {
        Stat st = new Stat();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) st.days.put(d, new int[2]);
        for (JsonObject p : projects) st.projects.put(i(p, "CCPID"), new int[2]);
        for (JsonObject s : shopList) {
            if (i(s, "Exemption") == 1) continue;
            for (JsonObject p : projects)
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    int n = need(s, p, d), left = Math.max(0, n - uploaded(s, i(p, "CCPID"), d));
                    st.not += left;
                    st.req += n;
                    st.days.get(d)[0] += left;
                    st.days.get(d)[1] += n;
                    st.projects.get(i(p, "CCPID"))[0] += left;
                    st.projects.get(i(p, "CCPID"))[1] += n;
                }
        }
        return st;
    }

    /** The picture URL of a stored name (names under upload/pic are seed pictures). */
    static String picUrl(String name, String hostPort) {
        if (name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) return name;
        return "http://" + hostPort + "/upload/" + (name.contains("/") ? name : "pic/" + name);
    }
}
