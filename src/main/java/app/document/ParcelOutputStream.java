/*
 * Opens a writable stream on a Uri through the ContentResolver and wraps the resulting raw
 * FileDescriptor in a FileOutputStream. It keeps the ParcelFileDescriptor so that close releases
 * both. Failures become IOException and leave open unchecked.
 */
package app.document;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ParcelOutputStream extends FileOutputStream {

    /**
     * Owned by this stream and closed together with it.
     */
    private final ParcelFileDescriptor descriptor;

    private ParcelOutputStream(ParcelFileDescriptor descriptor, FileDescriptor fileDescriptor) {
        super(fileDescriptor);
        this.descriptor = descriptor;
    }

    static OutputStream open(Context context, Uri uri, String mode) {
        try {
            ParcelFileDescriptor descriptor;

            // Any resolver failure is reported like a null result, as an IOException with a fixed
            // message.
            try { descriptor = context.getContentResolver().openFileDescriptor(uri, mode); }
            catch (Exception e) { throw new IOException("Can't get ParcelFileDescriptor"); }

            if (descriptor == null) throw new IOException("Can't get ParcelFileDescriptor");

            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            if (fileDescriptor == null) throw new IOException("Can't get FileDescriptor");

            return new ParcelOutputStream(descriptor, fileDescriptor);
        } catch (IOException e) {
            // The throw keyword only tells the compiler this path ends; sneakyThrow itself throws
            // the IOException.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() throws IOException {
        descriptor.close();
        super.close();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
