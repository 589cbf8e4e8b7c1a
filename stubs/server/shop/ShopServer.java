package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the shop's server, which can't be had here: it computes the answers to the app's
 * three POSTs from a JSON data file (brands, each with its models and their specifications).
 * Usage: ShopServer DATA_FILE PORT. The app reaches it through the JVM's proxy setting, so a
 * request's absolute URL is taken by its path.
 */
public class ShopServer {

    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]));
        System.out.println("Shop stand-in on 127.0.0.1:" + args[1]);
    }

    public static HttpServer start(String dataFile, int port) throws IOException {
        JsonArray brands = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("brands");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mobiles/", exchange -> {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            JsonObject answer = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement brandElement : brands) {
                JsonObject brand = brandElement.getAsJsonObject();
                if (path.endsWith("/getLeftMenu.php")) {
                    list.add(copy(brand, new JsonObject(), "brand_id", "brand_name"));
                }
                for (JsonElement modelElement : brand.getAsJsonArray("models")) {
                    JsonObject model = modelElement.getAsJsonObject();
                    if (path.endsWith("/getMobileList.php") && matches(request, brand, model)) {
                        list.add(copy(model, copy(brand, new JsonObject(), "brand_id", "brand_name"),
                                "display_name", "medium_image_path", "model_id", "spec_status"));
                    } else if (path.endsWith("/getMobileSpec.php")
                            && model.get("model_id").getAsString().equals(text(request, "searchId"))) {
                        answer.add("dranoMex", model.get("spec"));
                    }
                }
            }
            if (path.endsWith("/getLeftMenu.php")) {
                answer.add("leftMenuList", list);
            } else if (path.endsWith("/getMobileList.php")) {
                answer.add("mobileList", list);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /* The brand where brand_id is given, and a name holding searchKey where it is given. */
    static boolean matches(JsonObject request, JsonObject brand, JsonObject model) {
        String brandId = text(request, "brand_id");
        String key = text(request, "searchKey").toLowerCase();
        return (brandId.isEmpty() || brandId.equals(brand.get("brand_id").getAsString()))
                && (model.get("display_name").getAsString().toLowerCase().contains(key)
                || brand.get("brand_name").getAsString().toLowerCase().contains(key));
    }

    static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : "";
    }

    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
        return to;
    }
}
