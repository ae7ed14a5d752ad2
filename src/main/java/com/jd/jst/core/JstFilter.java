/*
 * Servlet filter that traces each HTTP request unless tracing is off or the URL is excluded. init
 * picks a URL adapter and the exclusion list from the filter parameters. doFilter derives the
 * effective URL through that adapter, then starts a new trace when no trace id came in, or records
 * a server receive when one did. After the chain runs, the finally block closes whichever was
 * opened, with a result code taken from the HTTP status or a thrown exception.
 */
package com.jd.jst.core;

import com.jd.jst.core.adapter.IJstUrlAdapter;
import com.jd.jst.core.adapter.RegexAdapterImpl;
import com.jd.jst.core.adapter.SuffixAdapterImpl;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Jst Servlet Filter 
 *
 */
public class JstFilter implements Filter {

	private static final String USE_LOCAL_IP = "useLocalIp";
	private static final String EXCLUDED_URL = "excludedUrl";
	private boolean useLocalIp = false;
	/**
	 * Patterns split from the excludedUrl parameter by ';'. It is null when the parameter is
	 * absent, and then only the homepage is excluded.
	 */
	private String[] unproectedUrl;
	/**
	 * Chosen once in init. It stays null if a selfImpl class cannot be loaded or instantiated, and
	 * is passed as is to getEffectiveUrl.
	 */
	private IJstUrlAdapter adapter = null;
	/**
	 * Init parameter names, checked in this order; the first one present decides the adapter.
	 */
	private static final String[] ADAPTER_NAME = {"suffix", "regex", "selfImpl"};

	public JstFilter() {
		super();
	}

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// non-HTTP requests pass straight through
		if (!(request instanceof HttpServletRequest)
				|| !(response instanceof HttpServletResponse)) {
			chain.doFilter(request, response);
			return;
		}
		
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		String contextPath = httpRequest.getContextPath();
		String requestURI = httpRequest.getRequestURI();
		
		if(isExclude(contextPath, requestURI)){
			chain.doFilter(request, response);
			return;
		}

		// With tracing off no trace is started, but setForceBolt still runs before the chain.
		if (Jst.isTraceOff()) {
			// Server Bolt Upstream Tracing
			JstRequestTracer.setForceBolt(httpRequest, httpResponse);
			try {
				chain.doFilter(request, httpResponse);
			} catch (Throwable throwable) {
				throw throwable;
			}
		} else {
			// Wrap the response so the status code can be read afterwards.
			StatusExposingServletResponse responseWithStatus = new StatusExposingServletResponse(
					httpResponse);
			// These flags record which start call succeeded, so the finally block ends exactly
			// that one, or nothing when the URL was empty or starting failed.
			boolean isStartTrace = false;
			boolean isServerResv = false;
			String resultCode = Jst.RPC_RESULT_SUCCESS;
			int httpStatusCode = 200;

			try {
				String url = JstRequestTracer.getEffectiveUrl(httpRequest, adapter);
				if (JstCoreUtils.isNotEmpty(url)) {

					// With useLocalIp set, ip stays null when a new trace id is generated.
					String ip = null;
					if (!useLocalIp) {
						ip = JstRequestTracer.getRemoteAddress(httpRequest);
					}

					String traceId = JstRequestTracer.getTraceId(httpRequest);
					// If no trace id came with the request, that means it's a new request.
					if (JstCoreUtils.isBlank(traceId)) {
						// Generate a new TraceId.
						traceId = JstRequestTracer.getNewTraceId(ip);
						JstRequestTracer.startTrace(traceId, httpRequest, httpResponse, url);
						isStartTrace = true;
					} else {
						/* Server Bolt Tracing */
						JstRequestTracer.rpcServerRecv(traceId, httpRequest, url);
						isServerResv = true;
					}
				}
			} catch (Throwable e) {
				// Starting a trace must not block the request: errors are only logged, and each
				// flag stays false unless its start call returned.
				Jst.selfLog(
						"[ERROR] fail to startTrace from JstFilter", e);
			}
			
			try {
				chain.doFilter(httpRequest, responseWithStatus);

				// Any status other than exactly 200 counts as an HTTP error, so a 302 or 404 is
				// reported the same as a failure.
				httpStatusCode = responseWithStatus.getStatus();
				if (httpStatusCode != 200) {
					resultCode = Jst.RPC_RESULT_HTTP_ERROR;
				}
			} catch (Throwable throwable) {
				// The error code is set before rethrowing so the finally block reports it.
				resultCode = Jst.RPC_RESULT_HTTP_ERROR;
				throw throwable;
			} finally {
				// <b>IMPORTANT</b>: Make sure endTrace is called if startTrace has been
				// successfully called.
				if (isStartTrace) {
					JstRequestTracer.endTrace(httpRequest, httpResponse, resultCode, Jst.RPC_TYPE_TRACE);
				} 
				if (isServerResv) {
					JstRequestTracer.rpcServerSend(resultCode, JstRequestTracer.getRemoteAddress(httpRequest));
				}
			}
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		String uselocal = filterConfig.getInitParameter(USE_LOCAL_IP);
		if (null != uselocal && "true".equals(uselocal)) {
			useLocalIp = true;
		}

		String paramValue = filterConfig.getInitParameter(ADAPTER_NAME[0]);
		if (null != paramValue) {
			adapter = new SuffixAdapterImpl(paramValue);
		} else {
			paramValue = filterConfig.getInitParameter(ADAPTER_NAME[1]);
			if (null != paramValue) {
				adapter = new RegexAdapterImpl(paramValue);
			} else {
				paramValue = filterConfig.getInitParameter(ADAPTER_NAME[2]);
				if (null != paramValue) {
					try {
						Class<?> adapterClass = Class.forName(paramValue);
						adapter = (IJstUrlAdapter) adapterClass.newInstance();
					} catch (ClassNotFoundException e) {
						Jst.selfLog("[ERROR] Self Adapter Class not found:", e);
						adapter = null;
					} catch (InstantiationException e) {
						Jst.selfLog("[ERROR] Self Adapter InstantiationException", e);
						adapter = null;
					} catch (IllegalAccessException e) {
						Jst.selfLog("[ERROR] Self Adapter IllegalAccessException", e);
						adapter = null;
					}
				} else {
					adapter = new SuffixAdapterImpl(null);
				}
			}
		}
		String tem = filterConfig.getInitParameter(EXCLUDED_URL);
		unproectedUrl = (tem == null ? null : tem.split(";"));
		Jst.selfLog("[INFO] " + getClass().getSimpleName()
				+ " initialized successfully, useLocalIp=" + useLocalIp);
	}
	
	private final boolean isExclude(String contextPath, String uri){
		// Unprotected Url List        URLs are mapped to contextPath/uri format.
		// 1. Homepage, '/'
		Pattern p = Pattern.compile(contextPath + "/?");
		if (p.matcher(uri).matches()) {
			return true;
		}
		if (unproectedUrl == null)
			return false;
		
		// 2. Final check.
		for (String t : unproectedUrl) {
			// a leading '^' marks a pattern relative to the context path
			if (t.startsWith("^")) {
				// A leading '^' is replaced by contextPath + "/": with "/app", "^static/.*"
				// becomes "/app/static/.*". Other entries must match the whole URI as given.
				p = Pattern.compile(contextPath + "/" + t.substring(1));
			} else {
				p = Pattern.compile(t);
			}
			if (p.matcher(uri).matches()) {
				return true;
			}
		}
		return false;
	}

}
