package unnamed;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;
import com.prirara.msg.message.MessageEntity;

/**
 * Decrypts the original picture that PictureDetailFragment loads, with its message's file key.
 */
class PictureDetailDecryptProcessor implements DescrypProcessor {
    final MessageEntity entity;

    PictureDetailDecryptProcessor(PictureDetailFragment fragment, MessageEntity entity) {
        this.entity = entity;
    }

    @Override
    public Object preDescrypt(Object inputStream) {
        return MessageHelper.decryptStream(inputStream, entity);
    }
}
