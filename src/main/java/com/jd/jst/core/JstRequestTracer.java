/*
 * Extracts tracing inputs from servlet requests (trace id, rpc id, user data and the forcebot
 * flag) and passes them into Jst to start and end traces for HTTP calls. startTrace gathers the
 * rpc id and query string and hands off to startTraceInner, which starts timing, then loads user
 * data from URL parameters and headers and sets forcebot. rpcServerRecv instead packs the same
 * headers into a map that createCtxMapFromHeader turns into the thread's context before
 * Jst.rpcServerRecv runs. HEADER_KEY_MAP ties each short user-data key to its header name and is
 * used both to read incoming headers and, in getCtxMapForHeader, to build outgoing ones.
 */
package com.jd.jst.core;

import com.jd.jst.core.adapter.IJstUrlAdapter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>为了方便用户使用，jst提供这个类，用于从request和response中提取jst所需的参数， 并且自动调用Jst中的方法插桩。</p>
 * 
 */
public class JstRequestTracer {
    // 通过request获取remote IP时要用到的几个字段
    private static final String[] IP_HEADERS = { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP" };

    // 通过url传入traceid的key
    public static final String JST_TRACEID_PARAM_KEY = "jd_jst_traceid";

    // url 或 http header中的userdata的前缀：url 即 "jst_userdata_"，http header即 "JST-UserData-"
    public static final String JST_USERDATA_PARAM_KEY = "jst_userdata_";

    // http 参数中的 forcebot key名称
    public static final String FORCE_BOT_KEY = "forcebot";

    // http header中的 forcebot key名称
    public static final String HEADER_FORCE_BOT_KEY = "forcebot";

    // jst中的traceid的header key名称，即rpc框架中http header中传输traceid的key
    public static final String JST_TRACEID_HEADER_KEY = "JST-TraceId";

    // http header中rpcid的key名称
    public static final String JST_RPCID_HEADER_KEY = "JST-RpcId";

    // http header中userdata的key前缀
    public static final String JST_USERDATA_HEADER_KEY = "JST-UserData-";

    // http header / url param中 签名标志
    public static final String JST_SIGN_KEY = "JST-UserData-";

    // userData key i 指服务提供方的地址键, JST-UserData-i 用来传输i
    public static final String JST_I_KEY = "i";

    // userData key r 指服务消费方的ip
    public static final String JST_R_KEY = "r";

    // userData key s 指企业消费方的app名称
    public static final String JST_S_KEY = "s";

    // userData key p 指企业消费方的pin
    public static final String JST_P_KEY = "p";

    // userData key t 对应 forcebot
    public static final String JST_T_KEY = "t";

    /**
     * Each user-data header name joins the header prefix and the short key, so "JST-UserData-"
     * plus "s" gives "JST-UserData-s".
     */
    public static final String HEADER_S_SIGN_KEY = JST_USERDATA_HEADER_KEY + JST_S_KEY;

    public static final String HEADER_P_SIGN_KEY = JST_USERDATA_HEADER_KEY + JST_P_KEY;

    public static final String HEADER_R_SIGN_KEY = JST_USERDATA_HEADER_KEY + JST_R_KEY;

    public static final String HEADER_I_SIGN_KEY = JST_USERDATA_HEADER_KEY + JST_I_KEY;

    /**
     * Maps each short user-data key to the header that carries it; "t" is the only key mapped to
     * the bare forcebot header instead of a prefixed one, and code that treats forcebot specially
     * finds it by comparing the header name with FORCE_BOT_KEY.
     */
    public static final Map<String, String> HEADER_KEY_MAP = new HashMap<String, String>() {
        {
            put(JST_T_KEY, HEADER_FORCE_BOT_KEY);
            put(JST_R_KEY, HEADER_R_SIGN_KEY);
            put(JST_S_KEY, HEADER_S_SIGN_KEY);
            put(JST_I_KEY, HEADER_I_SIGN_KEY);
            put(JST_P_KEY, HEADER_P_SIGN_KEY);
        }
    };

    // 本机生成的traceid的前缀，用于判断traceid是否来自本机
    private static final String LOCAL_TRACE_ID_PREFIX = Jst.generateTraceId(null).substring(0, 8);

    /**
     * An address is usable only when it is non-null, non-empty and not the placeholder "unknown"
     * in any letter case.
     */
    private static final boolean checkIP(String ip) {
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            return false;
        }
        return true;
    }

    /**
     * get remote address of the request, with the first ip if multiple addresses
     * 
     * @param request the servlet request
     * @return the remote address
     */
    public static final String getRemoteAddress(HttpServletRequest request) {
        String ip = null;
        boolean valid = false;
        // Headers are tried in array order and the first usable one wins; the socket address from
        // getRemoteAddr is the fallback.
        for (String header : IP_HEADERS) {
            ip = request.getHeader(header);
            valid = checkIP(ip);
            if (valid) {
                break;
            }
        }
        if (!valid) {
            ip = request.getRemoteAddr();
        }
        // A proxy chain such as "a, b" yields "a" after trimming; if that first entry is empty or
        // "unknown", the whole original string is returned.
        int index = ip.indexOf(',');
        if (index != -1) {
            String firstIp = ip.substring(0, index).trim();
            if (checkIP(firstIp)) {
                ip = firstIp;
            }
        }
        return ip;
    }

    /**
     * retrieve trace-id from thread context of current invocation
     * 
     * @return the trace-id in thread local context
     */
    public static final String getThreadLocalTraceId() {
        // Returns null when no context is bound to the current thread.
        RpcContext_inner ctx = RpcContext_inner.get();
        return ctx != null ? ctx.traceId : null;
    }

    /**
     * 获取 traceid，优先 thread local，其次 url，最后 http header
     * 
     * @param httpRequest
     * @return 这种情况下没有traceid: 1. thread local 里面没有 2. url 和 http header
     *         里面没有，或者traceid太长
     */
    public static final String getTraceId(HttpServletRequest httpRequest) {
        // The thread-context id is returned as is, without the length limit that the URL and
        // header values below must pass.
        String traceId = getThreadLocalTraceId();

        if (!JstCoreUtils.isBlank(traceId)) {
            return traceId;
        }

        String queryString = httpRequest.getQueryString();

        traceId = getParamFromUrl(queryString, JST_TRACEID_PARAM_KEY);

        // Values from the URL or header are accepted only when non-blank and at most 63
        // characters; otherwise the next source is tried, and null comes back when none qualifies.
        if (!JstCoreUtils.isBlank(traceId) && traceId.length() < 64) {
            return traceId;
        }

        // The header value is trimmed, while the URL value is used untrimmed.
        traceId = JstCoreUtils.trim(httpRequest.getHeader(JST_TRACEID_HEADER_KEY));

        if (!JstCoreUtils.isBlank(traceId) && traceId.length() < 64) {
            return traceId;
        }

        return null;
    }

    /**
     * 生成系统新的traceid
     * 
     * @param ip
     * @return
     */
    public static final String getNewTraceId(String ip) {
        // Delegates to TraceIdGenerator with the given ip.
        return TraceIdGenerator.generate(ip);
    }

    /**
     * 从http get的url参数中提取出指定参数的值
     * 
     * @param queryString
     * @return
     */
    final static String getParamFromUrl(String queryString, String paramKey) {
        String temp = null;
        if (queryString != null) {

            int left = -1;
            temp = paramKey + '=';
            int keyEnd = 0;

            // When the query starts with "key=", the match is at index 0 and the value begins
            // right after it; otherwise the key must follow an '&', so a parameter like "xk=" does
            // not match key "k".
            if (queryString.startsWith(temp)) {
                left = queryString.indexOf(temp);
                keyEnd = left + paramKey.length() + 1;
            } else {
                temp = '&' + paramKey + '=';
                left = queryString.indexOf(temp);
                keyEnd = left + paramKey.length() + 2;
            }

            // Example with key "k": for "x=1&k=v&y=2" the search finds "&k=" at 3, keyEnd is 3+1+2
            // = 6 and the value runs to the next '&' at 7, giving "v". An empty value, as in
            // "k=&y=2" or a trailing "k=", returns null, and the value is not URL-decoded.
            if ((left != -1) && keyEnd < queryString.length()) {
                if (queryString.charAt(keyEnd - 1) == '=' && queryString.charAt(keyEnd) != '&') {
                    int right = queryString.indexOf('&', keyEnd);
                    if (right != -1) {
                        return queryString.substring(keyEnd, right);
                    } else {
                        return queryString.substring(keyEnd);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns whatever the adapter's checkUrl makes of the full request URL, or null when no
     * adapter is given.
     */
    public static String getEffectiveUrl(HttpServletRequest httpRequest, IJstUrlAdapter adapter) {
        String url = getRequestUrl(httpRequest);
        if (adapter != null) {
            return adapter.checkUrl(url);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * 这是服务调用开始时调用的方法。使用时请一定要放在尽量靠近执行业务代码的地方，可以是filter或者servlet的service方法(controller 方法)
     * 的第一句，这样默认开始和结束时间才准确。<br>
     * <br>
     * </p>
     * 
     * @param traceId: 如果你的应用业务里面用到了trace id, 并将其传递了下去，那么可以传递进来
     * @param httpRequest  http request，需要从里面提取某些http header和参数
     * @param httpResponse http response
     * @param url          url全路径，用于规则应用
     */
    public static final void startTrace(String traceId, HttpServletRequest httpRequest, HttpServletResponse httpResponse,
            String url) {

        // The rpc id comes only from the JST-RpcId header and is trimmed; the trace id is whatever
        // the caller passes, for example the result of getTraceId.
        String rpcId = JstCoreUtils.trim(httpRequest.getHeader(JST_RPCID_HEADER_KEY));

        String queryString = httpRequest.getQueryString();

        startTraceInner(traceId, rpcId, url, queryString, httpRequest, httpResponse);
    }

    /**
     * 将request中的traceid、rpcid及userdata header打包成Map，并以rpc服务端身份开始接收
     * 
     * @param traceId
     * @param httpRequest
     * @param url
     */
    public static final void rpcServerRecv(String traceId, HttpServletRequest httpRequest, String url) {
        // Keys of this map are header names, the form createCtxMapFromHeader expects; the caller's
        // trace id is stored even when null, in which case no context is created there.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put(JST_TRACEID_HEADER_KEY, traceId);

        String rpcId = JstCoreUtils.trim(httpRequest.getHeader(JST_RPCID_HEADER_KEY));
        headerMap.put(JST_RPCID_HEADER_KEY, rpcId);

        for (Map.Entry<String, String> entry : HEADER_KEY_MAP.entrySet()) {
            String value = null;
            String header = entry.getValue();
            // For forcebot the URL parameter wins over the header, as in startForceBot; the other
            // entries read only their header, and empty values are left out so a missing header
            // adds no key.
            if (FORCE_BOT_KEY.equals(header)) {
                String queryString = httpRequest.getQueryString();
                value = JstRequestTracer.getParamFromUrl(queryString, FORCE_BOT_KEY);
                if (JstCoreUtils.isBlank(value)) {
                    value = JstCoreUtils.trim(httpRequest.getHeader(header));
                }
            } else {
                value = JstCoreUtils.trim(httpRequest.getHeader(header));
            }
            if (JstCoreUtils.isNotEmpty(value)) {
                headerMap.put(header, value);
            }
        }

        // The incoming trace and rpc ids are applied to the thread first, and only then is the
        // server receive recorded for url.
        JstRequestTracer.createCtxMapFromHeader(headerMap);
        Jst.rpcServerRecv(url, null);
    }

    /**
     * The caller supplies the remote ip, for example from getRemoteAddress; it is set before the
     * send is recorded as an HTTP server call.
     */
    public static final void rpcServerSend(String resultCode, String ip) {
        Jst.setRemoteIp(ip);
        Jst.rpcServerSend(resultCode, Jst.RPC_TYPE_HTTP_SERVER, null);
    }

    private final static String getRequestUrl(HttpServletRequest httpRequest) {
        // getRequestURL gives scheme, host, port and path without the query string; the path-only
        // URI is used when it returns null.
        StringBuffer sb = httpRequest.getRequestURL();
        String url = null;
        if (sb != null) {
            url = sb.toString();
        } else {
            url = httpRequest.getRequestURI();
        }
        return url;
    }

    /**
     * 同上
     * 
     * @param traceId
     * @param rpcId
     * @param url
     * @param queryString
     * @param httpRequest
     * @param httpResponse
     */
    public final static void startTraceInner(String traceId, String rpcId, String url, String queryString,
            HttpServletRequest httpRequest, HttpServletResponse httpResponse) {

        // 开始计时
        Jst.startTrace(traceId, rpcId, url);

        // User data and forcebot are applied after Jst.startTrace, so they are set on the trace
        // just begun.
        processUserData(url, queryString, httpRequest);

        startForceBot(httpRequest);

        // A trace id not starting with the 8-character prefix of ids this host generates came from
        // elsewhere; for such traces this host's address is stored as user data "r" unless a value
        // is already there.
        if (traceId != null && !traceId.startsWith(LOCAL_TRACE_ID_PREFIX)) {
            RpcContext_inner rpcContext = Jst.getRpcContext();
            if (rpcContext != null) {
                if (rpcContext.getUserData(JST_R_KEY) == null) {
                    rpcContext.putUserData(JST_R_KEY, JstCoreUtils.getLocalAddress());
                }
            }
        }

    }

    private static final void processUserData(String url, String queryString, HttpServletRequest httpRequest) {
        // Nothing, not even the trace name, is changed when user data is disabled.
        if (!Jst.isUserDataEnabled()) {
            return;
        }
        if (url != null) {
            Jst.resetTraceName(url, null);
        }

        // 解析 url 参数
        parseQueryString(queryString);

        // 解析 HTTP header
        for (Map.Entry<String, String> entry : HEADER_KEY_MAP.entrySet()) {
            String header = entry.getValue();
            // Forcebot is skipped here because startForceBot reads it from URL or header right
            // after; the other keys are stored under their short names when their header is
            // non-empty.
            if (FORCE_BOT_KEY.equals(header)) {
                continue;
            } else {
                // Headers are applied after the URL parameters, so for the same short key the
                // header value is put last.
                String s = JstCoreUtils.trim(httpRequest.getHeader(header));
                if (JstCoreUtils.isNotEmpty(s)) {
                    Jst.putUserData(entry.getKey(), s);
                }
            }
        }
    }

    /**
     * Parses each "jst_userdata_<key>=<value>" pair wherever the prefix occurs in the query, up to
     * 64 pairs; queries shorter than 16 characters are ignored. Example: "jst_userdata_s=app&x=1"
     * gives left 0, then 13 after the prefix, '=' at 14, key "s", value "app" up to the '&' at 18,
     * and the next search from 19 finds nothing.
     */
    static void parseQueryString(String queryString) {
        if (queryString != null && queryString.length() >= 16) {
            int left = queryString.indexOf(JST_USERDATA_PARAM_KEY);
            int mapSize = 0;

            int length = JST_USERDATA_PARAM_KEY.length();

            int right = -1;

            while ((left != -1) && mapSize < 64) {// 限制解析的userdata个数

                left = left + length;

                // 先找等号
                int eq = queryString.indexOf('=', left);

                // 不合法的格式，不允许key部分为空
                if (eq <= left) {
                    // An empty key, as in "jst_userdata_=v", or no '=' after the prefix, stops
                    // parsing entirely rather than skipping that pair.
                    break;
                }

                String key = queryString.substring(left, eq);

                // 再找右边界
                right = queryString.indexOf('&', eq + 1);

                String value = null;

                if (right != -1) {
                    value = queryString.substring(eq + 1, right);
                    // The next prefix is searched only after the current value's '&'.
                    left = queryString.indexOf(JST_USERDATA_PARAM_KEY, right + 1);
                } else {
                    value = queryString.substring(eq + 1);
                    left = -1;
                }

                try { // 万一出现乱码导致异常，就返回original string
                    // Values are URL-decoded as UTF-8 and kept raw if decoding throws; keys are
                    // never decoded.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                }

                Jst.putUserData(key, value);
                mapSize++;
            }
        } // end if
    }

    private static final void startForceBot(HttpServletRequest httpRequest) {
        // Forcebot is set only when cluster testing is enabled; the URL parameter is preferred,
        // the header is the fallback, and the result, possibly blank, is passed to
        // Jst.setForceBot.
        if (Jst.isClusterTestEnabled()) {
            String queryString = httpRequest.getQueryString();

            String forceBoltValue = getParamFromUrl(queryString, FORCE_BOT_KEY);
            if (JstCoreUtils.isBlank(forceBoltValue)) {
                forceBoltValue = JstCoreUtils.trim(httpRequest.getHeader(HEADER_FORCE_BOT_KEY));
            }
            Jst.setForceBot(forceBoltValue);
        }
    }

    /**
     * 从请求的url参数或http header中读取forcebot并设置到Jst
     * 
     * @param httpRequest
     * @param httpResponse
     */
    public static final void setForceBolt(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        // Runs only the forcebot step of startTraceInner, for callers that start the trace
        // elsewhere; the response is not read.
        startForceBot(httpRequest);
    }

    // /////////////////////////// end trace 方法簇 ///////////////////////////////

    /**
     * 对应startTrace
     * 
     * @param httpRequest
     * @param httpResponse
     */
    public static final void endTrace(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        // Ends with no result code and the plain trace type.
        endTrace(httpRequest, httpResponse, null, Jst.RPC_TYPE_TRACE);
    }

    /**
     * 对应startTrace
     * 
     * @param resultCode   请求处理结果
     * @param httpRequest
     * @param httpResponse
     */
    public static final void endTrace(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String resultCode, int type) {
        // Only resultCode and type reach Jst.endTrace; request and response are not read.
        Jst.endTrace(resultCode, type);
    }

    public static Map<String, String> getCtxMapForHeader() {
        // Uses the context Jst currently holds; the result is null when there is none.
        RpcContext_inner ctx = Jst.getRpcContext();
        return getCtxMapForHeader(ctx);
    }

    public static Map<String, String> getCtxMapForHeader(RpcContext_inner ctx) {
        // Builds outgoing header-name-to-value pairs: trace and rpc ids when non-empty, then each
        // mapped user-data key present, so "s" becomes "JST-UserData-s" and "t" becomes
        // "forcebot"; user data under any other key is not included.
        Map<String, String> result = new HashMap<String, String>();

        if (ctx == null) {
            return null;
        }

        String rpcId = ctx.getRpcId();
        String traceId = ctx.getTraceId();

        if (JstCoreUtils.isNotEmpty(traceId)) {
            result.put(JST_TRACEID_HEADER_KEY, traceId);
        }
        if (JstCoreUtils.isNotEmpty(rpcId)) {
            result.put(JST_RPCID_HEADER_KEY, rpcId);
        }

        Map<String, String> userData = ctx.getUserDataMap();
        // Without a user-data map only the id headers are returned.
        if (userData == null) {
            return result;
        }

        for (Map.Entry<String, String> map : HEADER_KEY_MAP.entrySet()) {
            String jstKey = map.getKey();
            if (userData.containsKey(jstKey)) {
                result.put(map.getValue(), userData.get(jstKey));
            }
        }

        return result;
    }

    /**
     * Reverse of getCtxMapForHeader for header maps of incoming calls; a null map does nothing.
     */
    public static void createCtxMapFromHeader(Map<String, String> headerMap) {
        if (headerMap == null) {
            return;
        }

        // With tracing off, or without a non-blank trace id, no context is created and only the
        // forcebot header, if present, is applied.
        if (!Jst.isTraceOff()) {
            Map<String, String> trace = new HashMap<String, String>();
            String traceId = null;
            if (headerMap.containsKey(JST_TRACEID_HEADER_KEY)) {
                traceId = headerMap.get(JST_TRACEID_HEADER_KEY);
                trace.put(Jst.TRACE_ID_KEY, traceId);
            }

            if (headerMap.containsKey(JST_RPCID_HEADER_KEY)) {
                String rpcId = headerMap.get(JST_RPCID_HEADER_KEY);
                trace.put(Jst.RPC_ID_KEY, rpcId);
            }

            // A context is created and bound only for a non-blank trace id; mapped headers are
            // then copied in as user data, which puts forcebot under key "t".
            if (JstCoreUtils.isNotBlank(traceId)) {
                trace.put(Jst.USER_DATA_KEY, null);// 为了不无故增加userData
                RpcContext_inner ctx = Jst.createRpcContextFromMap(trace);
                Jst.setRpcContext(ctx);

                for (Map.Entry<String, String> entry : HEADER_KEY_MAP.entrySet()) {
                    String header = entry.getValue();
                    if (headerMap.containsKey(header)) {
                        Jst.putUserData(entry.getKey(), headerMap.get(header));
                    }
                }
            } else if (headerMap.containsKey(HEADER_FORCE_BOT_KEY)) {
                Jst.setForceBot(headerMap.get(HEADER_FORCE_BOT_KEY));
            }
        } else if (headerMap.containsKey(HEADER_FORCE_BOT_KEY)) {
            Jst.setForceBot(headerMap.get(HEADER_FORCE_BOT_KEY));
        }
    }
}
