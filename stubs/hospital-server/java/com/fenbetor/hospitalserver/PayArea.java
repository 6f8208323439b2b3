// Hospital server stand-in, payments: platforms, orders, bills, settlement and the billing platform, unpaid until a test marks an order paid (seed/pay.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayArea implements HospitalServer.Area {

    private static PayArea current;

    private JsonObject seed;
    /** orderId -> order (pay orders) and system_id -> order (pay-page orders); "state" "0" unpaid, "1" paid. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** cardNo -> bills awaiting settlement: {AcsBizId, outpatientOffice, items:[{prescriptionName, prescriptionPrice}]} */
    private final Map<String, List<JsonObject>> bills = new LinkedHashMap<>();
    private int nextOrder = 1;

    public static synchronized PayArea get() {
        return current;
    }

    /**
     * The billing platform's notice that an order (orderId of a pay order, or system_id of a pay-page order) has been
     * paid: the order becomes paid and, unless it pays a registration, its amount is added to the card's prepaid
     * balance; a registration's fee marks the booking it was for paid. Only tests call this.
     */
    public static void markPaid(String orderKey) {
        PayArea area = get();
        synchronized (area) {
            JsonObject order = area.orders.get(orderKey);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderKey);
            }
            if (!"1".equals(Seed.str(order, "state"))) {
                order.addProperty("state", "1");
                // a registration order (PrePayApi.addPayOrderAddJsonStr) carries the hospital id as its hospitalCode
                if (!Seed.str(order, "hospitalId").equals(Seed.str(order, "hospitalCode"))) {
                    Balances.add(Seed.str(order, "hospitalId"), Seed.str(order, "cardNo"), new BigDecimal(Seed.str(order, "money")));
                } else {
                    AppointArea.get().feePaid(order);
                }
            }
        }
    }

    /** The orders made so far, oldest first (for tests to find the one a screen made). */
    public static synchronized List<JsonObject> orders() {
        return new ArrayList<>(get().orders.values());
    }

    @Override
    public synchronized void reset() {
        seed = Seed.load("pay");
        orders.clear();
        bills.clear();
        nextOrder = 1;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("bills").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement bill : e.getValue().getAsJsonArray()) {
                list.add(bill.getAsJsonObject().deepCopy());
            }
            bills.put(e.getKey(), list);
        }
        synchronized (PayArea.class) {
            current = this;
        }
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/pay/platform/query.json", this::platforms);
        server.route("rest/pay/order/add.json", this::addOrder);
        server.route("rest/pay/order/check.json", this::checkOrder);
        server.route("rest/charge/payoff/detail.json", this::bills);
        server.route("rest/charge/payoff/detail_loc.json", this::bills);
        server.route("rest/charge/payoff/check.json", this::settle);
        server.route("rest/charge/payoff/check_loc.json", this::settle);
        // the pay host (http://pay.hospital.example, pointed here by the run's hosts file)
        server.route("upay/zhifu/pay", this::payPage);
        server.route("ylzUP/zhifu/pay", this::payPage);
        server.route("ylzUP/pay/querystatus", this::payStatus);
    }

    /** hospitalId -> [{payPlatform}] (the hospital's platforms, else the default ones). */
    private Reply platforms(Call call) {
        String hospitalId = call.need("hospitalId", "缺少医院ID");
        JsonObject all = seed.getAsJsonObject("platforms");
        JsonArray names = all.has(hospitalId) ? all.getAsJsonArray(hospitalId) : all.getAsJsonArray("default");
        JsonArray list = new JsonArray();
        for (JsonElement name : names) {
            JsonObject p = new JsonObject();
            p.addProperty("payPlatform", name.getAsString());
            list.add(p);
        }
        return Reply.ok(list);
    }

    /**
     * Signed; hospitalId, money, cardNo (a card of the user), cardtype, tradeType ("1" outpatient, "2" in-patient),
     * payPlatform -> the new unpaid order. WeChat orders carry the pay request's fields; GXYBJS orders a payParam.
     */
    private synchronized Reply addOrder(Call call) {
        Accounts.User user = call.user();
        String hospitalId = call.need("hospitalId", "缺少医院ID");
        BigDecimal money = amount(call.need("money", "请输入充值金额"));
        if (money == null || money.compareTo(new BigDecimal("0.01")) < 0) {
            return Reply.fail("充值金额有误");
        }
        String cardNo = call.need("cardNo", "请选择就诊卡");
        String payPlatform = call.need("payPlatform", "请选择支付方式");
        ServicesArea.cardOf(call);
        JsonObject order = new JsonObject();
        String createTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String orderId = "PO" + createTime + String.format("%04d", nextOrder++);
        order.addProperty("orderId", orderId);
        order.addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        order.addProperty("tradeType", call.str("tradeType"));
        order.addProperty("payPlatform", payPlatform);
        order.addProperty("hospitalId", hospitalId);
        order.addProperty("hospitalName", call.str("hospitalName"));
        order.addProperty("hospitalCode", call.str("hospitalCode"));
        order.addProperty("cardNo", cardNo);
        order.addProperty("cardtype", call.str("cardtype"));
        order.addProperty("userId", user.webUserId);
        order.addProperty("createTime", createTime);
        order.addProperty("state", "0");
        if ("WeChatPay".equals(payPlatform) || "CIBWeChatPay".equals(payPlatform)) {
            order.addProperty("partnerid", Seed.str(seed, "wechatPartnerId"));
            order.addProperty("prepayid", "wx" + orderId);
            order.addProperty("noncestr", Accounts.md5(orderId).substring(0, 16));
            order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("package", "Sign=WXPay");
            order.addProperty("sign", Accounts.md5(orderId + Seed.str(order, "timestamp")).toUpperCase());
        } else if ("GXYBJS".equals(payPlatform)) {
            order.addProperty("payParam", order.toString());
        }
        orders.put(orderId, order);
        return Reply.ok(order);
    }

    /** An order (its orderId) -> success when it has been paid, else "订单未支付". */
    private synchronized Reply checkOrder(Call call) {
        JsonObject order = orders.get(call.need("orderId", "缺少订单号"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        return "1".equals(Seed.str(order, "state")) ? Reply.ok(order) : Reply.fail("订单未支付");
    }

    /**
     * Signed; hospitalId, cardNo -> one entry per item of the card's bills in the hospital: AcsBizId,
     * outpatientOffice, prescriptionName, prescriptionPrice, payTotalMoney (the item), outpatientTotalMoney and
     * mxfyze (its bill), ysje (all bills) and zhye (the balance).
     */
    private synchronized Reply bills(Call call) {
        call.user();
        String hospitalId = call.need("hospitalId", "缺少医院ID");
        String cardNo = call.need("cardNo", "请选择就诊卡");
        ServicesArea.cardOf(call);
        List<JsonObject> cardBills = billsOf(hospitalId, cardNo);
        BigDecimal all = BigDecimal.ZERO;
        for (JsonObject bill : cardBills) {
            all = all.add(total(bill));
        }
        String balance = Balances.get(hospitalId, cardNo).toPlainString();
        JsonArray list = new JsonArray();
        for (JsonObject bill : cardBills) {
            for (JsonElement e : bill.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("AcsBizId", Seed.str(bill, "AcsBizId"));
                entry.addProperty("outpatientOffice", Seed.str(bill, "outpatientOffice"));
                entry.addProperty("prescriptionName", Seed.str(item, "prescriptionName"));
                entry.addProperty("prescriptionPrice", Seed.str(item, "prescriptionPrice"));
                entry.addProperty("payTotalMoney", Seed.str(item, "prescriptionPrice"));
                entry.addProperty("outpatientTotalMoney", total(bill).toPlainString());
                entry.addProperty("mxfyze", total(bill).toPlainString());
                entry.addProperty("ysje", all.toPlainString());
                entry.addProperty("zhye", balance);
                list.add(entry);
            }
        }
        return Reply.ok(list);
    }

    /**
     * Signed; hospitalId, cardNo, AcsBizId (comma-separated bills) -> the bills are paid from the card's prepaid
     * balance and leave the list; "余额不足" when the balance does not cover them.
     */
    private synchronized Reply settle(Call call) {
        call.user();
        String hospitalId = call.need("hospitalId", "缺少医院ID");
        String cardNo = call.need("cardNo", "请选择就诊卡");
        ServicesArea.cardOf(call);
        List<String> ids = Arrays.asList(call.need("AcsBizId", "请选择结算项目").split(","));
        List<JsonObject> chosen = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject bill : billsOf(hospitalId, cardNo)) {
            if (ids.contains(Seed.str(bill, "AcsBizId"))) {
                chosen.add(bill);
                total = total.add(total(bill));
            }
        }
        if (chosen.size() != ids.size()) {
            return Reply.fail("结算项目不存在或已结算");
        }
        if (Balances.get(hospitalId, cardNo).compareTo(total) < 0) {
            return Reply.fail("余额不足，请先充值预交金");
        }
        Balances.add(hospitalId, cardNo, total.negate());
        bills.get(cardNo).removeAll(chosen);
        JsonObject entity = new JsonObject();
        entity.addProperty("payTotalMoney", total.toPlainString());
        entity.addProperty("balance", Balances.get(hospitalId, cardNo).toPlainString());
        return Reply.ok(entity);
    }

    /**
     * The pay page: card_no, amount, system_id (and p_name, channel_type...) -> an unpaid pay-page order under its
     * system_id, shown as awaiting payment.
     */
    private synchronized Reply payPage(Call call) {
        String systemId = call.need("system_id", "缺少支付流水号");
        BigDecimal money = amount(call.need("amount", "缺少金额"));
        if (money == null) {
            return Reply.fail("金额有误");
        }
        JsonObject order = orders.get(systemId);
        if (order == null) {
            order = new JsonObject();
            order.addProperty("orderId", systemId);
            order.addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            order.addProperty("cardNo", call.need("card_no", "缺少卡号"));
            order.addProperty("hospitalId", Seed.str(seed, "payPageHospitalId"));
            order.addProperty("payPlatform", call.str("channel_type"));
            order.addProperty("state", "0");
            orders.put(systemId, order);
        }
        String state = "1".equals(Seed.str(order, "state")) ? "已支付" : "待支付";
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<h3>" + Seed.str(order, "cardNo") + "</h3><p>订单 " + systemId + "</p><p>金额 ￥"
                + Seed.str(order, "money") + "</p><p>" + state + "</p></body></html>");
    }

    /** userid, system_id -> {result, status (1 paid, 2 awaiting payment), faildes}. */
    private synchronized Reply payStatus(Call call) {
        JsonObject order = orders.get(call.str("system_id"));
        JsonObject status = new JsonObject();
        if (order == null) {
            status.addProperty("result", "fail");
            status.addProperty("status", 0);
            status.addProperty("faildes", "订单不存在");
        } else {
            status.addProperty("result", "success");
            status.addProperty("status", "1".equals(Seed.str(order, "state")) ? 1 : 2);
            status.addProperty("faildes", "");
        }
        return Reply.raw("application/json;charset=UTF-8", status.toString().getBytes(StandardCharsets.UTF_8));
    }

    private List<JsonObject> billsOf(String hospitalId, String cardNo) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> cardBills = bills.get(cardNo);
        if (cardBills != null) {
            for (JsonObject bill : cardBills) {
                if (hospitalId.equals(Seed.str(bill, "hospitalId"))) {
                    list.add(bill);
                }
            }
        }
        return list;
    }

    private static BigDecimal total(JsonObject bill) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : bill.getAsJsonArray("items")) {
            sum = sum.add(new BigDecimal(Seed.str(e.getAsJsonObject(), "prescriptionPrice")));
        }
        return sum;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
