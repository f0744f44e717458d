/*
 * Holds a share key together with the pkey packet that carries it, and moves the pair between
 * components either through an Android Parcel or through Java serialization; toString prints both
 * arrays in Base64.
 */
package com.prirara.msg.utils.secret;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.ShareKeyCreator;

import java.io.Serializable;

public class ShareKey implements Parcelable,Serializable {

    private static final long serialVersionUID = 1L;
    public byte[] shareKey;
    public byte[] pkeyPacket;

    public ShareKey(byte[] shareKey, byte[] pkeyPacket) {
        this.shareKey = shareKey;
        this.pkeyPacket = pkeyPacket;
    }

    @Override
    public String toString() {
        return "ShareKey [shareKey=" + new String(android.util.Base64.encode(shareKey, android.util.Base64.DEFAULT))
                + ", pkeyPacket="
                + new String(android.util.Base64.encode(pkeyPacket, android.util.Base64.DEFAULT)) + "]";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * 创建ShareKey
     */
    public static final Parcelable.Creator<ShareKey> CREATOR = new ShareKeyCreator();

    /**
     * Writes the key before the packet; the Parcel constructor reads them back in this same order,
     * so the two must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(shareKey);
        dest.writeByteArray(pkeyPacket);
    }

    /**
     * 重写Parcelable构造函数，必须存在CREATOR对象变量
     */
    public ShareKey(Parcel p) {
        shareKey = p.createByteArray();
        pkeyPacket = p.createByteArray();
    }
}
