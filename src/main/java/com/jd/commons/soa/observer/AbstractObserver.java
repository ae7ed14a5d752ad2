/*
 * Bridges node discovery and a cluster. onAddContent builds a client from node content with the
 * factory, adds it to the cluster and returns it for tracking. onRemove drops a client from the
 * cluster, then closes it if it is Closeable.
 */
package com.jd.commons.soa.observer;

import com.jd.commons.zkconfig.Closeable;
import com.jd.commons.zkconfig.ObjectFactory;

public abstract class AbstractObserver<T, K, C> implements Observer<T, K> {
    protected abstract ObjectFactory<C, T> getFactory();

    protected T onAddContent(C context) throws Exception {
        T object = getFactory().create(context);
        onAdd(object);
        return object;
    }

    @Override
    public void onAdd(T object) {
        getCluster().add(object);
    }

    @Override
    public void onRemove(T object) {
        getCluster().remove(object);
        if (Closeable.class.isInstance(object)) {
            ((Closeable) object).close();
        }
    }
}
