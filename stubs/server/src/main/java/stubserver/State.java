// Stand-in for the app's API server: the state and rules behind each endpoint (accounts, tokens, codes, shop, wallet, invites), kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One method per endpoint path (without the /api/ prefix); each returns the reply's data or throws
 * {@link Fail} with the ret code the client handles. Keys of the replies are the client beans' field names.
 */
public final class State {
    /** A reply other than ret 1: ret, message and optional data. */
    public static final class Fail extends RuntimeException {
        public final int ret;
        public final transient Object data;

        Fail(int ret, String msg, Object data) {
            super(msg);
            this.ret = ret;
            this.data = data;
        }
    }

    static final class User {
        long id;
        String account, email, phone, password, uuid, google, inviteCode, wallet;
        int nodeClass, nodeGroup;
        long expire, u, d, transfer, registerTime;
        boolean setPassword, banned, lotteryDone;
        Long parent;
        double balance;
        int paidOrders;
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> balanceLogs = new ArrayList<>();
        final List<Map<String, Object>> trafficLogs = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        final List<Map<String, Object>> rebateLogs = new ArrayList<>();
        final List<Map<String, Object>> exchangeLogs = new ArrayList<>();
        final Set<String> usedCoupons = new HashSet<>();
    }

    static final class Order {
        long orderId, invoiceId, createTime, userId;
        String tradeNo, shop, couponCode, invoiceStatus = "unpaid", status = "uncarried";
        JsonObject plan;
        double price, balancePay, couponPay, gatewayPay;
        Long payTime;
    }

    private static final long DAY = 86_400_000L;
    private static final Set<String> PUBLIC = Set.of("hall/servers", "hall/notices", "hall/bannersV2", "hall/activity/6",
            "hall/activity/7", "hall/activity/lottery/desc", "trans/shop/plansV2", "trans/shop/plansById",
            "trans/shop/payTypesV2", "trans/shop/card/exchangeInfo");

    private final JsonObject cat;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String[]> pending = new HashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Set<String> usedCards = new HashSet<>();
    private final Map<String, byte[]> downloads = new HashMap<>();
    private long nextId = 1;
    boolean apiV2;
    int minVersionCode;

    State(String catalogueJson, String base, boolean apiV2) {
        this.base = base;
        this.cat = JsonParser.parseString(catalogueJson.replace("{base}", base)).getAsJsonObject();
        this.apiV2 = apiV2;
        // A rule file's URL names it by the SHA-256 of its text: the app checks each download
        // against the file name of its URL.
        for (String group : new String[]{"rule", "black_rule"}) {
            JsonObject urls = cat.getAsJsonObject("config").getAsJsonObject(group);
            for (String kind : urls.keySet()) {
                String url = urls.get(kind).getAsString();
                int slash = url.lastIndexOf('/') + 1;
                urls.addProperty(kind, url.substring(0, slash) + sha256(rule(url.substring(slash))));
            }
        }
    }

    // ---- the encrypted server-config file and plain files ----

    /** ServerConfigBean: {"data": DataBean}; apiServers2 is this server unless the catalogue lists others. */
    synchronized Map<String, Object> serverConfig() {
        JsonObject data = cat.getAsJsonObject("server_config").deepCopy();
        if (!data.has("apiServers2")) {
            JsonArray servers = new JsonArray();
            servers.add(base);
            data.add("apiServers2", servers);
        }
        data.addProperty("apiV2", apiV2);
        return obj("data", data);
    }

    /** The text of a rule file, by its name or by the SHA-256 of its text; null when none. */
    String rule(String key) {
        for (Map.Entry<String, JsonElement> rule : cat.getAsJsonObject("rules").entrySet()) {
            String text = rule.getValue().getAsString();
            if (rule.getKey().equals(key) || sha256(text).equals(key)) {
                return text;
            }
        }
        return null;
    }

    /** Offers a file under /download/{name}, and also under the SHA-256 of its bytes. */
    public synchronized void putDownload(String name, byte[] content) {
        downloads.put(name, content.clone());
    }

    /** A file offered for download, by its name or by the SHA-256 of its bytes; null when none. */
    synchronized byte[] download(String key) {
        for (Map.Entry<String, byte[]> file : downloads.entrySet()) {
            if (file.getKey().equals(key) || sha256(file.getValue()).equals(key)) {
                return file.getValue();
            }
        }
        return null;
    }

    private static String sha256(String text) {
        return sha256(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String payPage(String tradeNo) {
        for (Order o : orders.values()) {
            if (o.tradeNo.equals(tradeNo)) {
                return "Order " + tradeNo + ": " + o.invoiceStatus + ", " + money(o.gatewayPay)
                        + " to pay. No payment is taken on this machine.\n";
            }
        }
        return null;
    }

    // ---- the API: path (after /api/), form fields, authorization token, versioncode header ----

    synchronized Object call(String path, Map<String, String> p, String token, String versionCode) {
        if (minVersionCode > 0 && parseInt(versionCode, 0) < minVersionCode) {
            throw new Fail(101, "Please upgrade the app", cat.getAsJsonObject("server_config").getAsJsonObject("version").get("android"));
        }
        switch (path) {
            case "base/config": return cat.get("config");
            case "base/emailCode": return sendCode(checkMail(req(p, "email")));
            case "base/phoneCode": return sendCode(req(p, "phone"));
            case "user/passport/loginByAccount": return loginByAccount(p);
            case "user/passport/loginByPhoneCode": return loginByPhoneCode(p);
            case "user/passport/loginByGoogle": return loginByGoogle(p);
            case "user/passport/register": return register(p, "email");
            case "user/passport/registerByPhone": return register(p, "phone");
            case "user/passport/registerByPhoneCode": return registerPending(p, "phone");
            case "user/passport/registerByGoogle": return registerPending(p, "google");
            case "user/passport/registerByDypns": return registerByDypns(p);
            case "user/passport/findPassword": return findPassword(p, "email");
            case "user/passport/findPasswordByPhone": return findPassword(p, "phone");
            default: break;
        }
        // without an authorization header the public paths answer for a visitor; an unknown token is ret 100 everywhere
        User me = (token == null || token.isEmpty()) && PUBLIC.contains(path) ? null : me(token);
        switch (path) {
            case "user/passport/logout": tokens.remove(token); return obj();
            case "user/passport/close": close(me); return obj();
            case "user/passport/h5/credentials": return obj("token", newToken(me));
            case "user/info": return info(me);
            case "user/updatePassword": return updatePassword(me, p);
            case "user/setPassword": return setPassword(me, p);
            case "user/bindEmail": return bind(me, p, "email");
            case "user/bindPhone": return bind(me, p, "phone");
            case "user/message/list": return obj("messages", newestFirst(me.messages));
            case "user/traffic/logs": return obj("logs", page(me.trafficLogs, p));
            case "user/account/balance": return obj("balance", me.balance);
            case "user/account/logs": return obj("logs", page(me.balanceLogs, p));
            case "user/account/wallet": return obj("wallet_address", me.wallet);
            case "user/account/withdraw": return withdraw(me, p);
            case "user/account/withdrawOrders": return obj("orders", pageByNumber(newestFirst(me.withdrawals), p));
            case "user/agent/info": return cat.get("agent");
            case "user/agent/rebateLogs": return obj("logs", page(me.rebateLogs, p));
            case "user/invite/info": return obj("invite_code", me.inviteCode, "invite_num", children(me).size());
            case "user/invite/list": return inviteList(me, p);
            case "user/invite/bind": return inviteBind(me, p);
            case "hall/servers": return servers(me);
            case "hall/notices": return obj("notices", cat.get("notices"));
            case "hall/bannersV2": return obj("banners", cat.get("banners"));
            case "hall/activity/6": case "hall/activity/7": return activity(path.substring(path.length() - 1), p.get("shop"));
            case "hall/activity/lottery/start": return lottery(me);
            case "hall/activity/lottery/desc": return obj("status", lotteryOn(), "desc", cat.getAsJsonObject("lottery").get("desc").getAsString());
            case "trans/shop/plansV2": return obj("plans", plans(req(p, "shop")));
            case "trans/shop/plansById": return plansById(req(p, "product_ids"));
            case "trans/shop/verifyCoupon": return obj("discount", discount(me, plan(req(p, "product_id")), req(p, "coupon_code")));
            case "trans/shop/submitOrder": return submitOrder(me, p);
            case "trans/shop/payTypesV2": return payTypes();
            case "trans/shop/payOrder": return payOrder(me, p);
            case "trans/shop/orders": return obj("orders", orders(me));
            case "trans/shop/cancelOrder": return cancelOrder(me, p);
            case "trans/shop/card/exchange": return exchangeCard(me, p);
            case "trans/shop/card/exchangeInfo": return cat.get("card_exchange");
            case "trans/shop/card/exchangeLogs": return obj("logs", newestFirst(me.exchangeLogs));
            default: throw new Fail(-404, "no such endpoint", null);
        }
    }

    // ---- accounts ----

    private User me(String token) {
        Long id = token == null ? null : tokens.get(token);
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new Fail(100, "Token expired, please log in again", null);
        }
        if (u.banned) {
            throw new Fail(99, "This account is disabled", null);
        }
        return u;
    }

    private Map<String, Object> sendCode(String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(target, code);
        return obj();
    }

    private void checkCode(String target, String code) {
        if (code == null || !code.equals(codes.get(target))) {
            throw fail("Wrong verification code");
        }
        codes.remove(target);
    }

    private String checkMail(String email) {
        int at = email.lastIndexOf('@');
        if (at <= 0 || at == email.length() - 1) {
            throw fail("Invalid email address");
        }
        JsonObject config = cat.getAsJsonObject("config");
        int mode = config.get("mail_filter_mode").getAsInt();
        boolean listed = false;
        for (JsonElement domain : config.getAsJsonArray("mail_filter_list")) {
            listed |= email.substring(at + 1).equalsIgnoreCase(domain.getAsString());
        }
        // 1: only listed domains, 2: listed domains refused
        if ((mode == 1 && !listed) || (mode == 2 && listed)) {
            throw fail("This email domain is not accepted");
        }
        return email;
    }

    private boolean flag(String name) {
        return cat.getAsJsonObject("config").get(name).getAsBoolean();
    }

    private User find(String field, String value) {
        for (User u : users.values()) {
            String v = field.equals("email") ? u.email : field.equals("phone") ? u.phone
                    : field.equals("google") ? u.google : field.equals("invite") ? u.inviteCode : u.account;
            if (value != null && value.equalsIgnoreCase(v)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String field, String value, String password, String inviteCode, boolean inviteForced) {
        User parent = null;
        if (inviteCode != null && !inviteCode.isEmpty()) {
            parent = find("invite", inviteCode);
            if (parent == null) {
                throw fail("Invalid invite code");
            }
        } else if (inviteForced) {
            throw fail("An invite code is required");
        }
        User u = new User();
        u.id = nextId++;
        if (field.equals("email")) {
            u.email = value;
        } else if (field.equals("phone")) {
            u.phone = value;
        } else {
            u.google = value;
            u.email = value.contains("@") && find("email", value) == null ? value : null;
        }
        u.account = value;
        u.password = password;
        u.setPassword = password != null;
        u.uuid = java.util.UUID.randomUUID().toString();
        u.registerTime = System.currentTimeMillis();
        u.expire = u.registerTime;
        do {
            u.inviteCode = randomCode(6);
        } while (find("invite", u.inviteCode) != null);
        users.put(u.id, u);
        message(u, "Welcome", "Your account " + value + " is ready.");
        if (parent != null) {
            bindParent(u, parent);
        }
        return u;
    }

    private String newToken(User u) {
        String token = randomCode(32).toLowerCase();
        tokens.put(token, u.id);
        return token;
    }

    private Map<String, Object> loggedIn(User u) {
        if (u.banned) {
            throw new Fail(99, "This account is disabled", null);
        }
        return obj("token", newToken(u));
    }

    private Object loginByAccount(Map<String, String> p) {
        if (!flag("is_account_login")) {
            throw fail("Account login is closed");
        }
        String account = req(p, "account");
        User u = find("account", account);
        u = u != null ? u : find("email", account);
        u = u != null ? u : find("phone", account);
        if (u == null || u.password == null || !u.password.equals(req(p, "password"))) {
            throw fail("Wrong account or password");
        }
        return loggedIn(u);
    }

    private Object loginByPhoneCode(Map<String, String> p) {
        if (!flag("is_phone_code_login")) {
            throw fail("Phone code login is closed");
        }
        String phone = req(p, "phone");
        checkCode(phone, req(p, "verify_code"));
        User u = find("phone", phone);
        return u != null ? loggedIn(u) : notRegistered("phone", phone);
    }

    private Object loginByGoogle(Map<String, String> p) {
        if (!flag("is_google_login")) {
            throw fail("Google login is closed");
        }
        String identity = googleIdentity(req(p, "payload"));
        User u = find("google", identity);
        return u != null ? loggedIn(u) : notRegistered("google", identity);
    }

    /** ret 107 with NotRegisterBean: its token stands for the checked identity until a register call uses it. */
    private Object notRegistered(String kind, String identity) {
        String token = randomCode(32).toLowerCase();
        pending.put(token, new String[] {kind, identity});
        throw new Fail(107, "Not registered yet", obj("token", token));
    }

    /** The ID token's email (or subject) when it is a JWT, else the payload itself stands for the account. */
    private static String googleIdentity(String payload) {
        String[] parts = payload.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement id = claims.has("email") ? claims.get("email") : claims.get("sub");
                if (id != null) {
                    return id.getAsString();
                }
            } catch (RuntimeException notJwt) {
                // falls through to the payload itself
            }
        }
        return payload;
    }

    private Object register(Map<String, String> p, String field) {
        String value = req(p, field);
        if (!flag(field.equals("email") ? "is_email_register" : "is_phone_register")) {
            throw fail("Registration by " + field + " is closed");
        }
        if (field.equals("email")) {
            checkMail(value);
        }
        String password = req(p, "password");
        if (password.length() < 6) {
            throw fail("The password needs at least 6 characters");
        }
        if (find(field, value) != null || find("account", value) != null) {
            throw fail("Already registered, please log in");
        }
        if (flag(field.equals("email") ? "is_email_verify" : "is_phone_verify")) {
            checkCode(value, p.get("verify_code"));
        }
        return loggedIn(newUser(field, value, password, p.get("invite_code"), flag("is_invite_force")));
    }

    private boolean thirdPartyInviteForced() {
        return flag("is_invite_force") && !flag("is_skip_third_register_invite");
    }

    private Object registerPending(Map<String, String> p, String kind) {
        String[] identity = pending.get(req(p, "token"));
        if (identity == null || !identity[0].equals(kind)) {
            throw fail("The registration token is invalid or used");
        }
        User existing = find(kind, identity[1]);
        User u = existing != null ? existing : newUser(kind, identity[1], null, p.get("invite_code"), thirdPartyInviteForced());
        pending.remove(p.get("token"));
        return loggedIn(u);
    }

    /** One-tap phone login: the token stands for the phone number (digits) that the one-tap service checked. */
    private Object registerByDypns(Map<String, String> p) {
        String phone = req(p, "token");
        if (!phone.matches("\\+?[0-9]{5,15}")) {
            throw fail("The one-tap token is invalid");
        }
        User u = find("phone", phone);
        return loggedIn(u != null ? u : newUser("phone", phone, null, p.get("invite_code"), thirdPartyInviteForced()));
    }

    private Object findPassword(Map<String, String> p, String field) {
        String value = req(p, field);
        User u = find(field, value);
        if (u == null) {
            throw fail("No account with this " + field);
        }
        String password = req(p, "password");
        checkCode(value, req(p, "verify_code"));
        u.password = password;
        u.setPassword = true;
        return obj();
    }

    private void close(User me) {
        users.remove(me.id);
        tokens.values().removeIf(id -> id == me.id);
    }

    private Object info(User u) {
        return obj("user_id", u.id, "account", u.account, "email", u.email, "phone", u.phone, "uuid", u.uuid,
                "node_class", u.nodeClass, "node_group", u.nodeGroup, "expire_time_v2", u.expire, "u", u.u, "d", u.d,
                "transfer_enable", u.transfer, "is_bind_parent", u.parent != null,
                "billing_type", cat.getAsJsonObject("config").get("billing_type").getAsInt(), "set_password", u.setPassword,
                "is_guest", false, "is_black", false);
    }

    private Object updatePassword(User u, Map<String, String> p) {
        if (u.password == null || !u.password.equals(req(p, "old_password"))) {
            throw fail("The old password is wrong");
        }
        u.password = req(p, "new_password");
        return obj();
    }

    private Object setPassword(User u, Map<String, String> p) {
        if (u.setPassword) {
            throw fail("A password is set already");
        }
        u.password = req(p, "password");
        u.setPassword = true;
        return obj();
    }

    private Object bind(User u, Map<String, String> p, String field) {
        String value = req(p, field);
        if ((field.equals("email") ? u.email : u.phone) != null) {
            throw fail("This account has a " + field + " already");
        }
        if (field.equals("email")) {
            checkMail(value);
        }
        if (find(field, value) != null) {
            throw fail("This " + field + " belongs to another account");
        }
        checkCode(value, req(p, "verify_code"));
        if (field.equals("email")) {
            u.email = value;
        } else {
            u.phone = value;
        }
        if (p.get("password") != null && !p.get("password").isEmpty()) {
            u.password = p.get("password");
            u.setPassword = true;
        }
        return obj();
    }

    // ---- invites, rewards, messages ----

    private List<User> children(User parent) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.parent != null && u.parent == parent.id) {
                list.add(u);
            }
        }
        return list;
    }

    private Object inviteList(User me, Map<String, String> p) {
        List<User> list = children(me);
        Collections.reverse(list);
        int num = parseInt(p.get("num"), 20);
        int from = (Math.max(parseInt(p.get("page"), 1), 1) - 1) * num;
        List<Map<String, Object>> users = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + num); i++) {
            users.add(obj("account", list.get(i).account, "register_time", list.get(i).registerTime));
        }
        return obj("users", users);
    }

    private Object inviteBind(User me, Map<String, String> p) {
        if (me.parent != null) {
            throw fail("An invite code is bound already");
        }
        User parent = find("invite", req(p, "invite_code"));
        if (parent == null) {
            throw fail("Invalid invite code");
        }
        for (User up = parent; up != null; up = up.parent == null ? null : users.get(up.parent)) {
            if (up == me) {
                throw fail("You cannot bind your own invite code");
            }
        }
        bindParent(me, parent);
        return obj();
    }

    private void bindParent(User child, User parent) {
        child.parent = parent.id;
        JsonObject config = cat.getAsJsonObject("config");
        reward(child, config.get("register_reward_time").getAsLong(), "Invite reward", "You joined with an invite code.");
        reward(parent, config.get("invite_reward_time").getAsLong(), "Invite reward", child.account + " joined with your code.");
    }

    private void reward(User u, long seconds, String title, String why) {
        if (seconds > 0) {
            extend(u, seconds);
            message(u, title, why + " " + (seconds / 3600) + " hours of membership added.");
        }
    }

    private static void extend(User u, long seconds) {
        if (u.expire != -1) {
            u.expire = Math.max(u.expire, System.currentTimeMillis()) + seconds * 1000;
        }
    }

    private void message(User u, String title, String content) {
        u.messages.add(obj("id", nextId++, "title", title, "content", content, "create_time", System.currentTimeMillis()));
    }

    private void balanceLog(User u, String desc, double amount) {
        u.balanceLogs.add(obj("id", nextId++, "desc", desc, "amount", amount, "create_time", System.currentTimeMillis()));
    }

    // ---- wallet ----

    private Object withdraw(User u, Map<String, String> p) {
        double amount = parseMoney(req(p, "amount"));
        double min = cat.getAsJsonObject("config").get("min_withdraw_amount").getAsDouble();
        if (amount < min) {
            throw fail("The least amount to withdraw is " + money(min));
        }
        if (amount > u.balance) {
            throw fail("Not enough balance");
        }
        String address = p.get("wallet_address");
        if (address != null && !address.isEmpty()) {
            u.wallet = address;
        }
        if (u.wallet == null || u.wallet.isEmpty()) {
            throw fail("Bind a wallet address first");
        }
        u.balance = round(u.balance - amount);
        balanceLog(u, "Withdrawal", -amount);
        String tradeNo = tradeNo();
        u.withdrawals.add(obj("time", System.currentTimeMillis(), "trade_no", tradeNo, "amount", amount, "coin_num", amount, "state", 1));
        message(u, "Withdrawal", "Withdrawal " + tradeNo + " of " + money(amount) + " is waiting for review.");
        return obj();
    }

    // ---- cards ----

    private Object exchangeCard(User u, Map<String, String> p) {
        if (!cat.getAsJsonObject("card_exchange").get("open").getAsBoolean()) {
            throw fail("Card exchange is closed");
        }
        String cardNo = req(p, "card_no");
        for (JsonElement e : cat.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("card_no").getAsString().equalsIgnoreCase(cardNo)) {
                if (!usedCards.add(card.get("card_no").getAsString())) {
                    throw fail("This card is used already");
                }
                JsonObject plan = plan(card.get("product_id").getAsString());
                applyPlan(u, plan);
                u.exchangeLogs.add(obj("plan", plan, "trade_no", tradeNo(), "status", "carried", "create_time", System.currentTimeMillis()));
                message(u, "Card exchanged", plan.get("name").getAsString() + " was added to your account.");
                return obj();
            }
        }
        throw fail("No such card");
    }

    // ---- hall ----

    private Object servers(User u) {
        JsonObject servers = cat.getAsJsonObject("servers").deepCopy();
        boolean active = u != null && (u.expire == -1 || u.expire > System.currentTimeMillis());
        for (JsonElement e : servers.getAsJsonArray("nodes")) {
            JsonObject node = e.getAsJsonObject();
            int minClass = node.remove("min_class").getAsInt();
            boolean online = node.remove("online").getAsBoolean();
            // 0 locked (class above the account's, or membership over), 1 unavailable, 2 ok
            int status = minClass > 0 && (!active || u.nodeClass < minClass) ? 0 : online ? 2 : 1;
            node.addProperty("node_status", status);
        }
        return servers;
    }

    private Object activity(String id, String shop) {
        JsonObject activity = cat.getAsJsonObject("activities").getAsJsonObject(id).deepCopy();
        if (shop != null && !shop.isEmpty()) {
            Set<Long> ids = new HashSet<>();
            for (JsonElement plan : plans(shop)) {
                ids.add(plan.getAsJsonObject().get("product_id").getAsLong());
            }
            JsonArray content = new JsonArray();
            for (JsonElement c : activity.getAsJsonArray("content")) {
                if (ids.contains(c.getAsJsonObject().get("target").getAsLong())) {
                    content.add(c);
                }
            }
            activity.add("content", content);
        }
        return activity;
    }

    private boolean lotteryOn() {
        return cat.getAsJsonObject("lottery").get("status").getAsBoolean();
    }

    private Object lottery(User u) {
        if (!lotteryOn()) {
            throw new Fail(108, "The lottery is not running", null);
        }
        if (u.lotteryDone) {
            throw new Fail(109, "You have drawn already", null);
        }
        JsonArray days = cat.getAsJsonObject("lottery").getAsJsonArray("reward_days");
        int won = days.get(random.nextInt(days.size())).getAsInt();
        u.lotteryDone = true;
        reward(u, won * 86400L, "Lottery", "You won " + won + " days.");
        return obj("desc", "You won " + won + " days of membership");
    }

    // ---- shop ----

    private JsonArray plans(String shop) {
        JsonElement open = cat.getAsJsonObject("config").getAsJsonObject("shop").get(shop);
        JsonArray plans = cat.getAsJsonObject("plans").getAsJsonArray(shop);
        if (plans == null) {
            throw fail("No such shop: " + shop);
        }
        return open != null && open.getAsBoolean() ? plans : new JsonArray();
    }

    private JsonObject plan(String productId) {
        long id = (long) parseMoney(productId);
        for (Map.Entry<String, JsonElement> shop : cat.getAsJsonObject("plans").entrySet()) {
            for (JsonElement plan : shop.getValue().getAsJsonArray()) {
                if (plan.getAsJsonObject().get("product_id").getAsLong() == id) {
                    return plan.getAsJsonObject();
                }
            }
        }
        throw fail("No such plan");
    }

    private String shopOf(JsonObject plan) {
        for (Map.Entry<String, JsonElement> shop : cat.getAsJsonObject("plans").entrySet()) {
            if (shop.getValue().getAsJsonArray().contains(plan)) {
                return shop.getKey();
            }
        }
        return null;
    }

    private Object plansById(String ids) {
        JsonArray plans = new JsonArray();
        for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
            plans.add(plan(id.getAsString()));
        }
        return obj("plans", plans);
    }

    private JsonObject coupon(String code) {
        for (JsonElement e : cat.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("coupon_code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private double discount(User u, JsonObject plan, String code) {
        JsonObject c = coupon(code);
        if (c == null) {
            throw fail("No such coupon");
        }
        if (c.get("expire_time").getAsLong() <= System.currentTimeMillis()) {
            throw fail("This coupon has expired");
        }
        if (u.usedCoupons.contains(c.get("coupon_code").getAsString())) {
            throw fail("This coupon is used already");
        }
        JsonArray limit = c.getAsJsonArray("products_limit");
        if (limit.size() > 0 && !limit.contains(plan.get("product_id"))) {
            throw fail("This coupon is not valid for this plan");
        }
        double price = plan.get("price").getAsDouble();
        double value = c.get("coupon_value").getAsDouble();
        double off = "percentage".equals(c.get("coupon_type").getAsString()) ? price * value / 100 : value;
        return round(Math.min(price, off));
    }

    private Object submitOrder(User u, Map<String, String> p) {
        JsonObject plan = plan(req(p, "product_id"));
        String code = p.get("coupon_code");
        double price = plan.get("price").getAsDouble();
        double couponPay = code == null || code.isEmpty() ? 0 : discount(u, plan, code);
        double balancePay = round(Math.min(u.balance, price - couponPay));
        Order o = new Order();
        o.orderId = nextId++;
        o.invoiceId = nextId++;
        o.userId = u.id;
        o.createTime = System.currentTimeMillis();
        o.tradeNo = tradeNo();
        o.shop = shopOf(plan);
        o.plan = plan;
        o.price = price;
        o.couponCode = couponPay > 0 ? code : null;
        o.couponPay = couponPay;
        o.balancePay = balancePay;
        o.gatewayPay = round(price - couponPay - balancePay);
        if (o.couponCode != null) {
            u.usedCoupons.add(coupon(code).get("coupon_code").getAsString());
        }
        if (balancePay > 0) {
            u.balance = round(u.balance - balancePay);
            balanceLog(u, "Order " + o.tradeNo, -balancePay);
        }
        orders.put(o.invoiceId, o);
        return obj("gateway_pay_price", o.gatewayPay, "invoice_id", o.invoiceId);
    }

    private Object payTypes() {
        JsonArray methods = cat.getAsJsonArray("pay_methods");
        if (methods.size() == 0) {
            throw new Fail(105, "No payment channel is open", null);
        }
        return obj("pay_methods", methods);
    }

    private Order order(User u, long id, boolean byOrderId) {
        for (Order o : orders.values()) {
            if ((byOrderId ? o.orderId : o.invoiceId) == id && o.userId == u.id) {
                return o;
            }
        }
        throw fail("No such order");
    }

    private Object payOrder(User u, Map<String, String> p) {
        Order o = order(u, (long) parseMoney(req(p, "invoice_id")), false);
        if (!"unpaid".equals(o.invoiceStatus)) {
            throw fail("This order is not waiting for payment");
        }
        if (o.gatewayPay <= 0) {
            complete(o, "paid_balance");
            return obj("need_out_pay", false);
        }
        if (!cat.get("pay_open").getAsBoolean()) {
            throw new Fail(103, "Online payment is closed; please use a plan card", null);
        }
        JsonObject method = null;
        for (JsonElement m : cat.getAsJsonArray("pay_methods")) {
            if (m.getAsJsonObject().get("pay_type").getAsString().equals(p.get("pay_type"))) {
                method = m.getAsJsonObject();
            }
        }
        if (method == null) {
            throw fail("Choose a payment method");
        }
        // the session is this server's order page; nothing is paid here (see markOrderPaid).
        // A gateway channel opens it (type 2), a crypto channel shows it as a QR code to scan (type 4).
        int open = "crypto".equals(method.get("pay_channel").getAsString()) ? 4 : 2;
        return obj("need_out_pay", true, "pay_session", base + "/pay/" + o.tradeNo, "open_pay_type", open);
    }

    private void complete(Order o, String how) {
        User u = users.get(o.userId);
        o.invoiceStatus = how;
        o.payTime = System.currentTimeMillis();
        if (u == null) {
            return;
        }
        applyPlan(u, o.plan);
        o.status = "carried";
        message(u, "Order paid", o.plan.get("name").getAsString() + " was added to your account.");
        User parent = u.parent == null ? null : users.get(u.parent);
        JsonObject agent = cat.getAsJsonObject("agent");
        double paid = round(o.price - o.couponPay);
        if (parent != null && paid > 0) {
            float ratio = agent.get(u.paidOrders == 0 ? "first_rebate_ratio" : "rebate_ratio").getAsFloat();
            double rebate = round(paid * ratio);
            parent.balance = round(parent.balance + rebate);
            balanceLog(parent, "Rebate from " + u.account, rebate);
            parent.rebateLogs.add(obj("id", nextId++, "amount", paid, "rebate_ratio", ratio, "rebate_amount", rebate,
                    "create_time", System.currentTimeMillis(), "account", u.account));
        }
        u.paidOrders++;
    }

    private static void applyPlan(User u, JsonObject plan) {
        long time = plan.get("time").getAsLong();
        extend(u, time > 0 ? time : plan.get("class_time").getAsLong());
        u.transfer += plan.get("bandwidth").getAsLong();
        u.nodeClass = Math.max(u.nodeClass, plan.get("class").getAsInt());
        u.nodeGroup = plan.get("node_group").getAsInt();
    }

    private List<Map<String, Object>> orders(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == u.id) {
                list.add(0, obj("invoice_id", o.invoiceId, "create_time", o.createTime, "status", o.status,
                        "invoice_status", o.invoiceStatus, "shop", o.shop, "plan", o.plan, "price", o.price,
                        "balance_pay_price", o.balancePay, "trade_no", o.tradeNo, "coupon_pay_price", o.couponPay,
                        "invoice_pay_time", o.payTime, "order_id", o.orderId, "coupon_code", o.couponCode));
            }
        }
        return list;
    }

    private Object cancelOrder(User u, Map<String, String> p) {
        Order o = order(u, (long) parseMoney(req(p, "order_id")), true);
        if (!"unpaid".equals(o.invoiceStatus)) {
            throw fail("Only unpaid orders can be cancelled");
        }
        o.invoiceStatus = "cancelled";
        if (o.balancePay > 0) {
            u.balance = round(u.balance + o.balancePay);
            balanceLog(u, "Refund of order " + o.tradeNo, o.balancePay);
        }
        if (o.couponCode != null) {
            u.usedCoupons.remove(coupon(o.couponCode).get("coupon_code").getAsString());
        }
        return obj();
    }

    // ---- calls that only tests (or an operator) make: no client endpoint reaches them ----

    /** An account registered beforehand by email and password, as the register page would make it. */
    public synchronized void createAccount(String email, String password) {
        if (find("email", email) == null) {
            newUser("email", email, password, null, false);
        }
    }

    /** The last verification code sent to this email address or phone number, or null. */
    public synchronized String verificationCode(String target) {
        return codes.get(target);
    }

    /** The account's orders as the orders endpoint lists them, newest first. */
    public synchronized List<Map<String, Object>> ordersOf(String account) {
        return orders(byAccount(account));
    }

    /** The invite code the server gave this account (what its invite page shows). */
    public synchronized String inviteCodeOf(String account) {
        return byAccount(account).inviteCode;
    }

    /** Marks an unpaid order paid at the gateway, as a payment provider's notice would. */
    public synchronized boolean markOrderPaid(long invoiceId) {
        Order o = orders.get(invoiceId);
        if (o == null || !"unpaid".equals(o.invoiceStatus)) {
            return false;
        }
        complete(o, "paid_gateway");
        return true;
    }

    public synchronized void addBalance(String account, double amount) {
        User u = byAccount(account);
        u.balance = round(u.balance + amount);
        balanceLog(u, "Top-up", amount);
    }

    public synchronized void recordTraffic(String account, long up, long down) {
        User u = byAccount(account);
        u.u += up;
        u.d += down;
        u.trafficLogs.add(obj("id", nextId++, "time", System.currentTimeMillis(), "traffic", up + down));
    }

    public synchronized void setBanned(String account, boolean banned) {
        byAccount(account).banned = banned;
    }

    public synchronized void setApiV2(boolean apiV2) {
        this.apiV2 = apiV2;
    }

    /** Requests whose versioncode header is below this answer ret 101 (forced upgrade); 0 turns it off. */
    public synchronized void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    /**
     * Replaces one catalogue entry, named by a dotted path ("pay_open", "config.is_invite_force",
     * "lottery.status", "pay_methods", "server_config.apiServers2"), with a value turned into JSON.
     */
    public synchronized void setCatalogue(String path, Object value) {
        String[] keys = path.split("\\.");
        JsonObject parent = cat;
        for (int i = 0; i < keys.length - 1; i++) {
            parent = parent.getAsJsonObject(keys[i]);
        }
        parent.add(keys[keys.length - 1], new Gson().toJsonTree(value));
    }

    private User byAccount(String account) {
        User u = find("account", account);
        if (u == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return u;
    }

    // ---- helpers ----

    private static Fail fail(String msg) {
        return new Fail(0, msg, null);
    }

    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw fail("Missing " + key);
        }
        return v.trim();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseMoney(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw fail("Not a number: " + s);
        }
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String tradeNo() {
        return "T" + System.currentTimeMillis() + (nextId++);
    }

    private String randomCode(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Newest first; last_id (the id of the last row the client holds, empty for the first page) and num (page size). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, String> p) {
        long lastId = (long) (p.get("last_id") == null || p.get("last_id").isEmpty() ? 0 : parseMoney(p.get("last_id")));
        int num = parseInt(p.get("num"), 20);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : newestFirst(list)) {
            if (out.size() < num && (lastId <= 0 || (Long) row.get("id") < lastId)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Page {@code page} (from 1) of {@code num} rows (20 unless given). */
    private static <T> List<T> pageByNumber(List<T> list, Map<String, String> p) {
        int num = parseInt(p.get("num"), 20);
        int from = (Math.max(parseInt(p.get("page"), 1), 1) - 1) * num;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + num, list.size())));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
