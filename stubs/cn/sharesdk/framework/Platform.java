// Stand-in for ShareSDK (sign-in service, not rebuilt): the client apps are absent, so authorising fails unless a test set an account.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * showUser / authorize answer the listener on a worker thread: onError with the platform's
 * "client missing" error, or onComplete after a test called setAuthorizedAccountForTest.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private static final Map<String, String[]> testAccounts = new HashMap<>();

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** For tests only: the platform's client app is present and authorises as this account (null userId removes it). */
    public static void setAuthorizedAccountForTest(String platformName, String userId, String userName, String userIcon) {
        synchronized (testAccounts) {
            if (userId == null) testAccounts.remove(platformName);
            else testAccounts.put(platformName, new String[]{userId, userName, userIcon});
        }
    }

    public abstract String getName();

    /** The error reported when the platform's client app is not installed. */
    protected abstract Throwable clientMissing();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void authorize() {
        request(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        request(ACTION_USER_INFOR);
    }

    private void request(final int action) {
        final PlatformActionListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] account;
                synchronized (testAccounts) {
                    account = testAccounts.get(getName());
                }
                if (target == null) return;
                if (account == null) {
                    target.onError(Platform.this, action, clientMissing());
                    return;
                }
                db.set(account[0], account[1], account[2]);
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", account[0]);
                res.put("nickname", account[1]);
                res.put("icon", account[2]);
                target.onComplete(Platform.this, action, res);
            }
        }, "ShareSDK-" + getName()).start();
    }
}
