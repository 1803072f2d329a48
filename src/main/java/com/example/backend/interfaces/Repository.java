/*
 * Generic callback that receives each item of type T, a failure, or a completion signal.
 */
package com.example.backend.interfaces;

public interface Repository<T> {
    void onNext(T object);

    void onError(Throwable e);

    void onComplete();
}
