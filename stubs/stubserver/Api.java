// Part of the stand-in of the company's server (not the real one): the JSON API of api/ApiService,
// answered from Data. Codes: 1 success, 6 token no longer valid, 14 wrong old password,
// 20 new password equals the old one; any other code carries its reason in Message.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Data.csvInts;
import static stubserver.Data.i;
import static stubserver.Data.id;
import static stubserver.Data.isShop;
import static stubserver.Data.name;
import static stubserver.Data.o;
import static stubserver.Data.objs;
import static stubserver.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

final class Api {
    /** One request: query parameters (lower-case keys), JSON body and its "Data", the Host it came to. */
    static final class Req {
        final Map<String, String> q;
        final JsonObject body, data;
        final String host, hostOnly;

        Req(Map<String, String> q, JsonObject body, String host) {
            this.q = q;
            this.body = body == null ? new JsonObject() : body;
            JsonElement d = this.body.get("Data");
            this.data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
            this.host = host;
            this.hostOnly = host.startsWith("[") ? host.substring(0, host.indexOf(']') + 1) : host.split(":")[0];
        }

        /** Whether the request carries the value (a JSON null counts as absent). */
        boolean has(String k) {
            JsonElement e = find(data, k) != null ? find(data, k) : find(body, k);
            return q.containsKey(k.toLowerCase()) || (e != null && !e.isJsonNull());
        }

        String a(String k) {
            String v = q.get(k.toLowerCase());
            if (v != null) return v;
            JsonElement e = find(data, k);
            if (e == null) e = find(body, k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int n(String k) {
            try { return Integer.parseInt(a(k).trim()); } catch (NumberFormatException e) { return 0; }
        }

        private static JsonElement find(JsonObject o, String k) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
            return null;
        }
    }

    private final Data d;
    private final int filesPort, pagesPort;

    Api(Data d, int filesPort, int pagesPort) {
        this.d = d;
        this.filesPort = filesPort;
        this.pagesPort = pagesPort;
    }

    static JsonObject fail(int code, String msg) { return o("Code", code, "Message", msg, "Remark", ""); }

    static JsonObject ok(String msg, Object data) { return o("Code", 1, "Message", msg, "Remark", "", "Data", data); }

    private static JsonObject ok(String msg) { return fail(1, msg); }

    /** The user of a valid token (a newer login supersedes it); the user id sent with it must match. */
    private JsonObject auth(Req r, String tokenKey) {
        JsonObject u = d.byToken(r.a(tokenKey));
        int claimed = r.n("UserId");
        return u == null || (claimed != 0 && claimed != i(u, "UserID")) ? null : u;
    }

    /** Answers one API path, or null if there is no such path. */
    JsonObject handle(String path, Req r) {
        switch (path) {
            case "user/login": return login(r);
            case "user/judgeuser":
                return d.userByAccount(r.a("UserName")) == null ? fail(2, "用户不存在") : ok("账号存在");
            case "user/findpwd/edit": {
                JsonObject u = d.userByAccount(r.a("UserName"));
                if (u == null) return fail(2, "用户不存在");
                if (r.a("UserPwd").isEmpty()) return fail(0, "新密码不能为空");
                u.addProperty("Password", r.a("UserPwd"));
                u.addProperty("ErrorTimes", 0);
                u.addProperty("IsLock", 0);
                return ok("密码重置成功");
            }
            default:
        }
        JsonObject u = auth(r, path.equals("notice/tipcount") || path.equals("shop/setexemption") ? "Code" : "AccessToken");
        if (u == null) return known(path) ? fail(6, "登录已失效或账号已在其他设备登录，请重新登录") : null;
        switch (path) {
            case "user/getinfo": {
                String picHost = r.a("SeverIP").isEmpty() ? r.hostOnly + ":" + filesPort : r.a("SeverIP") + ":" + r.a("ServerPort");
                return ok("", o("UserName", s(u, "UserName"), "EntryTime", s(u, "EntryTime"), "PositionID", i(u, "PositionID"),
                        "UserPic", Data.picUrl(s(u, "UserPic"), picHost), "UserType", i(u, "UserType"),
                        "UserID", i(u, "UserID"), "AccessToken", r.a("AccessToken")));
            }
            case "user/edituser":
                for (String k : new String[]{"UserName", "EntryTime", "UserPic", "PositionID"})
                    if (r.has(k)) u.addProperty(k, r.a(k));
                return ok("修改成功");
            case "user/updateuser":
                if (r.a("UserName").trim().isEmpty() || Data.day(r.a("EntryTime")) == null) return fail(0, "姓名和入职时间不能为空");
                u.addProperty("UserName", r.a("UserName").trim());
                u.addProperty("EntryTime", r.a("EntryTime"));
                return ok("修改成功");
            case "user/editshopconfig": {
                JsonObject shop = d.shop(r.a("ShopUUID"));
                if (shop == null || !d.shopsFor(u, null).contains(shop)) return fail(0, "门店不存在");
                String[] keys = {"StartTime", "EndTime", "ClosingTime"};
                for (String k : keys) if (!r.a(k).matches("\\d{1,2}:\\d{2}(:\\d{2})?")) return fail(0, "营业时间格式不正确");
                for (String k : keys) shop.addProperty(k, r.a(k));
                return ok("设置成功");
            }
            case "user/getposition": {
                List<JsonObject> l = new ArrayList<>(d.positions);
                l.sort((a, b) -> i(a, "SortCode") - i(b, "SortCode"));
                return ok("", l);
            }
            case "user/pwd/edit":
                if (!s(u, "Password").equals(r.a("OldPwd"))) return fail(14, "原密码输入错误");
                if (r.a("UserPwd").equals(r.a("OldPwd"))) return fail(20, "新密码与原密码一致");
                if (r.a("UserPwd").isEmpty()) return fail(0, "新密码不能为空");
                u.addProperty("Password", r.a("UserPwd"));
                return ok("修改成功");
            case "user/untiephone":
                if (s(u, "UserTel").isEmpty() || !s(u, "UserTel").equals(r.a("UserTel").trim())) return fail(8, "手机号与账号绑定的手机号不一致");
                u.addProperty("UserTel", "");
                return ok("解绑成功");
            case "user/editmobiletokenandtype":
                u.addProperty("MobileToken", r.a("MobileToken"));
                u.addProperty("MobileType", r.a("MobileType"));
                return ok("");
            case "usergroup/mgindex": return ok("", groupIndex(u));
            case "usergroup/firstgrp": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject b : brands(u)) l.add(o("GrpID", i(b, "GrpID"), "GrpName", s(b, "GrpName")));
                return ok("", l);
            }
            case "shop/grouplist": {
                List<JsonObject> l = new ArrayList<>();
                List<JsonObject> tops = d.tops(u);
                if (!tops.isEmpty())
                    for (JsonObject g : d.path(tops.get(0))) l.add(o("GrpPID", i(g, "GrpPID"), "GrpID", i(g, "GrpID"), "GrpName", s(g, "GrpName")));
                return ok("", l);
            }
            case "shop/index": return shops(u, r);
            case "shop/setexemption": {
                if (!d.isManager(u) || !csvInts(s(u, "UserMenu")).contains(75)) return fail(7, "没有设置门店豁免的权限");
                JsonObject shop = d.shop(r.a("ShopUUID"));
                if (shop == null || !d.shopsFor(u, null).contains(shop)) return fail(0, "门店不存在");
                shop.addProperty("Exemption", r.n("Exemption") == 1 ? 1 : 0);
                return ok(r.n("Exemption") == 1 ? "设置豁免成功" : "取消豁免成功");
            }
            case "shop/ccplist":
            case "shop/ccptype": {
                JsonObject shop = d.shop(r.a("ShopUUID"));
                if (shop == null || !d.shopsFor(u, null).contains(shop)) return fail(0, "门店不存在");
                String picHost = r.a("Ip").isEmpty() ? r.hostOnly + ":" + filesPort : r.a("Ip") + ":" + r.a("Port");
                return ok("", ccpList(shop, picHost));
            }
            case "shop/ccpitem": {
                JsonObject unit = d.unit(r.n("GrpID"));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject it : d.itemsFor(d.shopsFor(u, r.n("GrpID") == 0 ? null : unit)))
                    l.add(o("CCPID", i(it, "CCPID"), "CCPName", s(it, "CCPName")));
                return ok("", l);
            }
            case "shop/addccp": return addCcp(u, r);
            case "shop/videotapelist": return tapes(u, r);
            case "shop/geth5url": {
                String page = Map.of("DashBoardMap", "PhoneMap/Index", "EventStatistic", "PhoneCCPEvent/Index",
                        "ShopStatistic", "QueryCCPList/Index").get(r.a("paranName"));
                return page == null ? fail(0, "没有该页面：" + r.a("paranName"))
                        : ok("", "http://" + r.hostOnly + ":" + pagesPort + "/" + page);
            }
            case "shop/mainstatistic":
            case "shop/substatistic":
            case "shop/prostatistic":
            case "shop/ybpstatistic":
            case "shop/n_ybpstatistic": return statistic(path.substring(5), u, r);
            case "notice/list": return notices(u, r);
            case "notice/tipcount": {
                LocalDateTime since = Data.time(r.a("LastLoginTime"));
                int n = 0;
                for (JsonObject no : visibleNotices(u)) {
                    LocalDateTime t = Data.time(s(no, "UpdateTime").isEmpty() ? s(no, "CreateTime") : s(no, "UpdateTime"));
                    if (since == null || (t != null && t.isAfter(since))) n++;
                }
                return o("Code", 1, "Message", "", "Remark", String.valueOf(n));
            }
            case "event/getlist": return eventList(u, r);
            case "event/add": return addEvent(u, r);
            case "event/update": {
                JsonObject e = event(u, r.n("EventID"));
                if (e == null) return fail(0, "事件不存在");
                int status = r.n("OperateStatus");
                e.addProperty("OperateStatus", status);
                if (r.has("ReplyContent")) e.addProperty("ReplyContent", r.a("ReplyContent"));
                if (status == 1) {
                    e.addProperty("Operator", r.a("Operator").isEmpty() ? displayName(u) : r.a("Operator"));
                    e.addProperty("OperateTime", Data.time(r.a("OperateTime")) == null ? Data.now() : r.a("OperateTime"));
                }
                return ok("修改成功");
            }
            case "event/addmsg": {
                JsonObject e = event(u, r.n("EventID"));
                if (e == null) return fail(0, "事件不存在");
                if (r.a("ReplyContent").trim().isEmpty() && r.a("Pic").trim().isEmpty()) return fail(0, "回复内容不能为空");
                int replyId = d.newId();
                e.getAsJsonArray("RelayList").add(o("ReplyID", replyId, "EventID", i(e, "EventID"),
                        "FromUserID", i(u, "UserID"), "FromUser", r.a("FromUser").isEmpty() ? displayName(u) : r.a("FromUser"),
                        "ToUserID", r.n("ToUserID"), "ToUser", r.a("ToUser"), "ReplyContent", r.a("ReplyContent"), "Pic", r.a("Pic"),
                        "ReplyTime", Data.time(r.a("ReplyTime")) == null ? Data.now() : r.a("ReplyTime")));
                return o("Code", 1, "Message", "回复成功", "Remark", String.valueOf(replyId));
            }
            default: return null;
        }
    }

    private static final Set<String> PATHS = Set.of("user/getinfo", "user/edituser", "user/updateuser", "user/editshopconfig",
            "user/getposition", "user/pwd/edit", "user/untiephone", "user/editmobiletokenandtype", "usergroup/mgindex",
            "usergroup/firstgrp", "shop/grouplist", "shop/index", "shop/setexemption", "shop/ccplist", "shop/ccptype",
            "shop/ccpitem", "shop/addccp", "shop/videotapelist", "shop/geth5url", "shop/mainstatistic", "shop/substatistic",
            "shop/prostatistic", "shop/ybpstatistic", "shop/n_ybpstatistic", "notice/list", "notice/tipcount",
            "event/getlist", "event/add", "event/update", "event/addmsg");

    static boolean known(String path) { return PATHS.contains(path); }

    // ---- users ------------------------------------------------------------------------------------

    private JsonObject login(Req r) {
        JsonObject u = d.userByAccount(r.a("UserName"));
        String pwd = r.has("UserPwd") ? r.a("UserPwd") : r.a("Password");
        if (u == null) return fail(2, "用户不存在");
        if (i(u, "IsForbid") == 1) return fail(4, "账号已被禁用");
        if (i(u, "IsLock") == 1) return fail(4, "密码错误次数过多，账号已锁定，请找回密码");
        if (!s(u, "Password").equals(pwd)) {
            u.addProperty("ErrorTimes", i(u, "ErrorTimes") + 1);
            if (i(u, "ErrorTimes") >= 5) u.addProperty("IsLock", 1);
            return fail(3, "密码错误");
        }
        String[] t = d.issueTokens(u);
        if (!s(u, "LoginTime").isEmpty()) u.addProperty("LastLogin", s(u, "LoginTime"));
        u.addProperty("LoginTime", Data.now());
        u.addProperty("ErrorTimes", 0);
        JsonObject shop = d.shop(s(u, "ShopUUID"));
        JsonObject shopConfig = o("ShopUUID", shop == null ? "" : s(shop, "ShopUUID"), "ShopAlias", shop == null ? "" : s(shop, "ShopAlias"),
                "StartTime", s(shop, "StartTime"), "EndTime", s(shop, "EndTime"), "ShopID", s(shop, "ShopID"), "ClosingTime", s(shop, "ClosingTime"));
        JsonObject data = o("UserMenu", s(u, "UserMenu"), "UserTel", s(u, "UserTel"), "Password", s(u, "Password"),
                "IsForbid", 0, "LoginTime", s(u, "LoginTime"), "ValidTime", i(u, "ValidTime"), "BindIP", s(u, "BindIP"),
                "BindMac", s(u, "BindMac"), "LastLogin", s(u, "LastLogin"), "ErrorTimes", 0, "IsLogin", 1, "IsLock", 0,
                "AllowEdit", i(u, "AllowEdit"), "UserID", i(u, "UserID"), "UserAccount", s(u, "UserAccount"),
                "RoleArray", s(u, "RoleArray"), "UserType", i(u, "UserType"), "ShopConfig", shopConfig,
                "UserPic", Data.picUrl(s(u, "UserPic"), r.hostOnly + ":" + filesPort), "PositionID", i(u, "PositionID"),
                "PositionName", d.positionName(i(u, "PositionID")), "GrpLevel", d.grpLevel(u), "EntryTime", s(u, "EntryTime"),
                "UserName", s(u, "UserName"), "AccessToken", t[0], "MobileType", s(u, "MobileType"), "MobileToken", s(u, "MobileToken"));
        JsonObject bos = o("AK", s(d.bos, "AK"), "SK", s(d.bos, "SK"), "BucketName", s(d.bos, "BucketName"),
                "EndPoint", "http://" + r.host, "URLExpire", i(d.bos, "URLExpire"));
        return o("Code", 1, "Message", "登录成功", "Remark", "", "Data", data,
                "Config", o("UploadMethod", i(u, "UploadMethod"), "MediaToken", t[1], "BosYunConfig", bos));
    }

    /** How the app names a user in replies: "position-name" for managers, "shopID-alias" for stores. */
    private String displayName(JsonObject u) {
        if (d.isManager(u)) return d.positionName(i(u, "PositionID")) + "-" + (s(u, "UserName").isEmpty() ? s(u, "UserAccount") : s(u, "UserName"));
        JsonObject shop = d.shop(s(u, "ShopUUID"));
        return shop == null ? s(u, "UserAccount") : s(shop, "ShopID") + "-" + s(shop, "ShopAlias");
    }

    // ---- organisation and shops -----------------------------------------------------------------

    private List<JsonObject> brands(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : d.tops(u)) {
            JsonObject b = d.brand(t);
            if (b != null && !l.contains(b)) l.add(b);
        }
        l.sort((a, b) -> i(a, "GrpID") - i(b, "GrpID"));
        return l;
    }

    /** The user's groups and everything below them, depth first; shops come as level 6. */
    private List<JsonObject> groupIndex(JsonObject u) {
        List<JsonObject> out = new ArrayList<>(), seen = new ArrayList<>();
        LocalDate today = Data.today();
        for (JsonObject t : d.tops(u)) {
            List<JsonObject> stack = new ArrayList<>(isShop(t) ? d.path(t) : List.of(t));
            if (isShop(t)) stack.add(t);
            while (!stack.isEmpty()) {
                JsonObject g = stack.remove(0);
                if (seen.contains(g)) continue;
                seen.add(g);
                int remain = 0;
                for (JsonObject s : d.shopsFor(u, g)) remain += i(s, "Exemption") == 1 ? 0 : d.shopDay(s, today)[0];
                JsonObject brand = d.brand(g);
                out.add(o("GrpID", id(g), "GrpPID", d.parentId(g), "GrpName", name(g), "OrderNo", i(g, "OrderNo"),
                        "GrpLevel", d.level(g), "GrpAddress", s(g, "GrpAddress"), "ContactName", s(g, "ContactName"),
                        "ContactTel", s(g, "ContactTel"), "ContactEmail", s(g, "ContactEmail"),
                        "GrpFirstID", brand == null ? 0 : i(brand, "GrpID"), "IsTqUrl", i(g, "IsTqUrl"), "RemainNum", String.valueOf(remain)));
                if (!isShop(t)) stack.addAll(0, d.children(g));
            }
        }
        return out;
    }

    private JsonObject shops(JsonObject u, Req r) {
        JsonObject unit = r.n("GrpId") == 0 ? null : d.unit(r.n("GrpId"));
        if (r.n("GrpId") != 0 && unit == null) return fail(0, "组织不存在");
        String key = r.a("ShopIDOrName").trim().toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        LocalDate today = Data.today();
        for (JsonObject s : d.shopsFor(u, unit)) {
            if (!key.isEmpty() && !s(s, "ShopID").toLowerCase().contains(key) && !s(s, "ShopAlias").toLowerCase().contains(key)
                    && !s(s, "ShopUUID").equalsIgnoreCase(key)) continue;
            l.add(o("ShopID", s(s, "ShopID"), "ShopUUID", s(s, "ShopUUID"), "ShopAlias", s(s, "ShopAlias"),
                    "TodayNeedNum", d.shopDay(s, today)[0], "YesterdayNeedNum", d.shopDay(s, today.minusDays(1))[0],
                    "Exemption", i(s, "Exemption")));
        }
        return ok("", page(l, r.n("Size"), r.n("Current")));
    }

    /** Page "current" (1-based) of "size" rows; size 0 means all. */
    static <T> List<T> page(List<T> l, int size, int current) {
        if (size <= 0) return l;
        long from = (long) Math.max(1, current) - 1;
        from *= size;
        return from >= l.size() ? new ArrayList<>() : l.subList((int) from, (int) Math.min(l.size(), from + size));
    }

    static int pageCount(int total, int size) { return size <= 0 ? 1 : (int) ((total + (long) size - 1) / size); }

    // ---- CCP items, uploads and recordings ---------------------------------------------------

    private static final String[] ITEM_TEXT = {"CCPName", "CCPItemName", "CCPItemNotice", "Condition1", "Condition2", "Condition3",
            "CycleDay", "StartTime", "EndTime", "RemindTime", "RemindContent"};

    private JsonObject ccpList(JsonObject shop, String picHost) {
        LocalDate today = Data.today();
        JsonArray loose = new JsonArray();
        Map<Integer, JsonArray> byType = new LinkedHashMap<>();
        for (JsonObject t : d.types) byType.put(i(t, "TypeID"), new JsonArray());
        for (JsonObject it : d.itemsFor(List.of(shop))) {
            JsonObject b = it.deepCopy();
            for (String k : ITEM_TEXT) b.addProperty(k, s(it, k));
            int need = d.need(shop, it, today), up = d.uploaded(shop, i(it, "CCPID"), today);
            b.addProperty("TotalNum", need);
            b.addProperty("Uploaded", up);
            b.addProperty("RemainNum", Math.max(0, need - up));
            b.addProperty("Pic", Data.picUrl(s(it, "Pic"), picHost));
            JsonArray in = byType.get(i(it, "TypeID"));
            (in == null ? loose : in).add(b);
        }
        JsonArray typeList = new JsonArray();
        for (JsonObject t : d.types)
            if (byType.get(i(t, "TypeID")).size() > 0)
                typeList.add(o("TypeID", i(t, "TypeID"), "TypeName", s(t, "TypeName"), "Remark", s(t, "Remark"),
                        "Pic", Data.picUrl(s(t, "Pic"), picHost), "CpInfoList", byType.get(i(t, "TypeID"))));
        return o("ItemList", loose, "TypeList", typeList, "ShopAlias", s(shop, "ShopAlias"));
    }

    private JsonObject addCcp(JsonObject u, Req r) {
        JsonObject shop = d.shop(r.a("ShopUUID"));
        if (shop == null || !d.shopsFor(u, null).contains(shop)) return fail(0, "门店不存在");
        JsonObject item = d.item(r.n("CCPID"));
        if (item == null || !d.applies(item, shop)) return fail(0, "巡检项目不存在");
        LocalDateTime at = Data.time(r.a("UploadTime"));
        if (at == null) at = LocalDateTime.now();
        LocalDate day = at.toLocalDate();
        int need = d.need(shop, item, day), done = d.uploaded(shop, i(item, "CCPID"), day);
        if (need <= 0) return fail(10, "该项目今天不需要上传");
        if (done >= need && i(item, "CCPType") != 5) return fail(11, "当前项上传次数已满");
        int type = r.n("UploadType") == 1 ? 1 : 0;
        // The files named (FilePath: names or a local path) must have been uploaded; the whole batch
        // uploaded for the shop since the last record is attached to this one.
        List<String> pend = d.pending.getOrDefault(s(shop, "ShopUUID") + "|" + type, new ArrayList<>());
        List<String> names = new ArrayList<>();
        for (String p : r.a("FilePath").split(",")) if (!p.trim().isEmpty()) names.add(new File(p.trim()).getName());
        if (names.isEmpty()) return fail(12, "没有上传的文件");
        if (pend.containsAll(names)) {
            names = new ArrayList<>(pend);
            pend.clear();
        } else {
            for (String n : names) if (!stored(type, s(shop, "ShopUUID"), day, n)) return fail(12, "文件未上传：" + n);
        }
        JsonObject rec = o("RecordID", d.newId(), "ShopUUID", s(shop, "ShopUUID"), "CCPID", i(item, "CCPID"),
                "UploadTime", at.format(Data.TIME), "Uploader", r.a("Uploader").isEmpty() ? s(u, "UserAccount") : r.a("Uploader"),
                "FilePath", String.join(",", names), "CCPItemName", r.a("CCPItemName"), "UploadType", type,
                "Condition1", r.a("Condition1"), "Condition2", r.a("Condition2"), "Condition3", r.a("Condition3"));
        d.records.add(rec);
        d.index(rec);
        return ok("上传成功");
    }

    /** Where a recorded file lives: under upload/ccp (HTTP) or as a BOS object. */
    String key(int type, String uuid, LocalDate day, String name) {
        return type == 1 ? s(d.bos, "BucketName") + "/" + (name.toLowerCase().endsWith(".mp4") ? "video/" : "image/") + uuid + "/" + day.format(Data.DAY) + "/" + name
                : "upload/ccp/" + uuid + "/" + day.format(Data.DAY) + "/" + name;
    }

    private boolean stored(int type, String uuid, LocalDate day, String name) {
        return d.dir.resolve((type == 1 ? "bos/" : "") + key(type, uuid, day, name)).toFile().isFile();
    }

    private JsonObject tapes(JsonObject u, Req r) {
        JsonObject shop = d.shop(r.a("ShopUUID"));
        if (shop == null || !d.shopsFor(u, null).contains(shop)) return fail(0, "门店不存在");
        String fileHost = r.a("ServerIP").isEmpty() ? r.hostOnly + ":" + filesPort : r.a("ServerIP") + ":" + r.a("ServerPort");
        List<JsonObject> menu = new ArrayList<>();
        for (JsonObject g : d.path(shop)) menu.add(o("GrpID", i(g, "GrpID"), "GrpName", s(g, "GrpName"), "GrpPID", i(g, "GrpPID")));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rec : d.records) {
            if (!s(rec, "ShopUUID").equalsIgnoreCase(s(shop, "ShopUUID")) || (r.n("CCPID") != 0 && i(rec, "CCPID") != r.n("CCPID"))) continue;
            JsonObject item = d.item(i(rec, "CCPID"));
            LocalDate day = Data.day(s(rec, "UploadTime"));
            List<String> urls = new ArrayList<>();
            for (String n : s(rec, "FilePath").split(","))
                urls.add("http://" + (i(rec, "UploadType") == 1 ? r.host + "/v1/" : fileHost + "/") + key(i(rec, "UploadType"), s(shop, "ShopUUID"), day, n));
            l.add(0, o("ShopUUID", s(shop, "ShopUUID"), "ShopAlias", s(shop, "ShopAlias"), "CCPID", i(rec, "CCPID"),
                    "CCPItemName", s(rec, "CCPItemName"), "CCPName", s(item, "CCPName"), "UploadType", i(rec, "UploadType"),
                    "iNo", i(rec, "RecordID"), "UploadTime", s(rec, "UploadTime"), "FilePath", s(rec, "FilePath"),
                    "Condition1", s(rec, "Condition1"), "Condition2", s(rec, "Condition2"), "Condition3", s(rec, "Condition3"),
                    "Uploader", s(rec, "Uploader"), "VideoUrl", urls, "ShopGroupMenu", menu));
        }
        l.sort((a, b) -> s(b, "UploadTime").compareTo(s(a, "UploadTime")));
        return ok("", l);
    }

    // ---- statistics: "not uploaded|required" per unit, per day and per project ----------------

    private List<JsonObject> projects(JsonObject u, String ids) {
        Set<Integer> want = csvInts(ids);
        want.remove(0);
        if (want.isEmpty()) return d.itemsFor(d.shopsFor(u, null));
        List<JsonObject> l = new ArrayList<>();
        for (int id : want) if (d.item(id) != null) l.add(d.item(id));
        return l;
    }

    private JsonArray days(Data.Stat st, boolean total) {
        JsonArray a = new JsonArray();
        st.days.forEach((day, v) -> a.add(total ? o("CCPDate", day.format(Data.DAY), "Num", String.valueOf(v[0]), "TotalNum", String.valueOf(v[1]))
                : o("CCPDate", day.format(Data.DAY), "Num", String.valueOf(v[0]))));
        return a;
    }

    private JsonArray projectRows(Data.Stat st, List<JsonObject> projects) {
        JsonArray a = new JsonArray();
        for (JsonObject p : projects) {
            int[] v = st.projects.get(i(p, "CCPID"));
            a.add(o("CCPID", i(p, "CCPID"), "ProjectName", s(p, "CCPName"), "ProjectNeedNum", v[1] == 0 ? "-" : String.valueOf(v[0]),
                    "TotalNum", v[1], "ProjectTotalNum", String.valueOf(v[1])));
        }
        return a;
    }

    private static String exempt(JsonObject unit) { return isShop(unit) && i(unit, "Exemption") == 1 ? "1" : "0"; }

    /** The unit asked for (GrpID, else GroupID), or the user's own first unit for 0. */
    private JsonObject pick(JsonObject u, Req r) {
        int id = r.n("GrpID") > 0 ? r.n("GrpID") : r.n("GroupID");
        if (id <= 0) return d.tops(u).isEmpty() ? null : d.tops(u).get(0);
        JsonObject unit = d.unit(id);
        return unit == null || d.shopsFor(u, unit).isEmpty() ? null : unit;
    }

    private JsonObject statistic(String kind, JsonObject u, Req r) {
        LocalDate to = Data.day(r.a("strEndTime")), from = Data.day(r.a("strStartTime"));
        if (to == null) to = from == null ? Data.today().minusDays(1) : from;
        if (from == null) from = to;
        if (from.isAfter(to)) return fail(0, "起始日期不能大于结束日期");
        if (from.plusDays(366).isBefore(to)) return fail(0, "查询范围不能超过一年");
        List<JsonObject> projects = projects(u, r.a("ProjectID"));
        List<JsonObject> rows = new ArrayList<>();
        switch (kind) {
            case "mainstatistic": {
                int g = r.n("GroupID");
                JsonObject unit = g == 0 ? null : d.unit(g);
                if (g != 0 && (unit == null || d.shopsFor(u, unit).isEmpty())) return fail(0, "组织不存在");
                for (JsonObject section : unit != null ? List.of(unit) : d.tops(u)) {
                    JsonObject head = isShop(section) ? d.group(d.parentId(section)) : section;
                    for (JsonObject row : isShop(section) ? List.of(section) : d.children(section)) {
                        List<JsonObject> in = d.shopsFor(u, row);
                        if (in.isEmpty()) continue;
                        Data.Stat st = d.stat(in, from, to, projects);
                        rows.add(o("GroupName", head == null ? name(row) : name(head), "GroupID", head == null ? id(row) : id(head),
                                "m_GroupName", name(row), "GrpID", String.valueOf(id(row)), "isexemption", exempt(row),
                                "TotalNum", st.req == 0 ? "0" : st.pair(), // nothing due: a plain 0
                                "ZxList", days(st, true), "m_Project", projectRows(st, projects)));
                    }
                }
                return ok("", rows);
            }
            case "substatistic":
            case "prostatistic": {
                JsonObject unit = pick(u, r);
                if (unit == null) return fail(0, "组织不存在");
                Data.Stat st = d.stat(d.shopsFor(u, unit), from, to, projects);
                if (kind.equals("prostatistic")) return ok("", days(st, true));
                return ok("", List.of(o("m_GroupName", name(unit), "GrpID", String.valueOf(id(unit)), "GroupID", r.n("GroupID"),
                        "isexemption", exempt(unit), "TotalNum", st.pair(), "ZxList", days(st, false), "m_Project", projectRows(st, projects))));
            }
            default: {
                int brand = r.n("GroupID");
                for (JsonObject t : d.tops(u)) {
                    JsonObject b = d.brand(t);
                    if (brand != 0 && id(t) != brand && (b == null || i(b, "GrpID") != brand)) continue;
                    rows.add(board(kind.equals("ybpstatistic"), u, t, from, to, projects, true));
                }
                return ok("", rows);
            }
        }
    }

    /** A dashboard entry: ybpstatistic's DataBean with StatInfo, or n_ybpstatistic's with NextData. */
    private JsonObject board(boolean first, JsonObject u, JsonObject unit, LocalDate from, LocalDate to, List<JsonObject> projects, boolean top) {
        Data.Stat st = d.stat(d.shopsFor(u, unit), from, to, projects);
        JsonObject parent = d.unit(d.parentId(unit)), brand = d.brand(unit);
        List<JsonObject> next = new ArrayList<>();
        if (top) for (JsonObject c : d.children(unit)) if (!d.shopsFor(u, c).isEmpty()) next.add(board(first, u, c, from, to, projects, false));
        if (first && top)
            return o("CurGrpName", name(unit), "TotalCount", st.pair(), "m_FirstID", id(unit), "ZxList", days(st, true),
                    "m_Project", projectRows(st, projects), "StatInfo", next);
        if (first)
            return o("GrpID", String.valueOf(id(unit)), "GrpPName", parent == null ? "" : name(parent), "ChildTotalCount", st.pair(),
                    "m_GroupName", name(unit), "IsShop", isShop(unit) ? "1" : "0", "isexemption", exempt(unit),
                    "m_Project", projectRows(st, projects), "ZxList", days(st, true));
        return o("Grp", String.valueOf(d.level(unit)), "GrpID", String.valueOf(id(unit)), "NextData", next, "ChildTotalCount", st.pair(),
                "m_Project", projectRows(st, projects), "ZxList", days(st, true), "BrankName", brand == null ? "" : name(brand),
                "GrpPName", parent == null ? "" : name(parent), "IsShop", isShop(unit) ? "1" : "0", "m_GroupName", name(unit),
                "isexemption", exempt(unit));
    }

    // ---- notices and events -------------------------------------------------------------------

    List<JsonObject> visibleNotices(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : d.notices) {
            JsonObject g = d.group(i(n, "GrpID"));
            boolean mine = i(n, "GrpID") == 0 || (g != null && !d.shopsFor(u, g).isEmpty());
            for (JsonObject t : d.tops(u)) mine |= g != null && d.under(g, id(t));
            if (mine) l.add(n);
        }
        l.sort((a, b) -> s(b, "CreateTime").compareTo(s(a, "CreateTime")));
        return l;
    }

    private JsonObject notices(JsonObject u, Req r) {
        LocalDate from = Data.day(r.a("StartTime")), to = Data.day(r.a("EndTime"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : visibleNotices(u)) {
            LocalDate day = Data.day(s(n, "CreateTime"));
            if (!s(n, "Title").contains(r.a("Title").trim()) || (day != null && from != null && day.isBefore(from))
                    || (day != null && to != null && day.isAfter(to))) continue;
            JsonObject creator = d.user(i(n, "CreateUserID"));
            l.add(o("Title", s(n, "Title"), "Content", s(n, "Content"), "ID", i(n, "ID"), "GrpID", s(n, "GrpID"),
                    "UpdateTime", s(n, "UpdateTime"), "UpdateUserID", i(n, "UpdateUserID"), "CreateTime", s(n, "CreateTime"),
                    "CreateUserID", i(n, "CreateUserID"), "CreateUserName", creator == null ? "" : s(creator, "UserName")));
        }
        int size = r.n("Size");
        return ok("", o("Size", size, "Current", Math.max(1, r.n("Current")), "PageCount", pageCount(l.size(), size),
                "List", page(l, size, r.n("Current"))));
    }

    private JsonObject event(JsonObject u, int id) {
        for (JsonObject e : d.events)
            if (i(e, "EventID") == id) return d.shopsFor(u, null).contains(d.shop(s(e, "ShopUUID"))) ? e : null;
        return null;
    }

    private JsonObject eventList(JsonObject u, Req r) {
        Set<Integer> statuses = csvInts(r.a("OperateStatus"));
        List<JsonObject> mine = new ArrayList<>(), l = new ArrayList<>();
        List<JsonObject> shops = d.shopsFor(u, null);
        for (JsonObject e : d.events) if (shops.contains(d.shop(s(e, "ShopUUID")))) mine.add(e);
        mine.sort((a, b) -> s(b, "CreateTime").compareTo(s(a, "CreateTime")));
        int open = 0;
        for (JsonObject e : mine) {
            if (i(e, "OperateStatus") == 0) open++;
            if (statuses.isEmpty() || statuses.contains(i(e, "OperateStatus"))) l.add(e);
        }
        int size = r.n("Size");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : page(l, size, r.n("Current"))) out.add(eventBean(e, r));
        return o("Code", 1, "Message", "", "Remark", String.valueOf(open), "Data", o("PageCount", pageCount(l.size(), size),
                "Current", Math.max(1, r.n("Current")), "Size", size, "List", out));
    }

    private JsonObject eventBean(JsonObject e, Req r) {
        JsonArray replies = new JsonArray();
        for (JsonObject x : objs(e.getAsJsonArray("RelayList"))) {
            JsonObject from = d.user(i(x, "FromUserID")), to = d.user(i(x, "ToUserID"));
            replies.add(o("FromUserID", i(x, "FromUserID"), "FromUser", s(x, "FromUser"), "ReplyID", i(x, "ReplyID"),
                    "EventID", i(e, "EventID"), "ReplyTime", s(x, "ReplyTime"), "ReplyContent", s(x, "ReplyContent"),
                    "ToUserID", i(x, "ToUserID"), "ToUser", s(x, "ToUser"), "Pic", s(x, "Pic"),
                    "FromUserIsManager", from != null && d.isManager(from) ? 1 : 0, "ToUserIsManager", to != null && d.isManager(to) ? 1 : 0));
        }
        JsonObject shop = d.shop(s(e, "ShopUUID"));
        return o("CCPName", s(e, "CCPName"), "EventID", i(e, "EventID"), "CreatorID", i(e, "CreatorID"), "CreateTime", s(e, "CreateTime"),
                "Content", s(e, "Content"), "Pic", Data.picUrl(s(e, "Pic"), r.hostOnly + ":" + filesPort), "OperateStatus", i(e, "OperateStatus"),
                "UploadType", i(e, "UploadType"), "RelayList", replies, "FilePath", s(e, "FilePath"), "OperateTime", s(e, "OperateTime"),
                "Operator", s(e, "Operator"), "ShopUUID", s(e, "ShopUUID"), "ShopAlias", s(shop, "ShopAlias"), "ReplyContent", s(e, "ReplyContent"));
    }

    private JsonObject addEvent(JsonObject u, Req r) {
        JsonObject shop = d.shop(r.a("ShopUUID"));
        if (shop == null || !d.shopsFor(u, null).contains(shop)) return fail(0, "门店不存在");
        if (r.a("Content").trim().isEmpty()) return fail(0, "事项描述不能为空");
        String file = new File(r.a("FilePath")).getName(), ccpName = "";
        for (JsonObject rec : d.records)   // the check item of the recording the picture was taken from
            if (s(rec, "ShopUUID").equalsIgnoreCase(s(shop, "ShopUUID")) && List.of(s(rec, "FilePath").split(",")).contains(file))
                ccpName = s(d.item(i(rec, "CCPID")), "CCPName");
        Matcher bos = StubServer.BOS_MEDIA.matcher(r.a("Pic"));   // a picture put to BOS is no CCP upload
        if (r.a("Pic").contains("/v1/" + s(d.bos, "BucketName") + "/") && bos.find())
            d.pending.getOrDefault(bos.group(1) + "|1", new ArrayList<>()).remove(URLDecoder.decode(bos.group(2), UTF_8));
        int id = d.newId();
        d.events.add(o("EventID", id, "ShopUUID", s(shop, "ShopUUID"), "FilePath", file, "CreatorID", i(u, "UserID"),
                "CreateTime", Data.time(r.a("CreateTime")) == null ? Data.now() : r.a("CreateTime"), "Content", r.a("Content").trim(),
                "Pic", r.a("Pic"), "OperateStatus", r.n("OperateStatus"), "UploadType", r.n("UploadType"), "CCPName", ccpName,
                "Operator", "", "OperateTime", "", "ReplyContent", "", "RelayList", new JsonArray()));
        return o("Code", 1, "Message", "生成事件单成功", "Remark", String.valueOf(id));
    }
}
