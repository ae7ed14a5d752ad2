package jstexample;

import com.jd.jst.core.Jst;
import com.jd.jst.core.JstFilter;
import com.jd.jst.core.TracedHttpClient;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import standin.Launcher;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.EnumSet;

/**
 * jst example, the host's part: embedded Jetty with JstFilter in front of two servlets; /front calls /back
 * through TracedHttpClient. The trace, the client rpc and the server rpc go to the jst collector stand-in of the
 * launcher (127.0.0.1:2000), which prints them. Start the launcher first.
 */
public class TracedServletExample {

    public static void main(String[] args) throws Exception {
        // deployment: Jst reads its switch files from JM.LOG.PATH when it starts
        File dir = new File(System.getProperty("JM.LOG.PATH", "target/jst-example")).getAbsoluteFile();
        System.setProperty("JM.LOG.PATH", dir.getPath());
        write(dir, "Jst_addr", Launcher.HOST + ":" + Launcher.JST_COLLECTOR_PORT);
        write(dir, "trace_Jst.on", "");
        write(dir, "Jst_sampling", "1");
        write(dir, "deploy_app_name", "jst-example");

        HttpClient traced = new TracedHttpClient(HttpClients.createDefault(), Jst.RPC_TYPE_HTTP_CLIENT, true);
        Server server = new Server(new InetSocketAddress(Launcher.HOST, 0));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/shop");
        context.addFilter(JstFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                String back = req.getRequestURL().toString().replace("/front", "/back");
                String answer = EntityUtils.toString(traced.execute(new HttpGet(back)).getEntity());
                resp.getWriter().println("front: trace " + Jst.getTraceId() + " rpc " + Jst.getRpcId() + "\n" + answer);
            }
        }), "/front");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                resp.getWriter().print("back:  trace " + Jst.getTraceId() + " rpc " + Jst.getRpcId());
            }
        }), "/back");
        server.setHandler(context);
        server.start();
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();

        try (CloseableHttpClient http = HttpClients.createDefault()) {
            String url = "http://" + Launcher.HOST + ":" + port + "/shop/front";
            System.out.println(EntityUtils.toString(http.execute(new HttpGet(url)).getEntity()));
        }
        Thread.sleep(2000); // Jst sends its records within a second
        System.out.println("records sent to the jst collector at " + Jst.getHostAddress() + ":" + Jst.getPort());
        server.stop();
        System.exit(0); // Jst's sender threads never end on their own
    }

    private static void write(File dir, String name, String line) throws IOException {
        dir.mkdirs();
        Files.writeString(new File(dir, name).toPath(), line + "\n");
    }
}
