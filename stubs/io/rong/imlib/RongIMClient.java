// Stand-in for the RongCloud IM SDK (no IM server): the callback and status types of the client.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    private RongIMClient() {
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public enum ConnectionStatus {
        CONNECTED, DISCONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user id, which this stand-in cannot read from a token: null. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** left is how many messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }
}
