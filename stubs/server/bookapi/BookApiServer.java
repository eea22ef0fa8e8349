/*
 * Stand-in for the book API at HttpConfig.HOST, which cannot be reached here; no part of the app.
 * A small HTTP server on the JDK alone that answers GET /v2/book/isbn/{isbn} from a JSON catalogue:
 * an object whose keys are ISBN-13s and whose values are the books. A known ISBN gets its book
 * with "code": 1 and a "message"; an unknown one gets "code": 2 and a message that no such book
 * is known. A book's "image" names a path of this server, answered with cover.png beside the
 * catalogue.
 * Run: java stubs/server/bookapi/BookApiServer.java PORT stubs/server/books.json
 */
package bookapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BookApiServer {

    private static final String BOOK_PATH = "/v2/book/isbn/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("book API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path catalogue) throws IOException {
        Map<String, String> books = readCatalogue(new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8));
        byte[] cover = Files.readAllBytes(catalogue.resolveSibling("cover.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BOOK_PATH, exchange -> {
            String isbn = exchange.getRequestURI().getPath().substring(BOOK_PATH.length());
            String book = books.get(isbn);
            String json = book == null
                    ? "{\"code\":2,\"message\":\"没有ISBN为" + isbn + "的图书\"}"
                    : "{\"code\":1,\"message\":\"ok\"," + book.substring(1).replace(
                    "\"image\": \"/", "\"image\": \"http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/covers/", exchange -> send(exchange, "image/png", cover));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each top-level key with the text of its object value. */
    static Map<String, String> readCatalogue(String json) {
        Map<String, String> books = new HashMap<>();
        int i = json.indexOf('{') + 1;
        int keyStart;
        while ((keyStart = json.indexOf('"', i)) >= 0) {
            int keyEnd = json.indexOf('"', keyStart + 1);
            int valueStart = json.indexOf('{', keyEnd);
            i = objectEnd(json, valueStart);
            books.put(json.substring(keyStart + 1, keyEnd), json.substring(valueStart, i));
        }
        return books;
    }

    /** The index just past the object or array that opens at start. */
    private static int objectEnd(String json, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; ; i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 0) {
                return i + 1;
            }
        }
    }
}
