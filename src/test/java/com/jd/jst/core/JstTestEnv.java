package com.jd.jst.core;

import standin.JstCollector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.function.Predicate;

/**
 * Loads Jst once per test JVM, pointed at a collector stand-in on a free port through the Jst_addr switch file,
 * with its switch files and own logs in a temporary folder (JM.LOG.PATH) removed at exit.
 */
public final class JstTestEnv {

    public static final JstCollector COLLECTOR;

    static {
        try {
            File dir = Files.createTempDirectory("jst-test").toFile();
            COLLECTOR = new JstCollector(0, false);
            write(dir, "Jst_addr", "127.0.0.1:" + COLLECTOR.getPort());
            write(dir, "deploy_app_name", "jst-test");
            write(dir, "TP_granularity", "1");
            System.setProperty("JM.LOG.PATH", dir.getPath());
            String home = System.getProperty("user.home");
            System.setProperty("user.home", dir.getPath()); // Jst creates jst_home/ there
            try {
                Class.forName(Jst.class.getName());
            } finally {
                System.setProperty("user.home", home);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (var files = Files.walk(dir.toPath())) {
                    COLLECTOR.close();
                    files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                } catch (Exception ignored) {
                }
            }));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private JstTestEnv() {
    }

    private static void write(File dir, String name, String line) throws Exception {
        Files.write(new File(dir, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** tracing on and every trace sampled */
    public static void traceOn() {
        Jst.turnTraceOn();
        Jst.setSamplingInterval(1);
    }

    /**
     * waits for a record at the collector; its fields: 0 traceId, 1 startTime, 2 logType, 3 rpcType, 4 rpcId,
     * 5 localId, 6 serviceName, 7 methodName, 8 span0, 9 span1, 10 resultCode, 11 bizResultCode, 12 remoteIp,
     * 13 requestSize, 14 responseSize, 15 aliasName, 16 callBackMsg, 17 attributes, 18 userData
     */
    public static String[] awaitRecord(Predicate<String[]> match) throws InterruptedException {
        return fields(COLLECTOR.await(r -> match.test(fields(r)), 10000));
    }

    public static String[] fields(String record) {
        return record.split("\\|", -1);
    }
}
