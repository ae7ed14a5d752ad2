package com.jd.jst.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * Static helpers shared by the Jst classes.
 */
final class JstCoreUtils {

    private static final int MAX_ID_LENGTH = 64;

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own.
     */
    private static final ThreadLocal<SimpleDateFormat> TIME_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    };

    /**
     * Cached after the first lookup. Concurrent first calls may each scan the interfaces, and the
     * last write wins.
     */
    private static volatile String localAddress;

    private JstCoreUtils() {
    }

    static <T> T checkNotNull(T obj, String name) {
        if (obj == null) {
            throw new NullPointerException(name + " is null");
        }
        return obj;
    }

    static String formatTime(long millis) {
        return TIME_FORMAT.get().format(new Date(millis));
    }

    /**
     * the application name: the <code>deploy_app_name</code> switch file, else the <code>project.name</code> setting
     */
    static String getAppName() {
        String appName = JstLogDaemon.getAppName();
        if (isBlank(appName)) {
            appName = getSystemProperty("project.name");
        }
        return isBlank(appName) ? null : appName.trim();
    }

    /**
     * one TP entry: the response time in the high 32 bits, the count in the low 32 bits
     */
    static long getCombinedRtAndCount(int rt, int count) {
        // The mask stops a negative count from sign-filling the rt bits. rt 5, count 3 gives
        // 0x0000000500000003 = 21474836483.
        return ((long) rt << 32) | (count & 0xFFFFFFFFL);
    }

    /**
     * sampling interval (up to 9999) in the high bits, TP granularity (up to 60) in the low 8 bits
     */
    static int getCombinedSampleAndTpGranularity(int sample, int tpGranularity) {
        // sample 10, granularity 60 gives (10 << 8) | 60 = 2620. A granularity above 255 loses its
        // high bits to the mask.
        return (sample << 8) | (tpGranularity & 0xFF);
    }

    static int getCurrrentPid() {
        // The long pid is narrowed to int.
        return (int) ProcessHandle.current().pid();
    }

    /**
     * the first IPv4 address of an up, non-loopback interface (127.0.0.1 if there is none)
     */
    static String getLocalAddress() {
        String address = localAddress;
        if (address != null) {
            return address;
        }
        address = "127.0.0.1";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The loop stops as soon as address changes, so the first qualifying interface wins.
            while (interfaces != null && interfaces.hasMoreElements() && "127.0.0.1".equals(address)) {
                NetworkInterface ni = interfaces.nextElement();
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress a = addresses.nextElement();
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        address = a.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // keep loopback
        }
        localAddress = address;
        return address;
    }

    static String getLocalHexIP() {
        return toHexIP(getLocalAddress());
    }

    /**
     * "192.168.1.2" gives "c0a80102"; null if the input is not an IPv4 address
     */
    static String toHexIP(String ip) {
        if (ip == null) {
            return null;
        }
        // Empty parts are kept, so "1..2.3" has four parts, the empty one fails parseInt, and the
        // result is null.
        String[] parts = split(ip.trim(), '.');
        if (parts.length != 4) {
            return null;
        }
        StringBuilder sb = new StringBuilder(8);
        for (String part : parts) {
            try {
                int n = Integer.parseInt(part);
                if (n < 0 || n > 255) {
                    return null;
                }
                // Pads each octet to two hex digits, so 1 becomes "01".
                if (n < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(n));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * a JVM system property, else an environment variable of that name
     */
    static String getSystemProperty(String key) {
        try {
            String value = System.getProperty(key);
            return value != null ? value : System.getenv(key);
        } catch (Throwable e) {
            return null;
        }
    }

    static int getSystemPropertyForInteger(String key, int defaultValue) {
        // The cast keeps only the low 32 bits, so 4294967297 becomes 1.
        return (int) getSystemPropertyForLong(key, defaultValue);
    }

    static long getSystemPropertyForLong(String key, long defaultValue) {
        String value = getSystemProperty(key);
        if (isNotBlank(value)) {
            try {
                // An unparseable value falls back to the default.
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * digits and letters separated by single dots, e.g. "0", "0.1.2"
     */
    static boolean isValidRpcId(String rpcId) {
        // Rpc ids may be exactly 64 chars; trace ids must be shorter.
        if (rpcId == null || rpcId.length() == 0 || rpcId.length() > MAX_ID_LENGTH) {
            return false;
        }
        // Starting prev at '.' rejects a leading dot, and the final check rejects a trailing one.
        // The c > 127 test excludes non-ASCII letters and digits that isLetterOrDigit accepts.
        char prev = '.';
        for (int i = 0; i < rpcId.length(); i++) {
            char c = rpcId.charAt(i);
            if (c == '.') {
                if (prev == '.') {
                    return false;
                }
            } else if (!Character.isLetterOrDigit(c) || c > 127) {
                return false;
            }
            prev = c;
        }
        return prev != '.';
    }

    /**
     * letters, digits, '-' and '_', shorter than 64 chars
     */
    static boolean isValidTraceId(String traceId) {
        if (traceId == null || traceId.length() == 0 || traceId.length() >= MAX_ID_LENGTH) {
            return false;
        }
        for (int i = 0; i < traceId.length(); i++) {
            char c = traceId.charAt(i);
            if (c > 127 || !(Character.isLetterOrDigit(c) || c == '-' || c == '_')) {
                return false;
            }
        }
        return true;
    }

    static boolean isWindows() {
        String os = System.getProperty("os.name");
        return os != null && os.toLowerCase().startsWith("windows");
    }

    /**
     * the first line of the file, trimmed; null if the file cannot be read
     */
    static String readLineFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            // Only the first line is read; an empty file gives null.
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    static String[] split(String str, char separator) {
        if (str == null) {
            // Null gives no parts, while "" gives one empty part. Unlike String.split, trailing
            // empty parts are kept: "a." gives "a" and "".
            return new String[0];
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == separator) {
                parts.add(str.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(str.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * write one line into the file (replacing its content), creating the parent folder if needed
     */
    static boolean writeLineToFile(File file, String line) {
        Writer writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; a failure shows up when the file is opened,
                // and the method returns false.
                parent.mkdirs();
            }
            // Opened with append set to false, so any old content is replaced.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8);
            writer.write(line);
            writer.write('\n');
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
