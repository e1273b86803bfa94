package component.toolkit.utils.sdcard;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to add a saved file to the gallery.
 */
public class MediaScannerHelper {
    public MediaScannerHelper(Context context, MediaScannerModel model) {
        // The scan starts in the constructor. A null listener means no notice when it ends.
        MediaScannerConnection.scanFile(context, new String[]{model.mFilePath},
                new String[]{model.mMimeType}, null);
    }

    public static class MediaScannerModel {
        public String mFilePath;
        public String mMimeType;
    }
}
