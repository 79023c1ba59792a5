/*
 * Receives the SDK init result, with any failure given as one message string.
 */
package com.elvilia.ad233;

public interface InitCallback {
    void onInitFailed(String msg);
    void onInitSuccess();
}
