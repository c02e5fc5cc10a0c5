// Stand-in for the OSS service, which can't be reached here: a small OSS-compatible server on a
// loopback port that does PutObject only, storing each object as the file <folder>/<bucket>/<key>.
// It writes HTTP itself because the SDK reads the ETag header by its exact case, which the JDK's
// HTTP server rewrites. Run alone: java -cp target/classes oss.OssServer <port> <folder> <bucket>...
package oss;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves PutObject requests, which the SDK sends to a loopback endpoint as PUT /bucket/key, one
 * request per connection.
 */
public class OssServer {

    private final ServerSocket serverSocket;
    private final File folder;
    private final Set<String> buckets;

    public OssServer(int port, File folder, String... buckets) throws IOException {
        this.folder = folder;
        this.buckets = new HashSet<>(Arrays.asList(buckets));
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept, "oss-server").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException stopped) {
            // the server socket was closed
        }
    }

    /**
     * Every request is handled as a PutObject, whatever its method, and the Authorization header
     * is never read. So a GET or DELETE, which sends no body, overwrites the object file with
     * empty content, where OSS would return or delete the object. A request with any signature is
     * stored, where OSS rejects one whose signature doesn't match.
     */
    private void serve(Socket connection) {
        try (Socket socket = connection) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String[] bucketAndKey = URI.create(requestLine[1]).getPath().substring(1).split("/", 2);
            String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            String response;
            byte[] content = new byte[0];
            if (!buckets.contains(bucketAndKey[0])) {
                content = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n"
                    + "  <Code>NoSuchBucket</Code>\n  <Message>The specified bucket does not exist.</Message>\n"
                    + "  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + headers.get("host") + "</HostId>\n"
                    + "</Error>\n").getBytes(StandardCharsets.UTF_8);
                response = "404 Not Found\r\nContent-Type: application/xml";
            } else {
                File object = new File(folder, bucketAndKey[0] + File.separator + bucketAndKey[1]);
                object.getParentFile().mkdirs();
                Files.write(object.toPath(), body);
                response = "200 OK\r\nETag: \"" + md5(body) + "\"";
            }
            socket.getOutputStream().write(("HTTP/1.1 " + response + "\r\nx-oss-request-id: " + requestId
                + "\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                throw new IOException("connection closed mid-request");
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8).trim();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        OssServer server = new OssServer(Integer.parseInt(args[0]), new File(args[1]),
            Arrays.copyOfRange(args, 2, args.length));
        System.out.println("OSS server on http://127.0.0.1:" + server.getPort() + " with buckets "
            + server.buckets + ", objects under " + server.folder);
    }
}
