/*
 * Pre-decode hook for normal images that only decrypts the downloaded stream for the holder's
 * message.
 */
package unnamed;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

class StreamPreDecryptProcessor implements DescrypProcessor {
    final RecvImageViewHolder owner;

    StreamPreDecryptProcessor(RecvImageViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public Object preDescrypt(Object is) {
        return MessageHelper.decryptStream(is, owner.message);
    }
}
