package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's shop server (BASE + "api/..."), which can't be had: a small HTTP server on
 * this machine that answers every call the app makes, in the reply shape the app parses
 * ({result, data, msg, error}). Its state lives in memory, seeded from seed.json; it also serves
 * the seed's pictures and the files the app uploads.
 *
 * Start: java shopserver.ShopServer (port from -Dyoubao.server=http://127.0.0.1:PORT/, else 8080).
 * Captchas it issues are printed on standard output, as an SMS would carry them.
 */
public class ShopServer {
    private final HttpServer http;
    private final String base;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private Db db;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
        http.createContext("/", this::handle);
        http.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        URI setting = URI.create(System.getProperty("youbao.server", "http://127.0.0.1:8080/"));
        ShopServer server = start(setting.getPort());
        System.out.println("[shop-server] serving " + server.baseUrl());
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed state: a fresh shop. */
    public synchronized void reset() {
        db = new Db(base);
        Accounts accounts = new Accounts(db);
        Shopping shop = new Shopping(db);
        Money money = new Money(db);
        Teams teams = new Teams(db);
        routes.clear();
        publicRoute("PUT captcha", accounts::captcha);
        publicRoute("PUT user/register", accounts::register);
        publicRoute("POST user/login", accounts::login);
        publicRoute("POST user/login/password/reset", accounts::resetLoginPassword);
        publicRoute("POST user/password/reset", accounts::resetPayPassword);
        route("POST user/login/password", accounts::changeLoginPassword);
        route("POST user/password", accounts::changePayPassword);
        route("POST user/checkPayPassword", accounts::checkPayPassword);
        route("GET user/abstract", accounts::summary);
        route("GET user/detail", accounts::detail);
        route("POST user/detail", accounts::saveDetail);
        route("GET user/userInfo", accounts::userInfo);
        publicRoute("GET user/findRoleByMobile", accounts::roleByMobile);
        route("GET user/findCard", accounts::findCard);
        route("PUT user/card", accounts::putCard);
        publicRoute("GET address", accounts::regions);
        route("GET user/addresses", accounts::addresses);
        route("PUT user/address", accounts::createAddress);
        route("POST user/address", accounts::updateAddress);

        publicRoute("GET config", shop::config);
        publicRoute("GET bannerByKind", shop::banners);
        publicRoute("GET goods/query", shop::query);
        publicRoute("GET goods/kinds", shop::kinds);
        publicRoute("GET goods/detail", shop::detail);
        publicRoute("GET merchants", shop::merchants);
        publicRoute("GET merchant/detail", shop::merchantDetail);
        route("GET merchant", shop::merchantByMobile);
        route("GET user/orders", shop::orders);
        route("PUT order/shoppingonlineBatch", shop::checkout);
        route("POST onLineOrderPay", shop::pay);
        route("GET order/lineOrderPayInfo", shop::payInfo);
        route("GET order/orderDetail", shop::orderDetail);
        route("DELETE order/cancel", shop::cancel);
        route("POST order/receive", shop::receive);
        route("GET order/refund/freight", shop::refundFreight);
        route("POST order/refund", shop::refund);
        publicRoute("POST upload", this::upload);

        route("PUT order/recharge", money::recharge);
        route("GET user/recharges", money::recharges);
        route("GET user/rechargeOrder", money::rechargeOrder);
        route("GET user/findGrantScoreLog", money::scoreLog);
        route("PUT order/shoppingoffline", money::payMerchant);
        route("PUT order/givingscore", money::givePoints);
        route("PUT scoreRedPacket", money::newRedPacket);
        route("POST scoreRedPacketPay", money::payRedPacket);
        route("GET scoreRedPacketList", money::redPackets);
        route("PUT transfer/paymentforgoods", r -> money.withdraw(r, "PaymentForGoods", "paymentForGoods"));
        route("PUT transfer/commission", r -> money.withdraw(r, "Commission", "commission"));
        route("PUT transfer/balance", r -> money.withdraw(r, "Balance", "balance"));
        route("GET user/transfers", money::transfers);
        route("GET commissions", r -> money.commissions(r, "member", "commissions", "cp"));
        route("GET commissionsT", r -> money.commissions(r, "area", "commissionsT", "gcp"));
        route("GET user/wage", money::myWage);
        route("GET user/wages", money::myWages);
        route("GET customermanager/wages", money::managerWages);
        route("POST customermanager/wage", money::payWage);

        route("GET mine/places", teams::places);
        route("PUT user/quota", teams::quotaToCustomer);
        route("PUT merchant/quota", teams::quotaToMerchant);
        route("PUT customermanager/quota", teams::quotaToManager);
        route("GET merchant/users", teams::referredUsers);
        route("GET customermanager/merchants", teams::managerMerchants);
        route("GET area/merchants", teams::areaMerchants);
        route("GET area/customermanager", teams::areaManagers);
        route("GET areamanager/statistics", teams::areaStatistics);
        route("GET customermanager/merchantsstatistics", teams::statistics);
        route("GET area/customermanager/merchants", teams::statistics);
        route("PUT user/merchant", teams::applyMerchant);
        route("PUT user/customermanager", teams::applyManager);
        route("GET apply", teams::applicationDetail);
        route("GET applies", teams::applications);
        route("POST apply/allow", teams::allowApplications);
        route("POST apply/reject", teams::rejectApplication);
        route("GET givingscore", teams::givingOrders);
        route("POST givingscore/agree", teams::allowGivingOrders);
        route("POST givingscore/reject", teams::rejectGivingOrder);
        route("GET area/transfers", teams::withdrawals);
        route("POST transfer/agree", teams::allowWithdrawals);
        route("POST transfer/reject", teams::rejectWithdrawal);
    }

    /** The code last issued to a mobile for a kind of captcha, as the server's log shows it. */
    public synchronized String captcha(String mobile, String kind) {
        return db.captchas.get(mobile + "|" + kind);
    }

    private void route(String key, Function<Req, Object> handler) {
        routes.put(key, handler);
        open.put(key, false);
    }

    private void publicRoute(String key, Function<Req, Object> handler) {
        route(key, handler);
        open.put(key, true);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (exchange.getRequestMethod().equals("GET") && (path.startsWith("images/") || path.startsWith("files/"))) {
                picture(exchange, path);
                return;
            }
            String key = exchange.getRequestMethod() + " " + (path.startsWith("api/") ? path.substring(4) : path);
            Function<Req, Object> handler = routes.get(key);
            if (handler == null) {
                reply(exchange, 404, false, null, "404", "no such call: " + key);
                return;
            }
            byte[] bytes = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            JSONObject body = new JSONObject();
            if (type != null && type.startsWith("multipart/form-data")) {
                file = Multipart.parse(bytes, type);
            } else if (bytes.length > 0) {
                body = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
            }
            String userID = db.sessions.get(exchange.getRequestHeaders().getFirst("sid"));
            Req req = new Req(query(exchange.getRequestURI().getRawQuery()), body, db.user(userID), file);
            if (!open.get(key)) {
                req.me();
            }
            reply(exchange, 200, true, handler.apply(req), "", "");
        } catch (Fail fail) {
            reply(exchange, 200, false, null, fail.code, fail.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 200, false, null, "2001", "系统错误");
        }
    }

    /** The upload is kept and served back; its address is the reply. */
    private Object upload(Req r) {
        if (r.file == null || r.file.length == 0) {
            throw new Fail("2001", "请选择文件");
        }
        String name = db.newId("F") + ".jpg";
        db.files.put(name, r.file);
        return base + "files/" + name;
    }

    private void picture(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = path.startsWith("files/") ? db.files.get(path.substring(6)) : null;
        if (path.startsWith("images/")) {
            try (InputStream in = ShopServer.class.getResourceAsStream(path)) {
                bytes = in == null ? null : readAll(in);
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void reply(HttpExchange exchange, int status, boolean result, Object data, String error, String msg)
            throws IOException {
        JSONObject reply = new JSONObject(true);
        reply.put("result", result);
        reply.put("data", data);
        reply.put("msg", msg);
        reply.put("error", error);
        byte[] bytes = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
