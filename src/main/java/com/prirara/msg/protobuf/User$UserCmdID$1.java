/*
 * Lets protobuf map a wire number to a User.UserCmdID by delegating to the enum's valueOf(int).
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class User$UserCmdID$1 implements Internal.EnumLiteMap<User.UserCmdID> {
    @Override
    public User.UserCmdID findValueByNumber(int number) {
        return User.UserCmdID.valueOf(number);
    }
}
