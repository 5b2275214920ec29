/*
 * Stand-in for the app's backend server (the real one can't be had here): the in-memory state and
 * the 68 JSON endpoints the app's service classes call. Written from the app's callers and
 * ../shared/spec/api.md; StubServer carries it over HTTP.
 */
package com.velnetro.iur.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnetro.chxy.packet.dto.Author;
import com.velnetro.chxy.packet.dto.Banner;
import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.dto.FileLimit;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.dto.HotWord;
import com.velnetro.chxy.packet.dto.Message;
import com.velnetro.chxy.packet.dto.Org;
import com.velnetro.chxy.packet.dto.OrgSearch;
import com.velnetro.chxy.packet.dto.StaffBase;
import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.dto.Upload;
import com.velnetro.chxy.packet.dto.UserAuthInfo;
import com.velnetro.chxy.packet.dto.UserBase;
import com.velnetro.chxy.packet.dto.UserSearch;
import com.velnetro.chxy.packet.dto.Version;
import com.velnetro.chxy.packet.request.org.OrgEditRequest;
import com.velnetro.chxy.packet.request.user.UserUpdateRequest;
import com.velnetro.chxy.packet.response.article.ArticleSearchResponse;
import com.velnetro.chxy.packet.response.common.FileLimitResponse;
import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.chxy.packet.response.common.UpdateResponse;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.chxy.packet.response.demand.DemandListResponse;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestListResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.home.HomeBannerResponse;
import com.velnetro.chxy.packet.response.home.HomeContentResponse;
import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.chxy.packet.response.org.OrgSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSimpleResponse;
import com.velnetro.chxy.packet.response.system.SystemDictResponse;
import com.velnetro.chxy.packet.response.system.SystemFileDirectUploadResponse;
import com.velnetro.chxy.packet.response.system.SystemHotWordResponse;
import com.velnetro.chxy.packet.response.tag.TagLikeResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.chxy.packet.response.user.UserAuthInfoResponse;
import com.velnetro.chxy.packet.response.user.UserSearchResponse;
import com.velnetro.chxy.packet.response.user.UserSimpleResponse;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Answers each app request from the fields of this one object, which starts from the seed JSON
 * with no users, tokens, demands or harvests, so every account and post made through it is gone
 * once a new instance is built. Verification codes are never texted to a phone here; they are only
 * printed. Each call first sets caller from the token, and endpoints that need a login read it
 * through me. A business error is thrown as Fail.
 */
final class StubApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int DEMAND = 1, HARVEST = 2, ARTICLE = 3, USER = 4, ORG = 5;

    /** A business error: the reply is code 1 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static final class User {
        long id;
        String phone, password, nickName, avatar = "", bio = "", pushToken;
        int personAuth, orgState;
        Long orgId;
        UserAuthInfo authInfo;
        Org org;
        final Set<String> likes = new LinkedHashSet<>(), follows = new LinkedHashSet<>();
        final List<Tag> myTags = new ArrayList<>();
    }

    /** A demand, a harvest or (seeded) an article; the field names are those of the DTOs. */
    static final class Item {
        int kind, state, belong = 1;
        long id, ownerId, publisherId;
        String title, content, listPic, tags, linkman, linkTel, about, price, time, publishTime;
    }

    static final class Seed {
        List<Group> tags;
        List<String> complaintTypes;
        List<Banner> banners;
        List<Item> articles;
        String articlePublisher;
        StaffBase staff;
        Version version;
        Map<Integer, FileLimit.Limit> fileLimit;
        Map<String, String> pages;
    }

    static final class Group {
        String name;
        List<String> children;
    }

    record Blob(String type, byte[] data) {}

    final Gson gson = new Gson();
    final String base;
    final Seed seed;
    final List<Tag> sysTags = new ArrayList<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, expiry millis}
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<Long, Item> items = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Long> hotWords = new HashMap<>(), views = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    final Set<String> uploadSlots = new HashSet<>();
    final Map<String, Blob> files = new HashMap<>();
    final Random random = new SecureRandom();
    long nextId = 1, nextUserId = 1, nextOrgId = 1, nextTagId = 1;
    User caller;

    StubApi(String base, String seedJson) {
        this.base = base;
        seed = gson.fromJson(seedJson.replace("{base}", base), Seed.class);
        for (Group g : seed.tags) {
            long gid = nextTagId++;
            sysTags.add(new Tag().setId(gid).setTagName(g.name).setUsed(0L).setParentId(0L));
            for (String c : g.children) sysTags.add(new Tag().setId(nextTagId++).setTagName(c).setUsed(0L).setParentId(gid));
        }
        for (Item a : seed.articles) {
            a.kind = ARTICLE;
            a.state = 2;
            a.time = a.publishTime;
            items.put(a.id, a);
            nextId = Math.max(nextId, a.id + 1);
        }
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** Runs one endpoint; returns the reply DTO (null: a plain success). */
    Object call(String path, JsonObject b, String token) {
        caller = token == null ? null : tokens.get(token);
        String[] p = path.split("/");
        if (p.length != 4 || !path.startsWith("api/app/")) throw new Fail("接口不存在: " + path);
        String op = p[3];
        switch (p[2]) {
            case "common": return common(op, b, token);
            case "user": return user(op, b);
            case "tag": return tag(op, b);
            case "home": return home(op, b);
            case "demand": return item(DEMAND, op, b);
            case "harvest": return item(HARVEST, op, b);
            case "article": if (op.equals("search")) return search(ARTICLE, b);
                if (op.equals("getMyFollow")) return resp(ArticleSearchResponse.class, "list", followed(ARTICLE, b));
                break;
            case "org": return org(op, b);
            case "system": return system(op, b);
        }
        throw new Fail("接口不存在: " + path);
    }

    // ---- common ----

    private Object common(String op, JsonObject b, String token) {
        switch (op) {
            case "smsCode": case "forgotSmsCode": {
                String phone = need(b, "phone", "请输入手机号");
                boolean known = byPhone(phone) != null;
                if (op.equals("smsCode") && known) throw new Fail("该手机号已注册");
                if (op.equals("forgotSmsCode") && !known) throw new Fail("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1_000_000));
                sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
                lastCodes.put(phone, code);
                // Unlike a server that sends the code to the phone by text message, this stub only
                // prints it, so a tester reads the code from the console; it stays valid for ten
                // minutes.
                System.out.println("[sms] " + phone + " code " + code);
                return null;
            }
            case "register": {
                String phone = need(b, "phone", "请输入手机号");
                if (byPhone(phone) != null) throw new Fail("该手机号已注册");
                checkCode(phone, s(b, "smsCode"), true);
                User u = new User();
                u.id = nextUserId++;
                u.phone = phone;
                u.password = need(b, "password", "请输入密码");
                u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                users.put(u.id, u);
                return login(u, newToken(u));
            }
            case "login": {
                User u = byPhone(need(b, "phone", "请输入手机号"));
                if (u == null || !u.password.equals(s(b, "password"))) throw new Fail("手机号或密码错误");
                return login(u, newToken(u));
            }
            case "loginByToken":
                if (caller == null) throw new Fail("登录已失效,请重新登录");
                return login(caller, token);
            case "smsCodeCheck":
                checkCode(need(b, "phone", "请输入手机号"), s(b, "smsCode"), false);
                return null;
            case "resetPassword": {
                User u = byPhone(need(b, "phone", "请输入手机号"));
                if (u == null) throw new Fail("该手机号未注册");
                String pwd = need(b, "password", "请输入新密码");
                checkCode(u.phone, s(b, "smsCode"), true);
                u.password = pwd;
                return null;
            }
            case "hotTag":
                return resp(TagListResponse.class, "list", sysTags.stream().filter(t -> t.getParentId() != 0)
                        .sorted(Comparator.comparing(Tag::getUsed).reversed()).limit(n(b, "size", 20)).collect(Collectors.toList()));
            case "checkUpdate": return new UpdateResponse().setVersion(seed.version);
            case "sysTag": return resp(TagListResponse.class, "list", sysTags);
            case "fileLimit": return new FileLimitResponse().setFileLimit(new FileLimit().setConf(seed.fileLimit));
        }
        throw new Fail("接口不存在: common/" + op);
    }

    private void checkCode(String phone, String code, boolean consume) {
        String[] c = sms.get(phone);
        if (c == null || !c[0].equals(code)) throw new Fail("验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(c[1])) throw new Fail("验证码已过期,请重新获取");
        if (consume) sms.remove(phone);
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private LoginResponse login(User u, String token) {
        return new LoginResponse().setId(u.id).setToken(token).setNickName(u.nickName).setPhone(u.phone).setAvatar(u.avatar)
                .setBio(u.bio).setOrgId(u.orgId).setOrgState(u.orgState).setPersonAuth(u.personAuth);
    }

    // ---- user ----

    private Object user(String op, JsonObject b) {
        switch (op) {
            case "search": {
                String w = s(b, "word");
                Long auth = s(b, "auth") == null ? null : n(b, "auth", 0);
                countWord(w, b);
                return resp(UserSearchResponse.class, "list", page(users.values().stream()
                        .filter(u -> has(w, u.nickName, u.bio) && (auth == null || u.personAuth == auth)).map(this::userSearch), b));
            }
            case "get": {
                User u = users.get(n(b, "id", 0));
                if (u == null) throw new Fail("用户不存在");
                return new UserSimpleResponse().setName(u.nickName).setAvatar(u.avatar).setAbout(u.bio).setAuth(u.personAuth)
                        .setFollow(follows(USER, u.id)).setDemands(count(DEMAND, 1, u.id)).setHarvests(count(HARVEST, 1, u.id));
            }
        }
        User me = me();
        switch (op) {
            case "update": {
                UserUpdateRequest r = gson.fromJson(b, UserUpdateRequest.class);
                if (r.getNickName() != null) me.nickName = r.getNickName();
                if (r.getBio() != null) me.bio = r.getBio();
                if (r.getAvatar() != null) me.avatar = r.getAvatar();
                return null;
            }
            case "auth": {
                UserAuthInfo info = gson.fromJson(b, UserAuthInfo.class);
                if (blank(info.getRealName()) || blank(info.getIdNumber())) throw new Fail("请填写姓名和身份证号");
                me.authInfo = info;
                me.personAuth = 1;
                return null;
            }
            case "getAuthInfo": return new UserAuthInfoResponse().setInfo(me.authInfo);
            case "follow": {
                int type = (int) n(b, "type", 0);
                long id = n(b, "id", 0);
                if (!exists(type, id)) throw new Fail("关注的对象不存在");
                if (!me.follows.remove(type + ":" + id)) me.follows.add(type + ":" + id);
                return null;
            }
            case "message": {
                int type = (int) n(b, "type", 0);
                Item it = items.get(n(b, "tid", 0));
                if (it == null || it.kind != type || type == ARTICLE) throw new Fail("内容不存在");
                String content = need(b, "content", "请输入留言内容");
                long toId = n(b, "toId", -1);
                int toType = (int) n(b, "toType", -1);
                if (toId == -1) { toId = it.publisherId; toType = it.belong; }
                boolean owner = it.ownerId == me.id; // the owner speaks as the item's author
                Message m = new Message().setId(messages.size() + 1).setType(type).setTid(it.id)
                        .setFromId(owner ? it.publisherId : actId(me)).setFromType(owner ? it.belong : actType(me))
                        .setToId(toId).setToType(toType).setContent(content).setTime(now());
                messages.add(m);
                User to = party(toType, toId);
                if (to != null) push(to, type == DEMAND ? "MSG_DEMAND" : "MSG_HARVEST", Map.of("id", it.id, "uid", m.getFromId(), "userType", m.getFromType()));
                return null;
            }
            case "complaint":
                feedback.add("complaint " + n(b, "type", 0) + ":" + n(b, "tid", 0) + " by " + me.id + ": " + need(b, "reason", "请选择举报原因"));
                return null;
            case "getMyFollow":
                return resp(UserSearchResponse.class, "list", page(followedIds(me, USER).map(users::get).filter(Objects::nonNull).map(this::userSearch), b));
            case "setXinGeToken":
                me.pushToken = s(b, "token");
                return null;
            case "changePwd": {
                if (!me.password.equals(s(b, "rawPassword"))) throw new Fail("原密码错误");
                me.password = need(b, "newPassword", "请输入新密码");
                tokens.values().removeIf(u -> u == me);
                return null;
            }
        }
        throw new Fail("接口不存在: user/" + op);
    }

    private UserSearch userSearch(User u) {
        return new UserSearch().setId(u.id).setNickname(u.nickName).setAvatar(u.avatar).setBio(u.bio).setAuth(u.personAuth).setFollow(follows(USER, u.id));
    }

    // ---- tag ----

    private Object tag(String op, JsonObject b) {
        User me = me();
        switch (op) {
            case "setLike": {
                List<String> tags = b.has("tags") && b.get("tags").isJsonArray() ? strings(b.get("tags")) : List.of();
                me.likes.clear();
                me.likes.addAll(tags);
                tags.forEach(this::used);
                return null;
            }
            case "getLike": return new TagLikeResponse().setTags(String.join(",", me.likes));
            case "sysAdd": {
                String name = need(b, "name", "请选择标签");
                if (me.likes.add(name)) used(name);
                return null;
            }
            case "sysDel":
                me.likes.remove(s(b, "name"));
                return null;
            case "addMyTag": {
                String name = need(b, "name", "请输入标签名称");
                if (me.myTags.stream().anyMatch(t -> t.getTagName().equals(name))) throw new Fail("标签已存在");
                me.myTags.add(new Tag().setId(nextTagId++).setTagName(name).setUsed(0L).setParentId(-1L));
                return null;
            }
            case "delMyTag":
                if (!me.myTags.removeIf(t -> t.getId() == n(b, "id", 0))) throw new Fail("标签不存在");
                return null;
            case "getMyTag": return resp(TagListResponse.class, "list", me.myTags);
        }
        throw new Fail("接口不存在: tag/" + op);
    }

    private void used(String name) {
        for (Tag t : sysTags) if (t.getParentId() != 0 && t.getTagName().equals(name)) t.setUsed(t.getUsed() + 1);
    }

    // ---- home ----

    private Object home(String op, JsonObject b) {
        if (op.equals("banner")) {
            String now = now();
            return resp(HomeBannerResponse.class, "list", seed.banners.stream().filter(x -> x.getTimeout() == null || x.getTimeout().compareTo(now) > 0)
                    .sorted(Comparator.comparing(Banner::getWeight).reversed()).collect(Collectors.toList()));
        }
        if (op.equals("content")) {
            int type = (int) n(b, "type", DEMAND);
            return resp(HomeContentResponse.class, "list", page(published(type).sorted(NEWEST).map(this::content), b), "userInfo", List.of());
        }
        throw new Fail("接口不存在: home/" + op);
    }

    // ---- demand and harvest ----

    private Object item(int kind, String op, JsonObject b) {
        Class<?> search = kind == DEMAND ? DemandSearchResponse.class : HarvestSearchResponse.class;
        switch (op) {
            case "search": return search(kind, b);
            case "get": return detail(kind, n(b, "id", 0), false);
            case "getByUser": {
                long id = n(b, "id", 0);
                int type = (int) n(b, "type", 1);
                return resp(search, "list", page(published(kind).filter(i -> i.belong == type && i.publisherId == id).sorted(NEWEST).map(this::content), b));
            }
        }
        User me = me();
        switch (op) {
            case "getEdit": return detail(kind, n(b, "id", 0), true);
            case "getMy": {
                long state = n(b, "type", -1);
                return resp(kind == DEMAND ? DemandListResponse.class : HarvestListResponse.class, "list", page(items.values().stream()
                        .filter(i -> i.kind == kind && i.ownerId == me.id && (state == -1 || i.state == state))
                        .sorted(Comparator.comparing((Item i) -> i.time).thenComparing(i -> i.id).reversed()), b));
            }
            case "save": case "saveAndPublish": {
                JsonElement e = b.get(kind == DEMAND ? "demand" : "harvest");
                if (e == null || !e.isJsonObject()) throw new Fail("缺少内容");
                DemandEdit ed = gson.fromJson(e, DemandEdit.class); // HarvestEdit has the same fields
                if (blank(ed.getTitle())) throw new Fail("请输入标题");
                Item it;
                if (ed.getId() == null) {
                    it = new Item();
                    it.kind = kind;
                    it.id = nextId++;
                    it.ownerId = me.id;
                    it.belong = actType(me);
                    it.publisherId = actId(me);
                    items.put(it.id, it);
                } else {
                    it = own(kind, ed.getId());
                }
                it.title = ed.getTitle();
                it.content = ed.getContent();
                it.listPic = ed.getListPic();
                it.tags = ed.getTags();
                it.linkman = ed.getLinkman();
                it.linkTel = ed.getLinkTel();
                it.about = ed.getAbout();
                it.price = ed.getPrice();
                it.time = it.publishTime = now();
                if (it.tags != null) Arrays.stream(it.tags.split(",")).forEach(this::used);
                setState(it, op.equals("save") ? 0 : 1);
                return null;
            }
            case "publish": {
                Item it = own(kind, n(b, "id", 0));
                if (it.state == 1) throw new Fail("已提交审核,请等待审核结果");
                if (it.state == 2) throw new Fail("该内容已发布");
                setState(it, 1);
                return null;
            }
            case "close": {
                Item it = own(kind, n(b, "id", 0));
                if (it.state != 2) throw new Fail("只有已发布的内容可以关闭");
                setState(it, 4);
                return null;
            }
            case "del":
                items.remove(own(kind, n(b, "id", 0)).id);
                return null;
            case "getMyFollow": return resp(search, "list", followed(kind, b));
        }
        throw new Fail("接口不存在: " + (kind == DEMAND ? "demand/" : "harvest/") + op);
    }

    private void setState(Item it, int state) {
        it.state = state;
        if (state == 1) System.out.println("[review] " + (it.kind == DEMAND ? "demand " : "harvest ") + it.id + " awaits review: " + it.title);
    }

    private Object detail(int kind, long id, boolean edit) {
        Item it = items.get(id);
        if (it == null || it.kind != kind) throw new Fail("内容不存在");
        boolean owner = caller != null && it.ownerId == caller.id;
        if (edit && !owner) throw new Fail("无权操作该内容");
        if (!owner && it.state != 2) throw new Fail("内容不存在或未通过审核");
        User u = users.get(it.ownerId);
        JsonObject d = gson.toJsonTree(it).getAsJsonObject();
        d.addProperty("publisher", name(it.belong, u));
        d.addProperty("follow", follows(kind, id));
        List<Message> ms = edit ? List.of() : messages.stream().filter(m -> m.getType() == kind && m.getTid() == id).collect(Collectors.toList());
        Map<String, UserBase> parties = new LinkedHashMap<>();
        for (Message m : ms) {
            parties.computeIfAbsent(m.getFromId() + "-" + m.getFromType(), k -> userBase(m.getFromType(), m.getFromId()));
            parties.computeIfAbsent(m.getToId() + "-" + m.getToType(), k -> userBase(m.getToType(), m.getToId()));
        }
        // The owner gets no author: the app then treats the logged-in user as the author (reply, no follow).
        Author a = edit || owner ? null : new Author().setId(it.publisherId).setType(it.belong).setName(name(it.belong, u)).setAvatar(avatar(it.belong, u))
                .setAuth(auth(it.belong, u)).setAbout(it.belong == 2 ? u.org.getAbout() : u.bio).setFollow(follows(it.belong == 2 ? ORG : USER, it.publisherId));
        return resp(kind == DEMAND ? DemandDetailResponse.class : HarvestDetailResponse.class, "detail", d, "author", a,
                "message", ms, "userInfo", new ArrayList<>(parties.values()), "staff", edit ? null : seed.staff);
    }

    private Item own(int kind, long id) {
        Item it = items.get(id);
        if (it == null || it.kind != kind) throw new Fail("内容不存在");
        if (it.ownerId != me().id) throw new Fail("无权操作该内容");
        return it;
    }

    // ---- search (demand, harvest, article) ----

    static final Comparator<Item> NEWEST = Comparator.comparing((Item i) -> i.publishTime).thenComparing(i -> i.id).reversed();
    static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private Object search(int kind, JsonObject b) {
        String w = s(b, "word");
        List<String> tags = b.has("tags") && b.get("tags").isJsonArray() ? strings(b.get("tags")) : List.of();
        countWord(w, b);
        Comparator<Item> order;
        switch ((int) n(b, "orderType", 1)) {
            case 2: order = Comparator.comparing((Item i) -> followers(kind, i.id)).reversed().thenComparing(NEWEST); break;
            case 3: order = Comparator.comparing(StubApi::price, Comparator.nullsLast(Comparator.naturalOrder())).thenComparing(NEWEST); break;
            case 4: order = Comparator.comparing(StubApi::price, Comparator.nullsLast(Comparator.reverseOrder())).thenComparing(NEWEST); break;
            default: order = NEWEST;
        }
        Stream<HomeContent> s = published(kind).filter(i -> has(w, i.title, i.about, i.content))
                .filter(i -> tags.isEmpty() || (i.tags != null && Arrays.stream(i.tags.split(",")).anyMatch(tags::contains)))
                .sorted(order).map(this::content);
        return resp(kind == DEMAND ? DemandSearchResponse.class : kind == HARVEST ? HarvestSearchResponse.class : ArticleSearchResponse.class, "list", page(s, b));
    }

    private static Double price(Item i) {
        Matcher m = NUMBER.matcher(i.price == null ? "" : i.price);
        return m.find() ? Double.parseDouble(m.group()) * (i.price.contains("万") ? 10000 : 1) : null;
    }

    private void countWord(String w, JsonObject b) {
        if (!blank(w) && n(b, "page", 1) == 1) hotWords.merge(w.trim(), 1L, Long::sum);
    }

    private Stream<Item> published(int kind) {
        return items.values().stream().filter(i -> i.kind == kind && i.state == 2);
    }

    private List<HomeContent> followed(int kind, JsonObject b) {
        return page(followedIds(me(), kind).map(items::get).filter(i -> i != null && i.kind == kind && i.state == 2).map(this::content), b);
    }

    private HomeContent content(Item i) {
        User u = users.get(i.ownerId);
        return new HomeContent().setTid(i.id).setPublisherId(i.publisherId).setPublisherType(i.belong).setPublisherName(name(i.belong, u))
                .setPublisherAuth(auth(i.belong, u)).setPublisherAvatar(avatar(i.belong, u)).setTitle(i.title).setAbout(i.about)
                .setPrice(i.price == null ? "" : i.price).setTime(i.publishTime).setTags(i.tags).setListPic(i.listPic).setFollow(follows(i.kind, i.id));
    }

    // ---- org ----

    private Object org(String op, JsonObject b) {
        switch (op) {
            case "get": {
                User u = party(2, n(b, "id", 0));
                if (u == null) throw new Fail("机构不存在");
                return new OrgSimpleResponse().setName(u.org.getOrgName()).setAvatar(u.org.getLogo()).setAbout(u.org.getAbout()).setAuth(1)
                        .setFollow(follows(ORG, u.orgId)).setDemands(count(DEMAND, 2, u.orgId)).setHarvests(count(HARVEST, 2, u.orgId));
            }
            case "search": {
                String w = s(b, "word");
                countWord(w, b);
                return resp(OrgSearchResponse.class, "list", page(users.values().stream()
                        .filter(u -> u.orgState == 3 && has(w, u.org.getOrgName(), u.org.getAbout())).map(this::orgSearch), b));
            }
        }
        User me = me();
        switch (op) {
            case "getMy": return new OrgGetResponse().setOrg(me.org);
            case "auth": {
                Org o = gson.fromJson(b, Org.class);
                if (blank(o.getOrgName())) throw new Fail("请输入机构名称");
                me.org = o;
                me.orgState = 1;
                System.out.println("[review] org of user " + me.id + " awaits review: " + o.getOrgName());
                return null;
            }
            case "edit": {
                if (me.org == null) throw new Fail("请先进行机构认证");
                JsonObject t = gson.toJsonTree(me.org).getAsJsonObject();
                gson.toJsonTree(gson.fromJson(b, OrgEditRequest.class)).getAsJsonObject().entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
                me.org = gson.fromJson(t, Org.class);
                return null;
            }
            case "getMyFollow":
                return resp(OrgSearchResponse.class, "list", page(followedIds(me, ORG).map(id -> party(2, id)).filter(Objects::nonNull).map(this::orgSearch), b));
        }
        throw new Fail("接口不存在: org/" + op);
    }

    private OrgSearch orgSearch(User u) {
        return new OrgSearch().setId(u.orgId).setOrgName(u.org.getOrgName()).setLogo(u.org.getLogo()).setAbout(u.org.getAbout()).setFollow(follows(ORG, u.orgId));
    }

    // ---- system ----

    private Object system(String op, JsonObject b) {
        switch (op) {
            case "dict":
                return resp(SystemDictResponse.class, "data", "COMPLAINT_TYPE".equals(s(b, "key")) ? seed.complaintTypes : List.of());
            case "hotWord":
                return resp(SystemHotWordResponse.class, "words", hotWords.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                        .limit(n(b, "size", 10)).map(e -> new HotWord().setWord(e.getKey()).setHot(e.getValue())).collect(Collectors.toList()));
            case "statistics":
                views.merge(n(b, "type", 0) + ":" + n(b, "id", 0), 1L, Long::sum);
                return null;
        }
        User me = me();
        switch (op) {
            case "suggest":
                feedback.add("suggest by " + me.id + ": " + need(b, "content", "请输入反馈内容"));
                return null;
            case "fileDirectUpload": {
                FileLimit.Limit l = seed.fileLimit.getOrDefault((int) n(b, "type", 0), seed.fileLimit.get(6));
                String id = UUID.randomUUID().toString().replace("-", "");
                uploadSlots.add(id);
                return new SystemFileDirectUploadResponse().setUpload(new Upload().setUpUrl(base + "/upload/" + id).setDlUrl(base + "/files/" + id)
                        .setSize(l.getSize()).setTimeout(l.getTimeout()).setType(l.getType()));
            }
        }
        throw new Fail("接口不存在: system/" + op);
    }

    // ---- review (the real server's staff do it; only the stand-in's /stub/review calls this) ----

    void review(String kind, long id, boolean ok) {
        if ("org".equals(kind)) {
            User u = users.get(id);
            if (u == null || u.orgState != 1) throw new Fail("该用户没有待审核的机构认证");
            u.orgState = ok ? 3 : 2;
            if (ok && u.orgId == null) u.orgId = nextOrgId++;
            push(u, "CHECK_ORG", Map.of("ok", ok ? 1 : 0));
            return;
        }
        int k = "demand".equals(kind) ? DEMAND : "harvest".equals(kind) ? HARVEST : 0;
        Item it = items.get(id);
        if (k == 0) throw new Fail("kind 应为 demand、harvest 或 org");
        if (it == null || it.kind != k || it.state != 1) throw new Fail("该内容不在待审核状态");
        it.state = ok ? 2 : 3;
        if (ok) it.publishTime = now();
        push(users.get(it.ownerId), k == DEMAND ? "CHECK_DEMAND" : "CHECK_HARVEST", Map.of("id", id, "ok", ok ? 1 : 0));
    }

    /** The stand-in can't deliver push notices: it prints what it would send. */
    private void push(User to, String type, Map<String, Object> data) {
        Map<String, Object> d = new LinkedHashMap<>(data);
        d.put("time", now());
        System.out.println("[push] to user " + to.id + " " + type + " " + gson.toJson(d));
    }

    // ---- helpers ----

    private User me() {
        if (caller == null) throw new Fail("请先登录");
        return caller;
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    /** The user behind a person (type 1, user id) or an approved org (type 2, org id). */
    private User party(int type, long id) {
        if (type == 1) return users.get(id);
        return users.values().stream().filter(u -> u.orgId != null && u.orgId == id).findFirst().orElse(null);
    }

    private static int actType(User u) { return u.orgState == 3 ? 2 : 1; }

    private static long actId(User u) { return u.orgState == 3 ? u.orgId : u.id; }

    private String name(int type, User u) { return u == null ? seed.articlePublisher : type == 2 ? u.org.getOrgName() : u.nickName; }

    private static String avatar(int type, User u) { return u == null ? "" : type == 2 ? u.org.getLogo() : u.avatar; }

    private static int auth(int type, User u) { return u == null || type == 2 ? 1 : u.personAuth; }

    private UserBase userBase(int type, long id) {
        User u = party(type, id);
        return new UserBase().setId(id).setType(type).setAuth(auth(type, u)).setName(u == null ? "" : name(type, u)).setAvatar(avatar(type, u));
    }

    private int follows(int type, long id) {
        return caller != null && caller.follows.contains(type + ":" + id) ? 1 : 0;
    }

    private long followers(int type, long id) {
        return users.values().stream().filter(u -> u.follows.contains(type + ":" + id)).count();
    }

    private static Stream<Long> followedIds(User me, int type) {
        return me.follows.stream().filter(f -> f.startsWith(type + ":")).map(f -> Long.valueOf(f.substring(2)));
    }

    private boolean exists(int type, long id) {
        if (type == USER || type == ORG) return party(type == USER ? 1 : 2, id) != null;
        Item it = items.get(id);
        return it != null && it.kind == type;
    }

    private long count(int kind, int belong, long publisherId) {
        return published(kind).filter(i -> i.belong == belong && i.publisherId == publisherId).count();
    }

    private static boolean has(String word, String... fields) {
        if (blank(word)) return true;
        for (String f : fields) if (f != null && f.contains(word.trim())) return true;
        return false;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private <T> List<T> page(Stream<T> s, JsonObject b) {
        long page = Math.max(1, n(b, "page", 1)), size = Math.max(1, n(b, "size", 10));
        return s.skip((page - 1) * size).limit(size).collect(Collectors.toList());
    }

    private List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        e.getAsJsonArray().forEach(x -> { if (!x.isJsonNull()) l.add(x.getAsString()); });
        return l;
    }

    static String s(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject b, String k, String msg) {
        String v = s(b, k);
        if (blank(v)) throw new Fail(msg);
        return v.trim();
    }

    static long n(JsonObject b, String k, long def) {
        String v = s(b, k);
        try {
            return blank(v) ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + k);
        }
    }

    /** A reply of the given DTO class with the named fields; the class fixes the wire shape. */
    private Object resp(Class<?> c, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return gson.fromJson(o, c);
    }
}
