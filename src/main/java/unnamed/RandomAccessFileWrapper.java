/*
 * Wraps an open random-access file together with its descriptor, which is read once at
 * construction. It exposes close and length without checked exceptions: any failure, I/O errors
 * included, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.RandomAccessFile;
import java.util.Objects;

public final class RandomAccessFileWrapper {

  public final RandomAccessFile file;
  public final FileDescriptor fileDescriptor;

  public RandomAccessFileWrapper(RandomAccessFile file) {
    try {
      this.file = Objects.requireNonNull(file);
      fileDescriptor = Objects.requireNonNull(file.getFD());
    } catch (Throwable thrown) {
      // A null file or a failing getFD surfaces here as the original exception, unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  public final void close() {
    try {
      file.close();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public final long length() {
    try {
      return file.length();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public final FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }

  // Rethrows checked I/O exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
