// Stand-in for TuSDK's album image record: the image file's path.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;

    public ImageSqlInfo(String path) {
        this.path = path;
    }
}
