/*
 * Looks up RelationCmdID constants by wire number for the protobuf runtime; null when none
 * matches.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class RelationCmdIDValueMap
        implements Internal.EnumLiteMap<Relation.RelationCmdID> {
    @Override
    public Relation.RelationCmdID findValueByNumber(int number) {
        return Relation.RelationCmdID.valueOf(number);
    }
}
