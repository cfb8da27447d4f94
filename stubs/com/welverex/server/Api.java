/*
 * Keeps every user, token, follow, video, moment, room, question and complaint in memory and
 * answers each /api call with a JSON string of code, msg and data. handle trims the path to a
 * lower-case name; dispatch then, under the lock, looks the token up, refuses paths outside OPEN
 * unless a user who is not cancelled holds it, and calls the action, which reads and changes the
 * maps. A Refused thrown by any action becomes its code and message over empty data and drops any
 * event. An event set during a call goes to broadcast only after the lock is released.
 */
package com.welverex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * The state of the stand-in server and the answers of its /api paths. All state is guarded by
 * this object's lock. Every stored item takes the next number of one sequence, which is its
 * "_request_id" (and the id of videos, moments and rooms).
 */
final class Api {
    private static final String NOT_LOGGED_IN = "1001";
    private static final String WRONG_CODE = "1002";
    private static final String BAD_INPUT = "1003";
    private static final String NOT_FOUND = "1004";
    private static final String NOT_ALLOWED = "1005";
    private static final String CANCELLED = "1028";
    private static final String NO_SUCH_PATH = "1404";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> OPEN = Set.of("user.account/getphonecode", "user.account/loginbyphone",
            "user.account/loginbythird", "user.info/getconfig");
    private static final List<String> PROFILE = List.of("nickname", "text_signature", "tags", "sex", "age", "city",
            "profession", "constellation");
    private static final List<String> LIST_SETTINGS = List.of("professions", "hobbys", "tags");
    private static final Set<String> SETTINGS = Set.of("professions", "hobbys", "reply_time_limit", "upgrade.version",
            "upgrade.url", "upgrade.content", "weixin_appid", "weixin_key", "qq_appid", "qq_key", "tags",
            "webImBackUpDomain", "is_vest");

    private final Consumer<String> broadcast;
    private final Random random = new Random();
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Link> follows = new ArrayList<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Moment> moments = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final List<Question> questions = new ArrayList<>();
    private final List<Complaint> complaints = new ArrayList<>();
    private long seq;
    private int lastUid = 10000;
    private String event;

    Api(Consumer<String> broadcast) {
        this.broadcast = broadcast;
        config.put("professions", "学生,IT/互联网,金融,教育,医疗,设计,销售,自由职业,公务员,其他");
        config.put("hobbys", "旅行,音乐,电影,美食,健身,阅读,摄影,游戏,宠物,运动");
        config.put("reply_time_limit", "60");
        config.put("upgrade.version", "1.0");
        config.put("upgrade.url", "");
        config.put("upgrade.content", "");
        config.put("tags", "阳光开朗,温柔体贴,幽默风趣,安静内向,文艺青年,运动达人,美食控,宅家达人,旅行爱好者,夜猫子");
        config.put("is_vest", "1");
        for (String name : List.of("同城交友", "深夜聊天", "游戏开黑")) {
            Room room = new Room(++seq, name, now());
            rooms.put(room.id, room);
        }
    }

    // ---- the Java surface (see ApiServer) ----

    synchronized String phoneCode(String phone) {
        return codes.get(phone);
    }

    /** Marks the account of that key cancelled, creating it first when there is none. */
    synchronized void cancel(String key) {
        User user = users.get(accounts.get(key));
        if (user == null) {
            user = newUser(key, "", "1");
        }
        user.cancelled = true;
    }

    synchronized void setConfig(String key, String value) {
        if (!SETTINGS.contains(key)) {
            throw new IllegalArgumentException("unknown setting: " + key);
        }
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    synchronized String createUser(String nickname, String sex) {
        return newUser(null, nickname, sex).uid;
    }

    synchronized String tokenOf(String uid) {
        if (!users.containsKey(uid)) {
            throw new IllegalArgumentException("unknown user: " + uid);
        }
        return newToken(uid);
    }

    /** Answers one /api request; path is "Module/action", with or without a leading "/api/". */
    String handle(String path, String token, Map<String, String> params) {
        String name = path.replaceFirst("^/+", "").toLowerCase(Locale.ROOT);
        if (name.startsWith("api/")) {
            name = name.substring(4);
        }
        Map<String, String> p = params == null ? Map.of() : params;
        String answer;
        String sent;
        synchronized (this) {
            event = null;
            try {
                answer = answer("0", "成功", dispatch(name, token, p));
            } catch (Refused e) {
                event = null;
                answer = answer(e.code, e.getMessage(), new JsonObject());
            }
            sent = event;
        }
        if (sent != null) {
            broadcast.accept(sent);
        }
        return answer;
    }

    private JsonElement dispatch(String name, String token, Map<String, String> p) {
        User me = users.get(tokens.get(token == null ? "" : token));
        if (me != null && me.cancelled) {
            me = null;
        }
        if (me == null && !OPEN.contains(name)) {
            throw new Refused(NOT_LOGGED_IN, "请先登录");
        }
        switch (name) {
            case "user.account/getphonecode": return sendCode(p);
            case "user.account/loginbyphone": return loginByPhone(p);
            case "user.account/loginbythird": return loginByThird(p);
            case "user.info/getconfig": return config();
            case "user.info/getinfo": return userJson(userOr(me, str(p, "to_uid")), me);
            case "user.info/update": return update(me, p);
            case "user.attention/add": return follow(me, p, true);
            case "user.attention/del": return follow(me, p, false);
            case "user.attention/lists": return following(me, p);
            case "user.attention/fans": return fans(me, p);
            case "user.complain/add": return complain(me, p);
            case "home.cityvideo/lists": return page(videoList(null, me), p, false);
            case "home.cityvideo/myvideo": return page(videoList(userOr(me, str(p, "to_uid")).uid, me), p, false);
            case "home.cityvideo/click": return videoJson(video(p.get("video_id")), me);
            case "home.cityvideo/love": return loveVideo(me, p, true);
            case "home.cityvideo/cancellove": return loveVideo(me, p, false);
            case "home.cityvideo/comment": return commentVideo(me, p);
            case "home.cityvideo/commentlist": return page(comments(video(p.get("video_id")).comments, true), p, false);
            case "home.cityvideo/del": return deleteVideo(me, p);
            case "home.cityvideo/add": return addVideo(me, p);
            case "home.citywide/lists": return nearby(me, p);
            case "third.moments/listmoments": return listMoments(me, p);
            case "third.moments/add": return addMoment(me, p);
            case "third.moments/info": return momentJson(moment(p), me);
            case "third.moments/comment": return commentMoment(me, p);
            case "third.moments/love": return loveMoment(me, p, true);
            case "third.moments/cancellove": return loveMoment(me, p, false);
            case "third.moments/delmoments": return deleteMoment(me, p);
            case "third.messagegroup/lists": return roomList(p);
            case "third.messagegroup/roomusers": return roomUsers(me, p);
            case "third.messagegroup/messagelists": return page(comments(room(p).messages, false), p, true);
            case "third.messagegroup/sendmessage": return sendMessage(me, p);
            case "third.tantan/add": return addQuestion(me, p);
            case "third.tantan/test": return questionList(p);
            default: throw new Refused(NO_SUCH_PATH, "接口不存在");
        }
    }

    // ---- accounts and users ----

    private JsonElement sendCode(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[ApiServer] SMS code for " + phone + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        return o;
    }

    private JsonElement loginByPhone(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        String code = need(p, "code", "请输入验证码");
        if (!code.equals(codes.get(phone))) {
            throw new Refused(WRONG_CODE, "验证码错误");
        }
        return login("phone:" + phone, str(p, "handle"));
    }

    private JsonElement loginByThird(Map<String, String> p) {
        String type = str(p, "type");
        String openid = need(p, "openid", "登录失败，请重试");
        return login("third:" + type + ":" + openid, str(p, "handle"));
    }

    private JsonElement login(String key, String handle) {
        User user = users.get(accounts.get(key));
        if (user != null && user.cancelled) {
            if (handle.equals("old")) {
                user.cancelled = false;
            } else if (handle.equals("new")) {
                user = null;
            } else {
                throw new Refused(CANCELLED, "该账号已注销");
            }
        }
        if (user == null) {
            user = newUser(key, "", "1");
        }
        JsonObject o = userJson(user, user);
        o.addProperty("token", newToken(user.uid));
        return o;
    }

    private User newUser(String key, String nickname, String sex) {
        String uid = String.valueOf(++lastUid);
        User user = new User(uid, ++seq);
        for (String field : PROFILE) {
            user.f.put(field, "");
        }
        user.f.put("avatar", "");
        user.f.put("nickname", nickname == null || nickname.isEmpty() ? "用户" + uid : nickname);
        user.f.put("sex", sex == null || sex.isEmpty() ? "1" : sex);
        user.f.put("age", "18");
        users.put(uid, user);
        if (key != null) {
            accounts.put(key, uid);
        }
        return user;
    }

    private String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    private JsonObject config() {
        JsonObject o = new JsonObject();
        JsonObject upgrade = new JsonObject();
        for (Map.Entry<String, String> e : config.entrySet()) {
            String key = e.getKey();
            if (LIST_SETTINGS.contains(key)) {
                JsonArray list = new JsonArray();
                for (String item : e.getValue().split(",")) {
                    if (!item.trim().isEmpty()) {
                        list.add(item.trim());
                    }
                }
                o.add(key, list);
            } else if (key.startsWith("upgrade.")) {
                upgrade.addProperty(key.substring("upgrade.".length()), e.getValue());
            } else {
                o.addProperty(key, e.getValue());
            }
        }
        o.add("upgrade", upgrade);
        return o;
    }

    private JsonObject update(User me, Map<String, String> p) {
        if (p.containsKey("nickname") && str(p, "nickname").isEmpty()) {
            throw new Refused(BAD_INPUT, "昵称不能为空");
        }
        for (String field : PROFILE) {
            if (p.containsKey(field)) {
                me.f.put(field, str(p, field));
            }
        }
        return userJson(me, me);
    }

    private JsonObject follow(User me, Map<String, String> p, boolean on) {
        User to = userOr(null, str(p, "to_uid"));
        if (to == me) {
            throw new Refused(NOT_ALLOWED, "不能关注自己");
        }
        if (on && !follows(me, to)) {
            follows.add(new Link(++seq, me.uid, to.uid));
        } else if (!on) {
            follows.removeIf(l -> l.from.equals(me.uid) && l.to.equals(to.uid));
        }
        JsonObject o = new JsonObject();
        o.addProperty("to_uid", to.uid);
        o.addProperty("is_attention", flag(follows(me, to)));
        o.addProperty("fans_count", String.valueOf(count(to, false)));
        return o;
    }

    private JsonObject following(User me, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (Link l : reversed(follows)) {
            if (l.from.equals(me.uid)) {
                JsonObject o = person(users.get(l.to), l.seq);
                o.addProperty("is_attention", "1");
                out.add(o);
            }
        }
        return page(out, p, false);
    }

    private JsonObject fans(User me, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (Link l : reversed(follows)) {
            if (l.to.equals(me.uid)) {
                User fan = users.get(l.from);
                JsonObject o = person(fan, l.seq);
                o.addProperty("is_attention", flag(follows(me, fan)));
                out.add(o);
            }
        }
        return page(out, p, false);
    }

    private JsonObject complain(User me, Map<String, String> p) {
        User to = userOr(null, str(p, "to_uid"));
        Complaint c = new Complaint(++seq, me.uid, to.uid, str(p, "content"));
        complaints.add(c);
        System.out.println("[ApiServer] report #" + c.seq + " by " + c.uid + " about " + c.toUid + ": " + c.content);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(c.seq));
        return o;
    }

    private JsonObject nearby(User me, Map<String, String> p) {
        String cate = str(p, "cate");
        String sex = cate.equals("2") ? "2" : cate.equals("3") ? "1" : null;
        List<JsonObject> out = new ArrayList<>();
        for (User u : reversed(users.values())) {
            if (u != me && !u.cancelled && (sex == null || sex.equals(u.f.get("sex")))) {
                JsonObject o = person(u, u.seq);
                o.addProperty("age", u.f.get("age"));
                o.addProperty("sex", u.f.get("sex"));
                o.addProperty("text_signature", u.f.get("text_signature"));
                out.add(o);
            }
        }
        return page(out, p, false);
    }

    // ---- city videos ----

    private List<JsonObject> videoList(String uid, User me) {
        List<JsonObject> out = new ArrayList<>();
        for (Video v : reversed(videos.values())) {
            if (uid == null || v.uid.equals(uid)) {
                out.add(videoJson(v, me));
            }
        }
        return out;
    }

    private JsonObject loveVideo(User me, Map<String, String> p, boolean on) {
        Video v = video(p.get("video_id"));
        if (on) {
            v.loves.add(me.uid);
        } else {
            v.loves.remove(me.uid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("love_num", String.valueOf(v.loves.size()));
        return o;
    }

    private JsonObject commentVideo(User me, Map<String, String> p) {
        Video v = video(p.get("video_id"));
        String content = need(p, "content", "请输入内容");
        v.comments.add(new Comment(++seq, me.uid, content, now()));
        JsonObject o = new JsonObject();
        o.addProperty("comment_num", String.valueOf(v.comments.size()));
        return o;
    }

    private JsonObject deleteVideo(User me, Map<String, String> p) {
        Video v = video(p.get("id"));
        if (!v.uid.equals(me.uid)) {
            throw new Refused(NOT_ALLOWED, "只能删除自己的视频");
        }
        videos.remove(v.id);
        JsonObject o = new JsonObject();
        o.addProperty("video_id", v.id);
        return o;
    }

    private JsonObject addVideo(User me, Map<String, String> p) {
        String videoUrl = need(p, "video_url", "请上传视频");
        String imageUrl = need(p, "image_url", "请上传封面");
        String title = need(p, "title", "请输入标题");
        Video v = new Video(++seq, me.uid, title, videoUrl, imageUrl);
        videos.put(v.id, v);
        return videoJson(v, me);
    }

    private Video video(String id) {
        Video v = videos.get(id == null ? "" : id.trim());
        if (v == null) {
            throw new Refused(NOT_FOUND, "视频不存在");
        }
        return v;
    }

    private JsonObject videoJson(Video v, User me) {
        User author = users.get(v.uid);
        JsonObject o = person(author, v.seq);
        o.addProperty("video_id", v.id);
        o.addProperty("text_signature", author.f.get("text_signature"));
        o.addProperty("title", v.title);
        o.addProperty("video_url", v.videoUrl);
        o.addProperty("image_url", v.imageUrl);
        o.addProperty("comment_num", String.valueOf(v.comments.size()));
        o.addProperty("love_num", String.valueOf(v.loves.size()));
        o.addProperty("is_love", flag(v.loves.contains(me.uid)));
        o.addProperty("is_attention", flag(follows(me, author)));
        return o;
    }

    // ---- moments ----

    private JsonObject listMoments(User me, Map<String, String> p) {
        String toUid = str(p, "to_uid");
        String cateId = str(p, "cate_id");
        String tag = str(p, "tag");
        List<JsonObject> out = new ArrayList<>();
        for (Moment m : reversed(moments.values())) {
            boolean shown = !toUid.isEmpty() ? m.uid.equals(toUid)
                    : !cateId.isEmpty() ? m.cateId.equals(cateId)
                    : tag.isEmpty() || tag.equals("1") || tag.equals("2") || m.tag.equals(tag);
            if (shown) {
                out.add(momentJson(m, me));
            }
        }
        return page(out, p, false);
    }

    private JsonObject addMoment(User me, Map<String, String> p) {
        String title = need(p, "title", "请输入内容");
        List<String> imgs = new ArrayList<>();
        for (String img : str(p, "imgs").split(",")) {
            if (!img.trim().isEmpty()) {
                imgs.add(img.trim());
            }
        }
        Moment m = new Moment(++seq, me.uid, title, str(p, "tag"), str(p, "cate_id"), imgs, now());
        moments.put(m.id, m);
        return momentJson(m, me);
    }

    private JsonObject commentMoment(User me, Map<String, String> p) {
        Moment m = moment(p);
        String content = need(p, "content", "请输入内容");
        Comment c = new Comment(++seq, me.uid, content, now());
        m.comments.add(c);
        event = "event_list_comments";
        return commentJson(c);
    }

    private JsonObject loveMoment(User me, Map<String, String> p, boolean on) {
        Moment m = moment(p);
        if (on) {
            m.loves.add(me.uid);
        } else {
            m.loves.remove(me.uid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("love_count", String.valueOf(m.loves.size()));
        return o;
    }

    private JsonObject deleteMoment(User me, Map<String, String> p) {
        Moment m = moment(p);
        if (!m.uid.equals(me.uid)) {
            throw new Refused(NOT_ALLOWED, "只能删除自己的动态");
        }
        moments.remove(m.id);
        JsonObject o = new JsonObject();
        o.addProperty("moments_id", m.id);
        return o;
    }

    private Moment moment(Map<String, String> p) {
        Moment m = moments.get(str(p, "moments_id"));
        if (m == null) {
            throw new Refused(NOT_FOUND, "动态不存在");
        }
        return m;
    }

    private JsonObject momentJson(Moment m, User me) {
        User author = users.get(m.uid);
        JsonObject o = person(author, m.seq);
        o.addProperty("id", m.id);
        o.addProperty("title", m.title);
        JsonArray imgs = new JsonArray();
        m.imgs.forEach(imgs::add);
        o.add("imgs", imgs);
        o.addProperty("tag", m.tag);
        o.addProperty("cate_id", m.cateId);
        o.addProperty("is_love", flag(m.loves.contains(me.uid)));
        o.addProperty("love_count", String.valueOf(m.loves.size()));
        o.addProperty("is_attention", flag(follows(me, author)));
        o.addProperty("comment_count", String.valueOf(m.comments.size()));
        JsonArray comment = new JsonArray();
        comments(m.comments, true).forEach(comment::add);
        o.add("comment", comment);
        o.addProperty("create_at", m.createAt);
        return o;
    }

    // ---- chat rooms ----

    private JsonObject roomList(Map<String, String> p) {
        List<Room> list = new ArrayList<>(rooms.values());
        list.sort((a, b) -> Long.compare(b.lastSeq(), a.lastSeq()));
        List<JsonObject> out = new ArrayList<>();
        for (Room r : list) {
            Comment last = r.messages.isEmpty() ? null : r.messages.get(r.messages.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("room_id", r.id);
            o.addProperty("nickname", r.name);
            o.addProperty("avatar", "");
            o.addProperty("last_msg", last == null ? "" : last.content);
            o.addProperty("update_at", last == null ? r.createAt : last.createAt);
            o.addProperty("msg_count", String.valueOf(r.messages.size()));
            o.addProperty("quality_anchor", "0");
            o.addProperty("_request_id", String.valueOf(r.seq));
            out.add(o);
        }
        return page(out, p, false);
    }

    private JsonObject roomUsers(User me, Map<String, String> p) {
        Room r = room(p);
        if (r.members.stream().noneMatch(l -> l.from.equals(me.uid))) {
            r.members.add(new Link(++seq, me.uid, r.id));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Link l : reversed(r.members)) {
            User u = users.get(l.from);
            JsonObject o = person(u, l.seq);
            o.addProperty("is_attention", flag(follows(me, u)));
            out.add(o);
        }
        return page(out, p, false);
    }

    private JsonObject sendMessage(User me, Map<String, String> p) {
        Room r = room(p);
        String content = need(p, "content", "请输入内容");
        Comment c = new Comment(++seq, me.uid, content, now());
        r.messages.add(c);
        return commentJson(c);
    }

    private Room room(Map<String, String> p) {
        Room r = rooms.get(str(p, "room_id"));
        if (r == null) {
            throw new Refused(NOT_FOUND, "聊天室不存在");
        }
        return r;
    }

    // ---- questions (third.Tantan) ----

    private JsonObject addQuestion(User me, Map<String, String> p) {
        String type = need(p, "type", "请选择类型");
        String cate = need(p, "cate", "请选择分区");
        String desc = need(p, "desc", "请输入要求");
        String content = need(p, "content", "请输入内容");
        Question q = new Question(++seq, me.uid, type, cate, desc, content);
        questions.add(q);
        return questionJson(q);
    }

    private JsonObject questionList(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (Question q : reversed(questions)) {
            out.add(questionJson(q));
        }
        return page(out, p, false);
    }

    private static JsonObject questionJson(Question q) {
        JsonObject o = new JsonObject();
        o.addProperty("title", "【" + q.cate + "】" + q.type);
        o.addProperty("content", q.content + "\n要求：" + q.desc);
        o.addProperty("_request_id", String.valueOf(q.seq));
        return o;
    }

    // ---- helpers ----

    /**
     * One page: "_request_id" "0" starts at the first item, an item's _request_id right after that
     * item (or, when it is gone, at the first item past its number); "_rows" (default 20) caps the
     * page. With tail (a room's messages, oldest first) the page is the last _rows items.
     */
    private static JsonObject page(List<JsonObject> items, Map<String, String> p, boolean tail) {
        long after = number(p.get("_request_id"), 0);
        int rows = (int) number(p.get("_rows"), 20);
        if (rows <= 0) {
            rows = 20;
        }
        int from = 0;
        if (after > 0) {
            from = -1;
            for (int i = 0; i < items.size() && from < 0; i++) {
                if (idOf(items.get(i)) == after) {
                    from = i + 1;
                }
            }
            for (int i = 0; i < items.size() && from < 0; i++) {
                long id = idOf(items.get(i));
                if (tail ? id > after : id < after) {
                    from = i;
                }
            }
            if (from < 0) {
                from = items.size();
            }
        }
        List<JsonObject> rest = items.subList(from, items.size());
        List<JsonObject> shown = tail ? rest.subList(Math.max(0, rest.size() - rows), rest.size())
                : rest.subList(0, Math.min(rows, rest.size()));
        JsonArray list = new JsonArray();
        shown.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static long idOf(JsonObject item) {
        return Long.parseLong(item.get("_request_id").getAsString());
    }

    private List<JsonObject> comments(List<Comment> comments, boolean newestFirst) {
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : newestFirst ? reversed(comments) : comments) {
            out.add(commentJson(c));
        }
        return out;
    }

    private JsonObject commentJson(Comment c) {
        JsonObject o = person(users.get(c.uid), c.seq);
        o.addProperty("content", c.content);
        o.addProperty("create_at", c.createAt);
        return o;
    }

    /** uid, nickname and avatar of a user, with the item's _request_id. */
    private static JsonObject person(User u, long requestId) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.f.get("nickname"));
        o.addProperty("avatar", u.f.get("avatar"));
        o.addProperty("_request_id", String.valueOf(requestId));
        return o;
    }

    private JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        for (String field : List.of("nickname", "avatar", "sex", "age", "city", "profession", "constellation",
                "text_signature", "tags")) {
            o.addProperty(field, u.f.get(field));
        }
        o.addProperty("attention_count", String.valueOf(count(u, true)));
        o.addProperty("fans_count", String.valueOf(count(u, false)));
        o.addProperty("relation_attention", flag(viewer != null && follows(viewer, u)));
        return o;
    }

    /** The caller when uid is empty, else that user. */
    private User userOr(User me, String uid) {
        User u = uid.isEmpty() ? me : users.get(uid);
        if (u == null) {
            throw new Refused(NOT_FOUND, "用户不存在");
        }
        return u;
    }

    private boolean follows(User from, User to) {
        for (Link l : follows) {
            if (l.from.equals(from.uid) && l.to.equals(to.uid)) {
                return true;
            }
        }
        return false;
    }

    /** How many the user follows (following) or how many follow the user. */
    private int count(User u, boolean following) {
        int n = 0;
        for (Link l : follows) {
            if ((following ? l.from : l.to).equals(u.uid)) {
                n++;
            }
        }
        return n;
    }

    private static <T> List<T> reversed(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String str(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static String need(Map<String, String> p, String key, String message) {
        String value = str(p, key);
        if (value.isEmpty()) {
            throw new Refused(BAD_INPUT, message);
        }
        return value;
    }

    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String answer(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return GSON.toJson(o);
    }

    // ---- the stored items ----

    private static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private static final class User {
        final String uid;
        final long seq;
        final Map<String, String> f = new HashMap<>();
        boolean cancelled;

        User(String uid, long seq) {
            this.uid = uid;
            this.seq = seq;
        }
    }

    /** A follow (from follows to) or a room membership (from has joined room to). */
    private static final class Link {
        final long seq;
        final String from;
        final String to;

        Link(long seq, String from, String to) {
            this.seq = seq;
            this.from = from;
            this.to = to;
        }
    }

    /** A comment on a video or a moment, or a chat room message. */
    private static final class Comment {
        final long seq;
        final String uid;
        final String content;
        final String createAt;

        Comment(long seq, String uid, String content, String createAt) {
            this.seq = seq;
            this.uid = uid;
            this.content = content;
            this.createAt = createAt;
        }
    }

    private static final class Video {
        final long seq;
        final String id;
        final String uid;
        final String title;
        final String videoUrl;
        final String imageUrl;
        final Set<String> loves = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();

        Video(long seq, String uid, String title, String videoUrl, String imageUrl) {
            this.seq = seq;
            this.id = String.valueOf(seq);
            this.uid = uid;
            this.title = title;
            this.videoUrl = videoUrl;
            this.imageUrl = imageUrl;
        }
    }

    private static final class Moment {
        final long seq;
        final String id;
        final String uid;
        final String title;
        final String tag;
        final String cateId;
        final List<String> imgs;
        final String createAt;
        final Set<String> loves = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();

        Moment(long seq, String uid, String title, String tag, String cateId, List<String> imgs, String createAt) {
            this.seq = seq;
            this.id = String.valueOf(seq);
            this.uid = uid;
            this.title = title;
            this.tag = tag;
            this.cateId = cateId;
            this.imgs = imgs;
            this.createAt = createAt;
        }
    }

    private static final class Room {
        final long seq;
        final String id;
        final String name;
        final String createAt;
        final List<Link> members = new ArrayList<>();
        final List<Comment> messages = new ArrayList<>();

        Room(long seq, String name, String createAt) {
            this.seq = seq;
            this.id = String.valueOf(seq);
            this.name = name;
            this.createAt = createAt;
        }

        long lastSeq() {
            return messages.isEmpty() ? seq : messages.get(messages.size() - 1).seq;
        }
    }

    private static final class Question {
        final long seq;
        final String uid;
        final String type;
        final String cate;
        final String desc;
        final String content;

        Question(long seq, String uid, String type, String cate, String desc, String content) {
            this.seq = seq;
            this.uid = uid;
            this.type = type;
            this.cate = cate;
            this.desc = desc;
            this.content = content;
        }
    }

    private static final class Complaint {
        final long seq;
        final String uid;
        final String toUid;
        final String content;

        Complaint(long seq, String uid, String toUid, String content) {
            this.seq = seq;
            this.uid = uid;
            this.toUid = toUid;
            this.content = content;
        }
    }
}
