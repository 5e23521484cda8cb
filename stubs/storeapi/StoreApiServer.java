package storeapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;

/**
 * Stand-in for the store API server: on loopback, state in memory, catalogue given by its caller.
 * The X-Device-Id header names the customer's device. Billing answers unpaid and no promocode is
 * known, unless the caller's own call says otherwise.
 */
public class StoreApiServer {

    /** Customer id by device id, and push token by customer id. */
    public final Map<String, String> customers = new ConcurrentHashMap<>();
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> purchases = new HashMap<>();
    private final Set<String> paidPurchaseTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> promocodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextCustomer = new AtomicInteger();
    private final Gson gson = new Gson();
    private final String appKey;
    private final String storeTitle;
    private final List<String> issues;
    private final List<String> subscriptions;
    private final int pageSize;
    private final HttpServer server;

    public StoreApiServer(String appKey, String storeTitle, List<String> issues, List<String> subscriptions, int pageSize) throws IOException {
        this.appKey = appKey;
        this.storeTitle = storeTitle;
        this.issues = issues;
        this.subscriptions = subscriptions;
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String purchaseToken) {
        paidPurchaseTokens.add(purchaseToken);
    }

    public void addPromocode(String promocode, String productId) {
        promocodes.put(promocode, productId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The query and a form body alike.
        HttpUrl fields = HttpUrl.get("http://localhost/?" + exchange.getRequestURI().getRawQuery() + "&" + body);
        int code = 200;
        Object answer = Map.of();
        try {
            answer = answer(route.replace(" /apps/" + appKey + "/", " "), fields, body, exchange.getRequestHeaders().getFirst("X-Device-Id"));
        } catch (NoSuchElementException | SecurityException e) {
            code = e instanceof SecurityException ? 403 : 404;
        }
        byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }

    private Object answer(String route, HttpUrl fields, String body, String deviceId) {
        switch (route) {
            case "GET store":
                return Map.of("title", storeTitle, "apiUrl", url() + "apps/" + appKey + "/");
            case "GET issues":
                int page = fields.queryParameter("page") == null ? 1 : Integer.parseInt(fields.queryParameter("page"));
                int from = Math.min((page - 1) * pageSize, issues.size());
                return Map.of("page", page, "pages", (issues.size() + pageSize - 1) / pageSize,
                        "issues", issues.subList(from, Math.min(from + pageSize, issues.size())));
            case "GET subscriptions":
                return Map.of("subscriptions", subscriptions);
            case "POST customers":
                return Map.of("customerId", customers.computeIfAbsent(fields.queryParameter("device_id"), device -> "customer-" + nextCustomer.incrementAndGet()));
            case "POST customers/migrate":
                customers.put(fields.queryParameter("device_id"), fields.queryParameter("customer_id"));
                return Map.of("customerId", fields.queryParameter("customer_id"));
            case "GET customer":
                return Map.of("customerId", customer(deviceId));
            case "GET customer/purchases":
                return Map.of("productIds", owned(deviceId));
            case "POST customer/purchases":
                Map<?, ?> purchase = gson.fromJson(body, Map.class);
                Set<String> owned = owned(deviceId);
                if (!paidPurchaseTokens.contains(purchase.get("purchaseToken"))) {
                    throw new SecurityException();
                }
                owned.add(product(String.valueOf(purchase.get("productId"))));
                return Map.of("productIds", owned);
            case "POST customer/promocodes":
                String granted = promocodes.get(String.valueOf(fields.queryParameter("code")));
                if (granted == null) {
                    throw new NoSuchElementException();
                }
                owned(deviceId).add(granted);
                return Map.of("productId", granted);
            case "POST customer/push_token":
                pushTokens.put(customer(deviceId), fields.queryParameter("token"));
                return Map.of();
        }
        String[] issue = route.split("/");
        if (issue.length == 3 && issue[0].equals("GET issues") && issue[2].matches("preview|download")) {
            String productId = product(issue[1]);
            if (issue[2].equals("download") && !owned(deviceId).contains(productId)) {
                throw new SecurityException();
            }
            return Map.of("productId", productId, "url", url() + "files/" + productId + "/" + issue[2] + ".pdf");
        }
        throw new NoSuchElementException();
    }

    private String customer(String deviceId) {
        String customer = customers.get(String.valueOf(deviceId));
        if (customer == null) {
            throw new SecurityException();
        }
        return customer;
    }

    private Set<String> owned(String deviceId) {
        return purchases.computeIfAbsent(customer(deviceId), customer -> new LinkedHashSet<>());
    }

    private String product(String productId) {
        if (!issues.contains(productId) && !subscriptions.contains(productId)) {
            throw new NoSuchElementException();
        }
        return productId;
    }
}
