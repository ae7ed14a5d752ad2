/*
 * Runtime exception that carries the SyncResult reply along with its message, so whoever catches
 * it can inspect that reply.
 */
package com.jd.jim.cli.driver.exception;

import com.jd.jim.cli.driver.types.SyncResult;

public class SyncReplFailException extends RuntimeException {
    private static final long serialVersionUID = 311763746626396951L;


    private SyncResult<?> reply;

    public SyncReplFailException(String msg, SyncResult<?> reply) {
        super(msg);
        this.reply = reply;
    }

    public SyncReplFailException(String msg, Throwable cause, SyncResult<?> reply) {
        super(msg, cause);
        this.reply = reply;
    }

    @SuppressWarnings("unchecked")
    public <T> SyncResult<T> getSyncResult(){
       // The cast is unchecked: the caller picks T, and a wrong choice only fails later, when a
       // value from the result is used.
       return (SyncResult<T>)reply;
    }
}
