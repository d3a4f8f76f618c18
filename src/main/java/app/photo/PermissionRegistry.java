/*
 * Static map from a string key to a pending permission callback, shared by all callers.
 */
package app.photo;

import java.util.HashMap;

/**
 * 权限请求后挂起回调
 */
public class PermissionRegistry {

    public interface PendingRequest {
        void onPermissionResult(String[] permissions, int[] grantResults);
    }

    public static HashMap<String, PendingRequest> listeners = new HashMap();
}
