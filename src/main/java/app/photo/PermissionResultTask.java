/*
 * Bundles a permission callback with its permission names and grant results so delivery can run
 * later as a Runnable, for example posted to a Handler.
 */
package app.photo;

public final class PermissionResultTask implements Runnable {
    public final PermissionRegistry.PendingRequest listener;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultTask(PermissionRegistry.PendingRequest listener, String[] permissions, int[] grantResults) {
        this.listener = listener;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void run() {
        listener.onPermissionResult(permissions, grantResults);
    }
}
