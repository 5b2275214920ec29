// Stand-in for the RongCloud IM library (io.rong.imlib), written from this app's calls.
package io.rong.imlib;

import android.content.Context;

/**
 * The IM client. There is no RongCloud server here: connecting with a token succeeds at once and
 * reports CONNECTED to the connection status listener.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static volatile ConnectionStatusListener statusListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up without a server. */
    public static void init(Context context) {
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Connects with the user's token, calling back on the calling thread: an empty token is
     * incorrect; any other connects, reports CONNECTED to the status listener, and gives the token
     * back as the user id.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return INSTANCE;
        }
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        callback.onSuccess(token);
        return INSTANCE;
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }
    }

    public static abstract class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Why a connect failed; the stand-in never fails that way. */
    public enum ErrorCode {
    }
}
