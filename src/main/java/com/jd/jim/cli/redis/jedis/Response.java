/*
 * A placeholder for one reply that stays unusable until set is called, then converts the stored
 * reply on demand.
 */
package com.jd.jim.cli.redis.jedis;

import com.jd.jim.cli.driver.CommandData;
import com.jd.jim.cli.driver.JimFuture;
import com.jd.jim.cli.driver.convert.Converter;

/**
 * pipeline或事务中一条命令的应答，读到应答之后才可get
 */
public class Response<T> implements JimFuture<T> {

    private final CommandData commandData;
    private final Converter<Object, T> builder;
    private Object data;
    /**
     * A separate flag is needed because a reply that has arrived may itself be null.
     */
    private boolean set;

    public Response(CommandData commandData, Converter<Object, T> builder) {
        this.commandData = commandData;
        this.builder = builder;
    }

    public CommandData getCommandData() {
        return commandData;
    }

    /**
     * 设置原始应答，服务端错误以RuntimeException形式传入
     */
    public void set(Object data) {
        this.data = data;
        this.set = true;
    }

    @Override
    public T get() {
        // Calling get before the reply has been stored fails instead of returning null.
        if (!set) {
            throw new IllegalStateException("Please close pipeline or exec the transaction before calling this method.");
        }
        if (data instanceof RuntimeException) {
            // A stored server error is rethrown on every get, not only the first.
            throw (RuntimeException) data;
        }
        // The converter runs on each call; the converted value is not cached.
        return builder.convert(data);
    }

    @Override
    public String toString() {
        return "Response " + commandData;
    }
}
