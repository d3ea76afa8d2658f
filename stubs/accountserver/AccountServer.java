// Stand-in for the account server of the in-house account SDK (NcyAccountApi.host, account.launcher.example), which
// can't be had here: a small HTTP server on 127.0.0.1 that answers the paths and form fields NcyAccountApi posts
// (/account/login, register, identify, resetPassword, modify, logout) in the SDK's envelope
// {"err":0,"errmsg":"","body":{"accountInfo":{"id","nick","phone","sex","avatarAccess"}}}, and refuses with a non-zero
// err and its errmsg. Accounts are kept in memory. It issues the SMS codes (six digits, one use, for the phone and type
// they were asked for, five minutes) and prints each SMS it would send, standing in for the SMS gateway.
// Start: mvn -B -q compile exec:java -Dexec.mainClass=accountserver.AccountServer -Dexec.args="8091"
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountServer {
    static final long CODE_LIFE = 5 * 60 * 1000;

    /** the accounts (accountInfo as answered) and their passwords, by phone */
    public final Map<String, JsonObject> accounts = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** the last code sent to each phone: code, type, time sent */
    public final Map<String, String[]> codes = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 10001;
    private final HttpServer server;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/account/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        s.start();
        System.out.println("account server on " + s.host());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** host:port, as NcyAccountApi.host takes it */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        JsonObject o = new JsonObject();
        try {
            JsonObject body = answer(ex.getRequestURI().getPath(), p);
            o.addProperty("err", 0);
            o.addProperty("errmsg", "");
            o.add("body", body);
        } catch (IllegalArgumentException e) {
            o.addProperty("err", 1);
            o.addProperty("errmsg", e.getMessage());
        }
        // non-ASCII as \\u escapes: the SDK reads the answer in the device's default charset
        StringBuilder text = new StringBuilder();
        for (char c : new Gson().toJson(o).toCharArray()) {
            text.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> p) {
        String phone = p.get("phone");
        JsonObject account = phone != null ? accounts.get(phone) : byId(p.get("id"));
        switch (path) {
            case "/account/identify": {
                boolean register = "REGISTER".equals(p.get("type"));
                refuseIf(register && account != null, "手机号已注册");
                refuseIf(!register && account == null, "手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, new String[] {code, p.get("type"), String.valueOf(System.currentTimeMillis())});
                System.out.println("SMS to " + phone + ": 【脑穿越VR】验证码:" + code + "，5分钟内有效");
                return new JsonObject();
            }
            case "/account/register":
                refuseIf(account != null, "手机号已注册");
                useCode(phone, "REGISTER", p.get("code"));
                account = register(phone, p.get("password"));
                break;
            case "/account/login":
                refuseIf(account == null, "手机号未注册");
                refuseIf(!passwords.get(phone).equals(p.get("password")), "密码错误");
                break;
            case "/account/resetPassword":
                refuseIf(account == null, "手机号未注册");
                useCode(phone, "RESETPASSWORD", p.get("code"));
                passwords.put(phone, p.get("password"));
                break;
            case "/account/modify":
                refuseIf(account == null, "账号不存在");
                for (String key : new String[] {"nick", "sex"}) {
                    if (p.containsKey(key)) {
                        account.addProperty(key, p.get(key));
                    }
                }
                break;
            case "/account/logout":
                refuseIf(account == null, "账号不存在");
                return new JsonObject();
            default:
                throw new IllegalArgumentException("no such path: " + path);
        }
        JsonObject body = new JsonObject();
        body.add("accountInfo", account);
        return body;
    }

    /** a new account: its nick from the phone, no sex and no avatar yet */
    public synchronized JsonObject register(String phone, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("id", nextId++);
        account.addProperty("nick", "用户" + phone.substring(phone.length() - 4));
        account.addProperty("phone", phone);
        account.addProperty("sex", "");
        account.addProperty("avatarAccess", "");
        accounts.put(phone, account);
        passwords.put(phone, password);
        return account;
    }

    private JsonObject byId(String id) {
        for (JsonObject account : accounts.values()) {
            if (account.get("id").getAsString().equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** the code last sent to the phone for this type, not yet used nor stale, is used up */
    private void useCode(String phone, String type, String code) {
        String[] sent = codes.get(phone);
        refuseIf(sent == null || !sent[0].equals(code) || !sent[1].equals(type)
                || System.currentTimeMillis() - Long.parseLong(sent[2]) > CODE_LIFE, "验证码错误或已过期");
        codes.remove(phone);
    }

    private static void refuseIf(boolean refused, String errmsg) {
        if (refused) {
            throw new IllegalArgumentException(errmsg);
        }
    }
}
