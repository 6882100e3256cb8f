// Stand-in for Reservoir (com.anupcowkur.reservoir): receives, on the main thread, an object read from the cache.
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
