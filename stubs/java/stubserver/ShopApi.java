/*
 * Answers the shop app's API methods from in-memory JSON tables held in the data object, which
 * handlers read and change in place, so changes last only as long as this object. The constructor
 * registers each method path with a handler and a reply envelope kind. call looks up the handler,
 * resolves any token to its member row, runs the handler, and wraps the result or a thrown Fail or
 * other exception in that kind's status fields. Tokens from Login or Register and SMS codes from
 * UserVerifyCode live in two maps here. A code must be sent before Register, ForgetPassWorld or a
 * service order's completion can check it. List methods pass rows through filter, which parses a
 * small strwhere syntax, then sort and list for paging, and array copies the rows without their
 * password.
 */
package stubserver;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.util.DesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The shop API's methods for ShopServer, over in-memory tables (JSON arrays of rows, keyed by the
 * data file's table names). Member rows carry the owner's user_id.
 */
final class ShopApi {

    /** errcode for wrong or missing input. */
    private static final int FAIL = 400;
    /** errcode for a missing, unknown or replaced token: checkTokenService reads 0 as "logged out". */
    private static final int LOGGED_OUT = 0;
    private static final Pattern COND = Pattern.compile("\\s*(\\w+)\\s*(>=|<=|!=|<>|=|>|<)\\s*'?(.*?)'?\\s*");
    private static final Map<String, String> ORDER_TYPES = new HashMap<>();

    static {
        ORDER_TYPES.put("1", "待付款");
        ORDER_TYPES.put("2", "待发货");
        ORDER_TYPES.put("3", "待收货");
        ORDER_TYPES.put("4", "已完成");
    }

    /** Reply envelopes: BaseModel, BaseSMSModel, BaseGasModel and OrderDetails. */
    private enum Kind { MODEL, SMS, GAS, DETAILS }

    private interface Handler {
        JsonObject run(Req r) throws Exception;
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JsonObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Kind> kinds = new HashMap<>();
    /** modeName:phone -> the last code sent. */
    private final Map<String, String> codes = new HashMap<>();
    /** token -> user id; a user's new login removes the old token. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Random random = new Random();

    /** One call's fields, and the member its token names. */
    private final class Req {
        final Map<String, String> p;
        JsonObject user;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = get(key);
            if (v.isEmpty()) {
                throw new Fail(FAIL, "缺少参数：" + key);
            }
            return v;
        }

        JsonObject user() {
            if (user == null) {
                String token = get("token");
                if (token.isEmpty()) {
                    throw new Fail(LOGGED_OUT, "请先登录");
                }
                String id = tokens.get(token);
                if (id == null) {
                    throw new Fail(LOGGED_OUT, "登录已过期，请重新登录");
                }
                user = findOrNull("users", "id", id);
            }
            return user;
        }

        String uid() {
            return s(user(), "id");
        }
    }

    ShopApi(JsonObject data) {
        this.data = data;
        login();
        home();
        gas();
        order();
        vip();
    }

    /** Answers api/X or gas/X, or null when there is no such method. */
    JsonObject call(String method, Map<String, String> params) {
        Handler h = handlers.get(method);
        if (h == null) {
            return null;
        }
        Kind kind = kinds.get(method);
        JsonObject out;
        boolean ok;
        int code;
        String msg;
        try {
            Req r = new Req(params);
            if (!r.get("token").isEmpty()) {
                r.user();
            }
            out = h.run(r);
            ok = true;
            code = Contants.SUCCESS_CODE;
            msg = out.has("errmsg") ? s(out, "errmsg") : "操作成功";
        } catch (Fail f) {
            out = new JsonObject();
            ok = false;
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            out = new JsonObject();
            ok = false;
            code = FAIL;
            msg = "参数有误：" + e.getMessage();
        }
        out.remove("errmsg");
        switch (kind) {
            case SMS:
                out.addProperty("successful", ok ? Contants.ERR_CODE : Contants.ERR_CODE + 1);
                out.addProperty("errMsg", msg);
                break;
            case GAS:
                out.addProperty("success", ok ? Contants.SUCCESS_STATE : !Contants.SUCCESS_STATE);
                out.addProperty("code", code);
                out.addProperty("errmsg", msg);
                break;
            case DETAILS:
                out.addProperty("status", code);
                out.addProperty("msg", msg);
                break;
            default:
                out.addProperty("errcode", code);
                out.addProperty("errmsg", msg);
        }
        return out;
    }

    private void on(String path, Kind kind, Handler h) {
        handlers.put(path, h);
        kinds.put(path, kind);
    }

    private void api(String name, Handler h) {
        on("api/" + name, Kind.MODEL, h);
    }

    // ---------------------------------------------------------------- account

    private void login() {
        on("api/UserVerifyCode", Kind.SMS, r -> {
            String mode = r.need("modeName");
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(FAIL, "手机号格式不正确");
            }
            boolean known = findOrNull("users", "mobile", phone) != null;
            if ("0".equals(mode) && known) {
                throw new Fail(FAIL, "该手机号已注册");
            }
            if ("2".equals(mode) && !known) {
                throw new Fail(FAIL, "该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mode + ":" + phone, code);
            System.out.println("[SMS to " + phone + "] 您的验证码是 " + code + " (modeName " + mode + ")");
            return msg("验证码已发送");
        });
        api("Login", r -> {
            String name = r.need("txtUserName");
            String password = r.need("txtPassword");
            JsonObject user = findOrNull("users", "user_name", name);
            if (user == null) {
                user = findOrNull("users", "mobile", name);
            }
            if (user == null) {
                throw new Fail(FAIL, "用户不存在");
            }
            if (!password.equals(s(user, "password"))) {
                throw new Fail(FAIL, "密码错误");
            }
            return loginReply(user, newToken(user), "登录成功");
        });
        api("Register", r -> {
            String name = r.need("txtUserName");
            String password = r.need("txtPassword");
            String mobile = r.need("txtMobile");
            checkCode("0", mobile, r.get("txtCode"));
            if (findOrNull("users", "user_name", name) != null) {
                throw new Fail(FAIL, "用户名已存在");
            }
            if (findOrNull("users", "mobile", mobile) != null) {
                throw new Fail(FAIL, "该手机号已注册");
            }
            JsonObject user = row("user_name", name, "password", password, "mobile", mobile,
                    "email", r.get("txtEmail"), "site_id", r.get("site_id"), "nick_name", name, "reg_time", now(),
                    "reg_ip", "127.0.0.1", "group_id", "1", "amount", "0", "point", "0", "exp", "0", "status", "0",
                    "avatar", "", "TotalSign", "0", "CurrentSign", "0");
            insert("users", user);
            return loginReply(user, newToken(user), "注册成功");
        });
        api("ForgetPassWorld", r -> {
            String phone = r.need("phone");
            String password = r.need("password");
            JsonObject user = findOrNull("users", "mobile", phone);
            if (user == null) {
                throw new Fail(FAIL, "该手机号未注册");
            }
            checkCode("2", phone, r.get("strcode"));
            user.addProperty("password", password);
            return msg("密码已重置");
        });
        api("ChangePassWorld", r -> {
            JsonObject user = r.user();
            String old = r.need("txtOldPassword");
            String password = r.need("txtPassword");
            if (!old.equals(s(user, "password"))) {
                throw new Fail(FAIL, "原密码错误");
            }
            user.addProperty("password", password);
            return msg("密码修改成功");
        });
        api("CheckUserLogin", r -> {
            r.user();
            return msg("在线");
        });
        api("UserAgreement", r -> msg(s(data, "agreement")));
        api("GetAppSign", r -> {
            String orderNo = r.need("jsondata");
            String clientType = r.need("clientType");
            String amount = payableAmount(orderNo);
            JsonObject tran = row("orderid", orderNo, "amount", String.valueOf(Math.round(Double.parseDouble(amount) * 100)),
                    "curType", "001", "clientType", clientType, "merID", "ylxjshop",
                    "orderDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            String tranData = Base64.getEncoder().encodeToString(tran.toString().getBytes(StandardCharsets.UTF_8));
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(tranData.getBytes(StandardCharsets.UTF_8));
            JsonObject out = new JsonObject();
            out.add("data", row("TranData", tranData, "Sign", Base64.getEncoder().encodeToString(digest)));
            return out;
        });
    }

    /** Amount still to pay on a shop, repair, modify or gas order; fails when there is none. */
    private String payableAmount(String orderNo) {
        JsonObject order = findOrNull("orders", "order_no", orderNo);
        if (order != null) {
            requireState(order, "statusname", "待付款", "订单无需支付");
            return s(order, "real_amount");
        }
        for (String table : new String[]{"repairs", "modifies"}) {
            JsonObject service = findOrNull(table, "order_no", orderNo);
            if (service != null) {
                requireState(service, "payment_status", "1", "订单无需支付");
                return s(service, "order_amount");
            }
        }
        JsonObject gas = findOrNull("gas_orders", "orderno", orderNo);
        if (gas == null) {
            throw new Fail(FAIL, "订单不存在");
        }
        requireState(gas, "state", "待支付", "订单无需支付");
        return s(gas, "saleamount");
    }

    private String newToken(JsonObject user) {
        tokens.values().removeIf(s(user, "id")::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "id"));
        return token;
    }

    private JsonObject loginReply(JsonObject user, String token, String msg) {
        JsonObject out = msg(msg);
        JsonObject model = user.deepCopy();
        model.remove("password");
        model.addProperty("point", String.valueOf(pointTotal(s(user, "id"))));
        out.add("model", model);
        out.addProperty("token", token);
        return out;
    }

    /** The code must be the last one sent for this mode and phone; it is used up on success. */
    private void checkCode(String mode, String phone, String code) {
        if (code.isEmpty()) {
            throw new Fail(FAIL, "请输入验证码");
        }
        if (!code.equals(codes.get(mode + ":" + phone))) {
            throw new Fail(FAIL, "验证码错误");
        }
        codes.remove(mode + ":" + phone);
    }

    // ---------------------------------------------------------------- home, goods, coupons

    private void home() {
        api("GetAdvertisement", r -> {
            String at = now();
            List<JsonObject> ads = filter(rows("ads"), "aid=" + r.need("id"));
            ads.removeIf(a -> "1".equals(s(a, "is_lock")) || s(a, "start_time").compareTo(at) > 0
                    || (!s(a, "end_time").isEmpty() && s(a, "end_time").compareTo(at) < 0));
            return list(r, sort(ads, "sort_id", false));
        });
        api("GetBrander", r -> {
            return list(r, top(r, sort(filter(rows("brands"), r.get("strwhere")), "sort_id", false)));
        });
        api("GetBrandExChange", r -> list(r, sort(filter(rows("goods"), r.get("strwhere")), "sort_id", false)));
        api("GetFilter", r -> list(r, filter(rows("filters"), "type=" + r.need("type"))));
        api("GetGoodsCategory", r -> {
            // The app sends strwhere "user_id=14"; categories belong to no user, so every one is listed.
            List<JsonObject> all = sort(rows("categories"), "sort_id", false);
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : filter(all, "parent_id=0")) {
                JsonObject out = c.deepCopy();
                out.add("category_detailed", array(filter(all, "parent_id=" + s(c, "id"))));
                top.add(out);
            }
            return list(r, top);
        });
        api("GetHotGoods", r -> {
            List<JsonObject> goods = rows("goods");
            String category = r.get("category");
            if (!category.isEmpty()) {
                Set<String> ids = new HashSet<>();
                ids.add(category);
                for (JsonObject c : filter(rows("categories"), "parent_id=" + category)) {
                    ids.add(s(c, "id"));
                }
                goods.removeIf(g -> !ids.contains(s(g, "category_id")));
            }
            String filterJson = r.get("filter");
            if (!filterJson.isEmpty()) {
                goods = chosenFilters(goods, new JsonParser().parse(filterJson).getAsJsonObject().getAsJsonArray("data"));
            }
            String by = "1".equals(r.get("type")) ? "sales" : "2".equals(r.get("type")) ? "sell_price" : "sort_id";
            boolean desc = !"0".equals(r.get("type")) && "1".equals(r.get("order"));
            return list(r, sort(goods, by, desc));
        });
        api("GetNews", r -> {
            List<JsonObject> news = sort(filter(rows("notices"), r.get("strwhere")), "add_time", true);
            JsonArray pictures = new JsonArray();
            for (JsonObject n : news) {
                if ("1".equals(s(n, "is_slide")) && !s(n, "img_url").isEmpty()) {
                    pictures.add(row("title", s(n, "title"), "picture", s(n, "img_url")));
                }
            }
            JsonObject out = list(r, news);
            out.add("picture", pictures);
            return out;
        });
        api("GetPopularList", r -> list(r, top(r, sort(rows("popular"), "count", true))));
        api("Seach", r -> {
            String term = r.need("strwhere");
            JsonObject popular = findOrNull("popular", "title", term);
            if (popular == null) {
                popular = row("title", term, "count", "0");
                insert("popular", popular);
            }
            popular.addProperty("count", String.valueOf(num(popular, "count") + 1));
            return list(r, sort(filter(rows("goods"), term), "sort_id", false));
        });
        api("IndexServicePoint", r -> list(r, sort(filter(rows("service_points"), r.get("strwhere")), "id", false)));
        api("GetVipcouponList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : filter(rows("coupons"), r.get("strwhere"))) {
                JsonObject copy = c.deepCopy();
                boolean taken = r.user != null && !filter(mine(r, "user_coupons"), "coupon_id=" + s(c, "id")).isEmpty();
                copy.addProperty("user_state", taken ? "1" : "0");
                out.add(copy);
            }
            return list(r, out);
        });
        api("GetCouPon", r -> {
            r.user();
            if (!r.get("user_id").isEmpty() && !r.get("user_id").equals(r.uid())) {
                throw new Fail(FAIL, "用户信息不符");
            }
            JsonObject coupon = findOrNull("coupons", "id", r.need("coupon_id"));
            if (coupon == null || !"1".equals(s(coupon, "coupon_switch"))) {
                throw new Fail(FAIL, "优惠券不存在");
            }
            if (!filter(mine(r, "user_coupons"), "coupon_id=" + s(coupon, "id")).isEmpty()) {
                throw new Fail(FAIL, "您已领取过该优惠券");
            }
            if (num(coupon, "coupon_surplus") <= 0) {
                throw new Fail(FAIL, "优惠券已领完");
            }
            if (s(coupon, "EndDate").compareTo(now()) < 0) {
                throw new Fail(FAIL, "优惠券已过期");
            }
            coupon.addProperty("coupon_surplus", String.valueOf(num(coupon, "coupon_surplus") - 1));
            coupon.addProperty("arrivecount", String.valueOf(num(coupon, "arrivecount") + 1));
            coupon.addProperty("coupon_issue", String.valueOf(num(coupon, "coupon_issue") + 1));
            insert("user_coupons", row("user_id", r.uid(), "coupon_id", s(coupon, "id"),
                    "coupon_code", String.format("YH%010d", random.nextInt(1000000000)),
                    "receive_title", s(coupon, "coupon_title"), "receive_discount", s(coupon, "discount"),
                    "receive_termofvalidity", s(coupon, "EndDate"), "status", "0", "add_time", now()));
            return msg("领取成功");
        });
        api("addRepair", r -> {
            JsonObject repair = service(r, "R", "rscontent");
            repair.addProperty("repairname", r.need("repairname"));
            insert("repairs", repair);
            return msg("报修已提交");
        });
        api("addModify", r -> {
            JsonObject modify = service(r, "D", "darcontent");
            modify.addProperty("appointment", r.need("appointment"));
            insert("modifies", modify);
            return msg("预约已提交");
        });
    }

    /** Goods meeting the chosen filter values: any value of a group, every group. */
    private List<JsonObject> chosenFilters(List<JsonObject> goods, JsonArray chosen) {
        Map<String, List<String>> byGroup = new HashMap<>();
        for (JsonElement e : chosen) {
            String id = s(e.getAsJsonObject(), "id");
            for (JsonObject group : rows("filters")) {
                for (JsonElement c : group.getAsJsonArray("content")) {
                    if (id.equals(s(c.getAsJsonObject(), "id"))) {
                        byGroup.computeIfAbsent(s(group, "id"), k -> new ArrayList<>()).add(s(c.getAsJsonObject(), "qcontent"));
                    }
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            boolean all = true;
            for (List<String> any : byGroup.values()) {
                all &= any.stream().anyMatch(q -> matches(g, q));
            }
            if (all) {
                out.add(g);
            }
        }
        return out;
    }

    /** A new repair or modify appointment of the member, waiting for a worker. */
    private JsonObject service(Req r, String prefix, String contentKey) {
        return row("user_id", r.uid(), "order_no", orderNo(prefix),
                "name", r.need("name"), "phone", r.need("phone"), "region", r.need("region"),
                "address", r.need("address"), contentKey, r.need(contentKey), "state", "2", "statusname", "1",
                "payment_status", "0", "is_evaluate", "0", "add_time", now());
    }

    /** A new order number: the prefix, the time to the second and three random digits. */
    private String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", random.nextInt(1000));
    }

    // ---------------------------------------------------------------- gas

    private void gas() {
        api("AddMeterInfo", r -> {
            JsonObject user = r.user();
            String meter = r.need("meter_no");
            if (!filter(mine(r, "gas_meters"), "meter_no=" + meter).isEmpty()) {
                throw new Fail(FAIL, "该燃气表已绑定");
            }
            String name = r.get("user_name").isEmpty() ? s(user, "nick_name") : r.get("user_name");
            insert("gas_meters", row("user_id", r.uid(), "meter_no", meter, "user_name", name, "address", r.get("address")));
            return msg("绑定成功");
        });
        api("DeleteMeterInfo", r -> {
            JsonObject meter = own(r, "gas_meters", "meter_no", r.need("meter_no"));
            t("gas_meters").remove(meter);
            return msg("解绑成功");
        });
        api("GetMeterList", r -> list(r, mine(r, "gas_meters")));
        on("gas/GetUserMeterList", Kind.GAS, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : filter(rows("gas_meters"), "user_id=" + gasUser(r))) {
                out.add(row("meterno", s(m, "meter_no"), "username", s(m, "user_name"), "address", s(m, "address")));
            }
            return list(r, out);
        });
        on("gas/GetUserOrderList", Kind.GAS, r ->
                list(r, sort(filter(rows("gas_orders"), "user_id=" + gasUser(r)), "saledate", true)));
        on("gas/ConfirmPay", Kind.GAS, r -> {
            String user = gasUser(r);
            String meter = r.need("meterno");
            if (filter(rows("gas_meters"), "user_id=" + user + " and meter_no=" + meter).isEmpty()) {
                throw new Fail(FAIL, "燃气表未绑定");
            }
            double amount = Double.parseDouble(r.need("saleamount"));
            if (amount <= 0) {
                throw new Fail(FAIL, "充值金额不正确");
            }
            insert("gas_orders", row("user_id", user, "orderno", orderNo("G"), "meterno", meter,
                    "saleamount", String.format("%.2f", amount), "state", "待支付", "saledate", now()));
            return msg("下单成功");
        });
    }

    /** The gas calls carry {"sign": DES text of {"usercode": user id, ...}}; its fields join the request's. */
    private String gasUser(Req r) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DesUtil.KEY.getBytes(StandardCharsets.UTF_8))));
        byte[] plain;
        try {
            plain = cipher.doFinal(Base64.getMimeDecoder().decode(r.need("sign")));
        } catch (Exception e) {
            throw new Fail(FAIL, "签名无效");
        }
        JsonObject fields = new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            r.p.put(e.getKey(), e.getValue().getAsString());
        }
        String user = r.need("usercode");
        if (findOrNull("users", "id", user) == null) {
            throw new Fail(FAIL, "用户不存在");
        }
        return user;
    }

    // ---------------------------------------------------------------- orders

    private void order() {
        api("GetOrderList", r -> {
            List<JsonObject> orders = mine(r, "orders");
            String state = ORDER_TYPES.get(r.get("type"));
            if (state != null) {
                orders = filter(orders, "statusname=" + state);
            }
            return list(r, sort(orders, "add_time", true));
        });
        on("api/GetOrderDetails", Kind.DETAILS, r -> {
            JsonObject order = own(r, "orders", "order_id", r.need("order_id")).deepCopy();
            JsonObject out = new JsonObject();
            out.add("goods", order.remove("detail"));
            out.add("list", array(Arrays.asList(order)));
            return out;
        });
        api("UserCancelOrder", r -> {
            JsonObject order = own(r, "orders", "order_no", r.need("order_no"));
            requireState(order, "statusname", "待付款", "该订单不能取消");
            order.addProperty("statusname", "已取消");
            return msg("订单已取消");
        });
        api("UserReturnOrder", r -> {
            JsonObject order = own(r, "orders", "order_id", r.need("id"));
            String state = s(order, "statusname");
            if (!state.equals("待发货") && !state.equals("待收货") && !state.equals("已完成")) {
                throw new Fail(FAIL, "该订单不能退货");
            }
            if (r.get("type").isEmpty() && r.get("remark").isEmpty()) {
                throw new Fail(FAIL, "请选择退货原因");
            }
            order.addProperty("statusname", "退货审核中");
            return msg("退货申请已提交");
        });
    }

    // ---------------------------------------------------------------- member centre

    private void vip() {
        api("GetUserInfo", r -> {
            JsonObject user = r.user();
            // id is sent as "user_id=<id>"; the user table's own key is id.
            if (!r.get("id").isEmpty() && !matches(user, r.get("id").replace("user_id", "id"))) {
                throw new Fail(FAIL, "无权查看该用户");
            }
            return loginReply(user, r.get("token"), "操作成功");
        });
        api("ChangeUserInfo", r -> {
            JsonObject user = r.user();
            int changed = 0;
            for (String key : new String[]{"nick_name", "sex", "birthday", "email", "telphone", "qq", "msn", "area", "address"}) {
                if (r.p.containsKey(key)) {
                    user.addProperty(key, r.get(key));
                    changed++;
                }
            }
            if (changed == 0) {
                throw new Fail(FAIL, "没有要修改的资料");
            }
            return msg("资料已修改");
        });
        api("GetUserAvatar", r -> {
            r.user();
            JsonObject user = findOrNull("users", "user_name", r.need("user_name"));
            if (user == null) {
                throw new Fail(FAIL, "用户不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("avatar", s(user, "avatar"));
            return out;
        });
        api("GetUserAddrList", r -> list(r, sort(filter(mine(r, "addresses"), r.get("strwhere")), "is_default", true)));
        Handler saveAddress = r -> {
            JsonObject address = r.get("id").isEmpty() ? row("user_id", r.uid(), "is_default", mine(r, "addresses").isEmpty() ? "1" : "0")
                    : own(r, "addresses", "id", r.get("id"));
            address.addProperty("accept_name", r.need("txtAcceptName"));
            address.addProperty("area", r.need("txtProvince") + "," + r.need("txtCity") + "," + r.need("txtArea"));
            address.addProperty("address", r.need("txtAddress"));
            address.addProperty("mobile", r.need("txtMobile"));
            address.addProperty("telphone", r.get("txtTelphone"));
            address.addProperty("email", r.get("txtEmail"));
            address.addProperty("post_code", r.get("txtPostCode"));
            if (!address.has("id")) {
                insert("addresses", address);
            }
            return msg("地址已保存");
        };
        api("AddVipUserAddr", saveAddress);
        api("EditVipUserAddr", saveAddress);
        api("SetDeFaultVipUserAddr", r -> {
            JsonObject chosen = own(r, "addresses", "id", r.need("id"));
            for (JsonObject a : mine(r, "addresses")) {
                a.addProperty("is_default", a == chosen ? "1" : "0");
            }
            return msg("已设为默认地址");
        });
        api("DeleteVipUserAddr", r -> delete(r, "addresses", r.need("checkId")));
        api("DeleteUserMessage", r -> delete(r, "messages", r.need("checkId")));
        api("DeleteUserPoint", r -> delete(r, "points", r.need("checkId")));
        api("DeleteUserCollection", r -> delete(r, "collections", r.need("id")));
        api("DeleteUserFootPrint", r -> delete(r, "footprints", r.need("id")));
        api("GetUserMessageList", r -> list(r, sort(filter(mine(r, "messages"), r.get("strwhere")), "post_time", true)));
        api("GetUserPointList", r -> list(r, sort(filter(mine(r, "points"), r.get("strwhere")), "add_time", true)));
        api("GetUserPointTotal", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("totalnum", String.valueOf(pointTotal(r.uid())));
            out.addProperty("explain", s(data, "point_explain"));
            return out;
        });
        api("GetUserPointConvert", r -> {
            JsonObject user = r.user();
            int point = Integer.parseInt(r.need("point"));
            if (point <= 0 || point > pointTotal(r.uid())) {
                throw new Fail(FAIL, "积分不足");
            }
            insert("points", row("user_id", r.uid(), "remark", "积分兑换余额", "value", String.valueOf(-point), "add_time", now()));
            user.addProperty("amount", String.format("%.2f", Double.parseDouble(s(user, "amount")) + point / 100.0));
            return msg("兑换成功");
        });
        api("GetCartCount", r -> {
            int count = 0;
            for (JsonObject item : mine(r, "cart")) {
                count += num(item, "quantity");
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", String.valueOf(count));
            return out;
        });
        api("AddUserCollection", r -> {
            String goods = goodsId(r);
            if (!filter(mine(r, "collections"), "goods_id=" + goods).isEmpty()) {
                throw new Fail(FAIL, "已收藏该商品");
            }
            insert("collections", row("user_id", r.uid(), "goods_id", goods, "add_time", now()));
            return msg("收藏成功");
        });
        api("AddUserFootPrint", r -> {
            String goods = goodsId(r);
            List<JsonObject> seen = filter(mine(r, "footprints"), "goods_id=" + goods);
            if (seen.isEmpty()) {
                insert("footprints", row("user_id", r.uid(), "goods_id", goods, "add_time", now()));
            } else {
                seen.get(0).addProperty("add_time", now());
            }
            return msg("操作成功");
        });
        api("GetUserCollectionList", r -> {
            List<JsonObject> out = withGoods(r, "collections");
            for (JsonObject c : out) {
                c.addProperty("collection_count", String.valueOf(filter(rows("collections"), "goods_id=" + s(c, "goods_id")).size()));
                c.addProperty("last_time", s(c, "add_time"));
            }
            return list(r, out);
        });
        api("GetUserFootPrint", r -> list(r, withGoods(r, "footprints")));
        api("GetUserCouPonList", r -> {
            String today = now().substring(0, 10);
            String type = r.get("type").isEmpty() ? "0" : r.get("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : filter(mine(r, "user_coupons"), r.get("strwhere"))) {
                boolean used = "1".equals(s(c, "status"));
                boolean expired = !used && s(c, "receive_termofvalidity").compareTo(today) < 0;
                if (type.equals(used ? "1" : expired ? "2" : "0")) {
                    out.add(c);
                }
            }
            return list(r, sort(out, "add_time", true));
        });
        api("AddLeaveMessage", r -> {
            JsonObject user = r.user();
            insert("feedback", row("user_id", r.uid(), "user_name", r.get("username").isEmpty() ? s(user, "user_name") : r.get("username"),
                    "title", r.need("title"), "content", r.need("content"), "user_tel", s(user, "mobile"),
                    "user_qq", s(user, "qq"), "user_email", s(user, "email"), "add_time", now(),
                    "reply_content", "", "reply_time", "", "site_id", s(user, "site_id")));
            return msg("留言成功");
        });
        api("DeleteLeaveMessage", r -> delete(r, "feedback", r.need("checkId")));
        api("LeaveMessageList", r -> list(r, sort(mine(r, "feedback"), "add_time", true)));
        serviceOrders("Repair", "repairs", "repairid", "3", "GetRepairList", "GetRepirInfoDetails", "CancelRepair", "CompleteRepair", "RepairEvaluate");
        serviceOrders("Dismant", "modifies", "dismantid", "1", "GetModifyList", "GetModifyInfoDetails", "CancelDismant", "CompleteDismant", "DismantEvaluate");
    }

    /**
     * Repair and modify orders share their rules. state: 2 waiting for a worker, 0 in hand, 1 done,
     * -1 cancelled; payment_status: 0 no bill, 1 to pay, 2 paid; statusname 7 once rated.
     */
    private void serviceOrders(String kind, String table, String idKey, String codeMode,
                               String list, String details, String cancel, String complete, String evaluate) {
        api(list, r -> list(r, sort(mine(r, table), "add_time", true)));
        api(details, r -> {
            JsonObject order = own(r, table, "id", r.need("id")).deepCopy();
            JsonElement parts = order.remove("mterial_d");
            if (parts == null || parts.getAsJsonArray().size() == 0) {
                // The materials that can be chosen, with no number: the app locks a row that has one.
                parts = array(filter(rows("materials"), "type=" + kind));
            }
            JsonObject out = new JsonObject();
            out.add("list", array(Arrays.asList(order)));
            out.add("mterial_d", parts);
            return out;
        });
        api(cancel, r -> {
            JsonObject order = own(r, table, "id", r.need("id"));
            if (!"2".equals(s(order, "state")) && !("0".equals(s(order, "state")) && "0".equals(s(order, "payment_status")))) {
                throw new Fail(FAIL, "当前状态不能取消");
            }
            order.addProperty("state", "-1");
            order.addProperty("statusname", "3");
            return msg("已取消");
        });
        api(complete, r -> {
            JsonObject order = own(r, table, "id", r.need(idKey));
            if (!"0".equals(s(order, "state")) || !"0".equals(s(order, "payment_status"))) {
                throw new Fail(FAIL, "当前状态不能确认费用");
            }
            checkCode(codeMode, s(order, "personnel_tel"), r.get("shotmsg"));
            double amount = Double.parseDouble(r.need("order_amount"));
            JsonArray parts = new JsonArray();
            if (!r.get("mterial").isEmpty()) {
                for (JsonElement e : new JsonParser().parse(r.get("mterial")).getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject m = e.getAsJsonObject();
                    parts.add(row("type", kind, "id", s(m, "mterialid"), "pid", s(m, "mterialid"), "name", s(m, "mterialname"),
                            "price", s(m, "price"), "number", s(m, "number"), "unit", s(m, "unit"), "amount", s(m, "amount")));
                }
            }
            order.add("mterial_d", parts);
            for (String key : new String[]{"mterial_costs", "mterial_detail", "other_costs", "service_costs", "remark"}) {
                order.addProperty(key, r.get(key));
            }
            order.addProperty("order_amount", String.format("%.2f", amount));
            order.addProperty("state", "1");
            order.addProperty("payment_status", "1");
            order.addProperty("statusname", "4");
            order.addProperty("dtd_time", now());
            return msg("费用已确认");
        });
        api(evaluate, r -> {
            JsonObject order = own(r, table, "id", r.need("id"));
            requireState(order, "payment_status", "2", "订单未支付，不能评价");
            if ("7".equals(s(order, "statusname"))) {
                throw new Fail(FAIL, "该订单已评价");
            }
            for (String key : new String[]{"service_attitude", "service_efficiency", "service_skill"}) {
                order.addProperty(key, String.valueOf(Float.parseFloat(r.need(key))));
            }
            order.addProperty("is_evaluate", "1");
            order.addProperty("statusname", "7");
            return msg("评价成功");
        });
    }

    private String goodsId(Req r) {
        String id = r.get("goods_id").isEmpty() ? r.need("id") : r.get("goods_id");
        if (findOrNull("goods", "id", id) == null) {
            throw new Fail(FAIL, "商品不存在");
        }
        return id;
    }

    /** The member's collection or footprint rows with their goods' title, picture and prices. */
    private List<JsonObject> withGoods(Req r, String table) {
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (JsonObject row : sort(mine(r, table), "add_time", true)) {
            JsonObject goods = findOrNull("goods", "id", s(row, "goods_id"));
            if (goods != null) {
                JsonObject copy = row.deepCopy();
                for (String key : new String[]{"title", "img_url", "sell_price", "market_price"}) {
                    copy.addProperty(key, s(goods, key));
                }
                copy.addProperty("row_number", String.valueOf(++n));
                out.add(copy);
            }
        }
        return out;
    }

    private int pointTotal(String userId) {
        int total = 0;
        for (JsonObject p : filter(rows("points"), "user_id=" + userId)) {
            total += num(p, "value");
        }
        return total;
    }

    // ---------------------------------------------------------------- tables

    private JsonArray t(String table) {
        if (!data.has(table)) {
            data.add(table, new JsonArray());
        }
        return data.getAsJsonArray(table);
    }

    /** The table's rows (the live objects) in a new list. */
    private List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> mine(Req r, String table) {
        return filter(rows(table), "user_id=" + r.uid());
    }

    private JsonObject findOrNull(String table, String key, String value) {
        return first(rows(table), key, value);
    }

    /** The member's row with that key, or the "not found" error. */
    private JsonObject own(Req r, String table, String key, String value) {
        JsonObject row = first(mine(r, table), key, value);
        if (row == null) {
            throw new Fail(FAIL, "记录不存在");
        }
        return row;
    }

    private static JsonObject first(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (value.equals(s(row, key))) {
                return row;
            }
        }
        return null;
    }

    private void insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject other : rows(table)) {
            max = Math.max(max, num(other, "id"));
        }
        row.addProperty("id", String.valueOf(max + 1));
        t(table).add(row);
    }

    /** Deletes the member's rows whose ids are listed, joined by "." or ",". */
    private JsonObject delete(Req r, String table, String ids) {
        Set<String> wanted = new HashSet<>(Arrays.asList(ids.split("[.,]")));
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject row : mine(r, table)) {
            if (wanted.contains(s(row, "id"))) {
                gone.add(row);
            }
        }
        if (gone.isEmpty()) {
            throw new Fail(FAIL, "记录不存在");
        }
        for (JsonObject row : gone) {
            t(table).remove(row);
        }
        return msg("删除成功");
    }

    private static void requireState(JsonObject row, String key, String value, String error) {
        if (!value.equals(s(row, key))) {
            throw new Fail(FAIL, error);
        }
    }

    /**
     * Rows meeting strwhere: conditions such as "type=1", "user_id=5", "id>0" or "1=1", joined by
     * "and"; any other text is a search term looked for in title, sub_title, tags and zhaiyao.
     */
    private static List<JsonObject> filter(List<JsonObject> rows, String where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (where == null || where.trim().isEmpty() || matches(row, where)) {
                out.add(row);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject row, String where) {
        if (!COND.matcher(where.split("(?i)\\s+and\\s+")[0]).matches()) {
            String term = where.replace(" ", "");
            for (String key : new String[]{"title", "sub_title", "tags", "zhaiyao"}) {
                if (s(row, key).contains(term)) {
                    return true;
                }
            }
            return false;
        }
        for (String cond : where.split("(?i)\\s+and\\s+")) {
            Matcher m = COND.matcher(cond);
            if (!m.matches()) {
                return false;
            }
            String left = m.group(1).matches("\\d+") ? m.group(1) : s(row, m.group(1));
            int c = compare(left, m.group(3));
            String op = m.group(2);
            boolean ok = op.equals("=") ? c == 0 : op.equals("!=") || op.equals("<>") ? c != 0 : op.equals(">") ? c > 0
                    : op.equals("<") ? c < 0 : op.equals(">=") ? c >= 0 : c <= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static List<JsonObject> sort(List<JsonObject> rows, String key, boolean desc) {
        List<JsonObject> out = new ArrayList<>(rows);
        Comparator<JsonObject> by = (a, b) -> compare(s(a, key), s(b, key));
        out.sort(desc ? by.reversed() : by);
        return out;
    }

    /** The first "top" rows, or all when top is absent or 0. */
    private static List<JsonObject> top(Req r, List<JsonObject> rows) {
        int top = r.get("top").isEmpty() ? 0 : Integer.parseInt(r.get("top"));
        return top > 0 && top < rows.size() ? rows.subList(0, top) : rows;
    }

    /** One page of rows (page_index from 1, page_size 0 or absent for all) as list, with total. */
    private static JsonObject list(Req r, List<JsonObject> rows) {
        int size = r.get("page_size").isEmpty() ? 0 : Integer.parseInt(r.get("page_size"));
        int index = r.get("page_index").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page_index")));
        int from = size > 0 ? Math.min(rows.size(), (index - 1) * size) : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        JsonObject out = new JsonObject();
        out.add("list", array(rows.subList(from, to)));
        out.addProperty("total", rows.size());
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.remove("password");
            out.add(copy);
        }
        return out;
    }

    private static JsonObject row(String... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    private static JsonObject msg(String text) {
        return row("errmsg", text);
    }

    static String s(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static int num(JsonObject row, String key) {
        try {
            return (int) Double.parseDouble(s(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
