// Stand-in for the app's own server and the currency rate service, run on this machine (details below).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in, on this machine, for the two services the app calls:
 * - the app's own server at Constants.Http_Web (HttpService.getString(path, params), params in the query
 *   string): /api/GetNews (action GetNewsList, GetDiscover) and /api/GetProduct (action GetProductList,
 *   GetKindProductList), each sign checked against the concatenation its caller signs;
 * - the currency rate service CurrencyActivity calls: /curlist/?app=finance.rate_curlist and
 *   /rate/?app=finance.rate&scur=..&tcur=.. .
 * It also serves the pages and pictures the rows link to (/web/..., /m/NewsInfo.aspx?Id=, /img/NAME.png).
 * Rows come from data.txt (system property stubserver.data, default stubs/stubserver/data.txt):
 * one row a line, "type field=value | field=value ...", '#' starts a comment line. Values starting
 * with "/" are answered as http://HOST/... with the Host the request came to.
 * Run: java stubs/stubserver/StubServer.java PORT (from the project root), or StubServer.start(0) in-process.
 */
public class StubServer {
    /** The salts the callers sign with (InformationFragment; FoundActivity, LoanFragment, ToLoanActivity). */
    static final String NEWS_KEY = "YOUR_SIGN_KEY";
    static final String SALT = "SIGN_SALT_PLACEHOLDER";

    static final String[] NEWS = {"id", "highLight", "pType", "pic1", "pic2", "pic3", "title", "source", "stamp"};
    static final String[] FOUND = {"id", "pic", "urlStr"};
    static final String[] LOAN = {"id", "name", "mark", "isHot", "icon", "rate", "loanOp", "urlStr", "pType"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        int port = server.getAddress().getPort();
        System.out.println("stub server on 127.0.0.1:" + port + ", start the app with"
                + " -Dvelnobex.server=http://127.0.0.1:" + port + "/api/"
                + " -Dvelnobex.rateListUrl=http://127.0.0.1:" + port + "/curlist/"
                + " -Dvelnobex.rateUrl=http://127.0.0.1:" + port + "/rate/");
    }

    public static HttpServer start(int port) throws IOException {
        Map<String, List<Map<String, String>>> data = load(System.getProperty("stubserver.data", "stubs/stubserver/data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", ex -> answer(ex, 200, "application/json", api(ex, data)));
        server.createContext("/curlist/", ex -> answer(ex, 200, "application/json", curList(query(ex), data)));
        server.createContext("/rate/", ex -> answer(ex, 200, "application/json", rate(query(ex), data)));
        server.createContext("/web/", ex -> page(ex, data));
        server.createContext("/m/NewsInfo.aspx", ex -> page(ex, data));
        server.createContext("/img/", ex -> image(ex));
        server.start();
        return server;
    }

    /** Rows by type, in file order. */
    static Map<String, List<Map<String, String>>> load(String path) throws IOException {
        Map<String, List<Map<String, String>>> data = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int sp = line.indexOf(' ');
            Map<String, String> row = new LinkedHashMap<>();
            for (String part : line.substring(sp + 1).split("\\|")) {
                int eq = part.indexOf('=');
                row.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
            data.computeIfAbsent(line.substring(0, sp), k -> new ArrayList<>()).add(row);
        }
        return data;
    }

    static String api(HttpExchange ex, Map<String, List<Map<String, String>>> data) throws IOException {
        Map<String, String> q = query(ex);
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        String call = ex.getRequestURI().getPath().substring("/api/".length()) + "/" + q.get("action");
        String signed;
        switch (call) {
            case "GetNews/GetNewsList":
                signed = q.get("maxId") + q.get("page") + q.get("pageCount") + q.get("uId") + NEWS_KEY;
                break;
            case "GetNews/GetDiscover":
                signed = q.get("maxId") + q.get("page") + q.get("pageCount") + SALT;
                break;
            case "GetProduct/GetProductList":
                signed = q.get("dateOp") + q.get("kind") + q.get("loanOp") + q.get("maxId") + q.get("page") + SALT;
                break;
            case "GetProduct/GetKindProductList":
                signed = SALT;
                break;
            default:
                return "{\"ret\":\"0\",\"msg\":\"未知的请求 " + esc(call) + "\"}";
        }
        if (!md5(signed).equals(q.get("sign"))) {
            return "{\"ret\":\"0\",\"msg\":\"签名错误\"}";
        }
        switch (call) {
            case "GetNews/GetNewsList":
                // 置顶的在前，其余按 id 从新到旧
                List<Map<String, String>> news = rows(data, "news");
                news.sort(Comparator.comparing((Map<String, String> r) -> r.get("highLight").equals("0"))
                        .thenComparing(r -> -Long.parseLong(r.get("id"))));
                return paged(q, news, "newsInfoList", NEWS, host);
            case "GetNews/GetDiscover":
                return paged(q, newestFirst(rows(data, "found")), "discoverInfoList", FOUND, host);
            case "GetProduct/GetProductList":
                // "0" 表示不限；其余按 kind、额度 loanOp、期限 dateOp 原样比对
                List<Map<String, String>> loans = rows(data, "loan").stream()
                        .filter(r -> any(q.get("kind"), r.get("kind")) && any(q.get("loanOp"), r.get("loanOp"))
                                && any(q.get("dateOp"), r.get("dateOp")))
                        .collect(Collectors.toList());
                return paged(q, newestFirst(loans), "productInfoList", LOAN, host);
            default:
                StringBuilder sb = new StringBuilder("{\"ret\":\"1\",\"msg\":\"\",\"productKindInfoList\":[");
                for (Map<String, String> k : rows(data, "kind")) {
                    List<Map<String, String>> own = newestFirst(rows(data, "loan").stream()
                            .filter(r -> r.get("kind").equals(k.get("code"))).collect(Collectors.toList()));
                    sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",")
                            .append("{\"kind\":\"").append(esc(k.get("kind")))
                            .append("\",\"kindPic\":\"").append(esc(url(k.get("kindPic"), host)))
                            .append("\",\"productInfoList\":").append(list(own, LOAN, host)).append('}');
                }
                return sb.append("]}").toString();
        }
    }

    static boolean any(String wanted, String value) {
        return wanted.equals("0") || wanted.equals(value);
    }

    static List<Map<String, String>> rows(Map<String, List<Map<String, String>>> data, String type) {
        return new ArrayList<>(data.getOrDefault(type, new ArrayList<>()));
    }

    static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        rows.sort(Comparator.comparing(r -> -Long.parseLong(r.get("id"))));
        return rows;
    }

    /**
     * maxId "0" starts a new listing: its maxId is the largest id then, and later pages keep only rows up
     * to it, so rows added meanwhile don't shift the pages.
     */
    static String paged(Map<String, String> q, List<Map<String, String>> rows, String key, String[] fields, String host) {
        long maxId = Long.parseLong(q.get("maxId"));
        if (maxId == 0) {
            maxId = rows.stream().mapToLong(r -> Long.parseLong(r.get("id"))).max().orElse(0);
        }
        final long top = maxId;
        int count = Integer.parseInt(q.get("pageCount"));
        List<Map<String, String>> page = rows.stream().filter(r -> Long.parseLong(r.get("id")) <= top)
                .skip((long) (Integer.parseInt(q.get("page")) - 1) * count).limit(count).collect(Collectors.toList());
        return "{\"ret\":\"1\",\"msg\":\"\",\"maxId\":\"" + top + "\",\"" + key + "\":" + list(page, fields, host) + "}";
    }

    static String list(List<Map<String, String>> rows, String[] fields, String host) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            List<String> kv = new ArrayList<>();
            for (String f : fields) {
                kv.add("\"" + f + "\":\"" + esc(url(r.getOrDefault(f, ""), host)) + "\"");
            }
            out.add("{" + String.join(",", kv) + "}");
        }
        return "[" + String.join(",", out) + "]";
    }

    static String url(String value, String host) {
        return value.startsWith("/") ? host + value : value;
    }

    /** app=finance.rate_curlist: every currency of the table, by code. */
    static String curList(Map<String, String> q, Map<String, List<Map<String, String>>> data) {
        if (!"finance.rate_curlist".equals(q.get("app"))) {
            return "{\"success\":\"0\",\"msg\":\"未知的 app\"}";
        }
        List<Map<String, String>> curs = rows(data, "cur");
        curs.sort(Comparator.comparing(r -> r.get("curno")));
        return "{\"success\":\"1\",\"result\":" + list(curs, new String[]{"curno", "curnm"}, "") + "}";
    }

    /** app=finance.rate: the table holds units of each currency per unit of one base, so scur->tcur = t / s. */
    static String rate(Map<String, String> q, Map<String, List<Map<String, String>>> data) {
        Map<String, String> s = null, t = null;
        for (Map<String, String> r : rows(data, "cur")) {
            s = r.get("curno").equals(q.get("scur")) ? r : s;
            t = r.get("curno").equals(q.get("tcur")) ? r : t;
        }
        if (!"finance.rate".equals(q.get("app")) || s == null || t == null) {
            return "{\"success\":\"0\",\"msg\":\"未知的货币或 app\"}";
        }
        BigDecimal rate = new BigDecimal(t.get("rate")).divide(new BigDecimal(s.get("rate")), 6, RoundingMode.HALF_UP);
        return "{\"success\":\"1\",\"result\":{\"scur\":\"" + esc(s.get("curno")) + "\",\"tcur\":\"" + esc(t.get("curno"))
                + "\",\"ratenm\":\"" + esc(s.get("curnm") + "/" + t.get("curnm")) + "\",\"rate\":\"" + rate.toPlainString() + "\"}}";
    }

    /** A tiny HTML page for the row that links here: a news row by its Id, else the row whose urlStr is this path. */
    static void page(HttpExchange ex, Map<String, List<Map<String, String>>> data) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = query(ex).get("Id");
        for (String type : new String[]{"news", "found", "loan"}) {
            for (Map<String, String> r : rows(data, type)) {
                if (type.equals("news") ? path.equals("/m/NewsInfo.aspx") && r.get("id").equals(id) : path.equals(r.get("urlStr"))) {
                    String title = r.getOrDefault("title", r.getOrDefault("name", ""));
                    answer(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title
                            + "</h1><p>" + r.getOrDefault("source", r.getOrDefault("mark", "")) + "</p></body></html>");
                    return;
                }
            }
        }
        answer(ex, 404, "text/html", "<html><body>没有这个页面: " + path + "</body></html>");
    }

    /** /img/NAME.png: a 64x64 picture in a colour taken from NAME. */
    static void image(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(ex.getRequestURI().getPath().hashCode() | 0x404040).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, (x < 8 || y < 8 || x > 55 || y > 55) ? 0xffffff : rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }

    static void answer(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
