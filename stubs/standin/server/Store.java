// Stand-in for the app's backend: the in-memory data store (users, clubs, activities, albums, venues, orders, notices) behind StandInServer.
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.imageio.ImageIO;

public class Store {
    public static class User {
        public long id;
        public String mobile = "", pwd = "", username = "", nickname = "", sex = "", headimage = "", birthday = "",
                hobby = "", information = "", area = "", city = "", wechat_openid = "", wechat_nickname = "",
                qq_openid = "", qq_nickname = "", device = "", device_uuid = "", token = "", rcToken = "",
                last_check_notice = "";
        public int basic_info_view = 0, push_enable = 1, chat_msg_alert_enable = 1;
    }
    /** A pending join request (club or activity). */
    public static class Req { public long id, uid; public String message = "", dateline; }
    public static class Club {
        public long id, uid, tid;
        public String name = "", information = "", image = "", city = "", area = "", district = "", authMessage;
        public double latitude, longitude;
        public int is_auth, isreceive;
        public List<Long> members = new ArrayList<>();
        public List<Req> reqs = new ArrayList<>();
    }
    public static class Act {
        public long id, uid, cid, tid;
        public String name = "", activetime = "", information = "", city = "", district = "", area = "", results = "", dateline;
        public double latitude, longitude;
        public int maxnun, status;
        public List<Long> members = new ArrayList<>();
        public List<Req> reqs = new ArrayList<>();
    }
    public static class Album { public long id, cid, aid, uid; public boolean video; public String name, dateline; public List<Item> items = new ArrayList<>(); }
    public static class Item { public long id, album; public String url, dateline; }
    public static class Ann { public long id, cid; public String title, content, dateline; }
    public static class Venue {
        public long id;
        public String name, contact, area, city, district, information, image;
        public double price, latitude, longitude;
        public List<String> photos = new ArrayList<>();
        public List<Space> spaces = new ArrayList<>();
    }
    public static class Space { public long id, vid; public String name, price, information; }
    public static class Order {
        public long id, uid, vid;
        public String code, order_no, order_time, orderinfo, price, dateline, mobile, message;
        public int status;
        public List<Map<String, Object>> slots = new ArrayList<>();
    }
    public static class Notice { public long id; public String image, title, content, dateline; public Set<Long> readBy = new HashSet<>(), deletedBy = new HashSet<>(); }
    public static class Remind { public long id, uid; public int is_read; public String title, content, extra, dateline; }
    public static class District { public int cid, level, parentid; public String name; }

    String base = "http://127.0.0.1/";
    long seq = 1;
    final Random rnd = new Random();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    final Map<String, Long> smsExpiry = new HashMap<>();
    public final Map<Long, Club> clubs = new LinkedHashMap<>();
    public final Map<Long, Act> acts = new LinkedHashMap<>();
    public final Map<Long, Album> albums = new LinkedHashMap<>();
    public final Map<Long, Ann> anns = new LinkedHashMap<>();
    public final Map<Long, Venue> venues = new LinkedHashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final Map<Long, Notice> notices = new LinkedHashMap<>();
    public final Map<Long, Remind> reminds = new LinkedHashMap<>();
    /** uid → (friend uid → remark). */
    public final Map<Long, Map<Long, String>> friends = new HashMap<>();
    /** applicant uid → (target uid → message). */
    public final Map<Long, Map<Long, String>> friendReqs = new HashMap<>();
    public final Map<Integer, String> sportTypes = new LinkedHashMap<>();
    public final Map<Integer, District> districts = new LinkedHashMap<>();
    public final List<Map<String, Object>> ads = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>(), reports = new ArrayList<>();
    public final Map<String, Map<String, Object>> charges = new LinkedHashMap<>();
    /** Uploaded and seeded files by name, served at base + "files/" + name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Static pages by path (agreement, ad pages). */
    public final Map<String, String> pages = new HashMap<>();
    /** android_update.json "data"; patch lists per app version. */
    public final Map<String, Object> update = new LinkedHashMap<>();
    public final Map<String, List<Map<String, Object>>> patches = new HashMap<>();

    /** The SMS code last sent to the mobile by auth/getRandKey (null if none). */
    public synchronized String smsCode(String mobile) { return sms.get(mobile); }
    /** A registered account with a live token, as auth/register2 leaves it (for tests that start logged in). */
    public synchronized User signUp(String mobile, String pwdHash) { User u = newUser(); u.mobile = mobile; u.pwd = pwdHash; issueToken(u); return u; }
    public synchronized User userByMobile(String mobile) { for (User u : users.values()) if (mobile.equals(u.mobile)) return u; return null; }

    /** What a Ping++ charge.succeeded webhook does: the unpaid order with this order_no becomes paid. */
    public synchronized boolean chargeSucceeded(String orderNo) {
        for (Order o : orders.values())
            if (o.order_no.equals(orderNo) && o.status == 0) {
                o.status = 1;
                for (Map<String, Object> ch : charges.values()) if (orderNo.equals(ch.get("order_no"))) { ch.put("paid", true); ch.put("time_paid", System.currentTimeMillis() / 1000); }
                return true;
            }
        return false;
    }

    /** An operator's approval of a club certification request (no app endpoint does this). */
    public synchronized void approveClubAuth(long cid) {
        Club c = clubs.get(cid);
        c.is_auth = 1;
        c.authMessage = null;
        remind(c.uid, 3, "cid", cid, "部落认证通过", "你的部落“" + c.name + "”已通过认证");
    }

    long next() { return seq++; }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
    static <T> List<T> rev(Collection<T> c) { List<T> l = new ArrayList<>(c); Collections.reverse(l); return l; }
    String url(String file) { return base + "files/" + file; }
    String token() { return String.format("%016x%016x", rnd.nextLong() & Long.MAX_VALUE, System.nanoTime()); }

    String issueToken(User u) {
        u.token = token();
        tokens.put(u.token, u.id);
        return u.token;
    }
    User newUser() {
        User u = new User();
        u.id = next();
        u.username = u.nickname = "用户" + u.id;
        users.put(u.id, u);
        return u;
    }
    void remind(long uid, int type, String key, long id, String title, String content) {
        Remind r = new Remind();
        r.id = next(); r.uid = uid; r.title = title; r.content = content; r.dateline = now();
        r.extra = "{\"type\":" + type + ",\"" + key + "\":" + id + "}";
        reminds.put(r.id, r);
    }
    boolean isFriend(long a, long b) { return friends.getOrDefault(a, Collections.emptyMap()).containsKey(b); }
    int unread(long uid) {
        int n = 0;
        for (Notice x : notices.values()) if (!x.readBy.contains(uid) && !x.deletedBy.contains(uid)) n++;
        for (Remind r : reminds.values()) if (r.uid == uid && r.is_read == 0) n++;
        return n;
    }
    String uname(long uid) { User u = users.get(uid); return u == null ? "" : u.username; }
    String uhead(long uid) { User u = users.get(uid); return u == null ? "" : u.headimage; }

    // ---- models (JSON keys = the app's model field names) ----
    Map<String, Object> basic(User u) {
        return m("uid", u.id, "username", u.username, "nickname", u.nickname, "sex", u.sex, "headimage", u.headimage,
                "headimage_thumbnail_1", u.headimage, "birthday", u.birthday, "hobby", u.hobby, "information", u.information,
                "area", u.area, "city", u.city);
    }
    Map<String, Object> userModel(User u, boolean self) {
        return m("id", u.id, "wechat_openid", u.wechat_openid, "qq_openid", u.qq_openid, "wechat_nickname", u.wechat_nickname,
                "qq_nickname", u.qq_nickname, "mobile", self ? u.mobile : "", "username", u.username, "token", self ? u.token : "");
    }
    Map<String, Object> settings(User u) {
        return m("uid", u.id, "basic_info_view", u.basic_info_view, "push_enable", u.push_enable,
                "chat_msg_alert_enable", u.chat_msg_alert_enable, "last_check_notice", u.last_check_notice);
    }
    Map<String, Object> count(User u) {
        int a = 0, c = 0;
        for (Act x : acts.values()) if (x.members.contains(u.id)) a++;
        for (Club x : clubs.values()) if (x.members.contains(u.id)) c++;
        return m("uid", u.id, "actives", a, "friends", friends.getOrDefault(u.id, Collections.emptyMap()).size(), "messages", 0,
                "notices", unread(u.id), "clubs", c);
    }
    Map<String, Object> club(Club c, long viewer) {
        return m("id", c.id, "name", c.name, "image", c.image, "information", c.information, "members", c.members.size(),
                "tname", sportTypes.getOrDefault((int) c.tid, ""), "is_auth", c.is_auth, "is_creator", c.uid == viewer ? 1 : 0);
    }
    List<Map<String, Object>> albumItems(long cid, boolean video, int max) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Album a : rev(albums.values()))
            if (a.cid == cid && a.video == video) for (Item i : rev(a.items)) if (l.size() < max) l.add(item(i, a));
        return l;
    }
    Map<String, Object> clubDetail(Club c, long viewer) {
        int n = 0;
        for (Act a : acts.values()) if (a.cid == c.id) n++;
        String notice = "";
        for (Ann a : anns.values()) if (a.cid == c.id) notice = a.content;
        List<Map<String, Object>> ms = new ArrayList<>();
        for (long id : c.members) if (ms.size() < 4 && users.containsKey(id)) ms.add(basic(users.get(id)));
        return m("id", c.id, "tname", sportTypes.getOrDefault((int) c.tid, ""), "name", c.name, "actives", n, "notice", notice,
                "image", c.image, "image_thumbnail_1", c.image, "information", c.information, "members_count", c.members.size(),
                "uid", c.uid, "username", uname(c.uid), "area", c.area, "city", c.city, "district", c.district,
                "is_member", c.members.contains(viewer) ? 1 : 0, "is_auth", c.is_auth, "members", ms, "isreceive", c.isreceive,
                "videos", albumItems(c.id, true, 3), "photos", albumItems(c.id, false, 3));
    }
    Map<String, Object> act(Act a, long viewer) {
        return m("id", a.id, "username", uname(a.uid), "headimage", uhead(a.uid), "name", a.name, "activetime", a.activetime,
                "num", a.members.size(), "status", a.status, "maxnun", a.maxnun, "uid", a.uid, "is_creator", a.uid == viewer ? 1 : 0,
                "city", a.city, "district", a.district, "area", a.area);
    }
    Map<String, Object> actDetail(Act a, long viewer) {
        return m("id", a.id, "name", a.name, "username", uname(a.uid), "headimage", uhead(a.uid), "uid", a.uid, "city", a.city,
                "district", a.district, "area", a.area, "information", a.information, "activetime", a.activetime,
                "is_member", a.members.contains(viewer) ? 1 : 0, "join_request_count", a.reqs.size(), "results", a.results,
                "status", a.status, "maxnun", a.maxnun, "num", a.members.size(), "tname", sportTypes.getOrDefault((int) a.tid, ""));
    }
    List<Map<String, Object>> members(List<Long> ids, long creator) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (long id : ids) l.add(m("uid", id, "username", uname(id), "headimage", uhead(id), "pinyin", "", "is_creator", id == creator ? 1 : 0));
        return l;
    }
    Map<String, Object> req(Req r) {
        return m("id", r.id, "uid", r.uid, "username", uname(r.uid), "headimage", uhead(r.uid), "dateline", r.dateline, "status", 1, "message", r.message);
    }
    Map<String, Object> item(Item i, Album a) {
        return a.video
                ? m("id", i.id, "album_id", a.id, "album_name", a.name, "dateline", i.dateline, "cover", url("cover.png"),
                    "cover_thumbnail_1", url("cover.png"), "video", i.url)
                : m("id", i.id, "album_id", a.id, "album_name", a.name, "dateline", i.dateline, "image", i.url, "image_thumbnail_1", i.url);
    }
    Map<String, Object> album(Album a) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Item i : rev(a.items)) l.add(item(i, a));
        return m("id", a.id, "name", a.name, "dateline", a.dateline, a.video ? "videos" : "photos", l);
    }
    Map<String, Object> friend(long uid, long fuid) {
        return m("uid", fuid, "nickname", uname(fuid), "headimage", uhead(fuid), "pinyin", "", "remark", friends.get(uid).getOrDefault(fuid, ""));
    }
    Map<String, Object> venue(Venue v) { return m("id", v.id, "image", v.image, "name", v.name, "area", v.area, "city", v.city, "district", v.district); }
    Map<String, Object> venueDetail(Venue v) {
        List<Map<String, Object>> ph = new ArrayList<>();
        for (String p : v.photos) ph.add(m("image", p, "image_thumbnail_1", p));
        return m("id", v.id, "name", v.name, "contact", v.contact, "area", v.area, "city", v.city, "district", v.district,
                "information", v.information, "price", v.price, "latitude", String.valueOf(v.latitude), "longitude", String.valueOf(v.longitude),
                "photos", ph, "can_order", 0);
    }
    Map<String, Object> order(Order o) {
        Venue v = venues.get(o.vid);
        return m("id", o.id, "code", o.code, "vid", o.vid, "venues_name", v.name, "order_no", o.order_no, "order_time", o.order_time,
                "contact", v.contact, "longitude", String.valueOf(v.longitude), "latitude", String.valueOf(v.latitude),
                "orderinfo", o.orderinfo, "status", o.status, "price", o.price, "dateline", o.dateline, "area", v.area, "city", v.city,
                "district", v.district);
    }
    Map<String, Object> notice(Notice n, long uid) {
        return m("id", n.id, "image", n.image, "is_read", n.readBy.contains(uid) ? 1 : 0, "title", n.title, "content", n.content, "dateline", n.dateline);
    }
    Map<String, Object> remind(Remind r) {
        return m("id", r.id, "is_read", r.is_read, "title", r.title, "content", r.content, "dateline", r.dateline, "extra", r.extra);
    }
    Map<String, Object> district(District d) { return m("cid", d.cid, "level", d.level, "name", d.name, "parentid", d.parentid); }

    // ---- seed data ----
    static byte[] png(int rgb) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    void dist(int cid, int level, int parent, String name) {
        District d = new District();
        d.cid = cid; d.level = level; d.parentid = parent; d.name = name;
        districts.put(cid, d);
    }
    void venue(String name, String district, double lat, double lng, String... spaces) {
        Venue v = new Venue();
        v.id = next(); v.name = name; v.contact = "0571-8800" + (1000 + v.id); v.city = "杭州市"; v.district = district;
        v.area = district + name.substring(0, 2) + "路" + v.id + "号"; v.information = name + "，营业时间 08:00-22:00";
        v.latitude = lat; v.longitude = lng; v.image = url("venue.png");
        v.photos.add(url("venue.png")); v.photos.add(url("placeholder.png"));
        for (int i = 0; i < spaces.length; i += 2) {
            Space s = new Space();
            s.id = next(); s.vid = v.id; s.name = spaces[i]; s.price = spaces[i + 1]; s.information = spaces[i] + "（室内）";
            v.spaces.add(s);
        }
        v.price = Double.parseDouble(v.spaces.get(0).price);
        venues.put(v.id, v);
    }
    void seed() {
        files.put("placeholder.png", png(0x9E9E9E));
        files.put("venue.png", png(0x2E7D32));
        files.put("banner.png", png(0x1565C0));
        files.put("notice.png", png(0xEF6C00));
        files.put("cover.png", png(0x6A1B9A));
        String[] st = {"跑步", "骑行", "篮球", "足球", "羽毛球", "网球", "游泳", "登山"};
        for (int i = 0; i < st.length; i++) sportTypes.put(i + 1, st[i]);
        dist(1, 1, 0, "北京市"); dist(52, 2, 1, "北京市"); dist(501, 3, 52, "东城区"); dist(502, 3, 52, "朝阳区"); dist(503, 3, 52, "海淀区");
        dist(11, 1, 0, "浙江省"); dist(74, 2, 11, "杭州市"); dist(75, 2, 11, "宁波市");
        dist(901, 3, 74, "西湖区"); dist(902, 3, 74, "上城区"); dist(903, 3, 74, "拱墅区"); dist(904, 3, 74, "滨江区"); dist(905, 3, 74, "余杭区");
        dist(911, 3, 75, "海曙区"); dist(912, 3, 75, "鄞州区");
        dist(19, 1, 0, "广东省"); dist(76, 2, 19, "广州市"); dist(921, 3, 76, "天河区");
        venue("西湖体育馆", "西湖区", 30.2592, 120.1300, "1号场", "50.00", "2号场", "50.00", "3号场", "80.00");
        venue("滨江羽毛球中心", "滨江区", 30.2084, 120.2110, "A场", "40.00", "B场", "40.00");
        venue("拱墅网球场", "拱墅区", 30.3190, 120.1420, "红土场", "100.00", "硬地场", "60.00");
        for (int i = 1; i <= 2; i++) {
            String title = i == 1 ? "春季跑团招募" : "场馆预订优惠";
            pages.put("mobile/ad" + i + ".html", "<html><head><meta charset=\"utf-8\"></head><body><h1>" + title + "</h1></body></html>");
            ads.add(m("link", base + "mobile/ad" + i + ".html", "title", title, "code", url("banner.png")));
        }
        pages.put("mobile/agreement.html", "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h1>用户协议</h1>"
                + "<p>使用本应用即表示你同意遵守本协议。请勿发布违法或侵权内容；你的资料仅用于提供服务。</p></body></html>");
        String[][] ns = {{"欢迎加入", "欢迎使用，快去找个部落一起运动吧！"}, {"场馆预订上线", "现在可以在应用内预订场馆并在线支付。"}};
        for (String[] n : ns) {
            Notice x = new Notice();
            x.id = next(); x.title = n[0]; x.content = n[1]; x.image = url("notice.png"); x.dateline = now();
            notices.put(x.id, x);
        }
        update.put("code", 1); update.put("version", "1.0"); update.put("content", ""); update.put("downloadUrl", "");
    }
}
