// Stand-in for Reservoir (com.anupcowkur.reservoir): told, on the main thread, whether an object was written to the cache.
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {
    void onSuccess();

    void onFailure(Exception e);
}
