package standin;

import org.xerial.snappy.Snappy;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Stands in for the jst log collector ("LTS", default collector.example:2000) that com.jd.jst.core.JstNetAppender
 * sends to. Speaks the wire format of com.jd.jst.core.net.bio.AsyncClient: frames of type byte, 4-byte length,
 * payload (1: snappy-compressed batch "app|hexip\n" + records joined by '\n', 2/3: heartbeat/config event);
 * pushes "$len\r\ntext\r\n" configuration lines back. Keeps (and optionally prints) every record and event.
 */
public class JstCollector implements AutoCloseable {

    private final ServerSocket server;

    private final boolean print;

    private final List<String> records = new CopyOnWriteArrayList<>();

    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    /** @param port 0 for a free port */
    public JstCollector(int port, boolean print) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName(Launcher.HOST));
        this.print = print;
        Thread acceptor = new Thread(this::accept, "jst-collector-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** the records and events received so far (log records without their batch header) */
    public List<String> records() {
        return new ArrayList<>(records);
    }

    /** wait until a received record matches, or fail after the timeout */
    public String await(Predicate<String> match, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (String r : records) {
                if (match.test(r)) {
                    return r;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no matching record at the collector; received: " + records);
    }

    /** push a configuration line ("1|trace|rpc|tp|sample|granularity|host|port|hb") to every connected client */
    public void pushConfig(String line) throws IOException {
        byte[] data = line.getBytes(StandardCharsets.UTF_8);
        for (Socket client : clients) {
            synchronized (client) {
                OutputStream out = client.getOutputStream();
                out.write(("$" + data.length + "\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(data);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread reader = new Thread(() -> read(client), "jst-collector-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket client) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()))) {
            while (true) {
                int type = in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (type == 1) {
                    String[] lines = new String(Snappy.uncompress(payload), StandardCharsets.UTF_8).split("\n");
                    for (int i = 1; i < lines.length; i++) {
                        keep(lines[0], lines[i]);
                    }
                } else {
                    keep("event " + type, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } catch (EOFException e) {
            // client closed
        } catch (IOException e) {
            if (!server.isClosed()) {
                System.out.println("[jst-collector] connection error: " + e);
            }
        } finally {
            clients.remove(client);
        }
    }

    private void keep(String source, String record) {
        records.add(record);
        if (print) {
            System.out.println("[jst-collector] " + source + ": " + record);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }
}
