// Stand-in for the app's backend: the route table (paths of the app's REST API and the external URLs it names) of StandInServer.
package standin.server;

import static standin.server.StandInServer.GSON;
import static standin.server.Store.m;
import static standin.server.Store.rev;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.server.StandInServer.Call;
import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Part;
import standin.server.StandInServer.Raw;
import standin.server.Store.*;

class Api {
    interface Route { Object run(Call c) throws Exception; }

    static final Pattern PATCH = Pattern.compile("mobile/app/patch/android/([^/]+)/patch\\.json");
    final Store s;
    final Map<String, Route> routes = new HashMap<>();

    Object route(Call c) throws Exception {
        Route r = routes.get(c.path);
        if (r != null) return r.run(c);
        if (c.path.startsWith("files/")) {
            byte[] f = s.files.get(c.path.substring(6));
            if (f == null) throw new Fail(404, "文件不存在");
            String ext = c.path.replaceAll(".*\\.", "").toLowerCase();
            return new Raw(f, ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream");
        }
        String page = s.pages.get(c.path);
        if (page != null) return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        Matcher pm = PATCH.matcher(c.path);
        if (pm.matches()) return m("version", pm.group(1), "patchs", s.patches.getOrDefault(pm.group(1), new ArrayList<>()));
        return null;
    }

    // ---- helpers ----
    static Map<String, Object> msg(String text) { return m("message", text); }
    static Fail fail(int code, String text) { return new Fail(code, text); }
    static String str(Object o) { return o == null ? "" : String.valueOf(o); }
    static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(str(o)); }
    static boolean has(String text, String kw) { return text != null && text.toLowerCase().contains(kw); }

    User user(long id) { User u = s.users.get(id); if (u == null) throw fail(404, "用户不存在"); return u; }
    Club club(Call c) { Club k = s.clubs.get(c.l("cid")); if (k == null) throw fail(404, "部落不存在"); return k; }
    Act act(Call c) { Act a = s.acts.get(c.l("aid")); if (a == null) throw fail(404, "活动不存在"); return a; }
    Album album(Call c) { Album a = s.albums.get(c.l("aid")); if (a == null) throw fail(404, "相册不存在"); return a; }
    Venue venue(long id) { Venue v = s.venues.get(id); if (v == null) throw fail(404, "场馆不存在"); return v; }
    static void creator(long owner, long uid) { if (owner != uid) throw fail(403, "只有创建者可以操作"); }
    void clubCreator(Album a, long uid) { Club k = s.clubs.get(a.cid); creator(k == null ? -1 : k.uid, uid); }

    /** The acting user: the token's uid (which must equal a sent uid), else the sent uid. */
    long me(Call c) {
        String t = c.s("token");
        if (t == null) return user(c.l("uid")).id;
        Long tu = s.tokens.get(t);
        if (tu == null || (c.has("uid") && tu != c.l("uid"))) throw fail(401, "登录已失效，请重新登录");
        return tu;
    }
    /** The operator taken from the token alone (the request's uid names someone else). */
    long op(Call c) {
        Long tu = s.tokens.get(c.s("token", ""));
        if (tu == null) throw fail(401, "登录已失效，请重新登录");
        return tu;
    }
    String dec(Call c, String k) {
        String v = c.s(k);
        if (v == null || v.trim().isEmpty()) throw fail(400, "参数错误");
        return StandInServer.decrypt(v);
    }
    void checkKey(String mobile, String key) {
        Long exp = s.smsExpiry.get(mobile);
        if (!key.equals(s.sms.get(mobile)) || exp == null || exp < System.currentTimeMillis()) throw fail(400, "验证码错误或已过期");
    }
    int tid(Call c) {
        int t = (int) c.l("tid");
        if (!s.sportTypes.containsKey(t)) throw fail(400, "运动类型不存在");
        return t;
    }
    String place(String v) {
        if (!v.matches("\\d+")) return v;
        District d = s.districts.get(Integer.parseInt(v));
        if (d == null) throw fail(400, "地区不存在");
        return d.name;
    }
    String save(Part p) {
        String ext = p.filename != null && p.filename.matches(".*\\.\\w{1,5}") ? p.filename.replaceAll(".*(\\.\\w+)$", "$1").toLowerCase() : ".bin";
        String name = s.next() + ext;
        s.files.put(name, p.data);
        return s.url(name);
    }
    static Map<String, Object> page(Call c, List<?> all) {
        int p = (int) Math.max(1, c.l("page")), size = c.l("size") > 0 ? (int) c.l("size") : 10;
        int from = (int) Math.min(all.size(), (long) (p - 1) * size), to = Math.min(all.size(), from + size);
        return m("page", p, "data", new ArrayList<>(all.subList(from, to)));
    }
    static <T> List<Object> list(Collection<T> items, Predicate<T> keep, Function<T, Object> view) {
        List<Object> l = new ArrayList<>();
        for (T t : items) if (keep.test(t)) l.add(view.apply(t));
        return l;
    }
    Map<?, ?> platformData(Call c) {
        Map<?, ?> d = GSON.fromJson(c.need("data"), Map.class);
        if (d == null || str(d.get("openid")).isEmpty()) throw fail(400, "授权信息错误");
        return d;
    }
    static int platform(Call c) {
        int p = (int) c.l("platform");
        if (p != 1 && p != 2) throw fail(400, "不支持的登录平台");
        return p;
    }
    User byOpenid(int platform, String openid) {
        for (User u : s.users.values()) if (openid.equals(platform == 1 ? u.wechat_openid : u.qq_openid)) return u;
        return null;
    }
    static void setPlatform(User u, int platform, String openid, String nick) {
        if (platform == 1) { u.wechat_openid = openid; u.wechat_nickname = nick; } else { u.qq_openid = openid; u.qq_nickname = nick; }
    }
    boolean clubMatch(Club k, Call c) {
        long t = c.l("tid"), auth = c.l("is_auth");
        return (t == 0 || k.tid == t) && (auth == 0 || (auth == 1) == (k.is_auth == 1));
    }
    boolean actMatch(Act a, Call c) {
        long t = c.l("tid"), type = c.l("type");
        return (t == 0 || a.tid == t) && (type != 1 && type != 2 || a.status == type - 1);
    }
    boolean booked(long vid, String day, long sid, String time) {
        for (Order o : s.orders.values())
            if (o.vid == vid && o.status != 3 && o.order_time.equals(day))
                for (Map<String, Object> slot : o.slots) if (num(slot.get("space_id")) == sid && time.equals(str(slot.get("spectime")))) return true;
        return false;
    }
    <T> List<T> near(Collection<T> items, Function<T, double[]> pos, double la, double lo, int n) {
        List<T> l = rev(items);
        l.sort(Comparator.comparingDouble(t -> {
            double[] p = pos.apply(t);
            return p[0] == 0 && p[1] == 0 ? Double.MAX_VALUE : la == 0 && lo == 0 ? 0 : (p[0] - la) * (p[0] - la) + (p[1] - lo) * (p[1] - lo);
        }));
        return l.subList(0, Math.min(n, l.size()));
    }
    void on(String path, Route r) { routes.put(path, r); }

    Api(Store s) {
        this.s = s;
        auth();
        user();
        clubs();
        actives();
        venues();
        social();
        other();
    }

    private void auth() {
        on("auth/getRandKey", c -> {
            String mobile = c.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw fail(400, "手机号码格式不正确");
            String code = String.format("%06d", s.rnd.nextInt(1000000));
            s.sms.put(mobile, code);
            s.smsExpiry.put(mobile, System.currentTimeMillis() + 600_000);
            // No SMS is sent: the six-digit code is only printed to standard output, so while
            // testing it has to be read from the server's console.
            System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
            return msg("验证码已发送");
        });
        on("auth/register2", c -> {
            String mobile = dec(c, "mobile"), pwd = dec(c, "password");
            checkKey(mobile, dec(c, "key"));
            if (s.userByMobile(mobile) != null) throw fail(409, "该手机号已注册");
            User u = s.newUser();
            u.mobile = mobile;
            u.pwd = pwd;
            u.device = c.has("device") ? dec(c, "device") : "";
            u.device_uuid = c.has("device_uuid") ? dec(c, "device_uuid") : "";
            s.sms.remove(mobile);
            return m("uid", u.id, "token", s.issueToken(u));
        });
        on("auth/authenticate2", c -> {
            String mobile = dec(c, "mobile"), pwd = dec(c, "password");
            User u = s.userByMobile(mobile);
            if (u == null || !u.pwd.equals(pwd)) throw fail(401, "手机号或密码错误");
            if (c.has("device")) u.device = dec(c, "device");
            if (c.has("device_uuid")) u.device_uuid = dec(c, "device_uuid");
            return m("uid", u.id, "token", s.issueToken(u));
        });
        on("auth/authenticatePlatform2", c -> {
            int pf = platform(c);
            Map<?, ?> d = platformData(c);
            String openid = str(d.get("openid")), nick = str(d.get("nickname"));
            User u = byOpenid(pf, openid);
            if (u == null) {
                u = s.newUser();
                if (!nick.isEmpty()) u.username = u.nickname = nick;
                u.headimage = str(d.get("avatarurl"));
                setPlatform(u, pf, openid, nick);
            }
            u.device = c.s("device", "");
            u.device_uuid = c.s("device_uuid", "");
            return m("uid", u.id, "token", s.issueToken(u));
        });
        on("auth/findPassword", c -> {
            String mobile = dec(c, "mobile"), pwd = dec(c, "password"), key = dec(c, "key");
            User u = s.userByMobile(mobile);
            if (u == null) throw fail(404, "该手机号未注册");
            checkKey(mobile, key);
            u.pwd = pwd;
            s.sms.remove(mobile);
            return msg("密码已重置");
        });
        on("auth/logout", c -> {
            long uid = c.l("uid");
            s.tokens.values().removeIf(v -> v == uid);
            return msg("已退出登录");
        });
        on("auth/resetPassword", c -> {
            long uid = Long.parseLong(dec(c, "uid"));
            String old = dec(c, "oldPwd");
            Long tu = s.tokens.get(dec(c, "token"));
            if (tu == null || tu != uid) throw fail(401, "登录已失效，请重新登录");
            User u = user(uid);
            if (!u.pwd.equals(old)) throw fail(400, "原密码错误");
            if (!c.has("newPwd")) return msg("原密码正确");
            u.pwd = dec(c, "newPwd");
            return msg("密码修改成功");
        });
        on("auth/bindMobile", c -> {
            String mobile = dec(c, "mobile"), key = dec(c, "key"), pwd = dec(c, "password");
            long uid = Long.parseLong(dec(c, "uid"));
            Long tu = s.tokens.get(dec(c, "token"));
            if (tu == null || tu != uid) throw fail(401, "登录已失效，请重新登录");
            User u = user(uid);
            checkKey(mobile, key);
            if (!u.mobile.isEmpty()) throw fail(409, "你已绑定手机号");
            if (s.userByMobile(mobile) != null) throw fail(409, "该手机号已被其他账号绑定");
            u.mobile = mobile;
            u.pwd = pwd;
            s.sms.remove(mobile);
            return m("uid", uid, "mobile", mobile, "message", "绑定成功");
        });
        on("auth/unbindMobile", c -> {
            User u = user(me(c));
            if (!u.mobile.equals(c.s("mobile", ""))) throw fail(400, "手机号不匹配");
            if (u.wechat_openid.isEmpty() && u.qq_openid.isEmpty()) throw fail(409, "这是唯一的登录方式，不能解绑");
            String old = u.mobile;
            u.mobile = "";
            return m("uid", u.id, "mobile", old, "message", "解绑成功");
        });
        on("auth/bindPlatform2", c -> {
            User u = user(me(c));
            int pf = platform(c);
            Map<?, ?> d = platformData(c);
            String openid = str(d.get("openid"));
            User other = byOpenid(pf, openid);
            if (other != null && other != u) throw fail(409, "该账号已绑定其他用户");
            setPlatform(u, pf, openid, str(d.get("nickname")));
            return m("uid", u.id, "wechat_openid", u.wechat_openid, "wechat_nickname", u.wechat_nickname, "qq_openid", u.qq_openid,
                    "qq_nickname", u.qq_nickname, "message", "绑定成功");
        });
        on("auth/unbindPlatform", c -> {
            User u = user(me(c));
            int pf = platform(c);
            if (u.mobile.isEmpty() && (pf == 1 ? u.qq_openid : u.wechat_openid).isEmpty()) throw fail(409, "这是唯一的登录方式，不能解绑");
            setPlatform(u, pf, "", "");
            return m("uid", u.id, "platform", pf, "message", "解绑成功");
        });
    }

    private void user() {
        on("user/getUserBasicInfoDetail", c -> {
            User u = user(c.l("uid"));
            long rid = c.l("rid");
            if (rid != u.id && (u.basic_info_view == 2 || u.basic_info_view == 1 && !s.isFriend(rid, u.id))) throw fail(403, "对方设置了资料不公开");
            return m("user", s.userModel(u, rid == u.id), "basicinfo", s.basic(u));
        });
        on("user/getUserBasicInfoAndCount", c -> {
            User u = user(c.l("uid"));
            long rid = c.l("rid");
            Map<String, Object> r = m("basicinfo", s.basic(u), "count", s.count(u));
            if (rid != u.id && s.isFriend(rid, u.id)) r.put("friend", m("remark", s.friends.get(rid).get(u.id)));
            return r;
        });
        on("user/updateUserBasicInfo", c -> {
            User u = user(me(c));
            if (c.has("nickname")) u.username = u.nickname = c.s("nickname");
            if (c.has("sex")) u.sex = c.s("sex");
            if (c.has("city")) u.city = place(c.s("city"));
            if (c.has("area")) u.area = place(c.s("area"));
            if (c.has("birthday")) u.birthday = c.s("birthday");
            if (c.has("information")) u.information = c.s("information");
            if (c.has("hobby")) {
                List<String> names = new ArrayList<>();
                for (String id : c.s("hobby").split(","))
                    if (!id.trim().isEmpty()) {
                        String n = s.sportTypes.get(Integer.parseInt(id.trim()));
                        if (n == null) throw fail(400, "运动类型不存在");
                        names.add(n);
                    }
                u.hobby = String.join(",", names);
            }
            return s.basic(u);
        });
        on("user/uploadAvatar", c -> {
            User u = user(me(c));
            Part p = c.files.get("uploadfile");
            if (p == null || p.data.length == 0) throw fail(400, "请选择头像图片");
            u.headimage = save(p);
            return m("uid", u.id, "headimage", u.headimage, "headimage_thumbnail_1", u.headimage);
        });
        on("user/getUserSettings", c -> s.settings(user(c.l("uid"))));
        on("user/updateUserSettigns", c -> {
            User u = user(me(c));
            for (String k : new String[]{"basic_info_view", "push_enable", "chat_msg_alert_enable"})
                if (c.has(k) && (c.l(k) < 0 || c.l(k) > (k.equals("basic_info_view") ? 2 : 1))) throw fail(400, "参数错误：" + k);
            if (c.has("basic_info_view")) u.basic_info_view = (int) c.l("basic_info_view");
            if (c.has("push_enable")) u.push_enable = (int) c.l("push_enable");
            if (c.has("chat_msg_alert_enable")) u.chat_msg_alert_enable = (int) c.l("chat_msg_alert_enable");
            return s.settings(u);
        });
    }

    private void clubs() {
        on("clubs/createClub", c -> {
            long uid = me(c);
            String name = c.need("name");
            int tid = tid(c);
            Part img = c.files.get("uploadfile");
            if (img == null || img.data.length == 0) throw fail(400, "请选择部落头像");
            Club k = new Club();
            k.id = s.next(); k.uid = uid; k.tid = tid; k.name = name; k.image = save(img);
            k.information = c.s("information", ""); k.city = c.s("city", ""); k.area = c.s("area", "");
            k.latitude = c.d("latitude"); k.longitude = c.d("longitude");
            k.members.add(uid);
            s.clubs.put(k.id, k);
            return m("message", "部落创建成功", "id", k.id);
        });
        on("clubs/getClubs", c -> page(c, list(rev(s.clubs.values()), k -> clubMatch(k, c), k -> s.club(k, 0))));
        on("clubs/getUserClubs", c -> {
            long uid = c.l("uid"), section = c.l("section");
            List<Object> l = new ArrayList<>();
            for (int pass = 1; pass <= 2; pass++) {
                boolean created = pass == 1;
                if (section == 0 || section == pass)
                    l.addAll(list(rev(s.clubs.values()), k -> clubMatch(k, c) && k.members.contains(uid) && (k.uid == uid) == created, k -> s.club(k, uid)));
            }
            return page(c, l);
        });
        on("clubs/searchClubs", c -> {
            String kw = c.s("keyword", "").toLowerCase();
            return page(c, list(rev(s.clubs.values()), k -> has(k.name, kw) || has(k.information, kw), k -> s.club(k, 0)));
        });
        on("clubs/showClub", c -> s.clubDetail(club(c), c.l("uid")));
        on("clubs/updateClub", c -> {
            long op = op(c);
            Club k = club(c);
            creator(k.uid, op);
            if (c.has("tid")) k.tid = tid(c);
            if (c.has("name")) k.name = c.need("name");
            if (c.has("information")) k.information = c.s("information");
            if (c.has("city")) k.city = c.s("city");
            if (c.has("area")) k.area = c.s("area");
            if (c.has("latitude")) k.latitude = c.d("latitude");
            if (c.has("longitude")) k.longitude = c.d("longitude");
            Part img = c.files.get("uploadfile");
            if (img != null && img.data.length > 0) k.image = save(img);
            return s.club(k, op);
        });
        on("clubs/requestJoinClub", c -> {
            long uid = me(c);
            Club k = club(c);
            if (k.members.contains(uid)) throw fail(409, "你已经是部落成员");
            for (Req r : k.reqs) if (r.uid == uid) throw fail(409, "已提交申请，请等待审核");
            k.reqs.add(req(uid, c.s("message", "")));
            return msg("申请已提交");
        });
        on("clubs/requestJoinClubDetail", c -> {
            long uid = me(c);
            Club k = club(c);
            creator(k.uid, uid);
            return page(c, list(rev(k.reqs), r -> true, s::req));
        });
        on("clubs/setRequestJoinClubStatus", c -> {
            Club k = club(c);
            creator(k.uid, op(c));
            long uid = c.l("uid"), status = c.l("status");
            if (status != 1 && status != 2) throw fail(400, "参数错误：status");
            if (!k.reqs.removeIf(r -> r.uid == uid)) throw fail(404, "申请不存在");
            if (status == 2 && !k.members.contains(uid)) k.members.add(uid);
            s.remind(uid, 0, "cid", k.id, "入部申请结果", "你加入部落“" + k.name + "”的申请" + (status == 2 ? "已通过" : "被拒绝"));
            return m("uid", uid, "status", status, "message", status == 2 ? "已同意" : "已拒绝");
        });
        on("clubs/requestClubAuth", c -> {
            long uid = me(c);
            Club k = club(c);
            creator(k.uid, uid);
            if (k.is_auth == 1 || k.authMessage != null) throw fail(409, k.is_auth == 1 ? "部落已认证" : "认证申请审核中");
            k.authMessage = c.s("message", "");
            return msg("认证申请已提交");
        });
        on("clubs/publishAnnouncement", c -> {
            long uid = me(c);
            Club k = club(c);
            creator(k.uid, uid);
            Ann a = new Ann();
            a.title = c.need("title"); a.content = c.need("content");
            a.id = s.next(); a.cid = k.id; a.dateline = Store.now();
            s.anns.put(a.id, a);
            return msg("公告已发布");
        });
        on("clubs/getAnnouncements", c -> {
            long cid = club(c).id;
            return page(c, list(rev(s.anns.values()), a -> a.cid == cid, a -> m("id", a.id, "title", a.title, "content", a.content, "dateline", a.dateline)));
        });
        on("clubs/deleteAnnouncement", c -> {
            long uid = me(c);
            Club k = club(c);
            creator(k.uid, uid);
            Ann a = s.anns.get(c.l("id"));
            if (a == null || a.cid != k.id) throw fail(404, "公告不存在");
            s.anns.remove(a.id);
            return m("id", a.id, "message", "公告已删除");
        });
        on("clubs/getClubMembers", c -> {
            Club k = club(c);
            return m("data", s.members(k.members, k.uid), "num", k.members.size());
        });
        on("clubs/deleteClubMembers", c -> {
            long uid = me(c), oid = c.l("oid");
            Club k = club(c);
            creator(k.uid, uid);
            if (oid == k.uid) throw fail(400, "不能移除创建者");
            if (!k.members.remove((Long) oid)) throw fail(404, "该用户不是部落成员");
            s.remind(oid, 3, "cid", k.id, "移出部落", "你已被移出部落“" + k.name + "”");
            return m("cid", k.id, "uid", oid, "message", "已移除");
        });
        on("clubs/exitClub", c -> {
            long uid = me(c);
            Club k = club(c);
            if (!k.members.contains(uid)) throw fail(404, "你不是部落成员");
            if (k.uid == uid) {
                s.clubs.remove(k.id);
                s.albums.values().removeIf(a -> a.cid == k.id);
                s.anns.values().removeIf(a -> a.cid == k.id);
                for (Act a : s.acts.values()) if (a.cid == k.id) a.cid = 0;
                return m("cid", k.id, "message", "部落已解散");
            }
            k.members.remove((Long) uid);
            return m("cid", k.id, "message", "已退出部落");
        });
        on("clubs/clubInvitationMember", c -> {
            long uid = me(c);
            Club k = club(c);
            if (!k.members.contains(uid)) throw fail(403, "你不是部落成员");
            int n = 0;
            for (long f : c.ids("fuid"))
                if (s.isFriend(uid, f) && s.users.containsKey(f) && !k.members.contains(f)) {
                    k.members.add(f);
                    s.remind(f, 2, "cid", k.id, "加入部落", s.uname(uid) + "邀请你加入了部落“" + k.name + "”");
                    n++;
                }
            return m("status_code", 200, "message", "已邀请" + n + "位好友加入");
        });
        on("clubs/getFriendNotInClubMember", c -> {
            long uid = c.l("uid");
            Club k = club(c);
            return list(s.friends.getOrDefault(uid, new HashMap<>()).keySet(), f -> !k.members.contains(f), f -> s.friend(uid, f));
        });
        for (boolean video : new boolean[]{false, true}) {
            String kind = video ? "Video" : "Photo";
            on("clubs/getClub" + kind + "Album", c -> {
                long cid = c.l("cid");
                return page(c, list(rev(s.albums.values()), a -> a.cid == cid && a.video == video, s::album));
            });
            on("clubs/getClub" + kind + "AlbumDetail", c -> {
                Album a = album(c);
                return page(c, list(rev(a.items), i -> true, i -> s.item(i, a)));
            });
            on("actives/createActives" + kind + "Album", c -> {
                long uid = me(c);
                Club k = club(c);
                creator(k.uid, uid);
                Album a = new Album();
                a.name = c.need("name");
                a.id = s.next(); a.cid = k.id; a.aid = c.l("aid"); a.uid = uid; a.video = video; a.dateline = Store.now();
                for (Part p : c.parts("uploadfile")) if (p.data.length > 0) addItem(a, p);
                s.albums.put(a.id, a);
                return msg(video ? "视频集已创建" : "相册已创建");
            });
            on("actives/uploadActivesAlbum" + kind, c -> {
                long uid = me(c);
                Album a = album(c);
                if (a.video != video) throw fail(400, video ? "不是视频集" : "不是相册");
                clubCreator(a, uid);
                int ok = 0, failed = 0;
                for (Part p : c.parts("uploadfile")) if (p.data.length > 0) { addItem(a, p); ok++; } else failed++;
                return m("successed", ok, "failed", failed, "message", "成功上传" + ok + "个文件");
            });
        }
    }

    void addItem(Album a, Part p) {
        Item i = new Item();
        i.url = save(p);
        i.id = s.next(); i.album = a.id; i.dateline = Store.now();
        a.items.add(i);
    }
    Req req(long uid, String message) {
        Req r = new Req();
        r.id = s.next(); r.uid = uid; r.message = message; r.dateline = Store.now();
        return r;
    }
    static boolean full(Act a) { return a.maxnun > 0 && a.members.size() >= a.maxnun; }

    private void actives() {
        on("actives/createActive", c -> {
            long uid = me(c), cid = c.l("cid");
            Act a = new Act();
            a.name = c.need("name"); a.tid = tid(c); a.activetime = c.need("activetime");
            if (cid != 0) creator(club(c).uid, uid);
            a.id = s.next(); a.uid = uid; a.cid = cid; a.maxnun = (int) c.l("maxnun"); a.dateline = Store.now();
            a.information = c.s("information", ""); a.city = c.s("city", ""); a.district = c.s("district", "");
            a.area = c.s("area", a.district); a.latitude = c.d("latitude"); a.longitude = c.d("longitude");
            a.members.add(uid);
            s.acts.put(a.id, a);
            return m("message", "活动创建成功", "id", a.id);
        });
        on("actives/getActives", c -> page(c, list(rev(s.acts.values()), a -> actMatch(a, c), a -> s.act(a, 0))));
        on("actives/getUserActives", c -> {
            long uid = c.l("uid"), section = c.l("section");
            List<Object> l = new ArrayList<>();
            for (int pass = 1; pass <= 2; pass++) {
                boolean created = pass == 1;
                if (section == 0 || section == pass)
                    l.addAll(list(rev(s.acts.values()), a -> actMatch(a, c) && a.members.contains(uid) && (a.uid == uid) == created
                            && (!c.has("status") || a.status == c.l("status")), a -> s.act(a, uid)));
            }
            return page(c, l);
        });
        on("actives/getClubActives", c -> {
            long cid = c.l("cid");
            return page(c, list(rev(s.acts.values()), a -> a.cid == cid && (!c.has("status") || a.status == c.l("status")), a -> s.act(a, 0)));
        });
        on("actives/getClubActivesCount", c -> {
            int ing = 0, end = 0;
            for (Act a : s.acts.values()) if (a.cid == c.l("cid")) { if (a.status == 0) ing++; else end++; }
            return m("ing", ing, "end", end);
        });
        on("actives/searchActive", c -> {
            String kw = c.s("keyword", "").toLowerCase();
            return page(c, list(rev(s.acts.values()), a -> has(a.name, kw) || has(a.information, kw), a -> s.act(a, 0)));
        });
        on("actives/showActive", c -> s.actDetail(act(c), c.l("uid")));
        on("actives/requestJoinActive", c -> {
            long uid = me(c);
            Act a = act(c);
            if (a.members.contains(uid)) throw fail(409, "你已经是活动成员");
            for (Req r : a.reqs) if (r.uid == uid) throw fail(409, "已提交申请，请等待审核");
            if (a.status != 0) throw fail(400, "活动已结束");
            if (full(a)) throw fail(400, "活动人数已满");
            a.reqs.add(req(uid, c.s("message", "")));
            return msg("申请已提交");
        });
        on("actives/requestJoinActiveDetail", c -> {
            long uid = me(c);
            Act a = act(c);
            creator(a.uid, uid);
            return page(c, list(rev(a.reqs), r -> true, s::req));
        });
        on("actives/setRequestJoinActiveStatus", c -> {
            Act a = act(c);
            creator(a.uid, op(c));
            long uid = c.l("uid"), status = c.l("status");
            if (status != 1 && status != 2) throw fail(400, "参数错误：status");
            if (a.reqs.stream().noneMatch(r -> r.uid == uid)) throw fail(404, "申请不存在");
            if (status == 1 && full(a)) throw fail(400, "活动人数已满");
            a.reqs.removeIf(r -> r.uid == uid);
            if (status == 1 && !a.members.contains(uid)) a.members.add(uid);
            s.remind(uid, 1, "aid", a.id, "活动申请结果", "你加入活动“" + a.name + "”的申请" + (status == 1 ? "已通过" : "被拒绝"));
            return m("uid", uid, "status", status, "message", status == 1 ? "已同意" : "已拒绝");
        });
        on("actives/getActiveMembers", c -> {
            Act a = act(c);
            return m("data", s.members(a.members, a.uid), "maxnum", a.maxnun, "num", a.members.size());
        });
        on("actives/deleteActiveMember", c -> {
            long uid = me(c), oid = c.l("oid");
            Act a = act(c);
            creator(a.uid, uid);
            if (oid == a.uid) throw fail(400, "不能移除创建者");
            if (!a.members.remove((Long) oid)) throw fail(404, "该用户不是活动成员");
            s.remind(oid, 4, "aid", a.id, "移出活动", "你已被移出活动“" + a.name + "”");
            return m("uid", oid, "aid", a.id, "message", "已移除");
        });
        on("actives/exitActive", c -> {
            long uid = me(c);
            Act a = act(c);
            if (!a.members.contains(uid)) throw fail(404, "你不是活动成员");
            if (a.uid == uid) {
                s.acts.remove(a.id);
                for (long x : a.members) if (x != uid) s.remind(x, 4, "aid", a.id, "活动解散", "活动“" + a.name + "”已解散");
                return m("aid", a.id, "message", "活动已解散");
            }
            a.members.remove((Long) uid);
            return m("aid", a.id, "message", "已退出活动");
        });
        on("actives/setActivesResult", c -> {
            long uid = me(c);
            Act a = act(c);
            creator(a.uid, uid);
            String result = c.s("result", "");
            if (result.length() > 200) throw fail(400, "成绩不能超过200字");
            a.results = result;
            a.status = 1;
            for (long x : a.members) if (x != uid) s.remind(x, 5, "aid", a.id, "活动成绩", "活动“" + a.name + "”公布了成绩");
            return msg("成绩已发布");
        });
        on("actives/updateActivesAlbum", c -> {
            long uid = me(c);
            Album a = album(c);
            clubCreator(a, uid);
            a.name = c.need("name");
            return m("id", a.id, "message", "名称已修改");
        });
        on("actives/deleteActivesAlbum", c -> {
            long uid = me(c);
            Album a = album(c);
            clubCreator(a, uid);
            s.albums.remove(a.id);
            return m("id", a.id, "message", "已删除");
        });
        on("actives/deleteActivesAlbumItem", c -> {
            long uid = me(c);
            Album a = album(c);
            clubCreator(a, uid);
            List<Long> ids = c.ids("ids");
            a.items.removeIf(i -> ids.contains(i.id));
            return m("status_code", 200, "message", "已删除");
        });
    }

    private void venues() {
        on("venues/getVenues", c -> page(c, list(s.venues.values(), v -> true, s::venue)));
        on("venues/searchVenues", c -> {
            String kw = c.s("keyword", "").toLowerCase();
            return page(c, list(s.venues.values(), v -> has(v.name, kw), s::venue));
        });
        on("venues/getVenuesDetail", c -> s.venueDetail(venue(c.l("vid"))));
        on("venues/getVenuesSpacePrice", c -> {
            Venue v = venue(c.l("vid"));
            String d = c.need("dateline"), day = d.substring(0, Math.min(10, d.length()));
            List<String> y = new ArrayList<>();
            Map<String, Object> yy = new LinkedHashMap<>();
            for (int h = 8; h < 22; h++) {
                String t = String.format("%02d:00", h);
                Map<String, Object> row = new LinkedHashMap<>();
                for (Space sp : v.spaces) row.put(String.valueOf(sp.id), m("price", sp.price, "is_order", booked(v.id, day, sp.id, t) ? "no" : "yes"));
                y.add(t);
                yy.put(t, row);
            }
            return m("data", m("x", list(v.spaces, sp -> true, sp -> m("id", sp.id, "vid", sp.vid, "name", sp.name, "price", sp.price,
                    "information", sp.information, "is_order", 0)), "y", y, "yy", yy));
        });
        on("venues/createVenuesSpaceOrder", c -> {
            long uid = user(c.l("uid")).id;
            Venue v = venue(c.l("vid"));
            String day = c.need("order_time"), info = c.need("orderinfo");
            List<Map<String, Object>> slots;
            try { slots = GSON.fromJson(info, new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {}.getType()); }
            catch (RuntimeException e) { throw fail(400, "订单信息错误"); }
            if (slots == null || slots.isEmpty()) throw fail(400, "请选择场地时段");
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> slot : slots) {
                long sid = num(slot.get("space_id"));
                Space sp = v.spaces.stream().filter(x -> x.id == sid).findFirst().orElseThrow(() -> fail(400, "场地不存在"));
                if (booked(v.id, day, sid, str(slot.get("spectime")))) throw fail(409, "所选时段已被预订");
                total = total.add(new BigDecimal(sp.price));
            }
            if (c.has("price") && new BigDecimal(c.s("price")).subtract(total).abs().compareTo(new BigDecimal("0.01")) >= 0) throw fail(400, "订单金额不符");
            Order o = new Order();
            o.id = s.next(); o.uid = uid; o.vid = v.id; o.order_time = day; o.orderinfo = info; o.slots = slots;
            o.price = total.setScale(2).toPlainString(); o.status = total.signum() == 0 ? 1 : 0;
            o.code = String.format("%06d", s.rnd.nextInt(1000000)); o.dateline = Store.now();
            o.order_no = "LH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", o.id % 10000);
            o.mobile = c.s("mobile", ""); o.message = c.s("message", "");
            s.orders.put(o.id, o);
            return m("order_no", o.order_no, "message", "下单成功");
        });
        on("venues/getMyVenuesOrder", c -> page(c, list(rev(s.orders.values()), o -> o.uid == c.l("uid") && o.status != 3, s::order)));
        on("venues/getoneMyVenuesOrder", c -> {
            Order o = s.orders.get(c.l("oid"));
            if (o == null || o.uid != c.l("uid")) throw fail(404, "订单不存在");
            return s.order(o);
        });
        on("venues/delVenuesSpaceOrder", c -> {
            Order o = s.orders.get(c.l("id"));
            if (o == null) throw fail(404, "订单不存在");
            if (o.status != 0) throw fail(400, "只能取消未支付的订单");
            o.status = 3;
            return m("id", o.id, "message", "订单已取消");
        });
        on("pingpp/example/pay.php", c -> {
            Map<?, ?> b = GSON.fromJson(new String(c.body, StandardCharsets.UTF_8), Map.class);
            if (b == null) throw fail(400, "参数错误");
            String no = str(b.get("order_no")), channel = str(b.get("channel"));
            Order o = s.orders.values().stream().filter(x -> x.order_no.equals(no)).findFirst().orElseThrow(() -> fail(404, "订单不存在"));
            if (o.status != 0) throw fail(409, "订单不是待支付状态");
            if (!channel.equals("wx") && !channel.equals("alipay")) throw fail(400, "不支持的支付渠道");
            long amount = num(b.get("amount"));
            if (amount != new BigDecimal(o.price).movePointRight(2).longValue()) throw fail(400, "支付金额不符");
            String id = "ch_" + s.token().substring(0, 24);
            long now = System.currentTimeMillis() / 1000;
            // Unlike a real Ping++ charge, the credential for the channel is an empty object, app
            // and client_ip are fixed values, and this route never marks the charge or the order
            // paid, so no payment app can complete it.
            Map<String, Object> ch = m("id", id, "object", "charge", "created", now, "livemode", false, "paid", false, "refunded", false,
                    "app", "app_standin", "channel", channel, "order_no", no, "client_ip", "127.0.0.1", "amount", amount,
                    "amount_settle", amount, "currency", "cny", "subject", str(b.get("subject")), "body", str(b.get("body")),
                    "extra", m(), "time_paid", null, "time_expire", now + 7200, "time_settle", null, "transaction_no", null,
                    "refunds", m("object", "list", "url", "/v1/charges/" + id + "/refunds", "has_more", false, "data", new ArrayList<>()),
                    "amount_refunded", 0, "failure_code", null, "failure_msg", null, "metadata", m(),
                    "credential", m("object", "credential", channel, m()), "description", null);
            s.charges.put(id, ch);
            return new Raw(new com.google.gson.GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(ch).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        });
    }

    private void social() {
        on("friends/requestFriend", c -> {
            long uid = user(c.l("uid")).id;
            User f = user(c.l("fuid"));
            if (uid == f.id) throw fail(400, "不能添加自己为好友");
            if (s.isFriend(uid, f.id)) throw fail(409, "你们已经是好友");
            Map<Long, String> out = s.friendReqs.computeIfAbsent(uid, x -> new HashMap<>());
            if (out.containsKey(f.id)) throw fail(409, "已发送过好友申请");
            out.put(f.id, c.s("message", ""));
            return m("uid", f.id, "nickname", f.username, "headimage", f.headimage, "remark", "", "message", c.s("message", ""));
        });
        on("friends/agreeFriendRequest", c -> {
            long uid = c.l("uid"), fuid = c.l("fuid");
            Map<Long, String> in = s.friendReqs.get(fuid);
            if (in == null || !in.containsKey(uid) || !s.users.containsKey(uid)) throw fail(404, "好友申请不存在");
            in.remove(uid);
            s.friendReqs.getOrDefault(uid, new HashMap<>()).remove(fuid);
            s.friends.computeIfAbsent(uid, x -> new LinkedHashMap<>()).put(fuid, "");
            s.friends.computeIfAbsent(fuid, x -> new LinkedHashMap<>()).put(uid, "");
            return m("uid", uid, "fuid", fuid, "message", "已添加好友");
        });
        on("friends/getFriends", c -> {
            long uid = c.l("uid");
            return list(s.friends.getOrDefault(uid, new HashMap<>()).keySet(), f -> true, f -> s.friend(uid, f));
        });
        on("friends/deleteFriend", c -> {
            long uid = c.l("uid"), fuid = c.l("fuid");
            if (!s.isFriend(uid, fuid)) throw fail(404, "你们不是好友");
            s.friends.get(uid).remove(fuid);
            s.friends.get(fuid).remove(uid);
            return m("fuid", fuid, "message", "已删除好友");
        });
        on("friends/checkFriendStatus", c -> {
            long uid = c.l("uid"), fuid = c.l("fuid");
            boolean pending = s.friendReqs.getOrDefault(uid, new HashMap<>()).containsKey(fuid) || s.friendReqs.getOrDefault(fuid, new HashMap<>()).containsKey(uid);
            return m("status", s.isFriend(uid, fuid) ? 1 : pending ? 2 : 0);
        });
        on("notice/checkNewNotice", c -> m("count", s.unread(c.l("uid")), "message", ""));
        on("notice/getSystemNotice", c -> {
            long uid = c.l("uid");
            Map<String, Object> r = page(c, list(rev(s.notices.values()), n -> !n.deletedBy.contains(uid), n -> s.notice(n, uid)));
            for (Object o : (List<?>) r.get("data")) s.notices.get((Long) ((Map<?, ?>) o).get("id")).readBy.add(uid);
            if (s.users.containsKey(uid)) s.users.get(uid).last_check_notice = Store.now();
            return r;
        });
        on("notice/deleteSystemNotice", c -> {
            long uid = me(c);
            Notice n = s.notices.get(c.l("id"));
            if (n == null || !n.deletedBy.add(uid)) throw fail(404, "通知不存在");
            return m("id", n.id, "message", "已删除");
        });
        on("notice/getUserRemind", c -> {
            long uid = c.l("uid");
            Map<String, Object> r = page(c, list(rev(s.reminds.values()), x -> x.uid == uid, s::remind));
            for (Object o : (List<?>) r.get("data")) s.reminds.get((Long) ((Map<?, ?>) o).get("id")).is_read = 1;
            return r;
        });
        on("notice/deleteUserRemind", c -> {
            long uid = me(c);
            Remind x = s.reminds.get(c.l("id"));
            if (x == null || x.uid != uid) throw fail(404, "提醒不存在");
            s.reminds.remove(x.id);
            return m("id", x.id, "message", "已删除");
        });
        on("rongcloud/getRongCloudToken", c -> {
            User u = user(c.l("uid"));
            // The token is a random string made here, not one issued by RongCloud's server API; a
            // new one replaces the stored one only when none exists or update is 1.
            if (u.rcToken.isEmpty() || c.l("update") == 1) u.rcToken = "rc" + s.token();
            return m("uid", u.id, "token", u.rcToken);
        });
        on("rongcloud/getRCUserNameAndHeader", c -> {
            User u = user(c.l("uid"));
            return m("uid", u.id, "username", u.username, "headimage", u.headimage);
        });
        on("rongcloud/getRCUserGroupNameAndHeader", c -> list(s.clubs.values(), k -> k.members.contains(c.l("uid")),
                k -> m("id", k.id, "name", k.name, "image", k.image)));
    }

    private void other() {
        on("nearby/getNearby", c -> {
            long uid = c.l("uid");
            double la = c.d("latitude"), lo = c.d("longitude");
            List<Act> open = new ArrayList<>();
            for (Act a : s.acts.values()) if (a.status == 0) open.add(a);
            return m("actives", list(near(open, a -> new double[]{a.latitude, a.longitude}, la, lo, 10), a -> true, a -> s.act(a, uid)),
                    "clubs", list(near(s.clubs.values(), k -> new double[]{k.latitude, k.longitude}, la, lo, 4), k -> true, k -> s.club(k, uid)),
                    "venues", list(near(s.venues.values(), v -> new double[]{v.latitude, v.longitude}, la, lo, 2), v -> true, s::venue));
        });
        on("nearby/searchNearby", c -> {
            String kw = c.s("keyword", "").toLowerCase();
            return m("users", list(s.users.values(), u -> has(u.username, kw), s::basic),
                    "clubs", list(rev(s.clubs.values()), k -> has(k.name, kw) || has(k.information, kw), k -> s.club(k, 0)),
                    "actives", list(rev(s.acts.values()), a -> has(a.name, kw) || has(a.information, kw), a -> s.act(a, 0)),
                    "venues", list(s.venues.values(), v -> has(v.name, kw), s::venue));
        });
        on("district/getDistrictWithId", c -> {
            long p = c.l("province"), city = c.l("city");
            return m("province", list(s.districts.values(), d -> d.level == 1, s::district),
                    "city", list(s.districts.values(), d -> p != 0 && d.level == 2 && d.parentid == p, s::district),
                    "area", list(s.districts.values(), d -> city != 0 && d.level == 3 && d.parentid == city, s::district));
        });
        on("common/getSportsType", c -> list(s.sportTypes.entrySet(), e -> true, e -> m("id", e.getKey(), "name", e.getValue())));
        on("common/feedback", c -> {
            s.feedback.add(m("uid", c.l("uid"), "message", c.need("message"), "dateline", Store.now()));
            return msg("感谢你的反馈");
        });
        on("common/report", c -> {
            if (c.s("type", "").isEmpty() && c.s("content", "").isEmpty()) throw fail(400, "请选择举报原因");
            s.reports.add(m("uid", c.l("uid"), "type", c.s("type", ""), "content", c.s("content", ""), "source_id", c.l("source_id"),
                    "source_type", c.l("source_type"), "dateline", Store.now()));
            return msg("举报已提交");
        });
        on("ads/getBannerAds", c -> new ArrayList<>(s.ads));
        on("mobile/app/android_update.json", c -> m("success", true, "data", s.update));
    }
}
