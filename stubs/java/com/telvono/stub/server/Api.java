package com.telvono.stub.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The in-memory model of the API server stand-in and one handler per path. Replies are built
 * from what it stored and the request; what an operator approves on the real service (tasks,
 * verifications, deals, withdrawals, consultation answers) is approved on submission.
 */
public final class Api {

    /** One stored record: JSON keys to values, scalars held as strings. */
    public static final class Rec extends LinkedHashMap<String, Object> {
        public String s(String key) {
            Object v = get(key);
            return v == null ? "" : v.toString();
        }

        Rec with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    static final class Reply {
        final String body;
        final String type;

        Reply(String body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    static final class Fail extends RuntimeException {
        final boolean login;

        Fail(String msg) {
            this(msg, false);
        }

        Fail(String msg, boolean login) {
            super(msg);
            this.login = login;
        }
    }

    final class Req {
        final Map<String, String> p;
        final Rec user;
        String code;

        Req(Map<String, String> p, Rec user) {
            this.p = p;
            this.user = user;
        }

        String p(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        Rec me() {
            if (user == null) {
                throw new Fail("请先登录", true);
            }
            return user;
        }
    }

    interface H {
        Object run(Req r);
    }

    private static final String OSS = "http://telvono.oss.aliyuncs.com/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String base;
    /** seed.json as read: the config lists (consts, districts, colleges, banks), the version and operator content. */
    public final Map<String, Object> seed;
    private final Map<String, H> routes = new HashMap<>();
    private int seq = 1000;

    public final Map<String, Rec> users = new LinkedHashMap<>();
    public final Map<String, Rec> tasks = new LinkedHashMap<>();
    public final Map<String, Rec> userTasks = new LinkedHashMap<>();
    public final Map<String, Rec> sells = new LinkedHashMap<>();
    public final Map<String, Rec> commissions = new LinkedHashMap<>();
    public final Map<String, Rec> consults = new LinkedHashMap<>();
    public final Map<String, Rec> questions = new LinkedHashMap<>();
    public final Map<String, Rec> answers = new LinkedHashMap<>();
    public final Map<String, Rec> messages = new LinkedHashMap<>();
    public final Map<String, Rec> rewards = new LinkedHashMap<>();
    public final Map<String, Rec> withdrawals = new LinkedHashMap<>();
    public final Map<String, Rec> accounts = new LinkedHashMap<>();
    public final Map<String, Rec> events = new LinkedHashMap<>();
    public final List<Rec> banners = new ArrayList<>();
    public final List<Rec> shares = new ArrayList<>();
    public final List<Rec> reports = new ArrayList<>();
    public final List<Rec> feedback = new ArrayList<>();
    /** "user|item_type|item_id" and "user|answer". */
    public final Set<String> favorites = new HashSet<>();
    public final Set<String> likes = new HashSet<>();
    public final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> lastCaptcha = new HashMap<>();
    private final Map<String, String[]> mailTokens = new HashMap<>();

    Api(String base) {
        this.base = base;
        this.seed = loadSeed();
        load("users", users);
        load("tasks", tasks);
        load("questions", questions);
        load("answers", answers);
        load("events", events);
        for (Object o : list(seed.get("banners"))) {
            banners.add(rec(o));
        }
        for (Rec u : users.values()) {
            defaults(u);
        }
        routes();
    }

    // ------------------------------------------------------------------ transport

    synchronized Reply handle(String path, Map<String, String> p, String token) {
        if (path.equals("mail/confirm")) {
            return new Reply(confirmMail(p.get("token")), "text/html; charset=utf-8");
        }
        if (path.equals("sns/oauth2/access_token")) {
            String code = p.getOrDefault("code", "");
            // Any non-empty code succeeds, and succeeds again on reuse, with tokens built from the
            // code and appid and secret never read; WeChat checks the code against the app and
            // accepts each code only once.
            Rec wx = code.isEmpty() ? new Rec().with("errcode", 40029).with("errmsg", "invalid code")
                    : new Rec().with("access_token", "wxat_" + code).with("expires_in", 7200)
                    .with("refresh_token", "wxrt_" + code).with("openid", "wxo_" + code)
                    .with("scope", "snsapi_userinfo").with("unionid", "wxu_" + code);
            return new Reply(ApiServer.json(wx), "application/json; charset=utf-8");
        }
        Req r = new Req(p, users.get(sessions.get(token)));
        Rec env = new Rec();
        try {
            H h = routes.get(path);
            if (h == null) {
                throw new Fail("接口不存在: " + path);
            }
            Object data = h.run(r);
            env.with("status", "OK").with("msg", "");
            if (r.code != null) {
                env.put("code", r.code);
            }
            env.put("data", data == null ? new Rec() : data);
        } catch (Fail f) {
            env.with("status", "ERROR").with("msg", f.getMessage()).with("data", new Rec());
            if (f.login) {
                env.put("need_login", 1);
            }
        }
        if (r.user != null) {
            env.put("verify_status", toInt(r.user.s("verify_status"), 0));
            env.put("new_sys_msg_count", unseen(r.user, "1"));
            env.put("new_user_msg_count", unseen(r.user, "2"));
        }
        return new Reply(ApiServer.json(env), "application/json; charset=utf-8");
    }

    private void on(String path, H h) {
        routes.put(path, h);
    }

    // ------------------------------------------------------------------ handlers

    private void routes() {
        // config, sts, version, events
        on("config/index", r -> {
            if (!seed.keySet().containsAll(List.of("consts", "districts", "colleges", "banks"))) {
                throw new Fail("配置数据不存在");
            }
            return new Rec()
                .with("consts", new Rec().with("items", seed.get("consts")))
                .with("districts", new Rec().with("items", seed.get("districts")))
                .with("colleges", new Rec().with("items", seed.get("colleges")))
                .with("banks", new Rec().with("items", list(seed.get("banks")).stream()
                        .map(b -> rec(b).with("logo", url(rec(b).s("logo")))).collect(Collectors.toList())));
        });
        on("sts/index", r -> {
            String id = UUID.randomUUID().toString();
            // Shaped like an Aliyun STS federation token reply, but the keys are random hex that
            // no Aliyun service accepts, and Expiration is epoch seconds one hour ahead, where STS
            // gives an ISO 8601 UTC time.
            return new Rec().with("RequestId", id)
                    .with("FederatedUser", new Rec().with("FederatedUserId", "telvono:" + id)
                            .with("Arn", "acs:ram::telvono:federated-user/" + id))
                    .with("Credentials", new Rec().with("AccessKeyId", "STS." + hex(8))
                            .with("AccessKeySecret", hex(16)).with("SecurityToken", hex(32))
                            .with("Expiration", String.valueOf(System.currentTimeMillis() / 1000 + 3600)));
        });
        on("version/index", r -> {
            Rec v = rec(seed.get("version"));
            return new Rec().with("version_code", v.s("version_code")).with("download_url", url(v.s("download_url")));
        });
        on("event/recommends", r -> new Rec().with("events", events.values().stream()
                .filter(e -> "1".equals(e.s("recommended"))).map(this::eventOut).collect(Collectors.toList())));
        on("event/list", r -> page(r, events.values().stream().map(this::eventOut).collect(Collectors.toList())));
        on("event/detail", r -> eventOut(need(events, r.p("id"), "活动不存在")).with("content", need(events, r.p("id"), "").s("content")));

        // session
        on("session/get_captcha", r -> {
            String mobile = r.p("mobile"), type = r.p("use_type");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号");
            }
            if (type.equals("1") && byMobile(mobile) != null) {
                throw new Fail("手机号已注册");
            }
            if (type.equals("2") && byMobile(mobile) == null) {
                throw new Fail("手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            captchas.put(mobile + "|" + type, code);
            lastCaptcha.put(mobile, code);
            ApiServer.send(mobile, "您的验证码是" + code + "，请勿告诉他人。");
            return new Rec();
        });
        on("session/check_captcha", r -> {
            if (!captchaOk(r.p("mobile"), r.p("use_type"), r.p("captcha"), false)) {
                throw new Fail("验证码错误");
            }
            return new Rec();
        });
        on("session/register", r -> {
            String snsType = r.p("sns_type"), snsId = r.p("sns_id"), mobile = r.p("mobile");
            boolean sns = !snsType.isEmpty() && !snsType.equals("0");
            if (sns) {
                if (snsId.isEmpty()) {
                    throw new Fail("第三方账号信息不完整");
                }
                if (bySns(snsType, snsId) != null) {
                    throw new Fail("该账号已注册");
                }
            } else {
                if (byMobile(mobile) != null) {
                    throw new Fail("手机号已注册");
                }
                if (r.p("password").length() < 6) {
                    throw new Fail("密码至少6位");
                }
            }
            checkNickname(r.p("nickname"), null);
            checkEmail(r.p("email"));
            if (!sns && !captchaOk(mobile, "1", r.p("captcha"), true)) {
                throw new Fail("验证码错误");
            }
            Rec u = defaults(new Rec().with("id", id()).with("nickname", r.p("nickname")).with("email", r.p("email")));
            if (sns) {
                u.with("sns_type", snsType).with("sns_id", snsId);
            } else {
                u.with("sns_type", "0").with("mobile", mobile).with("password", r.p("password"));
            }
            users.put(u.s("id"), u);
            mail(u);
            return session(u);
        });
        on("session/login", r -> {
            Rec u = byMobile(r.p("mobile"));
            if (u == null || !u.s("password").equals(r.p("password"))) {
                throw new Fail("手机号或密码错误");
            }
            return session(u);
        });
        on("session/sns_login", r -> {
            Rec u = bySns(r.p("sns_type"), r.p("sns_id"));
            return u == null ? new Rec() : session(u);
        });
        on("session/reset_password", r -> {
            Rec u = byMobile(r.p("mobile"));
            if (u == null) {
                throw new Fail("手机号未注册");
            }
            if (r.p("password").length() < 6) {
                throw new Fail("密码至少6位");
            }
            if (!captchaOk(r.p("mobile"), "2", r.p("captcha"), true)) {
                throw new Fail("验证码错误");
            }
            u.put("password", r.p("password"));
            return new Rec();
        });
        on("session/sign_in", r -> {
            Rec u = r.me();
            String today = LocalDate.now().toString();
            if (today.equals(u.s("sign_day"))) {
                throw new Fail("今天已经签到过了");
            }
            String amount = String.valueOf(seed.get("sign_in_reward"));
            u.put("sign_day", today);
            addReward(u, amount, "签到奖励");
            return new Rec().with("reward", new Rec().with("amount", amount));
        });

        // settings
        on("setting/index", r -> new Rec().with("is_push", r.me().s("is_push"))
                .with("hide_profile", r.me().s("hide_profile"))
                .with("is_withdraw_password_set", r.me().s("withdraw_password").isEmpty() ? "0" : "1"));
        on("setting/toggle_push", r -> flag(r.me(), "is_push", r.p("is_push")));
        on("setting/toggle_hide_profile", r -> flag(r.me(), "hide_profile", r.p("hide_profile")));
        on("setting/modify_password", r -> {
            Rec u = r.me();
            if (!u.s("password").equals(r.p("old_password"))) {
                throw new Fail("你输入的当前密码错误，请重新输入");
            }
            if (r.p("new_password").length() < 6) {
                throw new Fail("密码至少6位");
            }
            u.put("password", r.p("new_password"));
            return new Rec();
        });
        on("setting/check_withdraw_password", r -> {
            Rec u = r.me();
            if (u.s("withdraw_password").isEmpty() || !u.s("withdraw_password").equals(r.p("old_password"))) {
                throw new Fail("提现密码错误");
            }
            return new Rec();
        });
        on("setting/modify_withdraw_password", r -> {
            Rec u = r.me();
            if (!u.s("withdraw_password").equals(r.p("old_password"))) {
                throw new Fail("原提现密码错误");
            }
            return setWithdrawPassword(u, r.p("new_password"));
        });
        on("setting/reset_withdraw_password", r -> {
            Rec u = r.me();
            if (!captchaOk(infoMobile(u), "4", r.p("captcha"), true)) {
                throw new Fail("验证码错误");
            }
            return setWithdrawPassword(u, r.p("new_password"));
        });

        // user
        on("user/index", r -> userFull(r.me()));
        on("user/get_info", r -> {
            Rec u = r.me();
            return new Rec().with("name", u.s("name")).with("idnumber", u.s("idnumber"))
                    .with("idimage_front", url(u.s("idimage_front"))).with("idimage_back", url(u.s("idimage_back")))
                    .with("info_mobile", infoMobile(u)).with("is_mobile_confimed", u.s("is_mobile_confimed"));
        });
        on("user/verify_info", r -> {
            Rec u = r.me();
            String front = r.p("idimage_front").isEmpty() ? u.s("idimage_front") : r.p("idimage_front");
            String mobile = r.p("mobile").isEmpty() ? infoMobile(u) : r.p("mobile");
            if (r.p("name").isEmpty() || front.isEmpty() || mobile.isEmpty()) {
                throw new Fail("本页内容均为必填项，请填写完整再提交");
            }
            boolean captcha = !r.p("captcha").isEmpty();
            if (captcha && !captchaOk(mobile, "3", r.p("captcha"), true)) {
                throw new Fail("验证码错误");
            }
            if (!captcha && infoMobile(u).isEmpty()) {
                throw new Fail("请输入验证码");
            }
            u.with("name", r.p("name")).with("idimage_front", front).with("info_mobile", mobile)
                    .with("is_mobile_confimed", "1").with("verify_status", "2");
            if (!r.p("idnumber").isEmpty()) {
                u.put("idnumber", r.p("idnumber"));
            }
            if (!r.p("idimage_back").isEmpty()) {
                u.put("idimage_back", r.p("idimage_back"));
            }
            message(u, "1", null, "您的实名认证（" + u.s("name") + "）已审核通过。", null);
            return new Rec();
        });
        on("user/basic_profile", r -> {
            Rec u = need(users, userIdOr(r), "用户不存在");
            return new Rec().with("hide_profile", u.s("hide_profile")).with("verify_status", u.s("verify_status"))
                    .with("nickname", u.s("nickname")).with("avatar", url(u.s("avatar")))
                    .with("level_name", u.s("level_name")).with("level_img", url(u.s("level_img")));
        });
        on("user/detail_profile", r -> {
            Rec u = need(users, userIdOr(r), "用户不存在");
            Rec out = userFull(u);
            if (u != r.user) {
                for (String k : new String[]{"mobile", "email", "name", "idnumber", "idimage_front", "idimage_back", "info_mobile", "sns_type"}) {
                    out.remove(k);
                }
            }
            return out;
        });
        on("user/modify_profile", r -> {
            Rec u = r.me();
            checkNickname(r.p("nickname"), u);
            for (String k : new String[]{"avatar", "nickname", "province", "position", "company", "district", "degree",
                    "college", "college_province", "job_desc", "signature"}) {
                u.put(k, r.p(k).startsWith(OSS) ? r.p(k).substring(OSS.length()) : r.p(k));
            }
            return new Rec();
        });
        on("user/set_email", r -> {
            Rec u = r.me();
            checkEmail(r.p("email"));
            u.with("email", r.p("email")).with("is_email_confimed", "0");
            mail(u);
            return new Rec();
        });

        // tasks
        on("task/list", r -> {
            String type = absent(r.p("type")), keyword = r.p("keyword").toLowerCase();
            List<String> tags = listParam(r.p("tag"));
            List<String> sort = listParam(r.p("sort"));
            List<Rec> found = tasks.values().stream().filter(t -> !t.s("status").equals("1"))
                    .filter(t -> type.isEmpty() || t.s("type").equals(type))
                    .filter(t -> !tags.contains("1") || t.s("is_hot").equals("2"))
                    .filter(t -> !tags.contains("2") || t.s("is_subsidy").equals("1"))
                    .filter(t -> !tags.contains("3") || t.s("is_warrant").equals("1"))
                    .filter(t -> keyword.isEmpty() || (t.s("label") + " " + rec(objectOf(t)).s("name")).toLowerCase().contains(keyword))
                    .collect(Collectors.toList());
            Comparator<Rec> order = newest();
            if (sort.contains("2")) {
                order = Comparator.<Rec>comparingDouble(t -> -d(t.s("subsidy_ratio"))).thenComparing(order);
            }
            if (sort.contains("1")) {
                order = Comparator.<Rec>comparingDouble(t -> -d(t.s("commission_ratio"))).thenComparing(order);
            }
            found.sort(order);
            return page(r, found.stream().map(t -> taskOut(t, r.user)).collect(Collectors.toList()));
        });
        on("task/volume", r -> new Rec().with("volume", n(tasks.values().stream().mapToDouble(this::sold).sum())));
        on("task/detail", r -> {
            Rec t = need(tasks, r.p("task_id"), "项目不存在");
            t.put("view_count", String.valueOf(toInt(t.s("view_count"), 0) + 1));
            return taskOut(t, r.user);
        });
        on("task/claim", r -> {
            Rec u = r.me(), t = need(tasks, r.p("task_id"), "项目不存在");
            if (!taskStatus(t).equals("2")) {
                throw new Fail("该项目不在募集中");
            }
            if (t.s("user_id").equals(u.s("id"))) {
                throw new Fail("不能认筹自己发布的项目");
            }
            if (!u.s("verify_status").equals("2") || !u.s("is_email_confimed").equals("1")) {
                throw new Fail("请先完成实名认证和邮箱验证");
            }
            double amount = d(r.p("amount"));
            boolean ok = t.s("type").equals("3") ? r.p("amount").matches("[1-9]")
                    : amount > 0 && amount >= d(t.s("starting_point"));
            if (!ok) {
                throw new Fail("认筹金额不正确");
            }
            Rec acc = accountsOf(u).stream().filter(a -> a.s("is_default").equals("1")).findFirst().orElse(null);
            // a real-estate claim names units; the claim keeps their worth in 万元 at the task's price
            Rec ut = new Rec().with("id", id()).with("user_id", u.s("id")).with("task_id", t.s("id"))
                    .with("amount", n(t.s("type").equals("3") ? amount * d(t.s("price")) : amount))
                    .with("status", "1").with("account_id", acc == null ? "" : acc.s("id")).with("created_at", now());
            userTasks.put(ut.s("id"), ut);
            t.put("last_trend", u.s("nickname") + "认筹" + n(amount) + (t.s("type").equals("3") ? "份" : "万"));
            t.put("last_trend_time", now());
            r.code = "SUCC0304";
            return new Rec().with("id", ut.s("id"));
        });
        on("task/faq", r -> page(r, consults.values().stream().filter(c -> c.s("task_id").equals(r.p("task_id")))
                .sorted(newest()).map(c -> new Rec().with("id", c.s("id")).with("user", userBrief(users.get(c.s("user_id"))))
                        .with("content", c.s("content")).with("reply", c.s("reply")).with("created_at", c.s("created_at")))
                .collect(Collectors.toList())));
        on("task/consult", r -> {
            Rec u = r.me(), t = need(tasks, r.p("task_id"), "项目不存在");
            String content = r.p("content");
            if (content.isEmpty() || content.length() > 100) {
                throw new Fail("咨询内容为1到100个字");
            }
            Rec owner = users.get(t.s("user_id"));
            Rec c = new Rec().with("id", id()).with("task_id", t.s("id")).with("user_id", u.s("id")).with("content", content)
                    .with("reply", String.format(String.valueOf(seed.get("consult_reply")), t.s("label"), owner == null ? "" : owner.s("nickname")))
                    .with("created_at", now());
            consults.put(c.s("id"), c);
            r.code = "SUCC0307";
            return new Rec().with("id", c.s("id"));
        });
        on("task/add_fixed_income", r -> addTask(r, "1"));
        on("task/add_equity", r -> addTask(r, "2"));
        on("task/add_real_estate", r -> addTask(r, "3"));
        on("user/issued_tasks_full", r -> {
            String status = absent(r.p("status"));
            return page(r, tasks.values().stream().filter(t -> t.s("user_id").equals(userIdOr(r)))
                    .filter(t -> status.isEmpty() ? !t.s("status").equals("1") : taskStatus(t).equals(status))
                    .sorted(newest()).map(t -> taskOut(t, r.user)).collect(Collectors.toList()));
        });
        on("user/issued_tasks", r -> {
            String uid = userIdOr(r), status = absent(r.p("status"));
            List<Rec> mine = tasks.values().stream().filter(t -> t.s("user_id").equals(uid)).sorted(newest()).collect(Collectors.toList());
            Rec out = page(r, mine.stream().filter(t -> status.isEmpty() || taskStatus(t).equals(status))
                    .map(t -> taskOut(t, r.user)).collect(Collectors.toList()));
            return out.with("counts", counts(mine.stream().map(this::taskStatus).collect(Collectors.toList())));
        });
        on("user/accepted_tasks", r -> {
            Rec u = r.me();
            String status = absent(r.p("status"));
            List<Rec> mine = userTasks.values().stream().filter(ut -> ut.s("user_id").equals(u.s("id"))).sorted(newest()).collect(Collectors.toList());
            Rec out = page(r, mine.stream().filter(ut -> status.isEmpty() || ut.s("status").equals(status))
                    .map(this::userTaskOut).collect(Collectors.toList()));
            return out.with("counts", counts(mine.stream().map(ut -> ut.s("status")).collect(Collectors.toList())));
        });
        on("user/delete_accepted_tasks", r -> {
            Rec ut = own(userTasks, r.p("record_id"), r.me(), "记录不存在");
            if (!sellStatus(ut).equals("-1")) {
                throw new Fail("只能删除预约失败的记录");
            }
            userTasks.remove(ut.s("id"));
            return new Rec();
        });
        on("user/confirm_deal", r -> {
            Rec u = r.me(), ut = own(userTasks, r.p("record_id"), u, "记录不存在");
            Rec t = tasks.get(ut.s("task_id"));
            double amount = d(r.p("amount"));
            if (!ut.s("status").equals("1") || !sellStatus(ut).equals("1")) {
                throw new Fail("该记录不能确认交易");
            }
            if (amount <= 0 || amount > d(ut.s("amount")) - soldOf(ut)) {
                throw new Fail("交易金额不正确");
            }
            for (String k : new String[]{"proof", "contract_front", "contract_back", "idimage_front", "idimage_back"}) {
                if (r.p(k).isEmpty()) {
                    throw new Fail("请上传全部交易凭证");
                }
            }
            Rec acc = accountsOf(u).stream().filter(a -> a.s("id").equals(r.p("account_id"))).findFirst()
                    .orElse(accountsOf(u).stream().filter(a -> a.s("bank_id").equals(r.p("account_id"))).findFirst().orElse(null));
            if (acc == null) {
                throw new Fail("请选择收款账户");
            }
            Rec sell = new Rec().with("id", id()).with("user_task_id", ut.s("id")).with("amount", n(amount))
                    .with("account_id", acc.s("id")).with("status", "2").with("created_at", now());
            for (String k : new String[]{"proof", "contract_front", "contract_back", "idimage_front", "idimage_back"}) {
                sell.put(k, r.p(k));
            }
            sells.put(sell.s("id"), sell);
            double reward = amount * d(t.s("commission_ratio")) / 100;
            Rec c = new Rec().with("id", id()).with("user_id", u.s("id")).with("user_task_id", ut.s("id")).with("task_id", t.s("id"))
                    .with("sold_amount", n(amount)).with("reward", n(reward)).with("status", "2").with("created_at", now());
            commissions.put(c.s("id"), c);
            u.put("commission", n(d(u.s("commission")) + reward));
            ut.put("status", "3");
            message(u, "1", null, "您认筹的“" + t.s("label") + "”交易" + n(amount) + "万元已审核通过，佣金" + n(reward) + "万元已返还。", null);
            return new Rec();
        });
        on("user/task_sell_records", r -> {
            Rec ut = own(userTasks, r.p("user_task_id"), r.me(), "记录不存在");
            return page(r, sells.values().stream().filter(s -> s.s("user_task_id").equals(ut.s("id"))).sorted(newest())
                    .map(s -> new Rec().with("id", s.s("id")).with("amount", s.s("amount")).with("status", s.s("status"))
                            .with("created_at", s.s("created_at"))).collect(Collectors.toList()));
        });
        on("user/commission", r -> {
            Rec u = r.me();
            String status = absent(r.p("status"));
            return page(r, commissions.values().stream().filter(c -> c.s("user_id").equals(u.s("id")))
                    .filter(c -> status.isEmpty() || c.s("status").equals(status)).sorted(newest()).map(c -> {
                        Rec t = tasks.get(c.s("task_id"));
                        return new Rec().with("id", c.s("id")).with("created_at", c.s("created_at")).with("status", c.s("status"))
                                .with("sold_amount", c.s("sold_amount")).with("reward", c.s("reward"))
                                .with("task", new Rec().with("id", t.s("id")).with("name", t.s("label")).with("label", t.s("label"))
                                        .with("type", t.s("type")).with("status", taskStatus(t)));
                    }).collect(Collectors.toList()));
        });
        on("user/favorite_tasks", r -> page(r, tasks.values().stream().filter(t -> isFav(r.me(), "1", t.s("id")))
                .sorted(newest()).map(t -> taskOut(t, r.user)).collect(Collectors.toList())));

        // questions, answers, news
        on("question/list", r -> {
            Rec out = page(r, questions.values().stream().filter(q -> q.s("kind").equals("question")).sorted(newest())
                    .map(this::qaOut).collect(Collectors.toList()));
            return out.with("recommends", questions.values().stream().filter(q -> q.s("kind").equals("question"))
                    .filter(q -> "1".equals(q.s("recommended"))).sorted(newest()).map(this::qaOut).collect(Collectors.toList()));
        });
        on("question/top", r -> new Rec().with("banners", banners.stream().filter(b -> b.s("type").equals(r.p("type")))
                .map(b -> new Rec().with("question_id", b.s("question_id")).with("ban_img", url(b.s("ban_img"))))
                .collect(Collectors.toList())));
        on("question/news_list", r -> page(r, questions.values().stream().filter(q -> q.s("kind").equals("news"))
                .sorted(newest()).map(q -> new Rec().with("id", q.s("id")).with("title", q.s("title")).with("thumb", url(q.s("thumb")))
                        .with("summary", q.s("summary")).with("pubdate", q.s("pubdate")).with("created_at", q.s("created_at"))
                        .with("content_source", q.s("content_source")).with("answer_count", answerCount(q)))
                .collect(Collectors.toList())));
        on("question/news_detail", r -> {
            Rec q = questions.getOrDefault(r.p("qid"), new Rec());
            return new Rec().with("id", q.s("id")).with("title", q.s("title")).with("content", q.s("content"))
                    .with("answer_count", answerCount(q)).with("pubdate", q.s("pubdate")).with("content_source", q.s("content_source"));
        });
        on("question/detail", r -> {
            Rec q = questions.getOrDefault(r.p("qid"), new Rec());
            return new Rec().with("id", q.s("id")).with("title", q.s("title")).with("content", q.s("content"))
                    .with("tag_name", tagName(q)).with("created_at", q.s("created_at"))
                    .with("is_favorite", isFav(r.user, "2", q.s("id")) ? "1" : "0").with("user", userBrief(users.get(q.s("user_id"))));
        });
        on("question/search", r -> {
            String keyword = r.p("keyword").toLowerCase();
            return page(r, questions.values().stream().filter(q -> q.s("kind").equals("question"))
                    .filter(q -> q.s("title").toLowerCase().contains(keyword)).sorted(newest())
                    .map(this::questionItem).collect(Collectors.toList()));
        });
        on("question/add", r -> {
            Rec u = r.me();
            String title = r.p("title");
            Rec tag = list(seed.get("consts")).stream().map(Api::rec)
                    .filter(c -> c.s("division").equals("question_tag") && c.s("value").equals(r.p("tag_id"))).findFirst().orElse(null);
            if (title.isEmpty() || title.length() > 30) {
                throw new Fail("问题标题为1到30个字");
            }
            if (tag == null) {
                throw new Fail("请选择问题分类");
            }
            Rec q = new Rec().with("id", id()).with("kind", "question").with("user_id", u.s("id")).with("title", title)
                    .with("content", r.p("content")).with("tag_id", tag.s("value"))
                    .with("created_at", now()).with("recommended", "0");
            questions.put(q.s("id"), q);
            return new Rec().with("qid", q.s("id"));
        });
        on("question/answers", r -> page(r, answersOf(r.p("qid")).stream().sorted(newest()).map(a -> new Rec()
                .with("id", a.s("id")).with("user", userBrief(users.get(a.s("user_id")))).with("created_at", a.s("created_at"))
                .with("content", a.s("content")).with("like_count", likeCount(a))).collect(Collectors.toList())));
        on("question/answer_detail", r -> {
            Rec a = need(answers, r.p("id"), "回答不存在"), q = questions.get(a.s("qid"));
            return new Rec().with("id", a.s("id")).with("content", a.s("content")).with("edited_at", a.s("edited_at"))
                    .with("is_like", r.user != null && likes.contains(r.user.s("id") + "|" + a.s("id")) ? "1" : "0")
                    .with("is_favorite", isFav(r.user, "3", a.s("id")) ? "1" : "0").with("is_copyright", a.s("is_copyright"))
                    .with("like_count", likeCount(a))
                    .with("question", new Rec().with("id", q.s("id")).with("title", q.s("title")).with("tag_name", tagName(q)))
                    .with("user", userBrief(users.get(a.s("user_id"))));
        });
        on("question/input_answer", r -> {
            Rec u = r.me(), q = need(questions, r.p("qid"), "问题不存在");
            if (r.p("content").isEmpty()) {
                throw new Fail("请输入内容");
            }
            if (!r.p("id").isEmpty() && !r.p("id").equals("-1")) {
                Rec a = own(answers, r.p("id"), u, "回答不存在");
                a.with("content", r.p("content")).with("edited_at", now());
                return new Rec().with("id", a.s("id"));
            }
            Rec a = new Rec().with("id", id()).with("qid", q.s("id")).with("user_id", u.s("id")).with("content", r.p("content"))
                    .with("created_at", now()).with("edited_at", now()).with("is_copyright", "0");
            answers.put(a.s("id"), a);
            Rec owner = users.get(q.s("user_id"));
            if (owner != null && owner != u) {
                message(owner, "2", u, u.s("nickname") + (q.s("kind").equals("news") ? "评论了" : "回答了你的问题"),
                        new Rec().with("type", "1").with("question", new Rec().with("id", q.s("id")).with("title", q.s("title")))
                                .with("answer", new Rec().with("id", a.s("id"))));
            }
            return new Rec().with("id", a.s("id"));
        });
        on("question/toggle_answer_copyright", r -> {
            Rec a = own(answers, r.p("id"), r.me(), "回答不存在");
            return flag(a, "is_copyright", r.p("is_copyright"));
        });
        on("question/delete_answer", r -> {
            Rec a = own(answers, r.p("id"), r.me(), "回答不存在");
            answers.remove(a.s("id"));
            likes.removeIf(k -> k.endsWith("|" + a.s("id")));
            favorites.removeIf(k -> k.endsWith("|3|" + a.s("id")));
            return new Rec();
        });
        on("user/questions", r -> page(r, questions.values().stream().filter(q -> q.s("kind").equals("question"))
                .filter(q -> q.s("user_id").equals(userIdOr(r))).sorted(newest()).map(this::questionItem).collect(Collectors.toList())));
        on("user/answers", r -> page(r, answers.values().stream().filter(a -> a.s("user_id").equals(userIdOr(r)))
                .sorted(newest()).map(this::answerItem).collect(Collectors.toList())));
        on("user/favorite_questions", r -> page(r, questions.values().stream().filter(q -> isFav(r.me(), "2", q.s("id")))
                .sorted(newest()).map(this::questionItem).collect(Collectors.toList())));
        on("user/favorite_answers", r -> page(r, answers.values().stream().filter(a -> isFav(r.me(), "3", a.s("id")))
                .sorted(newest()).map(this::answerItem).collect(Collectors.toList())));

        // favourites, likes, shares, reports, feedback
        on("user_favorite/add", r -> {
            String key = favKey(r);
            favorites.add(key);
            r.code = "SUCC0501";
            return new Rec();
        });
        on("user_favorite/remove", r -> {
            favorites.remove(r.me().s("id") + "|" + r.p("item_type") + "|" + r.p("item_id"));
            r.code = "SUCC0502";
            return new Rec();
        });
        on("user_like/add", r -> {
            Rec u = r.me(), a = need(answers, r.p("item_id"), "回答不存在");
            if (likes.add(u.s("id") + "|" + a.s("id"))) {
                Rec author = users.get(a.s("user_id"));
                Rec q = questions.get(a.s("qid"));
                if (author != null && author != u) {
                    message(author, "2", u, u.s("nickname") + "赞了你的回答",
                            new Rec().with("type", "3").with("question", new Rec().with("id", q.s("id")).with("title", q.s("title")))
                                    .with("answer", new Rec().with("id", a.s("id"))));
                }
            }
            r.code = "SUCC0601";
            return new Rec().with("like_count", likeCount(a));
        });
        on("user_like/remove", r -> {
            Rec u = r.me(), a = need(answers, r.p("item_id"), "回答不存在");
            likes.remove(u.s("id") + "|" + a.s("id"));
            r.code = "SUCC0602";
            return new Rec().with("like_count", likeCount(a));
        });
        on("share/add", r -> {
            Rec u = r.me();
            if (!r.p("item_type").equals("5")) {
                itemOf(r.p("item_type"), r.p("item_id"));
            }
            shares.add(new Rec().with("user_id", u.s("id")).with("item_type", r.p("item_type"))
                    .with("item_id", r.p("item_id")).with("created_at", now()));
            return new Rec();
        });
        on("accusation/add", r -> {
            Rec u = r.me();
            itemOf(r.p("item_type"), r.p("item_id"));
            if (!r.p("type").matches("[1-5]")) {
                throw new Fail("请选择举报原因");
            }
            reports.add(new Rec().with("user_id", u.s("id")).with("item_type", r.p("item_type")).with("item_id", r.p("item_id"))
                    .with("type", r.p("type")).with("content", r.p("content")).with("created_at", now()));
            return new Rec();
        });
        on("feedback/add", r -> {
            Rec u = r.me();
            if (r.p("content").isEmpty()) {
                throw new Fail("请输入反馈内容");
            }
            feedback.add(new Rec().with("user_id", u.s("id")).with("content", r.p("content")).with("created_at", now()));
            return new Rec();
        });

        // messages
        on("message/list", r -> {
            Rec u = r.me();
            String type = r.p("type");
            long since = toInt(r.p("since"), Integer.MAX_VALUE);
            List<Rec> mine = messages.values().stream().filter(m -> m.s("to").equals(u.s("id")) && m.s("type").equals(type))
                    .sorted(newest()).collect(Collectors.toList());
            u.put("seen_" + type, mine.isEmpty() ? u.s("seen_" + type) : mine.get(0).s("id"));
            return page(r, mine.stream().filter(m -> toInt(m.s("id"), 0) <= since).map(m -> new Rec().with("id", m.s("id"))
                    .with("content", m.s("content")).with("created_at", m.s("created_at")).with("has_read", m.s("has_read"))
                    .with("user", m.s("from").isEmpty() ? systemSender() : userBrief(users.get(m.s("from"))))
                    .with("extra", m.get("extra"))).collect(Collectors.toList()));
        });
        on("message/read", r -> {
            own(messages, r.p("id"), r.me(), "消息不存在").put("has_read", "1");
            return new Rec();
        });
        on("message/delete", r -> {
            messages.remove(own(messages, r.p("id"), r.me(), "消息不存在").s("id"));
            r.code = "SUCC0802";
            return new Rec();
        });

        // rewards, withdrawals, withdraw accounts
        on("user/rewards", r -> {
            Rec u = r.me();
            Rec out = page(r, rewards.values().stream().filter(w -> w.s("user_id").equals(u.s("id"))).sorted(newest())
                    .map(w -> new Rec().with("created_at", w.s("created_at")).with("desc", w.s("desc")).with("amount", w.s("amount")))
                    .collect(Collectors.toList()));
            return out.with("reward", n(d(u.s("reward"))))
                    .with("is_withdraw_password_set", u.s("withdraw_password").isEmpty() ? "0" : "1")
                    .with("can_withdraw_reward", commissions.values().stream().anyMatch(c -> c.s("user_id").equals(u.s("id"))) ? "1" : "0");
        });
        on("user/reward_withdraw", r -> {
            Rec u = r.me(), acc = own(accounts, r.p("account_id"), u, "请选择收款账户");
            double amount = d(r.p("amount"));
            if (u.s("withdraw_password").isEmpty() || !u.s("withdraw_password").equals(r.p("withdraw_password"))) {
                throw new Fail("提现密码错误");
            }
            if (amount <= 0 || amount > d(u.s("reward"))) {
                throw new Fail("可提现金额不足");
            }
            u.put("reward", n(d(u.s("reward")) - amount));
            String number = acc.s("number");
            Rec w = new Rec().with("id", id()).with("user_id", u.s("id")).with("amount", n(amount)).with("status", "2")
                    .with("bank_name", bankName(acc.s("bank_id"))).with("account_number_tail", number.substring(Math.max(0, number.length() - 4)))
                    .with("created_at", now());
            withdrawals.put(w.s("id"), w);
            message(u, "1", null, "您申请的" + n(amount) + "元提现已转入" + w.s("bank_name") + "尾号" + w.s("account_number_tail") + "的账户。", null);
            return new Rec();
        });
        on("user/reward_withdraw_record", r -> page(r, withdrawals.values().stream().filter(w -> w.s("user_id").equals(r.me().s("id")))
                .sorted(newest()).collect(Collectors.toList())));
        on("user_withdraw_account/list", r -> page(r, accountsOf(r.me()).stream().map(a -> new Rec().with("id", a.s("id"))
                .with("bank_id", a.s("bank_id")).with("number", a.s("number")).with("name", a.s("name"))
                .with("is_default", a.s("is_default")).with("bank_name", bankName(a.s("bank_id"))))
                .collect(Collectors.toList())));
        on("user_withdraw_account/add", r -> {
            Rec u = r.me();
            if (!u.s("verify_status").equals("2")) {
                throw new Fail("请先完成实名认证");
            }
            if (r.p("number").length() < 16) {
                throw new Fail("请输入正确的银行卡号");
            }
            if (bankName(r.p("bank_id")).isEmpty()) {
                throw new Fail("请选择银行");
            }
            Rec a = new Rec().with("id", id()).with("user_id", u.s("id")).with("bank_id", r.p("bank_id")).with("number", r.p("number"))
                    .with("name", u.s("name")).with("is_default", accountsOf(u).isEmpty() ? "1" : "0");
            accounts.put(a.s("id"), a);
            return new Rec().with("id", a.s("id"));
        });
        on("user_withdraw_account/delete", r -> {
            Rec u = r.me(), a = own(accounts, r.p("account_id"), u, "账户不存在");
            accounts.remove(a.s("id"));
            if (a.s("is_default").equals("1") && !accountsOf(u).isEmpty()) {
                accountsOf(u).get(0).put("is_default", "1");
            }
            return new Rec();
        });
    }

    // ------------------------------------------------------------------ model helpers

    /** The last SMS code sent to a mobile number, or null. */
    public synchronized String lastCaptcha(String mobile) {
        return lastCaptcha.get(mobile);
    }

    private Rec session(Rec u) {
        String token = hex(16);
        sessions.put(token, u.s("id"));
        return new Rec().with("token", token).with("id", u.s("id")).with("sns_type", u.s("sns_type"))
                .with("mobile", u.s("mobile")).with("verify_status", u.s("verify_status"))
                .with("is_email_confimed", u.s("is_email_confimed"));
    }

    private Rec defaults(Rec u) {
        for (String k : new String[]{"mobile", "password", "sns_id", "nickname", "email", "name", "idnumber", "idimage_front",
                "idimage_back", "info_mobile", "avatar", "signature", "province", "district", "degree", "college",
                "college_province", "position", "company", "job_desc", "level_name", "level_img", "withdraw_password", "sign_day"}) {
            u.putIfAbsent(k, "");
        }
        for (String k : new String[]{"points", "commission", "reward", "verify_status", "is_email_confimed", "is_mobile_confimed",
                "hide_profile", "sns_type", "seen_1", "seen_2"}) {
            u.putIfAbsent(k, "0");
        }
        u.putIfAbsent("is_push", "1");
        return u;
    }

    private Rec userFull(Rec u) {
        Rec out = new Rec();
        for (String k : new String[]{"id", "sns_type", "mobile", "nickname", "email", "is_email_confimed", "verify_status",
                "signature", "province", "district", "degree", "college", "college_province", "position", "company", "job_desc",
                "points", "commission", "reward", "level_name", "name", "idnumber", "info_mobile", "is_mobile_confimed", "hide_profile"}) {
            out.put(k, u.s(k));
        }
        for (String k : new String[]{"avatar", "level_img", "idimage_front", "idimage_back"}) {
            out.put(k, url(u.s(k)));
        }
        return out;
    }

    private Rec userBrief(Rec u) {
        Rec b = u == null ? new Rec() : u;
        return new Rec().with("id", b.s("id")).with("nickname", b.s("nickname")).with("avatar", url(b.s("avatar")))
                .with("level_name", b.s("level_name")).with("level_img", url(b.s("level_img")));
    }

    private Rec systemSender() {
        Rec s = rec(seed.get("system_sender"));
        return new Rec().with("id", s.s("id")).with("nickname", s.s("nickname")).with("avatar", url(s.s("avatar")))
                .with("level_name", "").with("level_img", "");
    }

    private Rec byMobile(String mobile) {
        return mobile.isEmpty() ? null : users.values().stream().filter(u -> u.s("sns_type").equals("0") && u.s("mobile").equals(mobile))
                .findFirst().orElse(null);
    }

    private Rec bySns(String type, String id) {
        return id.isEmpty() ? null : users.values().stream().filter(u -> u.s("sns_type").equals(type) && u.s("sns_id").equals(id))
                .findFirst().orElse(null);
    }

    private String infoMobile(Rec u) {
        return u.s("info_mobile").isEmpty() ? u.s("mobile") : u.s("info_mobile");
    }

    private String userIdOr(Req r) {
        String id = absent(r.p("user_id"));
        return id.isEmpty() ? r.me().s("id") : id;
    }

    private void checkNickname(String nickname, Rec self) {
        if (nickname.isEmpty()) {
            throw new Fail("请输入昵称");
        }
        if (users.values().stream().anyMatch(u -> u != self && u.s("nickname").equals(nickname))) {
            throw new Fail("昵称已被使用");
        }
    }

    private void checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("请输入正确的邮箱");
        }
    }

    private boolean captchaOk(String mobile, String type, String code, boolean consume) {
        String key = mobile + "|" + type;
        boolean ok = !code.isEmpty() && code.equals(captchas.get(key));
        if (ok && consume) {
            captchas.remove(key);
        }
        return ok;
    }

    private void mail(Rec u) {
        String token = hex(16);
        mailTokens.put(token, new String[]{u.s("id"), u.s("email")});
        ApiServer.send(u.s("email"), u.s("nickname") + "，您好！请点击链接确认您的邮箱：" + base + "mail/confirm?token=" + token);
    }

    private String confirmMail(String token) {
        String[] t = token == null ? null : mailTokens.get(token);
        Rec u = t == null ? null : users.get(t[0]);
        if (u == null || !u.s("email").equals(t[1])) {
            return "<html><body>链接无效或已过期</body></html>";
        }
        u.put("is_email_confimed", "1");
        mailTokens.remove(token);
        return "<html><body>邮箱 " + t[1] + " 已确认</body></html>";
    }

    private Rec setWithdrawPassword(Rec u, String password) {
        if (!password.matches("\\d{6}")) {
            throw new Fail("提现密码为6位数字");
        }
        u.put("withdraw_password", password);
        return new Rec();
    }

    private void addReward(Rec u, String amount, String desc) {
        u.put("reward", n(d(u.s("reward")) + d(amount)));
        Rec w = new Rec().with("id", id()).with("user_id", u.s("id")).with("amount", amount).with("desc", desc).with("created_at", now());
        rewards.put(w.s("id"), w);
    }

    private void message(Rec to, String type, Rec from, String content, Rec extra) {
        Rec m = new Rec().with("id", id()).with("to", to.s("id")).with("type", type).with("from", from == null ? "" : from.s("id"))
                .with("content", content).with("extra", extra == null ? new Rec() : extra).with("has_read", "0").with("created_at", now());
        messages.put(m.s("id"), m);
    }

    private int unseen(Rec u, String type) {
        int seen = toInt(u.s("seen_" + type), 0);
        return (int) messages.values().stream().filter(m -> m.s("to").equals(u.s("id")) && m.s("type").equals(type)
                && toInt(m.s("id"), 0) > seen).count();
    }

    private Rec flag(Rec target, String key, String value) {
        if (!value.equals("0") && !value.equals("1")) {
            throw new Fail("参数错误");
        }
        target.put(key, value);
        return new Rec().with(key, value);
    }

    private String favKey(Req r) {
        itemOf(r.p("item_type"), r.p("item_id"));
        return r.me().s("id") + "|" + r.p("item_type") + "|" + r.p("item_id");
    }

    private Rec itemOf(String type, String id) {
        Map<String, Rec> m = type.equals("1") ? tasks : type.equals("2") ? questions : type.equals("3") ? answers : null;
        if (m == null) {
            throw new Fail("参数错误");
        }
        return need(m, id, "内容不存在");
    }

    private boolean isFav(Rec u, String type, String id) {
        return u != null && favorites.contains(u.s("id") + "|" + type + "|" + id);
    }

    private Object addTask(Req r, String type) {
        Rec u = r.me(), t = new Rec().with("id", id()).with("type", type).with("user_id", u.s("id")).with("status", "2")
                .with("is_hot", "0").with("is_subsidy", "0").with("is_warrant", "0").with("subsidy_ratio", "0")
                .with("commission_ratio", r.p("commission_ratio")).with("starting_point", "").with("time_horizon", "")
                .with("created_at", now());
        if (type.equals("3")) {
            if (r.p("city").isEmpty() || r.p("address").isEmpty()) {
                throw new Fail("请填写城市和地址");
            }
            List<Rec> images = listParam(r.p("attachments")).stream().map(k -> new Rec().with("url", k)).collect(Collectors.toList());
            t.with("label", r.p("city") + r.p("address")).with("city", r.p("city")).with("property_type", r.p("property_type"))
                    .with("object_real_estate", new Rec().with("address", r.p("address")).with("issuer", u.s("nickname"))
                            .with("property_type", r.p("property_type")).with("decoration", r.p("decoration")).with("images", images));
        } else {
            if (r.p("name").isEmpty() || r.p("issuer").isEmpty()) {
                throw new Fail("请填写产品名称和发行机构");
            }
            t.with("label", r.p("name")).with(type.equals("1") ? "object_fixed_income" : "object_equity", new Rec()
                    .with("name", r.p("name")).with("issuer", r.p("issuer")).with("total_size", r.p("issue_size"))
                    .with("account_number", r.p("account_number")).with("account_name", r.p("account_name"))
                    .with("account_bank", r.p("account_bank")).with("incomes", new ArrayList<>()));
        }
        tasks.put(t.s("id"), t);
        return new Rec().with("id", t.s("id"));
    }

    private Object objectOf(Rec t) {
        Object o = t.get(t.s("type").equals("1") ? "object_fixed_income" : t.s("type").equals("2") ? "object_equity" : "object_real_estate");
        return o == null ? new Rec() : o;
    }

    private double soldOf(Rec ut) {
        return sells.values().stream().filter(s -> s.s("user_task_id").equals(ut.s("id")) && s.s("status").equals("2"))
                .mapToDouble(s -> d(s.s("amount"))).sum();
    }

    private double sold(Rec t) {
        return userTasks.values().stream().filter(ut -> ut.s("task_id").equals(t.s("id"))).mapToDouble(this::soldOf).sum();
    }

    private double size(Rec t) {
        return d(rec(objectOf(t)).s("total_size"));
    }

    private String taskStatus(Rec t) {
        return t.s("status").equals("2") && size(t) > 0 && sold(t) >= size(t) ? "3" : t.s("status");
    }

    private Rec taskOut(Rec t, Rec viewer) {
        Rec out = new Rec();
        out.putAll(t);
        out.remove("user_id");
        double sold = sold(t), size = size(t);
        String status = taskStatus(t);
        Rec obj = rec(objectOf(t));
        if (obj.get("images") != null) {
            obj.put("images", list(obj.get("images")).stream().map(i -> new Rec().with("url", url(rec(i).s("url")))).collect(Collectors.toList()));
        }
        out.put(t.s("type").equals("1") ? "object_fixed_income" : t.s("type").equals("2") ? "object_equity" : "object_real_estate", obj);
        out.with("user", userBrief(users.get(t.s("user_id")))).with("status", status)
                .with("project_status", status.equals("3") ? (size > 0 && sold >= size ? "1" : "-1") : "")
                .with("total_sold", n(sold)).with("telvono_sold", n(sold)).with("total_size", n(size)).with("name", obj.s("name"))
                .with("progress", size > 0 ? n(Math.min(100, Math.floor(sold * 100 / size))) : "0")
                .with("view_count", String.valueOf(toInt(t.s("view_count"), 0)))
                .with("is_favorite", isFav(viewer, "1", t.s("id")) ? "1" : "0")
                .with("is_shared", viewer != null && shares.stream().anyMatch(s -> s.s("user_id").equals(viewer.s("id"))
                        && s.s("item_type").equals("1") && s.s("item_id").equals(t.s("id"))) ? "1" : "0");
        for (String k : new String[]{"label", "time_horizon", "last_trend", "last_trend_time", "commission_ratio", "subsidy_ratio",
                "income_ratio", "acc_income", "acc_nav", "starting_point", "city", "price"}) {
            out.put(k, t.s(k));
        }
        return out;
    }

    private String sellStatus(Rec ut) {
        Rec t = tasks.get(ut.s("task_id"));
        return ut.s("status").equals("1") && (t == null || taskStatus(t).equals("3")) ? "-1" : "1";
    }

    private Rec userTaskOut(Rec ut) {
        Rec t = tasks.get(ut.s("task_id"));
        Rec acc = accounts.getOrDefault(ut.s("account_id"), new Rec());
        Rec task = taskOut(t, null);
        return new Rec().with("id", ut.s("id")).with("created_at", ut.s("created_at")).with("status", ut.s("status"))
                .with("sell_status", sellStatus(ut)).with("amount", ut.s("amount")).with("sold_amount", n(soldOf(ut)))
                .with("mock_sold_amount", n(soldOf(ut))).with("type", t.s("type")).with("label", t.s("label"))
                .with("account", new Rec().with("bank_id", acc.s("bank_id")).with("number", acc.s("number")).with("name", acc.s("name")))
                .with("task", new Rec().with("id", t.s("id")).with("type", t.s("type")).with("label", t.s("label"))
                        .with("name", task.s("name")).with("status", task.s("status")).with("total_sold", task.s("total_sold"))
                        .with("total_size", task.s("total_size")).with("progress", task.s("progress"))
                        .with("starting_point", t.s("starting_point")).with("price", t.s("price")));
    }

    private Rec counts(List<String> statuses) {
        Rec c = new Rec();
        for (String s : new String[]{"1", "2", "3"}) {
            c.put("status_" + s, String.valueOf(statuses.stream().filter(s::equals).count()));
        }
        return c;
    }

    private List<Rec> accountsOf(Rec u) {
        return accounts.values().stream().filter(a -> a.s("user_id").equals(u.s("id"))).collect(Collectors.toList());
    }

    private String bankName(String bankId) {
        return list(seed.get("banks")).stream().map(Api::rec).filter(b -> b.s("id").equals(bankId)).map(b -> b.s("name"))
                .findFirst().orElse("");
    }

    private List<Rec> answersOf(String qid) {
        return answers.values().stream().filter(a -> a.s("qid").equals(qid)).collect(Collectors.toList());
    }

    private String answerCount(Rec q) {
        return String.valueOf(answersOf(q.s("id")).size());
    }

    private String likeCount(Rec a) {
        return String.valueOf(likes.stream().filter(k -> k.endsWith("|" + a.s("id"))).count());
    }

    private Rec qaOut(Rec q) {
        Rec top = answersOf(q.s("id")).stream().min(Comparator.<Rec>comparingInt(a -> -toInt(likeCount(a), 0))
                .thenComparingInt(a -> toInt(a.s("id"), 0))).orElse(null);
        return new Rec().with("id", q.s("id")).with("title", q.s("title")).with("tag_name", tagName(q))
                .with("answer_count", answerCount(q)).with("created_at", q.s("created_at"))
                .with("top_answer", top == null ? new Rec() : new Rec().with("id", top.s("id"))
                        .with("user", userBrief(users.get(top.s("user_id")))).with("content", top.s("content"))
                        .with("like_count", likeCount(top)).with("created_at", top.s("created_at")));
    }

    private String tagName(Rec q) {
        return list(seed.get("consts")).stream().map(Api::rec).filter(c -> c.s("division").equals("question_tag")
                && c.s("value").equals(q.s("tag_id"))).map(c -> c.s("label")).findFirst().orElse("");
    }

    private Rec questionItem(Rec q) {
        return new Rec().with("id", q.s("id")).with("title", q.s("title")).with("answer_count", answerCount(q));
    }

    private Rec answerItem(Rec a) {
        Rec q = questions.get(a.s("qid"));
        return new Rec().with("id", a.s("id")).with("content", a.s("content")).with("like_count", likeCount(a))
                .with("question", new Rec().with("id", q.s("id")).with("title", q.s("title")))
                .with("user", userBrief(users.get(a.s("user_id"))));
    }

    private Rec eventOut(Rec e) {
        long now = System.currentTimeMillis() / 1000;
        boolean on = toInt(e.s("start_at"), 0) <= now && now <= toInt(e.s("end_at"), 0L);
        return new Rec().with("id", e.s("id")).with("name", e.s("name")).with("thumb", url(e.s("thumb")))
                .with("image", url(e.s("thumb"))).with("url", e.s("url")).with("status", on ? "1" : "2")
                .with("start_at", e.s("start_at")).with("end_at", e.s("end_at"));
    }

    private Rec page(Req r, List<? extends Map<String, Object>> all) {
        int limit = Math.max(1, toInt(r.p("limit"), 20)), page = Math.max(1, toInt(r.p("page"), 1));
        int last = Math.max(1, (all.size() + limit - 1) / limit);
        List<Object> items = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
        return new Rec().with("last", String.valueOf(last)).with("total_pages", String.valueOf(last))
                .with("total_items", String.valueOf(all.size())).with("items", items);
    }

    private static Rec need(Map<String, Rec> m, String id, String msg) {
        Rec v = m.get(id);
        if (v == null) {
            throw new Fail(msg);
        }
        return v;
    }

    private static Rec own(Map<String, Rec> m, String id, Rec u, String msg) {
        Rec v = m.get(id);
        if (v == null || !(v.s("user_id").equals(u.s("id")) || v.s("to").equals(u.s("id")))) {
            throw new Fail(msg);
        }
        return v;
    }

    private static Comparator<Rec> newest() {
        return Comparator.<Rec>comparingLong(x -> -toInt(x.s("created_at"), 0)).thenComparingLong(x -> -toInt(x.s("id"), 0));
    }

    // ------------------------------------------------------------------ values

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String url(String key) {
        return key.isEmpty() || key.startsWith("http") ? key : OSS + key;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** "", "0" and "null" (already turned into "") mean no filter. */
    private static String absent(String v) {
        return v.equals("0") ? "" : v;
    }

    private static List<String> listParam(String v) {
        List<String> out = new ArrayList<>();
        for (String s : v.split(",")) {
            if (!s.trim().isEmpty() && !s.trim().equals("0")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static long toInt(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int toInt(String s, int def) {
        return (int) toInt(s, (long) def);
    }

    private static double d(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String n(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ------------------------------------------------------------------ seed

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static Rec rec(Object o) {
        if (o instanceof Rec) {
            return (Rec) o;
        }
        Rec r = new Rec();
        if (o instanceof Map) {
            r.putAll((Map<String, Object>) o);
        }
        return r;
    }

    private void load(String key, Map<String, Rec> into) {
        for (Object o : list(seed.get(key))) {
            Rec r = rec(o);
            into.put(r.s("id"), r);
            seq = Math.max(seq, toInt(r.s("id"), 0));
        }
    }

    /** seed.json: the system property telvono.stub.seed, else beside this source from the working directory or above. */
    private static Map<String, Object> loadSeed() {
        String path = System.getProperty("telvono.stub.seed");
        File file = path != null ? new File(path) : null;
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/java/com/telvono/stub/server/seed.json");
            if (f.isFile()) {
                file = f;
            }
        }
        if (file == null) {
            throw new IllegalStateException("seed.json not found; set -Dtelvono.stub.seed=<path>");
        }
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
