/*
 * Keeps the auth service host and port set through authClientInfoENV and builds the certAuth URL
 * from them, falling back to a built-in host when none is set. The settings are static, so one
 * call changes the URL for every later lookup in the JVM.
 */
package com.jd.bdp.jdq;

public class JDQ_CLIENT_INFO_ENV {
    private static final String JDQ_AUTH_HOST_DEFAULT = "auth-host.example";
    /**
     * 清客户端信息系统host地址,默认线上
     */
    private static String auth_host = null;
    /**
     * 清客户端信息系统端口地址，默认80
     */
    private static Integer auth_port = null;

    public static void authClientInfoENV(String host, int port) {
        auth_host = host;
        auth_port = port;
    }
    
	protected static String authUrl() {
        StringBuffer url = new StringBuffer();
        url.append("http://");
        if (auth_host == null || auth_host.equals("")) {
            url.append(JDQ_AUTH_HOST_DEFAULT);
        } else {
            url.append(auth_host);
            // An unset port or port 80 is left out of the URL. With the built-in host, any
            // configured port is ignored; for example, port 8080 with no host still gives the
            // built-in host without a port.
            if (auth_port == null || auth_port == 80) {
            } else {
                url.append(":").append(auth_port);
            }
        }

        url.append("/jrdw/jdqClient/api/certAuth");
        return url.toString();
    }
}
