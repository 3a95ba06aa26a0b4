/*
 * Stand-in for the servers the app talks to (its backend, the SMS gateway, the image host, the
 * download host and the push server): one small real server with its state in memory, on
 * 127.0.0.1 only. HTTP on :80 (images), HTTPS on :443 with the certificate the pom makes, and the
 * push WebSocket on :8081. Every signature it is sent is checked with the public half of
 * ApiConstants.SIGN_KEY; SMS codes are written to its output, as a gateway would send them.
 */
package com.yg994.delivery.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    /** The public half of ApiConstants.SIGN_KEY (X.509, Base64). */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXXZYKDBfWtL0vun9BEkSJG5cS/9FNoLqpiHwAKv/5E7hUlv33m3dYHQ7aoMgRRwLkfIdEfBvuwiTymhoYtDXG7HJiSmI0ihv4qJNFHPGOJyMZpcipv+vybbq/LL0N6n+nThXTYSisnq/04n0xwZFTGvYkewdpcp/ZGsgjZ7uuHQIDAQAB";
    static final String APK_PATH = "/downLoad/delivery.apk";
    private static Backend running;

    /** What the SMS gateway sent, one line a message; also written to standard output. */
    public final List<String> outbox = new ArrayList<>();
    final Map<String, Courier> couriers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> areaNames = new HashMap<>();
    /** The image host's files by name. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final PublicKey publicKey;
    private PushServer push;
    /** The app version that the update check offers, and the APK it serves. */
    public volatile int version = 1;
    public volatile byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);
    /** While set, every HTTP request fails with 503, as an unreachable server would. */
    public volatile boolean failing;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in on 127.0.0.1 :80 :443, push on :8081");
        Thread.currentThread().join();
    }

    /** Starts the stand-in once for this JVM and returns it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            running = new Backend();
            running.listen();
        }
        return running;
    }

    Backend() throws Exception {
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Matcher row = Pattern.compile("\\((\\d+), (\\d+), '([^']*)'").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/assets/schema/t_sys_area_info.sql")), StandardCharsets.UTF_8));
        while (row.find()) {
            areaNames.put(row.group(1), row.group(3));
        }
        Courier seeded = register("13800000001", "abc123", "张三", "440101199001011234");
        seeded.addressDetails = area("1,4,11");
        long now = System.currentTimeMillis();
        addOrder("湘味小馆", "天河路100号", "体育西路12号", 23.1366, 113.3210, 23.1380, 113.3260, now - 10 * 60000);
        addOrder("粤式茶餐厅", "天河路208号", "林和西路3号", 23.1372, 113.3245, 23.1450, 113.3230, now - 25 * 60000);
        addOrder("兰州拉面", "体育东路66号", "天河北路189号", 23.1340, 113.3290, 23.1420, 113.3300, now - 5 * 60000);
    }

    private void listen() throws Exception {
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore store = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "delivery").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubs.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{images, secure}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        push = new PushServer();
        push.setReuseAddr(true);
        push.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (failing) {
                body = "unavailable".getBytes(StandardCharsets.UTF_8);
                status = 503;
            } else if ("GET".equals(exchange.getRequestMethod())) {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery(), false);
                body = APK_PATH.equals(path) && signed(query) ? apk : images.get(path.substring(1));
                if (body == null) {
                    body = new byte[0];
                    status = 404;
                }
            } else {
                Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
                JSONObject reply = signed(params) ? answer(path.substring(path.lastIndexOf('/') + 1), params) : failure("签名错误");
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = new byte[0];
            status = 500;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String text, boolean decode) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(key, decode ? URLDecoder.decode(value, "UTF-8") : value);
            }
        }
        return params;
    }

    /** True when no token is sent, or when the token is the signature of the date + "ygAPP". */
    boolean signed(Map<String, String> params) {
        String token = params.get("yuguo_token_669");
        if (token == null) {
            return true;
        }
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(publicKey);
            signature.update((params.get("yuguo_date_669") + "ygAPP").getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(token));
        } catch (Exception e) {
            return false;
        }
    }

    synchronized JSONObject answer(String endpoint, Map<String, String> p) throws JSONException {
        Courier courier = couriers.get(p.get("phone"));
        switch (endpoint) {
            case "androidGetUserIdentity.do":
                return success();
            case "deliverLogin.do":
                if (courier == null || !courier.password.equals(p.get("password"))) {
                    return failure("用户名和密码错误");
                }
                return success().put("deliver", courier.toJson());
            case "isOpen.do":
                return new JSONObject().put("isOpen", push.isOpen(p.get("userId")));
            case "updateAddressDetails.do":
                String details = p.get("addressDetails") == null ? null : area(p.get("addressDetails"));
                for (Courier each : couriers.values()) {
                    if (each.id.equals(p.get("id")) && details != null) {
                        each.addressDetails = details;
                        return success();
                    }
                }
                return failure("设置失败");
            case "changeStauts.do":
                if (courier == null) {
                    return failure("用户不存在");
                }
                courier.status = p.get("stauts");
                return success();
            case "getOrderListByType.do":
                JSONArray list = orders("1".equals(p.get("type")) ? null : p.get("phone"), Integer.parseInt(p.get("type")));
                return list.length() == 0 ? failure("没有订单") : success().put("DsOrderDetails", list);
            case "getHistoryOrderList.do":
                return success().put("list", orders(p.get("phone"), Integer.parseInt(p.get("type"))));
            case "GrabSingle.do":
                Order open = orders.get(p.get("orderId"));
                if (courier == null || open == null || open.status != 1) {
                    return failure("该订单已被抢");
                }
                open.status = 2;
                open.courierPhone = courier.phone;
                return success();
            case "deliverGoodsOrSuccess.do":
                Order taken = orders.get(p.get("orderId"));
                int next = Integer.parseInt(p.get("type"));
                if (taken == null || courier == null || !courier.phone.equals(taken.courierPhone) || taken.status != next - 1) {
                    return failure("确认失败");
                }
                taken.status = next;
                return success();
            case "checkTakeawayApp.do":
                return success().put("sysAppApk", new JSONObject().put("version", String.valueOf(version)).put("apkFile", "delivery.apk").toString())
                        .put("versionURL", APK_PATH);
            case "changeDeliverHeadIcon.do":
                byte[] icon = image(p.get("headIcon"));
                if (courier == null || icon == null) {
                    return failure("头像修改失败");
                }
                courier.headIcon = courier.deliverId + "-" + System.currentTimeMillis() + ".jpg";
                images.put(courier.headIcon, icon);
                return success().put("headicon", courier.headIcon);
            case "checkUserExistOrNot.do":
                return courier == null ? success() : failure("该手机号已注册");
            case "sendMessageToDeliver.do":
                return sendCode(p.get("phone"), p.get("type"), courier != null);
            case "sendValidateCodeToDeliver.do":
                String key = p.get("phone") + ":" + p.get("type");
                boolean right = p.get("validateCode") != null && p.get("validateCode").equals(codes.get(key));
                if (right) {
                    codes.remove(key);
                }
                return right ? success() : failure("验证码错误");
            case "registDeliver.do":
                if (courier != null || p.get("password") == null || image(p.get("frontImg")) == null || image(p.get("personImg")) == null) {
                    return failure("注册失败");
                }
                register(p.get("phone"), p.get("password"), p.get("nickName"), p.get("identityId"));
                return success();
            case "changeDeliverPwd.do":
                if (courier == null) {
                    return failure("用户不存在");
                }
                courier.password = p.get("newPwd");
                return success();
            case "changeDeliverTelPhone.do":
                Courier old = couriers.get(p.get("oldPhone"));
                if (old == null || couriers.containsKey(p.get("newPhone"))) {
                    return failure("修改失败");
                }
                couriers.remove(old.phone);
                old.phone = p.get("newPhone");
                couriers.put(old.phone, old);
                return success();
            default:
                return failure("no such endpoint: " + endpoint);
        }
    }

    /**
     * Keeps a new code for the phone and type and sends it; 11 registers (the phone must be new),
     * 13 resets the password and 14 changes away from the phone (it must be known), 12 changes to it
     * (it must be new).
     */
    private JSONObject sendCode(String phone, String type, boolean known) throws JSONException {
        boolean fits = "13".equals(type) || "14".equals(type) ? known : ("11".equals(type) || "12".equals(type)) && !known;
        if (phone == null || !fits) {
            return failure("号码不可用");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + ":" + type, code);
        String sms = "SMS to " + phone + " (type " + type + "): 验证码 " + code;
        outbox.add(sms);
        System.out.println(sms);
        return success();
    }

    /** The code last sent to the phone for the type, read from the outbox as the courier would. */
    public synchronized String lastCode(String phone, String type) {
        String prefix = "SMS to " + phone + " (type " + type + "): 验证码 ";
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).startsWith(prefix)) {
                return outbox.get(i).substring(prefix.length());
            }
        }
        return null;
    }

    /** The JPEG that a Base64 text (line breaks allowed) holds, or null. */
    static byte[] image(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? bytes : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JSONObject success() throws JSONException {
        return new JSONObject().put("success", "true");
    }

    static JSONObject failure(String error) throws JSONException {
        return new JSONObject().put("success", "false").put("error", error);
    }

    /** The orders in a state (1 open, then by the courier's phone), as the list endpoints send them. */
    private JSONArray orders(String phone, int status) throws JSONException {
        JSONArray list = new JSONArray();
        for (Order order : orders.values()) {
            if (order.status == status && (phone == null || phone.equals(order.courierPhone))) {
                list.put(order.toJson());
            }
        }
        return list;
    }

    /** Adds a courier with no area yet, as registration does. */
    public synchronized Courier register(String phone, String password, String nickName, String identityId) {
        Courier courier = new Courier();
        courier.id = String.valueOf(couriers.size() + 1);
        courier.deliverId = "D" + (1000 + couriers.size() + 1);
        courier.phone = phone;
        courier.password = password;
        courier.nickName = nickName;
        courier.identityId = identityId;
        courier.registerTime = System.currentTimeMillis();
        couriers.put(phone, courier);
        return courier;
    }

    public synchronized Courier courier(String phone) {
        return couriers.get(phone);
    }

    /** "provId,cityId,distId" as "provId;;provName;;cityId;;cityName;;distId;;distName", or null. */
    String area(String ids) {
        StringBuilder details = new StringBuilder();
        for (String id : ids.split(",")) {
            if (!areaNames.containsKey(id)) {
                return null;
            }
            details.append(details.length() == 0 ? "" : ";;").append(id).append(";;").append(areaNames.get(id));
        }
        return details.toString();
    }

    /** Publishes a new open order near the given shop position and tells the connected couriers. */
    public synchronized Order addOrder(String shopName, String shopAddress, String receiveAddress,
                                       double shopLat, double shopLon, double customerLat, double customerLon, long createTime) {
        Order order = new Order();
        order.orderId = String.valueOf(orders.size() + 1);
        order.orderNum = "YG2026" + (100000 + orders.size() + 1);
        order.shopName = shopName;
        order.shopAddress = shopAddress;
        order.receiveAddress = receiveAddress;
        order.shopLat = shopLat;
        order.shopLon = shopLon;
        order.customerLat = customerLat;
        order.customerLon = customerLon;
        order.createTime = createTime;
        order.exDeliverTime = createTime + 60 * 60000;
        orders.put(order.orderId, order);
        if (push != null) {
            push.publish(order);
        }
        return order;
    }

    /** Whether the courier's push socket is open. */
    public boolean connected(String deliverId) {
        return push.isOpen(deliverId);
    }

    /** Closes the courier's push socket from the server side. */
    public void disconnect(String deliverId) {
        WebSocket socket = push.sockets.get(deliverId);
        if (socket != null) {
            socket.close();
        }
    }

    public static class Courier {
        public String id, deliverId, phone, password, nickName, identityId;
        public String addressDetails = "", headIcon = "", status = "0";
        public long registerTime;

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("deliverId", deliverId).put("nickName", nickName)
                    .put("addressDetails", addressDetails).put("headIcon", headIcon)
                    .put("registerTime", registerTime).put("status", status);
        }
    }

    public static class Order {
        /** 1 open, 2 taken, 3 picked up, 4 delivered, 5 cancelled. */
        public int status = 1;
        public String orderId, orderNum, shopName, shopAddress, receiveAddress, courierPhone;
        public String shopTel = "020-88880000", receiveTel = "13900000009";
        public double shopLat, shopLon, customerLat, customerLon;
        public long createTime, exDeliverTime;

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("orderNum", orderNum).put("orderId", orderId).put("shopName", shopName)
                    .put("shopAddress", shopAddress).put("receiveAddress", receiveAddress)
                    .put("shopTelOther", shopTel).put("receiveTel", receiveTel)
                    .put("createTime", String.valueOf(createTime)).put("exDeliverTime", String.valueOf(exDeliverTime))
                    .put("shopLat", String.valueOf(shopLat)).put("shopLon", String.valueOf(shopLon))
                    .put("customerLat", String.valueOf(customerLat)).put("customerLon", String.valueOf(customerLon));
        }
    }

    /** The push server: ws://<host>:8081/app/ws?userId=<deliverId>, one text message a new order. */
    class PushServer extends WebSocketServer {
        final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();

        PushServer() {
            super(new InetSocketAddress("127.0.0.1", 8081));
        }

        boolean isOpen(String userId) {
            WebSocket socket = userId == null ? null : sockets.get(userId);
            return socket != null && socket.isOpen();
        }

        void publish(Order order) {
            for (WebSocket socket : sockets.values()) {
                if (socket.isOpen()) {
                    socket.send("新订单 " + order.orderNum + " " + order.shopName);
                }
            }
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String resource = handshake.getResourceDescriptor();
            sockets.put(resource.substring(resource.indexOf("userId=") + 7), socket);
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            sockets.values().remove(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onStart() {
        }
    }
}
