/*
 * Lets protobuf map a wire number to a User.KickReasonType by delegating to the enum's own
 * valueOf(int).
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class User$KickReasonType$1 implements Internal.EnumLiteMap<User.KickReasonType> {
    @Override
    public User.KickReasonType findValueByNumber(int number) {
        return User.KickReasonType.valueOf(number);
    }
}
