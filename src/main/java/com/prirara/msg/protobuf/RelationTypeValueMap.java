/*
 * Looks up RelationType constants by wire number for the protobuf runtime; null when none matches.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.Internal;

final class RelationTypeValueMap
        implements Internal.EnumLiteMap<Relation.RelationType> {
    @Override
    public Relation.RelationType findValueByNumber(int number) {
        return Relation.RelationType.valueOf(number);
    }
}
