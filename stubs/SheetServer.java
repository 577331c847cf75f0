/*
 * Stand-in for the society's sheet server, for local runs and tests: not the real service.
 * Run: java stubs/SheetServer.java PORT DIR
 * Each sheet is a text file in DIR named after the sheet, one row per line, fields joined by "<~>".
 * GET ?sheet=NAME answers that sheet's rows; POST appends the body as a row to the sheet named by
 * the body's first field (ATTENDANCE, VISITOR, ...).
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class SheetServer {
    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            int code = 200;
            byte[] answer = new byte[0];
            if ("POST".equals(exchange.getRequestMethod())) {
                String row = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                String sheet = row.split("<~>")[0];
                if (sheet.matches("\\w+")) {
                    synchronized (SheetServer.class) {
                        Files.writeString(dir.resolve(sheet), row + "\n", StandardCharsets.UTF_8,
                                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    }
                } else {
                    code = 400;
                }
            } else {
                String query = exchange.getRequestURI().getQuery();
                String sheet = query == null ? "" : query.replaceFirst("^sheet=", "");
                if (sheet.matches("\\w+") && Files.isRegularFile(dir.resolve(sheet))) {
                    answer = Files.readAllBytes(dir.resolve(sheet));
                } else {
                    code = 404;
                }
            }
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        System.out.println("Sheet server on http://localhost:" + server.getAddress().getPort() + "/ serving " + dir);
    }
}
