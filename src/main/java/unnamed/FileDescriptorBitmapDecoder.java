/*
 * Decodes a ParcelFileDescriptor into a bitmap result. The downsampler reads it at the requested
 * width and height in decodeFormat, using bitmapPool, and f50.userId then wraps the output
 * together with the same pool.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

/** Decodes bitmap resources from {@link ParcelFileDescriptor}s. */
public class FileDescriptorBitmapDecoder implements dn6 {
  public final wc8 downsampler;
  public final d50 bitmapPool;
  public b51 decodeFormat;

  public FileDescriptorBitmapDecoder(d50 bitmapPool, b51 decodeFormat) {
    this(new wc8(), bitmapPool, decodeFormat);
  }

  public FileDescriptorBitmapDecoder(
      wc8 downsampler, d50 bitmapPool, b51 decodeFormat) {
    this.downsampler = downsampler;
    this.bitmapPool = bitmapPool;
    this.decodeFormat = decodeFormat;
  }

  /**
   * The generic entry point casts the source, so a source of any other type throws
   * ClassCastException before decoding starts.
   */
  @Override
  public bn6 login(
      Object source, int width, int height) throws IOException {
    return decode((ParcelFileDescriptor) source, width, height);
  }

  public bn6 decode(
      ParcelFileDescriptor source, int width, int height) throws IOException {
    return f50.userId(
        downsampler.login(
            source, bitmapPool, width, height, decodeFormat),
        bitmapPool);
  }

  /**
   * A fixed id that leaves out decodeFormat, so decoders with different formats report the same
   * id.
   */
  @Override
  public String getId() {
    return "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
  }
}
