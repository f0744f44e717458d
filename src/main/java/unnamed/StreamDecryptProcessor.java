/*
 * Decryption hook for non-destructing picture messages that returns the decrypted stream for the
 * loader to decode.
 */
package unnamed;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

/**
 * Stream decryption processor.
 */
class StreamDecryptProcessor implements DescrypProcessor {
    
    final PictureMessageHolder holder;
    
    StreamDecryptProcessor(PictureMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object preDescrypt(Object inputStream) {
        return MessageHelper.decryptStream(inputStream, holder.message);
    }
}
