/*
 * Stand-in for the multimedia annotation server that the library reaches over HTTP; not the real
 * server. It serves a folder of MPEG-7 documents, one file <assetId>.xml per asset, on the
 * loopback only:
 *   GET /maui/content/contenido_<assetId>   that asset's file as text/xml, or 404 when there is none
 *   GET /busqueda_xml.yaws?cadena=<words>   an Asset element for each file whose text holds every
 *                                           word, ignoring case
 * A run of slashes in the path counts as one. Start: java stubs/maui/MauiServer.java <folder> <port>
 */
package maui;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

public class MauiServer implements Closeable {

    private static final String CONTENT_PATH = "/maui/content/contenido_";
    private static final String SEARCH_PATH = "/busqueda_xml.yaws";

    private final Path folder;
    private final ServerSocket serverSocket;

    /** Listens on the loopback at the given port (0 for a free one) and serves until closed. */
    public MauiServer(Path folder, int port) throws IOException {
        this.folder = folder;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::serve, "maui-stand-in").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    System.err.println("MauiServer: " + e);
                }
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // The headers are read and not needed.
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String target = parts.length >= 2 && parts[0].equals("GET") ? parts[1].replaceAll("/+", "/") : "";
        int query = target.indexOf('?');
        String path = query < 0 ? target : target.substring(0, query);

        int status = 404;
        byte[] body = "Not found\n".getBytes(StandardCharsets.UTF_8);
        String contentType = "text/plain; charset=UTF-8";
        if (path.equals(SEARCH_PATH)) {
            status = 200;
            body = search(parameter(query < 0 ? "" : target.substring(query + 1), "cadena"));
            contentType = "text/xml; charset=UTF-8";
        } else if (path.startsWith(CONTENT_PATH)) {
            Path file = folder.resolve(path.substring(CONTENT_PATH.length()) + ".xml");
            // Only a file directly in the folder is served.
            if (folder.equals(file.getParent()) && Files.isRegularFile(file)) {
                status = 200;
                body = Files.readAllBytes(file);
                contentType = "text/xml; charset=UTF-8";
            }
        }

        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** The decoded value of the named query parameter, or "" when it is absent. */
    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** An Assets document with one Asset element for each file that holds every keyword. */
    private byte[] search(String keywords) throws IOException {
        String[] words = keywords.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Path> files;
        try (Stream<Path> listing = Files.list(folder)) {
            files = listing.filter(file -> file.getFileName().toString().endsWith(".xml")).sorted().toList();
        }
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Assets>\n");
        for (Path file : files) {
            String text = Files.readString(file).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) {
                String name = file.getFileName().toString();
                reply.append("  <Asset Asset_ID=\"").append(name, 0, name.length() - 4).append("\"/>\n");
            }
        }
        return reply.append("</Assets>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java stubs/maui/MauiServer.java <content folder> <port>");
            System.exit(2);
        }
        MauiServer server = new MauiServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("MauiServer: serving " + args[0] + " on http://localhost:" + server.getPort() + "/");
    }
}
