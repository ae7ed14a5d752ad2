/*
 * Wraps an HttpClient so that each call through it is recorded as an RPC step on an
 * RpcContext_inner obtained from Jst, adding trace id headers to the request and adding up request
 * and response sizes on that context. Every execute overload runs the same steps in the same
 * order: getHttpRpcContext, traceRequest, rpcClientSend, the delegate call, and then
 * traceResponse. If the delegate throws an IOException instead, the context is ended as failed and
 * committed. When getHttpRpcContext returns null, the call goes straight to the delegate with
 * nothing changed. A non-repeatable response body is wrapped so that its bytes are counted, and
 * the context is ended and committed when that body's stream is closed or its writeTo finishes.
 */
package com.jd.jst.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.BasicManagedEntity;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps only final configuration; the data for each call lives on the RpcContext_inner that is
 * passed into the request and response wrappers.
 */
public class TracedHttpClient implements HttpClient {
    protected final HttpClient delegate;
    /**
     * Passed unchanged to every endRpc call, including the ones made later by the entity wrappers
     * and by the close listener.
     */
    protected final int rpcType;

    /** 是否和外部rpc上下文隔离,保证每次请求的traceId和rpcId都不一样 */
    protected final boolean autoStartRpc;

    /**
     * Defaults autoStartRpc to false, so a call is traced only when the calling thread already
     * holds a suitable context.
     */
    public TracedHttpClient(HttpClient delegate, int rpcType) {
        this(delegate, rpcType, false);
    }

    public TracedHttpClient(HttpClient delegate, int rpcType, boolean autoStartRpc) {
        this.delegate = delegate;
        this.rpcType = rpcType;
        this.autoStartRpc = autoStartRpc;
    }

    public HttpClient getDelegate() {
        return delegate;
    }

    @Override
    public HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    /**
     * Changes the given request in place and returns the same object, so the caller's typed
     * reference stays valid. The entity is wrapped first, so that body bytes written later by the
     * delegate are added to the requestSize set at the end. Example: a request line GET /a
     * HTTP/1.1 (15 chars) plus one header Host: x (4+1+3=8) gives 8+15+2=25. The trace headers
     * added just before this are included in that count.
     */
    protected <REQ extends HttpRequest> REQ traceRequest(REQ request, RpcContext_inner ctx) {
        if (request instanceof HttpEntityEnclosingRequest) {								// 1、对请求entity进行装饰（获取输入流/输出请求体的跟踪）
            HttpEntityEnclosingRequest er = (HttpEntityEnclosingRequest) request;
            HttpEntity requestEntity = er.getEntity();
            if (requestEntity != null) {
                er.setEntity(new TracedRequestEntity(requestEntity, ctx, rpcType));
            }
        }
        // Ids are sent only when the rpcId has at least three characters; with a shorter id the
        // headers are left unchanged, but the call is still timed and sized.
        if (ctx.getRpcId().length() >= 3) {												// 2、设置跟踪ID到请求头
            request.addHeader(JstRequestTracer.JST_TRACEID_HEADER_KEY, ctx.getTraceId());
            request.addHeader(JstRequestTracer.JST_RPCID_HEADER_KEY, ctx.getRpcId());
        }
        // 设置请求大小  requestSize =  (请求行长度 + 1换行符) + 所有头部长度 + 1换行符
        ctx.setRequestSize(getAllHeaderSize(request.getAllHeaders()) + request.getRequestLine().toString().length() + 2);
        return request;
    }

    /**
     * Either ends the context at once (null response, or no entity) or leaves the ending to a
     * TracedResponseEntity. request is null when this is called from TracedResponseHandler; null
     * fails the instanceof test, so the URI-based lookup of the remote IP is skipped in that case.
     */
    protected HttpResponse traceResponse(HttpRequest request, HttpResponse response, RpcContext_inner ctx) {
        if (response == null) {															// 响应对象为null，直接结束当前rpcContext
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            return response;
        }

        String resultCode;
        // Response size builds on whatever the context already holds, so the status line, the
        // headers and later the body bytes all add up. Example: a status line that prints as
        // HTTP/1.1 200 OK (15 chars) adds 16; one header Content-Length: 5 adds 14+1+3=18, plus 1
        // more, giving 35 before the body.
        StatusLine statusLine = response.getStatusLine();	// 1、获取响应状态码
        if (statusLine != null) {
            // The numeric status becomes the result code as text, such as "200" or "404". It is
            // used when the context ends normally; stream errors replace it with
            // RPC_RESULT_FAILED.
            resultCode = String.valueOf(statusLine.getStatusCode());
            // 设置状态大小 = 响应状态行长度 + 1换行符
            ctx.setResponseSize(ctx.getResponseSize() + statusLine.toString().length() + 1L);
        } else {
            // Without a status line the call is reported as failed, even if an entity follows.
            resultCode = Jst.RPC_RESULT_FAILED;
        }

        // 加上响应头的大小 + 额外1个换行符     responseSize = ( 状态行 + 1换行符 ) + ( 响应头 + 1换行符 )
        ctx.setResponseSize(ctx.getResponseSize() + getAllHeaderSize(response.getAllHeaders()) + 1L);

        HttpEntity responseEntity = response.getEntity();									// 2、没有响应体时,直接结束当前rpcContext
        if (responseEntity == null) {
            ctx.endRpc(resultCode, rpcType, null);
            Jst.commitRpcContext(ctx);
        } else {
            // 下面开始对响应报文输入流进行跟踪,跟踪Rpc请求响应报文的实际大小（总字节数）
            if (ctx.getRemoteIp() == null || ctx.getRemoteIp().length() == 0) {				// 3、针对response-entity类型，尝试获取对端ip
                // A BasicManagedEntity holds its connection in a private managedConn field, which
                // is read by reflection to get the peer's real address instead of resolving the
                // host name.
                if (responseEntity instanceof BasicManagedEntity) {
                    Object conn = null;
                    try {
                        // If MANAGED_CONN_FIELD could not be resolved it is null, so get throws;
                        // the empty catch swallows that, conn stays null and the IP stays unset.
                        conn = MANAGED_CONN_FIELD.get(responseEntity);
                    } catch (Exception e) {
                    }

                    // The connection must also be an HttpInetConnection to expose a remote
                    // address; otherwise the IP stays empty.
                    if (conn instanceof HttpInetConnection) {
                        InetAddress remoteAddress = ((HttpInetConnection) conn).getRemoteAddress();
                        if (remoteAddress != null) {
                            ctx.setRemoteIp(remoteAddress.getHostAddress());
                        }
                    }

                } else if (request instanceof HttpUriRequest) {
                    // 根据请求域名解析对端ip
                    HttpUriRequest uriReq = ((HttpUriRequest) request);
                    // Resolving the host name may perform a DNS lookup on the calling thread; any
                    // failure, such as an unknown host, leaves the IP unset.
                    try {
                        String host = uriReq.getURI().getHost();
                        ctx.setRemoteIp(InetAddress.getByName(host).getHostAddress());
                    } catch (Exception ignore) {
                    }
                }
            }

            // 4、基于responseEntity创建跟踪实体对象，
            // 可以跟踪当前响应报文的实际大小(总字节数) 且 可设置当前rpcContext的完成时机
            response.setEntity(new TracedResponseEntity(responseEntity, ctx, rpcType, resultCode));
        }
        // The same response object is returned, now carrying the traced entity when it had one.
        return response;
    }

    /** 获取头部的大小 = 所有头部名和值的长度 + 3*头部个数 */
    protected int getAllHeaderSize(Header[] headers) {	// 头部长度 = 头部名字长度 + 2冒号空格 + 头部值长度 + 1换行符
        int size = 0;
        for (Header header : headers) {
            String hvalue = header.getValue();
            int hvalueSize = hvalue != null ? hvalue.length() : 0;
            size += header.getName().length() + hvalueSize + 3;
        }
        return size;
    }

    /**
     * Returns the context to trace with, already detached from the thread, or null to skip
     * tracing. With autoStartRpc, a new step named by the HTTP method and the full URI is started
     * and then popped off the thread; a request that is not an HttpUriRequest cannot supply these,
     * so it is not traced. Otherwise the thread's current context is used only if it has a parent
     * or its rpcId equals MAL_ROOT_RPC_ID. In that case the thread is moved back to the parent,
     * and this context is ended and committed on its own.
     */
    protected RpcContext_inner getHttpRpcContext(HttpRequest request) {
        if (autoStartRpc) {
            if (request instanceof HttpUriRequest) {
                HttpUriRequest uriRequest = (HttpUriRequest) request;
                Jst.startRpc(uriRequest.getMethod(), uriRequest.getURI().toString());	// 1. 启动调用环节，生成RpcContext_inner上下文对象
                return Jst.popRpcContext();												// 先从当前线程弹出上下文对象，最后提交进行日志输出
            }

            return null;
        }

        RpcContext_inner ctx = Jst.getRpcContext();
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return null;
        } else if (ctx.getParentRpcContext() == null && !Jst.MAL_ROOT_RPC_ID.equals(ctx.getRpcId())) { // 外部处于正常调用链环节的根环节
            return null;
        } else {
            Jst.setRpcContext(ctx.getParentRpcContext());									// 先从当前线程弹出上下文对象，最后提交进行日志输出
            return ctx;
        }
    }



    /**
     * rpcClientSend is called after traceRequest and just before the delegate call. Only an
     * IOException, which includes ClientProtocolException, ends the context here; on success
     * traceResponse decides when it ends. The original request is passed to traceResponse, and it
     * is the same object as tracedRequest.
     */
    @Override
    public HttpResponse execute(HttpUriRequest request) throws IOException,
            ClientProtocolException {
        // 获取当前的全链路上下文
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(request);
        }

        // 初始化rpc-client调用链统计

        // 1、初始化请求跟踪流(记录请求流操作,统计请求报文的总字节数) 设置到请求对象中
        HttpUriRequest tracedRequest = traceRequest(request, ctx);

        // 2、记录客户端发送rpc-client调用请求事件时间戳
        ctx.rpcClientSend();

        try {
            // 3、发送rpc-client调用请求 且 获取响应
            HttpResponse response = delegate.execute(tracedRequest);

            // 4、初始化流读写跟踪对象,记录接收到的响应内容的总字节数
            return traceResponse(request, response, ctx);
        } catch (IOException e) {
            // 内部任何一个地方出现异常的调用处理, 记录结束信息,进行日志输出
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * Same steps as the overload above, passing the caller's HttpContext through unchanged.
     */
    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException,
            ClientProtocolException {
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(request, context);
        }

        HttpUriRequest tracedRequest = traceRequest(request, ctx);
        ctx.rpcClientSend();
        try {
            HttpResponse response = delegate.execute(tracedRequest, context);
            return traceResponse(request, response, ctx);

        } catch (IOException e) {
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * Targets an explicit host. The remote IP can still be resolved from the URI only if the
     * request is also an HttpUriRequest; with autoStartRpc, a plain HttpRequest gets no context at
     * all.
     */
    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException,
            ClientProtocolException {
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(target, request);
        }

        HttpRequest tracedRequest = traceRequest(request, ctx);
        ctx.rpcClientSend();
        try {
            HttpResponse response = delegate.execute(target, tracedRequest);
            return traceResponse(request, response, ctx);

        } catch (IOException e) {
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * Same steps with an explicit host and an HttpContext; with autoStartRpc true, a plain
     * HttpRequest is sent without tracing.
     */
    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
            throws IOException,
            ClientProtocolException {
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(target, request, context);
        }

        HttpRequest tracedRequest = traceRequest(request, ctx);
        ctx.rpcClientSend();
        try {
            HttpResponse response = delegate.execute(target, tracedRequest, context);
            return traceResponse(request, response, ctx);

        } catch (IOException e) {
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * In the handler variants the response is traced inside the handler: TracedResponseHandler
     * wraps the entity before the caller's handler sees it. Body bytes read by that handler are
     * counted, and the context ends under the same rules as in traceResponse.
     */
    @Override
    public <T> T execute(HttpUriRequest request,
                         ResponseHandler<? extends T> responseHandler)
            throws IOException, ClientProtocolException {
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(request, responseHandler);
        }

        HttpUriRequest tracedRequest = traceRequest(request, ctx);
        ctx.rpcClientSend();
        try {
            return delegate.execute(tracedRequest, new TracedResponseHandler<T>(ctx, responseHandler));
        } catch (IOException e) {
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * Here the handler wrapper is built before rpcClientSend rather than inside the call; the
     * order of the tracing steps is otherwise the same.
     */
    @Override
    public <T> T execute(HttpUriRequest request,
                         ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws IOException, ClientProtocolException {
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(request, responseHandler, context);
        }

        HttpUriRequest tracedRequest = traceRequest(request, ctx);
        TracedResponseHandler<T> tracedHandler = new TracedResponseHandler<T>(ctx, responseHandler);
        ctx.rpcClientSend();

        try {
            return delegate.execute(tracedRequest, tracedHandler, context);
        } catch (IOException e) {
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * Same as the handler overloads above, sent to an explicit host.
     */
    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(target, request, responseHandler);
        }

        HttpRequest tracedRequest = traceRequest(request, ctx);
        TracedResponseHandler<T> tracedHandler = new TracedResponseHandler<T>(ctx, responseHandler);
        ctx.rpcClientSend();
        try {
            return delegate.execute(target, tracedRequest, tracedHandler);
        } catch (IOException e) {
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * Same as above, also passing the HttpContext through.
     */
    @Override
    public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        RpcContext_inner ctx = getHttpRpcContext(request);
        if (ctx == null) { // 外部没有上下文环境，啥都不需要返回
            return delegate.execute(target, request, responseHandler, context);
        }

        HttpRequest tracedRequest = traceRequest(request, ctx);
        TracedResponseHandler<T> tracedHandler = new TracedResponseHandler<T>(ctx, responseHandler);
        ctx.rpcClientSend();
        try {
            return delegate.execute(target, tracedRequest, tracedHandler, context);
        } catch (IOException e) {
            ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
            Jst.commitRpcContext(ctx);
            throw e;
        }
    }

    /**
     * Null when the field cannot be found or made accessible; any code that reads it must allow
     * for this, as traceResponse does by catching the failure of get.
     */
    protected static final Field MANAGED_CONN_FIELD; // 基于反射,访问 BasicManagedEntity 类里面的 managedConn字段

    static {
        Field field = null;
        try {
            // Looked up once, when the class loads; catching Throwable keeps a failed lookup of
            // any kind from failing class initialisation.
            field = BasicManagedEntity.class.getDeclaredField("managedConn");
            field.setAccessible(true);
        } catch (Throwable e) {
            field = null;
        }
        MANAGED_CONN_FIELD = field;
    }

    /**
     * A non-static inner class, so that it can call the enclosing client's traceResponse and use
     * its rpcType.
     */
    class TracedResponseHandler<T> implements ResponseHandler<T> {
        private final RpcContext_inner ctx;
        private final ResponseHandler<? extends T> handler;

        public TracedResponseHandler(RpcContext_inner ctx, ResponseHandler<? extends T> handler) {
            this.ctx = ctx;
            this.handler = handler;
        }

        @Override
        public T handleResponse(HttpResponse response) throws ClientProtocolException,
                IOException {
            // Passes null as the request, since the handler has no access to it; the caller's
            // handler receives the response with its entity already wrapped.
            return handler.handleResponse(traceResponse(null, response, ctx));
        }
    }

    /**
     * Counts request body bytes into requestSize, since its streams are built with onRequest true.
     * It attaches no close listener, so finishing the request body never ends the context.
     */
    static class TracedRequestEntity extends HttpEntityWrapper {
        protected final RpcContext_inner ctx;
        protected final int rpcType;

        protected TracedRequestEntity(HttpEntity delegate, RpcContext_inner ctx,
                                      int rpcType) {
            super(delegate);
            this.ctx = ctx;
            this.rpcType = rpcType;
        }

        public HttpEntity getDelegate() {
            return wrappedEntity;
        }

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            InputStream stream = wrappedEntity.getContent();
            // A null stream is returned as null rather than wrapped.
            return stream == null ? null : new TracedInputStream(stream, ctx, null, true);
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // The caller's stream is wrapped but not closed here; bytes are counted as the wrapped
            // entity writes them.
            wrappedEntity.writeTo(new TracedOutputStream(outstream, ctx, null, true));
        }
    }

    /**
     * Ends and commits the context from getContent or writeTo. It uses defaultResultCode, the
     * status code text, when no error occurred.
     */
    static class TracedResponseEntity extends HttpEntityWrapper {
        protected final RpcContext_inner ctx;
        protected final int rpcType;
        protected final String defaultResultCode;

        protected TracedResponseEntity(HttpEntity delegate, RpcContext_inner ctx, int rpcType, String defaultResultCode) {
            super(delegate);
            this.ctx = ctx;
            this.rpcType = rpcType;
            this.defaultResultCode = defaultResultCode;
        }

        public HttpEntity getDelegate() {
            return wrappedEntity;
        }

        /**
         * A failure to open the stream ends the context as failed. A null stream ends it at once
         * with the default code, since there is nothing to read. For a non-repeatable entity, the
         * ending is left until the stream is closed.
         */
        @Override
        public InputStream getContent() throws IOException,
                IllegalStateException {																	// 获取响应entity的输入流
            InputStream stream;                                                                           		// 原始响应entity的输入流
            try {
                stream = wrappedEntity.getContent();
            } catch (IOException e) {
                ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
                Jst.commitRpcContext(ctx);
                throw e;
            }

            if (stream == null) {                                                                           		// 没有输入流,直接返回null
                ctx.endRpc(defaultResultCode, rpcType, null);
                Jst.commitRpcContext(ctx);
                return null;
            } else if (wrappedEntity.isRepeatable()) {                                                               // 在某些情况下，HttpClient会为一部分HttpEntity提供缓存（缓存先从wrappedEntity中读取），
                // No listener is attached on this branch, so closing this stream counts bytes but
                // does not end the context.
                return new TracedInputStream(stream, ctx, null, false);                    // 这时wrappedEntity.getContent()方法返回的输入流为一个内存中输入流，因此此处需要判断
            } else {
                // The listener ends the context when the caller closes the stream, using
                // RPC_RESULT_FAILED if any read, skip or reset had thrown.
                return new TracedInputStream(stream, ctx, new RpcClientRecvOnClose(ctx, rpcType, defaultResultCode), false);
            }
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            try {
                wrappedEntity.writeTo(new TracedOutputStream(outstream, ctx, null, false));
            } catch (IOException e) {
                ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
                Jst.commitRpcContext(ctx);
                throw e;
            }
            // Reached only after writeTo returns normally, so the recorded size already includes
            // the whole body.
            ctx.endRpc(defaultResultCode, rpcType, null);
            Jst.commitRpcContext(ctx);
        }
    }

    /**
     * 流关闭时结束当前rpcContext，然后将上下文对象提交进行日志输出
     */
    static class RpcClientRecvOnClose implements StreamOnCloseListener {
        private final RpcContext_inner ctx;
        private final int rpcType;
        private final String defaultResultCode;

        public RpcClientRecvOnClose(RpcContext_inner ctx, int rpcType, String defaultResultCode) {
            this.ctx = ctx;
            this.rpcType = rpcType;
            this.defaultResultCode = defaultResultCode;
        }

        @Override
        public void onClose(boolean hasError) {
            if (ctx != null) {
                if (hasError) {
                    ctx.endRpc(Jst.RPC_RESULT_FAILED, rpcType, null);
                } else {
                    ctx.endRpc(defaultResultCode, rpcType, null);
                }
                Jst.commitRpcContext(ctx);
            }
        }
    }

    /**
     * Callback that receives the outcome of a close. hasError is true if the stream recorded an
     * error earlier or if its own close threw.
     */
    interface StreamOnCloseListener {
        public void onClose(boolean hasError);
    }

    /**
     * Counts the bytes passing through into requestSize or responseSize, depending on onRequest,
     * and reports to the optional listener on close. hasError is set by any IOException from read,
     * skip or reset, and is never cleared.
     */
    static class TracedInputStream extends InputStream {
        protected final InputStream delegate;            						// 原始的请求流 或者 响应流
        protected final RpcContext_inner ctx;									// 上下文对象
        protected final StreamOnCloseListener listener;							// 流的关闭事件处理器
        protected final boolean onRequest;                                                             		// true=记录请求流; false=记录响应流
        protected boolean hasError;                                                                        	// 流关闭时，如果上一步出异常,标记为true

        protected TracedInputStream(InputStream delegate, RpcContext_inner ctx, StreamOnCloseListener listener, boolean onRequest) {
            this.delegate = delegate;
            this.ctx = ctx;
            this.listener = listener;
            this.onRequest = onRequest;
        }

        public InputStream getDelegate() {
            return delegate;
        }

        @Override
        public int read() throws IOException {									// 每读取一个字节 字节计数加1
            try {
                int ret = this.delegate.read();
                // The end of the stream (-1) is not counted.
                if (ret >= 0) {
                    if (onRequest) {
                        ctx.setRequestSize(ctx.getRequestSize() + 1L);
                    } else {
                        ctx.setResponseSize(ctx.getResponseSize() + 1L);
                    }
                }
                return ret;
            } catch (IOException e) {
                hasError = true;
                throw e;
            }
        }

        @Override
        public int read(byte[] b) throws IOException {
            // Routed through the counting three-argument read below, so the bytes are counted
            // there.
            return this.read(b, 0, b.length);
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {		// 每读取固定个字节 字节计数加固定个数
            try {
                int size = this.delegate.read(b, off, len);
                // Only positive counts are added; -1 at end of stream and 0 leave the size
                // unchanged.
                if (size > 0) {
                    if (onRequest) {
                        ctx.setRequestSize(ctx.getRequestSize() + size);
                    } else {
                        ctx.setResponseSize(ctx.getResponseSize() + size);
                    }
                }
                return size;
            } catch (IOException e) {
                hasError = true;
                throw e;
            }
        }

        @Override
        public long skip(long n) throws IOException {
            try {
                // Whatever the delegate reports as skipped is counted as transferred, even though
                // those bytes never reach the caller.
                long skipped = this.delegate.skip(n);
                if (onRequest) {
                    ctx.setRequestSize(ctx.getRequestSize() + skipped);
                } else {
                    ctx.setResponseSize(ctx.getResponseSize() + skipped);
                }
                return skipped;
            } catch (IOException e) {
                hasError = true;
                throw e;
            }
        }

        @Override
        public void close() throws IOException {								// 关闭流时，如果有异常,记录并抛出异常
            try {
                // The delegate is closed before the listener runs, so the context ends after the
                // last bytes are counted. If close throws, the listener is told there was an
                // error, whatever hasError holds.
                this.delegate.close();
                if (this.listener != null) {
                    this.listener.onClose(hasError);
                }
            } catch (IOException e) {
                if (this.listener != null) {
                    this.listener.onClose(true);
                }
                throw e;
            }
        }

        @Override
        public void mark(int readlimit) {
            this.delegate.mark(readlimit);
        }

        @Override
        public void reset() throws IOException {								// 重置流时，进行流计数器的清零
            try {
                // After a successful reset, the size for this direction is set to 0, which also
                // drops the header and status line sizes added by traceRequest or traceResponse.
                this.delegate.reset();
                if (onRequest) {
                    ctx.setRequestSize(0);
                } else {
                    ctx.setResponseSize(0);
                }
            } catch (IOException e) {
                hasError = true;
                throw e;
            }
        }

        @Override
        public boolean markSupported() {
            return this.delegate.markSupported();
        }
    }

    /**
     * Counts written bytes the same way TracedInputStream counts read ones. Both entity wrappers
     * create it with no listener, so its close never ends a context.
     */
    static class TracedOutputStream extends OutputStream {
        protected final OutputStream delegate;
        protected final RpcContext_inner ctx;
        protected final StreamOnCloseListener listener;
        protected final boolean onRequest;
        protected boolean hasError;

        protected TracedOutputStream(OutputStream delegate, RpcContext_inner ctx, StreamOnCloseListener listener, boolean onRequest) {
            this.delegate = delegate;
            this.ctx = ctx;
            this.listener = listener;
            this.onRequest = onRequest;
        }

        public OutputStream getDelegate() {
            return delegate;
        }

        @Override
        public void write(int b) throws IOException {
            try {
                this.delegate.write(b);
                // Counted only after the delegate's write returns, so a failed write adds nothing.
                if (onRequest) {
                    ctx.setRequestSize(ctx.getRequestSize() + 1L);
                } else {
                    ctx.setResponseSize(ctx.getResponseSize() + 1L);
                }
            } catch (IOException e) {
                hasError = true;
                throw e;
            }
        }

        @Override
        public void write(byte[] b) throws IOException {
            this.write(b, 0, b.length);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            try {
                this.delegate.write(b, off, len);
                // Adds len, the number of bytes requested, since OutputStream.write either writes
                // all of them or throws.
                if (onRequest) {
                    ctx.setRequestSize(ctx.getRequestSize() + len);
                } else {
                    ctx.setResponseSize(ctx.getResponseSize() + len);
                }
            } catch (IOException e) {
                hasError = true;
                throw e;
            }
        }

        @Override
        public void flush() throws IOException {
            try {
                this.delegate.flush();
            } catch (IOException e) {
                // A failed flush also sets hasError, so a later close reports the error to any
                // listener.
                hasError = true;
                throw e;
            }
        }

        @Override
        public void close() throws IOException {
            try {
                // As in TracedInputStream, the delegate is closed first; a failure during close is
                // reported as an error to the listener before the exception is rethrown.
                this.delegate.close();
                if (this.listener != null) {
                    this.listener.onClose(hasError);
                }
            } catch (IOException e) {
                if (this.listener != null) {
                    this.listener.onClose(true);
                }
                throw e;
            }
        }
    }
}
