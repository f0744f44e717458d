/*
 * Defines two protocol buffer messages with identical fields, a request and a response, each
 * carrying two int64 user ids, a nested User.UserInfo, a relation type number and two strings,
 * plus the RelationType and RelationCmdID enums. Each message is immutable: values are set on its
 * Builder, frozen by build() or buildPartial(), written by writeTo and read back through PARSER,
 * which runs a tag-dispatching constructor. Unknown fields are skipped while parsing and are not
 * kept. The static block at the bottom builds the file descriptor from User's descriptor and the
 * per-message descriptors and accessor tables, and the getDescriptor and reflection methods read
 * that shared state.
 */
package com.prirara.msg.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Only a namespace for the nested types and the shared descriptor state; the private constructor
 * blocks instances.
 */
public final class Relation {
    private Relation() {}

    /**
     * No extensions are declared here, so the registry is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {}

    /**
     * Protobuf type {@code Relation.RelationReq}
     */
    public static final class RelationReq extends
            GeneratedMessage implements
            RelationReqOrBuilder {
        // Use RelationReq.newBuilder() to construct.
        private RelationReq(GeneratedMessage.Builder<?> builder) {
            // Called only from Builder.buildPartial, which copies each field into the new instance
            // directly after this returns.
            super(builder);
        }
        /**
         * Sets proto3 defaults: zero ids, relation type 0 (RESERVED) and empty strings, while
         * fromUserInfo_ stays null, meaning not set. DEFAULT_INSTANCE is built this way and
         * parsing starts from it.
         */
        private RelationReq() {
            fromUserId_ = 0L;
            toUserId_ = 0L;
            relationType_ = 0;
            reason_ = "";
            sourceType_ = "";
        }

        @java.lang.Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Unknown fields are dropped by skipField during parsing, so this always reports an
            // empty set and they are not written back out.
            return UnknownFieldSet.getDefaultInstance();
        }
        /**
         * Each tag is (field number << 3) | wire type, so field 3, length-delimited (wire type 2),
         * arrives as 3<<3|2 = 26. A scalar or string field seen twice keeps the later value.
         */
        private RelationReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)  {
            // Starts from defaults so fields absent from the input keep them.
            this();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // An unknown field number is skipped and lost; skipField returns false
                            // on an end-group tag, which also ends this message.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with varint wire type (1<<3|0); tag 16 below is field 2
                        // (2<<3|0).
                        case 8: {

                            fromUserId_ = input.readInt64();
                            break;
                        }
                        case 16: {

                            toUserId_ = input.readInt64();
                            break;
                        }
                        case 26: {
                            // If field 3 occurs more than once, the new occurrence is merged into
                            // the earlier value instead of replacing it: fields set in the later
                            // copy win, others are kept.
                            User.UserInfo.Builder subBuilder = null;
                            if (fromUserInfo_ != null) {
                                subBuilder = fromUserInfo_.toBuilder();
                            }
                            fromUserInfo_ = input.readMessage(User.UserInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(fromUserInfo_);
                                fromUserInfo_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 32: {
                            // Tag 32 is field 4 (4<<3|0). The number is stored without a check
                            // against RelationType, so a value like 7 survives; getRelationType
                            // then reports UNRECOGNIZED while getRelationTypeValue returns 7.
                            int rawValue = input.readEnum();

                            relationType_ = rawValue;
                            break;
                        }
                        case 42: {
                            // Tag 42 is field 5 (5<<3|2). The bytes stay undecoded until getReason
                            // is called.
                            ByteString bs = input.readBytes();

                            reason_ = bs;
                            break;
                        }
                        case 50: {
                            ByteString bs = input.readBytes();

                            sourceType_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partly built message lets Builder.mergeFrom keep the fields read
                // before the error; PARSER unwraps the RuntimeException again.
                throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
                // Other I/O errors are turned into InvalidProtocolBufferException as well, so
                // PARSER's unwrapping sees a single exception type.
                throw new RuntimeException(
                        new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
            } finally {
                // Runs on both success and failure, so the unfinished message handed to an
                // exception gets the same final step.
                this.makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Touching this static field makes the JVM initialize Relation first, which sets it.
            return Relation.internal_static_Relation_RelationReq_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the reflective accessors to this class and its Builder on first use, using the
            // property names listed in Relation's static block.
            return Relation.internal_static_Relation_RelationReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RelationReq.class, RelationReq.Builder.class);
        }

        /**
         * Field numbers passed as the first argument to the CodedOutputStream write and size calls
         * below.
         */
        public static final int FROM_USER_ID_FIELD_NUMBER = 1;
        private long fromUserId_;
        /**
         * <code>int64 from_user_id = 1;</code>
         */
        public long getFromUserId() {
            return fromUserId_;
        }

        public static final int TO_USER_ID_FIELD_NUMBER = 2;
        private long toUserId_;
        /**
         * <code>int64 to_user_id = 2;</code>
         */
        public long getToUserId() {
            return toUserId_;
        }

        public static final int FROM_USER_INFO_FIELD_NUMBER = 3;
        /**
         * Null means never set; getFromUserInfo substitutes UserInfo's default instance, so
         * hasFromUserInfo is the only way to tell absent from empty.
         */
        private User.UserInfo fromUserInfo_;
        /**
         * <code>.User.UserInfo from_user_info = 3;</code>
         */
        public boolean hasFromUserInfo() {
            return fromUserInfo_ != null;
        }
        /**
         * <code>.User.UserInfo from_user_info = 3;</code>
         */
        public User.UserInfo getFromUserInfo() {
            return fromUserInfo_ == null ? User.UserInfo.getDefaultInstance() : fromUserInfo_;
        }
        /**
         * <code>.User.UserInfo from_user_info = 3;</code>
         */
        public User.UserInfoOrBuilder getFromUserInfoOrBuilder() {
            // An immutable message serves as its own read-only view.
            return getFromUserInfo();
        }

        public static final int RELATION_TYPE_FIELD_NUMBER = 4;
        /**
         * Holds the wire number, which may have no RelationType constant.
         */
        private int relationType_;
        /**
         * <code>.Relation.RelationType relation_type = 4;</code>
         */
        public int getRelationTypeValue() {
            return relationType_;
        }
        /**
         * <code>.Relation.RelationType relation_type = 4;</code>
         */
        public RelationType getRelationType() {
            // valueOf returns null for numbers with no constant; this turns that case into
            // UNRECOGNIZED instead of returning null.
            RelationType result = RelationType.valueOf(relationType_);
            return result == null ? RelationType.UNRECOGNIZED : result;
        }

        public static final int REASON_FIELD_NUMBER = 5;
        /**
         * Holds either a String or the ByteString read off the wire; the two getters convert
         * between them on demand and cache the result. It is volatile so a cached form written by
         * one thread is seen by others, and both forms carry the same text.
         */
        private volatile Object reason_;
        /**
         * <code>string reason = 5;</code>
         */
        public String getReason() {
            // The String is cached only when the bytes are valid UTF-8; invalid bytes stay stored
            // as a ByteString so writeTo sends them back unchanged, and each call decodes them
            // again.
            Object ref = reason_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    reason_ = s;
                }
                return s;
            }
        }
        /**
         * <code>string reason = 5;</code>
         */
        public ByteString
        getReasonBytes() {
            // Encodes the String once and caches the ByteString, so writeTo and getSerializedSize,
            // which both call this, reuse one encoding.
            Object ref = reason_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                reason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SOURCE_TYPE_FIELD_NUMBER = 6;
        /**
         * Same lazy String-or-ByteString scheme as reason_.
         */
        private volatile Object sourceType_;
        /**
         * <code>string source_type = 6;</code>
         */
        public String getSourceType() {
            Object ref = sourceType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    sourceType_ = s;
                }
                return s;
            }
        }
        /**
         * <code>string source_type = 6;</code>
         */
        public ByteString
        getSourceTypeBytes() {
            Object ref = sourceType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sourceType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * -1 means not yet computed, 1 true, 0 false. No field is required, so the first call
         * stores 1 and every call returns true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in field-number order and skips each one that holds its proto3 default (0,
         * empty string, RESERVED or an unset message), so the default instance writes zero bytes.
         * getSerializedSize applies the same skips so both agree.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (fromUserId_ != 0L) {
                output.writeInt64(1, fromUserId_);
            }
            if (toUserId_ != 0L) {
                output.writeInt64(2, toUserId_);
            }
            if (fromUserInfo_ != null) {
                output.writeMessage(3, getFromUserInfo());
            }
            // Compares against RESERVED's number, 0; a number with no constant, such as 7, is
            // still written.
            if (relationType_ != RelationType.RESERVED.getNumber()) {
                output.writeEnum(4, relationType_);
            }
            if (!getReasonBytes().isEmpty()) {
                output.writeBytes(5, getReasonBytes());
            }
            if (!getSourceTypeBytes().isEmpty()) {
                output.writeBytes(6, getSourceTypeBytes());
            }
        }

        /**
         * -1 marks not yet computed; the cached sum stays valid because a built message's field
         * values do not change.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: fromUserId_ = 5 adds 1 tag byte plus 1 varint byte, 2 in total; a negative
            // id such as -1 needs a 10-byte varint, giving 11; an unset message adds nothing.
            size = 0;
            if (fromUserId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, fromUserId_);
            }
            if (toUserId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, toUserId_);
            }
            // computeMessageSize counts the tag, the length prefix and the nested message's bytes.
            if (fromUserInfo_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getFromUserInfo());
            }
            if (relationType_ != RelationType.RESERVED.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(4, relationType_);
            }
            if (!getReasonBytes().isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(5, getReasonBytes());
            }
            if (!getSourceTypeBytes().isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(6, getSourceTypeBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Each parseFrom overload hands its input to PARSER, which throws
         * InvalidProtocolBufferException on malformed data.
         */
        public static RelationReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RelationReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RelationReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RelationReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RelationReq parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RelationReq parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from one stream; returns null if the stream is already at its
         * end.
         */
        public static RelationReq parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RelationReq parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RelationReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RelationReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public RelationReq.Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from the default instance, whose toBuilder skips merging and returns an empty
         * builder.
         */
        public static RelationReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's non-default fields into a fresh builder through
         * mergeFrom(RelationReq).
         */
        public static RelationReq.Builder newBuilder(RelationReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * A copy of the default instance would be empty anyway, so the merge is skipped for it;
         * any other instance is merged field by field, which skips default-valued fields.
         */
        public RelationReq.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new RelationReq.Builder() : new RelationReq.Builder().mergeFrom(this);
        }

        /**
         * Builder attached to a parent builder, used when this message is edited as a nested field
         * of another builder; its changes then notify the parent.
         */
        protected RelationReq.Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            RelationReq.Builder builder = new RelationReq.Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code Relation.RelationReq}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<RelationReq.Builder> implements
                RelationReqOrBuilder {
            /**
             * The Builder mirrors the message's fields, but fromUserInfo can live either as a
             * plain message or inside a SingleFieldBuilder; buildPartial copies the state into a
             * new RelationReq. This getter returns the same descriptor as the message's.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return Relation.internal_static_Relation_RelationReq_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Relation.internal_static_Relation_RelationReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                RelationReq.class, RelationReq.Builder.class);
            }

            // Construct using Relation.RelationReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Parent form used by newBuilderForType(BuilderParent); the superclass keeps the
             * parent for change notifications.
             */
            private Builder(
                    GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets every field to the same defaults the no-arg RelationReq constructor uses, and
             * drops any nested UserInfo builder, so hasFromUserInfo becomes false.
             */
            public RelationReq.Builder clear() {
                super.clear();
                fromUserId_ = 0L;

                toUserId_ = 0L;

                if (fromUserInfoBuilder_ == null) {
                    fromUserInfo_ = null;
                } else {
                    fromUserInfo_ = null;
                    fromUserInfoBuilder_ = null;
                }
                relationType_ = 0;

                reason_ = "";

                sourceType_ = "";

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return Relation.internal_static_Relation_RelationReq_descriptor;
            }

            public RelationReq getDefaultInstanceForType() {
                return RelationReq.getDefaultInstance();
            }

            /**
             * RelationReq.isInitialized always returns true, so the check never throws here and
             * this gives the same result as buildPartial.
             */
            public RelationReq build() {
                RelationReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * reason_ and sourceType_ are copied in whatever form they hold, String or ByteString.
             * If a nested builder exists, its current content is built now, so later edits through
             * that builder do not reach this result.
             */
            public RelationReq buildPartial() {
                RelationReq result = new RelationReq(this);
                result.fromUserId_ = fromUserId_;
                result.toUserId_ = toUserId_;
                if (fromUserInfoBuilder_ == null) {
                    result.fromUserInfo_ = fromUserInfo_;
                } else {
                    result.fromUserInfo_ = fromUserInfoBuilder_.build();
                }
                result.relationType_ = relationType_;
                result.reason_ = reason_;
                result.sourceType_ = sourceType_;
                onBuilt();
                return result;
            }

            /**
             * Any other Message type goes to the reflective merge in the superclass.
             */
            public RelationReq.Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof RelationReq) {
                    return mergeFrom((RelationReq)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies only fields that hold non-default values in other, so merging cannot reset a
             * field: a builder with fromUserId 5 merged with a message whose fromUserId is 0 keeps
             * 5. fromUserInfo is merged recursively rather than replaced, and merging the default
             * instance returns at once.
             */
            public RelationReq.Builder mergeFrom(RelationReq other) {
                if (other == RelationReq.getDefaultInstance()) return this;
                if (other.getFromUserId() != 0L) {
                    setFromUserId(other.getFromUserId());
                }
                if (other.getToUserId() != 0L) {
                    setToUserId(other.getToUserId());
                }
                if (other.hasFromUserInfo()) {
                    mergeFromUserInfo(other.getFromUserInfo());
                }
                // Reads the raw number so values with no RelationType constant, such as 7, are
                // carried over too.
                if (other.relationType_ != 0) {
                    setRelationTypeValue(other.getRelationTypeValue());
                }
                if (!other.getReason().isEmpty()) {
                    // Takes the other message's stored form, String or ByteString, without
                    // decoding it.
                    reason_ = other.reason_;
                    onChanged();
                }
                if (!other.getSourceType().isEmpty()) {
                    sourceType_ = other.sourceType_;
                    onChanged();
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * If parsing fails partway, the finally block still merges the fields read before the
             * error into this builder, and the exception is then rethrown.
             */
            public RelationReq.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RelationReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RelationReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long fromUserId_ ;
            /**
             * <code>int64 from_user_id = 1;</code>
             */
            public long getFromUserId() {
                return fromUserId_;
            }
            /**
             * <code>int64 from_user_id = 1;</code>
             */
            public RelationReq.Builder setFromUserId(long value) {

                fromUserId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 from_user_id = 1;</code>
             */
            public RelationReq.Builder clearFromUserId() {

                fromUserId_ = 0L;
                onChanged();
                return this;
            }

            private long toUserId_ ;
            /**
             * <code>int64 to_user_id = 2;</code>
             */
            public long getToUserId() {
                return toUserId_;
            }
            /**
             * <code>int64 to_user_id = 2;</code>
             */
            public RelationReq.Builder setToUserId(long value) {

                toUserId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 to_user_id = 2;</code>
             */
            public RelationReq.Builder clearToUserId() {

                toUserId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * At most one of these two holds the nested value: once getFromUserInfoFieldBuilder
             * creates the SingleFieldBuilder, fromUserInfo_ is set to null and all reads and
             * writes go through the builder until it is cleared.
             */
            private User.UserInfo fromUserInfo_ = null;
            private SingleFieldBuilder<
                    User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder> fromUserInfoBuilder_;
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public boolean hasFromUserInfo() {
                // True as soon as a SingleFieldBuilder exists, even if its content is still the
                // default, for example right after getFromUserInfoBuilder().
                return fromUserInfoBuilder_ != null || fromUserInfo_ != null;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public User.UserInfo getFromUserInfo() {
                if (fromUserInfoBuilder_ == null) {
                    return fromUserInfo_ == null ? User.UserInfo.getDefaultInstance() : fromUserInfo_;
                } else {
                    return fromUserInfoBuilder_.getMessage();
                }
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationReq.Builder setFromUserInfo(User.UserInfo value) {
                // In plain mode null is rejected here; in builder mode the value is passed on to
                // the SingleFieldBuilder.
                if (fromUserInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    fromUserInfo_ = value;
                    onChanged();
                } else {
                    fromUserInfoBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationReq.Builder setFromUserInfo(
                    User.UserInfo.Builder builderForValue) {
                // The given builder is built immediately, so later edits to builderForValue do not
                // reach this field.
                if (fromUserInfoBuilder_ == null) {
                    fromUserInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    fromUserInfoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationReq.Builder mergeFromUserInfo(User.UserInfo value) {
                // When a value is already present the two are merged, with fields set in value
                // taking precedence; otherwise value is stored as is. buildPartial is used so the
                // merge skips the initialization check.
                if (fromUserInfoBuilder_ == null) {
                    if (fromUserInfo_ != null) {
                        fromUserInfo_ =
                                User.UserInfo.newBuilder(fromUserInfo_).mergeFrom(value).buildPartial();
                    } else {
                        fromUserInfo_ = value;
                    }
                    onChanged();
                } else {
                    fromUserInfoBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationReq.Builder clearFromUserInfo() {
                // Dropping the SingleFieldBuilder returns the field to plain mode.
                if (fromUserInfoBuilder_ == null) {
                    fromUserInfo_ = null;
                    onChanged();
                } else {
                    fromUserInfo_ = null;
                    fromUserInfoBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public User.UserInfo.Builder getFromUserInfoBuilder() {

                // Marks the builder changed before handing out the nested builder, because edits
                // through it change this field; the field stays in builder mode until cleared.
                onChanged();
                return getFromUserInfoFieldBuilder().getBuilder();
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public User.UserInfoOrBuilder getFromUserInfoOrBuilder() {
                // In builder mode this returns the SingleFieldBuilder's live view, which may be a
                // builder rather than a built message.
                if (fromUserInfoBuilder_ != null) {
                    return fromUserInfoBuilder_.getMessageOrBuilder();
                } else {
                    return fromUserInfo_ == null ?
                            User.UserInfo.getDefaultInstance() : fromUserInfo_;
                }
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            private SingleFieldBuilder<
                    User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder>
            getFromUserInfoFieldBuilder() {
                // Switches to builder mode on first call, seeding the SingleFieldBuilder with the
                // current value (or the default instance), the parent that receives change notices
                // and this builder's clean state.
                if (fromUserInfoBuilder_ == null) {
                    fromUserInfoBuilder_ = new SingleFieldBuilder<
                            User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder>(
                            getFromUserInfo(),
                            getParentForChildren(),
                            isClean());
                    fromUserInfo_ = null;
                }
                return fromUserInfoBuilder_;
            }

            private int relationType_ = 0;
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public int getRelationTypeValue() {
                return relationType_;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationReq.Builder setRelationTypeValue(int value) {
                // Accepts any int, including numbers with no RelationType constant.
                relationType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationType getRelationType() {
                RelationType result = RelationType.valueOf(relationType_);
                return result == null ? RelationType.UNRECOGNIZED : result;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationReq.Builder setRelationType(RelationType value) {
                // A null constant is rejected; for UNRECOGNIZED, getNumber throws
                // IllegalArgumentException, so that constant cannot be stored through this setter.
                if (value == null) {
                    throw new NullPointerException();
                }

                relationType_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationReq.Builder clearRelationType() {

                relationType_ = 0;
                onChanged();
                return this;
            }

            /**
             * Same String-or-ByteString scheme as in RelationReq: setReason stores a String,
             * setReasonBytes a ByteString, and either form is passed to the built message
             * unchanged.
             */
            private Object reason_ = "";
            /**
             * <code>string reason = 5;</code>
             */
            public String getReason() {
                Object ref = reason_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        reason_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string reason = 5;</code>
             */
            public ByteString
            getReasonBytes() {
                Object ref = reason_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    reason_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string reason = 5;</code>
             */
            public RelationReq.Builder setReason(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                reason_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string reason = 5;</code>
             */
            public RelationReq.Builder clearReason() {

                // The default instance's reason is the empty string, so this resets to "".
                reason_ = getDefaultInstance().getReason();
                onChanged();
                return this;
            }
            /**
             * <code>string reason = 5;</code>
             */
            public RelationReq.Builder setReasonBytes(
                    ByteString value) {
                // The bytes are not checked for UTF-8 here; getReason decodes them on demand.
                if (value == null) {
                    throw new NullPointerException();
                }

                reason_ = value;
                onChanged();
                return this;
            }

            /**
             * Same two-form scheme as reason_.
             */
            private Object sourceType_ = "";
            /**
             * <code>string source_type = 6;</code>
             */
            public String getSourceType() {
                Object ref = sourceType_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        sourceType_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public ByteString
            getSourceTypeBytes() {
                Object ref = sourceType_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sourceType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public RelationReq.Builder setSourceType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sourceType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public RelationReq.Builder clearSourceType() {

                // Resets to the empty string held by the default instance.
                sourceType_ = getDefaultInstance().getSourceType();
                onChanged();
                return this;
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public RelationReq.Builder setSourceTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sourceType_ = value;
                onChanged();
                return this;
            }
            /**
             * Unknown fields have no storage in this builder, so the set passed in is ignored and
             * the builder is returned unchanged.
             */
            public final RelationReq.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final RelationReq.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }

        /**
         * Built with the no-arg constructor, so every field holds its default; newBuilder,
         * toBuilder and mergeFrom compare against it by identity.
         */
        private static final RelationReq DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RelationReq();
        }

        public static RelationReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parseFrom overload and Builder.mergeFrom(CodedInputStream, ...) end up here;
         * parseFrom adds an initialization check on top of parsePartialFrom.
         */
        public static final Parser<RelationReq>
                PARSER = new AbstractParser<RelationReq>() {
            public RelationReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The constructor wraps failures in a RuntimeException; the wrapped
                // InvalidProtocolBufferException is rethrown as it is.
                try {
                    return new RelationReq(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    }
                    throw e;
                }
            }
        };

        @java.lang.Override
        public Parser<RelationReq> getParserForType() {
            return PARSER;
        }

        public RelationReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by RelationReq and its Builder, so fields can be read from either
     * without building.
     */
    public interface RelationReqOrBuilder extends MessageOrBuilder {
        long getFromUserId();

        User.UserInfo getFromUserInfo();

        User.UserInfoOrBuilder getFromUserInfoOrBuilder();

        String getReason();

        ByteString getReasonBytes();

        RelationType getRelationType();

        int getRelationTypeValue();

        String getSourceType();

        ByteString getSourceTypeBytes();

        long getToUserId();

        boolean hasFromUserInfo();
    }

    /**
     * Protobuf type {@code Relation.RelationRsp}
     */
    public static final class RelationRsp extends
            GeneratedMessage implements
            RelationRspOrBuilder {
        // Use RelationRsp.newBuilder() to construct.
        private RelationRsp(GeneratedMessage.Builder<?> builder) {
            // Called only from Builder.buildPartial, which fills the fields after this returns.
            super(builder);
        }
        /**
         * Field defaults for DEFAULT_INSTANCE and the parsing constructor: 0 for both ids and the
         * relation type, empty strings, and no UserInfo.
         */
        private RelationRsp() {
            fromUserId_ = 0L;
            toUserId_ = 0L;
            relationType_ = 0;
            reason_ = "";
            sourceType_ = "";
        }

        @java.lang.Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Reports no unknown fields because the parsing constructor discards them via
            // skipField.
            return UnknownFieldSet.getDefaultInstance();
        }
        /**
         * Same decoding loop as RelationReq's: tags 8, 16 and 32 are varint fields 1, 2 and 4, and
         * 26, 42 and 50 are length-delimited fields 3, 5 and 6. A scalar or string seen twice
         * keeps the later value.
         */
        private RelationRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)  {
            this();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // An unexpected tag such as 58 (field 7, 7<<3|2) is skipped without being
                        // stored.
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            fromUserId_ = input.readInt64();
                            break;
                        }
                        case 16: {

                            toUserId_ = input.readInt64();
                            break;
                        }
                        // Merges repeated occurrences of field 3: if fromUserInfo_ already holds a
                        // value, the new one is merged into a copy of it.
                        case 26: {
                            User.UserInfo.Builder subBuilder = null;
                            if (fromUserInfo_ != null) {
                                subBuilder = fromUserInfo_.toBuilder();
                            }
                            fromUserInfo_ = input.readMessage(User.UserInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(fromUserInfo_);
                                fromUserInfo_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 32: {
                            // No range check: numbers with no RelationType constant are kept as
                            // they are.
                            int rawValue = input.readEnum();

                            relationType_ = rawValue;
                            break;
                        }
                        case 42: {
                            // The bytes stay undecoded until getReason is called.
                            ByteString bs = input.readBytes();

                            reason_ = bs;
                            break;
                        }
                        case 50: {
                            ByteString bs = input.readBytes();

                            sourceType_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The unfinished message lets Builder.mergeFrom keep whatever was read before the
                // failure.
                throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
                // Plain I/O failures get the same InvalidProtocolBufferException form and
                // unfinished message.
                throw new RuntimeException(
                        new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
            } finally {
                this.makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return Relation.internal_static_Relation_RelationRsp_descriptor;
        }

        /**
         * Links reflection to RelationRsp and its Builder on first use, with the accessor table
         * built in Relation's static block.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Relation.internal_static_Relation_RelationRsp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RelationRsp.class, RelationRsp.Builder.class);
        }

        public static final int FROM_USER_ID_FIELD_NUMBER = 1;
        private long fromUserId_;
        /**
         * <code>int64 from_user_id = 1;</code>
         */
        public long getFromUserId() {
            return fromUserId_;
        }

        public static final int TO_USER_ID_FIELD_NUMBER = 2;
        private long toUserId_;
        /**
         * <code>int64 to_user_id = 2;</code>
         */
        public long getToUserId() {
            return toUserId_;
        }

        public static final int FROM_USER_INFO_FIELD_NUMBER = 3;
        /**
         * null stands for absent; hasFromUserInfo tests for it, while getFromUserInfo substitutes
         * the default instance.
         */
        private User.UserInfo fromUserInfo_;
        /**
         * <code>.User.UserInfo from_user_info = 3;</code>
         */
        public boolean hasFromUserInfo() {
            return fromUserInfo_ != null;
        }
        /**
         * <code>.User.UserInfo from_user_info = 3;</code>
         */
        public User.UserInfo getFromUserInfo() {
            return fromUserInfo_ == null ? User.UserInfo.getDefaultInstance() : fromUserInfo_;
        }
        /**
         * <code>.User.UserInfo from_user_info = 3;</code>
         */
        public User.UserInfoOrBuilder getFromUserInfoOrBuilder() {
            return getFromUserInfo();
        }

        public static final int RELATION_TYPE_FIELD_NUMBER = 4;
        private int relationType_;
        /**
         * <code>.Relation.RelationType relation_type = 4;</code>
         */
        public int getRelationTypeValue() {
            return relationType_;
        }
        /**
         * <code>.Relation.RelationType relation_type = 4;</code>
         */
        public RelationType getRelationType() {
            // An unknown number like 9 yields UNRECOGNIZED here but 9 from getRelationTypeValue.
            RelationType result = RelationType.valueOf(relationType_);
            return result == null ? RelationType.UNRECOGNIZED : result;
        }

        public static final int REASON_FIELD_NUMBER = 5;
        /**
         * Either a String or a ByteString; each getter replaces it with the form it returns, so
         * repeated calls do not convert again.
         */
        private volatile Object reason_;
        /**
         * <code>string reason = 5;</code>
         */
        public String getReason() {
            // Invalid UTF-8 is decoded with replacement characters on every call and never cached,
            // so the original bytes are kept for serialization.
            Object ref = reason_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    reason_ = s;
                }
                return s;
            }
        }
        /**
         * <code>string reason = 5;</code>
         */
        public ByteString
        getReasonBytes() {
            Object ref = reason_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                reason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SOURCE_TYPE_FIELD_NUMBER = 6;
        private volatile Object sourceType_;
        /**
         * <code>string source_type = 6;</code>
         */
        public String getSourceType() {
            Object ref = sourceType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    sourceType_ = s;
                }
                return s;
            }
        }
        /**
         * <code>string source_type = 6;</code>
         */
        public ByteString
        getSourceTypeBytes() {
            Object ref = sourceType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sourceType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Three-state cache; since nothing is required, it becomes 1 on the first call and stays
         * there.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Each field is written only when it differs from its default, so an all-default response
         * serializes to an empty byte string.
         */
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (fromUserId_ != 0L) {
                output.writeInt64(1, fromUserId_);
            }
            if (toUserId_ != 0L) {
                output.writeInt64(2, toUserId_);
            }
            if (fromUserInfo_ != null) {
                output.writeMessage(3, getFromUserInfo());
            }
            // A raw number such as 9 with no constant is still written as is.
            if (relationType_ != RelationType.RESERVED.getNumber()) {
                output.writeEnum(4, relationType_);
            }
            if (!getReasonBytes().isEmpty()) {
                output.writeBytes(5, getReasonBytes());
            }
            if (!getSourceTypeBytes().isEmpty()) {
                output.writeBytes(6, getSourceTypeBytes());
            }
        }

        /**
         * Computed once; the sum uses the same skip rules as writeTo so the two agree.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (fromUserId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, fromUserId_);
            }
            if (toUserId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, toUserId_);
            }
            // Example: an empty UserInfo still costs 2 bytes, one tag byte and a zero length byte,
            // because presence is decided by null rather than by content.
            if (fromUserInfo_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getFromUserInfo());
            }
            if (relationType_ != RelationType.RESERVED.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(4, relationType_);
            }
            // Example: reason "ok" adds 1 tag byte, 1 length byte and 2 data bytes, 4 in total.
            if (!getReasonBytes().isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(5, getReasonBytes());
            }
            if (!getSourceTypeBytes().isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(6, getSourceTypeBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Thin wrappers over PARSER for each kind of input; malformed data raises
         * InvalidProtocolBufferException.
         */
        public static RelationRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RelationRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RelationRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static RelationRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static RelationRsp parseFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RelationRsp parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix before the message bytes; returns null when the stream
         * has no bytes left.
         */
        public static RelationRsp parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }
        public static RelationRsp parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }
        public static RelationRsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }
        public static RelationRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public RelationRsp.Builder newBuilderForType() { return newBuilder(); }
        /**
         * Returns an empty builder through the default instance's toBuilder shortcut.
         */
        public static RelationRsp.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Seeds a builder with the prototype's non-default fields.
         */
        public static RelationRsp.Builder newBuilder(RelationRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * Skips the merge for the default instance, since it would copy nothing.
         */
        public RelationRsp.Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new RelationRsp.Builder() : new RelationRsp.Builder().mergeFrom(this);
        }

        /**
         * Creates a builder linked to a parent, so its edits send change notices upward.
         */
        protected RelationRsp.Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            RelationRsp.Builder builder = new RelationRsp.Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code Relation.RelationRsp}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<RelationRsp.Builder> implements
                RelationRspOrBuilder {
            /**
             * The Builder mirrors RelationRsp field for field; fromUserInfo switches between a
             * plain reference and a SingleFieldBuilder.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return Relation.internal_static_Relation_RelationRsp_descriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Relation.internal_static_Relation_RelationRsp_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                RelationRsp.class, RelationRsp.Builder.class);
            }

            // Construct using Relation.RelationRsp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Parent form used by newBuilderForType(BuilderParent).
             */
            private Builder(
                    GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }
            /**
             * Returns the builder to the state of a fresh one, dropping any nested UserInfo
             * builder.
             */
            public RelationRsp.Builder clear() {
                super.clear();
                fromUserId_ = 0L;

                toUserId_ = 0L;

                if (fromUserInfoBuilder_ == null) {
                    fromUserInfo_ = null;
                } else {
                    fromUserInfo_ = null;
                    fromUserInfoBuilder_ = null;
                }
                relationType_ = 0;

                reason_ = "";

                sourceType_ = "";

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return Relation.internal_static_Relation_RelationRsp_descriptor;
            }

            public RelationRsp getDefaultInstanceForType() {
                return RelationRsp.getDefaultInstance();
            }

            /**
             * Never throws, since RelationRsp.isInitialized returns true in every case.
             */
            public RelationRsp build() {
                RelationRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * A nested builder, if present, is built into a message now; the string fields are
             * passed over in their current representation.
             */
            public RelationRsp buildPartial() {
                RelationRsp result = new RelationRsp(this);
                result.fromUserId_ = fromUserId_;
                result.toUserId_ = toUserId_;
                if (fromUserInfoBuilder_ == null) {
                    result.fromUserInfo_ = fromUserInfo_;
                } else {
                    result.fromUserInfo_ = fromUserInfoBuilder_.build();
                }
                result.relationType_ = relationType_;
                result.reason_ = reason_;
                result.sourceType_ = sourceType_;
                onBuilt();
                return result;
            }

            /**
             * Other message types are merged reflectively by the superclass.
             */
            public RelationRsp.Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof RelationRsp) {
                    return mergeFrom((RelationRsp)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Non-default fields of other overwrite this builder's, default ones are ignored, so
             * merging a response whose reason is "" keeps the current reason. UserInfo is merged
             * rather than replaced.
             */
            public RelationRsp.Builder mergeFrom(RelationRsp other) {
                if (other == RelationRsp.getDefaultInstance()) return this;
                if (other.getFromUserId() != 0L) {
                    setFromUserId(other.getFromUserId());
                }
                if (other.getToUserId() != 0L) {
                    setToUserId(other.getToUserId());
                }
                if (other.hasFromUserInfo()) {
                    mergeFromUserInfo(other.getFromUserInfo());
                }
                if (other.relationType_ != 0) {
                    setRelationTypeValue(other.getRelationTypeValue());
                }
                if (!other.getReason().isEmpty()) {
                    reason_ = other.reason_;
                    onChanged();
                }
                if (!other.getSourceType().isEmpty()) {
                    sourceType_ = other.sourceType_;
                    onChanged();
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Partial results are merged even when the parse throws, before the exception leaves
             * this method.
             */
            public RelationRsp.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                RelationRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (RelationRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private long fromUserId_ ;
            /**
             * <code>int64 from_user_id = 1;</code>
             */
            public long getFromUserId() {
                return fromUserId_;
            }
            /**
             * <code>int64 from_user_id = 1;</code>
             */
            public RelationRsp.Builder setFromUserId(long value) {

                fromUserId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 from_user_id = 1;</code>
             */
            public RelationRsp.Builder clearFromUserId() {

                fromUserId_ = 0L;
                onChanged();
                return this;
            }

            private long toUserId_ ;
            /**
             * <code>int64 to_user_id = 2;</code>
             */
            public long getToUserId() {
                return toUserId_;
            }
            /**
             * <code>int64 to_user_id = 2;</code>
             */
            public RelationRsp.Builder setToUserId(long value) {

                toUserId_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>int64 to_user_id = 2;</code>
             */
            public RelationRsp.Builder clearToUserId() {

                toUserId_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Plain mode uses fromUserInfo_; builder mode uses fromUserInfoBuilder_ and keeps
             * fromUserInfo_ null.
             */
            private User.UserInfo fromUserInfo_ = null;
            private SingleFieldBuilder<
                    User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder> fromUserInfoBuilder_;
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public boolean hasFromUserInfo() {
                // Counts the field as present whenever a nested builder exists.
                return fromUserInfoBuilder_ != null || fromUserInfo_ != null;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public User.UserInfo getFromUserInfo() {
                if (fromUserInfoBuilder_ == null) {
                    return fromUserInfo_ == null ? User.UserInfo.getDefaultInstance() : fromUserInfo_;
                } else {
                    return fromUserInfoBuilder_.getMessage();
                }
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationRsp.Builder setFromUserInfo(User.UserInfo value) {
                // null is rejected in plain mode; in builder mode the SingleFieldBuilder receives
                // the value.
                if (fromUserInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    fromUserInfo_ = value;
                    onChanged();
                } else {
                    fromUserInfoBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationRsp.Builder setFromUserInfo(
                    User.UserInfo.Builder builderForValue) {
                // The passed builder is built at once and is not kept.
                if (fromUserInfoBuilder_ == null) {
                    fromUserInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    fromUserInfoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationRsp.Builder mergeFromUserInfo(User.UserInfo value) {
                // Existing content plus value, with value's set fields winning; with no existing
                // content value is stored directly.
                if (fromUserInfoBuilder_ == null) {
                    if (fromUserInfo_ != null) {
                        fromUserInfo_ =
                                User.UserInfo.newBuilder(fromUserInfo_).mergeFrom(value).buildPartial();
                    } else {
                        fromUserInfo_ = value;
                    }
                    onChanged();
                } else {
                    fromUserInfoBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public RelationRsp.Builder clearFromUserInfo() {
                // Discarding the nested builder returns the field to plain mode.
                if (fromUserInfoBuilder_ == null) {
                    fromUserInfo_ = null;
                    onChanged();
                } else {
                    fromUserInfo_ = null;
                    fromUserInfoBuilder_ = null;
                }

                return this;
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public User.UserInfo.Builder getFromUserInfoBuilder() {

                // The field switches to builder mode here, and the returned builder edits it in
                // place.
                onChanged();
                return getFromUserInfoFieldBuilder().getBuilder();
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            public User.UserInfoOrBuilder getFromUserInfoOrBuilder() {
                // Returns the nested builder's view when one exists, else the stored or default
                // message.
                if (fromUserInfoBuilder_ != null) {
                    return fromUserInfoBuilder_.getMessageOrBuilder();
                } else {
                    return fromUserInfo_ == null ?
                            User.UserInfo.getDefaultInstance() : fromUserInfo_;
                }
            }
            /**
             * <code>.User.UserInfo from_user_info = 3;</code>
             */
            private SingleFieldBuilder<
                    User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder>
            getFromUserInfoFieldBuilder() {
                // Created on demand from the current value; fromUserInfo_ is then set to null so
                // only the builder holds the value.
                if (fromUserInfoBuilder_ == null) {
                    fromUserInfoBuilder_ = new SingleFieldBuilder<
                            User.UserInfo, User.UserInfo.Builder, User.UserInfoOrBuilder>(
                            getFromUserInfo(),
                            getParentForChildren(),
                            isClean());
                    fromUserInfo_ = null;
                }
                return fromUserInfoBuilder_;
            }

            private int relationType_ = 0;
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public int getRelationTypeValue() {
                return relationType_;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationRsp.Builder setRelationTypeValue(int value) {
                // Any int is accepted, without a check against RelationType.
                relationType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationType getRelationType() {
                RelationType result = RelationType.valueOf(relationType_);
                return result == null ? RelationType.UNRECOGNIZED : result;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationRsp.Builder setRelationType(RelationType value) {
                // UNRECOGNIZED makes getNumber throw IllegalArgumentException, so only declared
                // constants can be set this way.
                if (value == null) {
                    throw new NullPointerException();
                }

                relationType_ = value.getNumber();
                onChanged();
                return this;
            }
            /**
             * <code>.Relation.RelationType relation_type = 4;</code>
             */
            public RelationRsp.Builder clearRelationType() {

                relationType_ = 0;
                onChanged();
                return this;
            }

            /**
             * Holds a String after setReason and a ByteString after setReasonBytes or
             * getReasonBytes; the built message receives that same object.
             */
            private Object reason_ = "";
            /**
             * <code>string reason = 5;</code>
             */
            public String getReason() {
                Object ref = reason_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        reason_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string reason = 5;</code>
             */
            public ByteString
            getReasonBytes() {
                Object ref = reason_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    reason_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string reason = 5;</code>
             */
            public RelationRsp.Builder setReason(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                reason_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string reason = 5;</code>
             */
            public RelationRsp.Builder clearReason() {

                // Resets to the empty string held by the default instance.
                reason_ = getDefaultInstance().getReason();
                onChanged();
                return this;
            }
            /**
             * <code>string reason = 5;</code>
             */
            public RelationRsp.Builder setReasonBytes(
                    ByteString value) {
                // Stores the bytes as given; they are decoded only when getReason is called.
                if (value == null) {
                    throw new NullPointerException();
                }

                reason_ = value;
                onChanged();
                return this;
            }

            /**
             * Follows the same two-form scheme as reason_.
             */
            private Object sourceType_ = "";
            /**
             * <code>string source_type = 6;</code>
             */
            public String getSourceType() {
                Object ref = sourceType_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        sourceType_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public ByteString
            getSourceTypeBytes() {
                Object ref = sourceType_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sourceType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public RelationRsp.Builder setSourceType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sourceType_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public RelationRsp.Builder clearSourceType() {

                sourceType_ = getDefaultInstance().getSourceType();
                onChanged();
                return this;
            }
            /**
             * <code>string source_type = 6;</code>
             */
            public RelationRsp.Builder setSourceTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sourceType_ = value;
                onChanged();
                return this;
            }
            /**
             * Unknown fields have no storage in this builder, so the set passed in is ignored.
             */
            public final RelationRsp.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final RelationRsp.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }

        /**
         * All fields at their defaults; newBuilder, toBuilder and mergeFrom check identity against
         * it.
         */
        private static final RelationRsp DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RelationRsp();
        }

        public static RelationRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Used by every parseFrom overload and by Builder.mergeFrom(CodedInputStream, ...).
         */
        public static final Parser<RelationRsp>
                PARSER = new AbstractParser<RelationRsp>() {
            public RelationRsp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The constructor wraps failures in a RuntimeException; the wrapped
                // InvalidProtocolBufferException is rethrown as it is.
                try {
                    return new RelationRsp(input, extensionRegistry);
                } catch (RuntimeException e) {
                    if (e.getCause() instanceof InvalidProtocolBufferException) {
                        throw (InvalidProtocolBufferException) e.getCause();
                    }
                    throw e;
                }
            }
        };

        @java.lang.Override
        public Parser<RelationRsp> getParserForType() {
            return PARSER;
        }

        public RelationRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read access common to RelationRsp and its Builder.
     */
    public interface RelationRspOrBuilder extends MessageOrBuilder {
        long getFromUserId();

        User.UserInfo getFromUserInfo();

        User.UserInfoOrBuilder getFromUserInfoOrBuilder();

        String getReason();

        ByteString getReasonBytes();

        RelationType getRelationType();

        int getRelationTypeValue();

        String getSourceType();

        ByteString getSourceTypeBytes();

        long getToUserId();

        boolean hasFromUserInfo();
    }

    /**
     * Protobuf enum {@code Relation.RelationType}
     */
    public enum RelationType
            implements ProtocolMessageEnum {
        /**
         * <code>RESERVED = 0;</code>
         */
        RESERVED(0, 0),
        /**
         * <code>INVITE = 1;</code>
         */
        INVITE(1, 1),
        /**
         * <code>ACCEPT = 2;</code>
         */
        ACCEPT(2, 2),
        /**
         * <code>RECOMMEND = 3;</code>
         */
        RECOMMEND(3, 3),
        /**
         * Stands for any wire number without a constant; its index and value are -1, so getNumber
         * throws for it, while a message holding such a number keeps the raw int.
         */
        UNRECOGNIZED(-1, -1),
        ;

        /**
         * <code>RESERVED = 0;</code>
         */
        public static final int RESERVED_VALUE = 0;
        /**
         * <code>INVITE = 1;</code>
         */
        public static final int INVITE_VALUE = 1;
        /**
         * <code>ACCEPT = 2;</code>
         */
        public static final int ACCEPT_VALUE = 2;
        /**
         * <code>RECOMMEND = 3;</code>
         */
        public static final int RECOMMEND_VALUE = 3;


        /**
         * index is -1 only for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (index == -1) {
              throw new IllegalArgumentException(
                  "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * Maps a wire number to its constant, or null when none matches (for example 4 or -1); the
         * getters in this file turn null into UNRECOGNIZED.
         */
        public static RelationType valueOf(int value) {
            switch (value) {
                case 0: return RESERVED;
                case 1: return INVITE;
                case 2: return ACCEPT;
                case 3: return RECOMMEND;
                default: return null;
            }
        }

        /**
         * RelationTypeValueMap, returned here, forwards each lookup to valueOf(int).
         */
        public static Internal.EnumLiteMap<RelationType>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static Internal.EnumLiteMap<RelationType> internalValueMap =
                new RelationTypeValueMap();

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // RelationCmdID takes index 0 in the file descriptor's enum list, so this enum takes
            // index 1; the index must follow the order of that list.
            return Relation.getDescriptor().getEnumTypes().get(1);
        }

        /**
         * values() lists UNRECOGNIZED last, so a descriptor index from 0 to 3 maps to the constant
         * at the same position, for example index 2 gives ACCEPT.
         */
        private static final RelationType[] VALUES = values();

        /**
         * Rejects value descriptors that belong to another enum type.
         */
        public static RelationType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * index is the position in the descriptor's value list and value is the wire number; they
         * coincide here but differ in RelationCmdID.
         */
        private final int index;
        private final int value;

        private RelationType(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code Relation.RelationCmdID}
     */
    public enum RelationCmdID
            implements ProtocolMessageEnum {
        /**
         * <code>RESERVED_RCID = 0;</code>
         */
        RESERVED_RCID(0, 0),
        /**
         * <code>RELATION_REQ = 257;</code>
         */
        RELATION_REQ(1, 257),
        /**
         * <code>RELATION_RSP = 258;</code>
         */
        RELATION_RSP(2, 258),
        /**
         * Same role as RelationType.UNRECOGNIZED: index and value -1, and getNumber throws for it.
         */
        UNRECOGNIZED(-1, -1),
        ;

        /**
         * <code>RESERVED_RCID = 0;</code>
         */
        public static final int RESERVED_RCID_VALUE = 0;
        /**
         * <code>RELATION_REQ = 257;</code>
         */
        public static final int RELATION_REQ_VALUE = 257;
        /**
         * <code>RELATION_RSP = 258;</code>
         */
        public static final int RELATION_RSP_VALUE = 258;


        /**
         * For RELATION_REQ this returns 257, not its index 1.
         */
        public final int getNumber() {
            if (index == -1) {
              throw new IllegalArgumentException(
                  "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * Only 0, 257 and 258 are known; any other number, such as 256, gives null.
         */
        public static RelationCmdID valueOf(int value) {
            switch (value) {
                case 0: return RESERVED_RCID;
                case 257: return RELATION_REQ;
                case 258: return RELATION_RSP;
                default: return null;
            }
        }

        /**
         * RelationCmdIDValueMap, returned here, forwards each lookup to valueOf(int).
         */
        public static Internal.EnumLiteMap<RelationCmdID>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static Internal.EnumLiteMap<RelationCmdID> internalValueMap =
                new RelationCmdIDValueMap();

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Looks up by index, so RELATION_RSP maps to the third entry of the descriptor's value
            // list.
            return getDescriptor().getValues().get(index);
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // First entry of the file descriptor's enum list.
            return Relation.getDescriptor().getEnumTypes().get(0);
        }

        private static final RelationCmdID[] VALUES = values();

        /**
         * RELATION_REQ has index 1 in the descriptor and position 1 in values(), so
         * VALUES[desc.getIndex()] finds it even though its number is 257.
         */
        public static RelationCmdID valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Here index and value differ: getValueDescriptor uses index, getNumber returns value.
         */
        private final int index;
        private final int value;

        private RelationCmdID(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Set once by the static block below and read by the message classes' getDescriptor and
     * internalGetFieldAccessorTable.
     */
    private static Descriptors.Descriptor
            internal_static_Relation_RelationReq_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable internal_static_Relation_RelationReq_fieldAccessorTable;
    private static Descriptors.Descriptor
            internal_static_Relation_RelationRsp_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable internal_static_Relation_RelationRsp_fieldAccessorTable;

    /**
     * Returns the descriptor that the assigner in the static block stores.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    static Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor of the message definitions, handed to the protobuf runtime to
        // rebuild the descriptors when the class loads.
        String[] descriptorData = {
                "\n\016relation.proto\022\010Relation\032\nuser.proto\"\263" +
                        "\001\n\013RelationReq\022\024\n\014from_user_id\030\001 \001(\003\022\022\n" +
                        "\nto_user_id\030\002 \001(\003\022&\n\016from_user_info\030\003 \001" +
                        "(\0132\016.User.UserInfo\022-\n\rrelation_type\030\004 \001(" +
                        "\0162\026.Relation.RelationType\022\016\n\006reason\030\005 \001(" +
                        "\t\022\023\n\013source_type\030\006 \001(\t\"\263\001\n\013RelationRsp\022" +
                        "\024\n\014from_user_id\030\001 \001(\003\022\022\n\nto_user_id\030\002 \001" +
                        "(\003\022&\n\016from_user_info\030\003 \001(\0132\016.User.UserIn" +
                        "fo\022-\n\rrelation_type\030\004 \001(\0162\026.Relation.Rel" +
                        "ationType\022\016\n\006reason\030\005 \001(\t\022\023\n\013source_type" +
                        "\030\006 \001(\t*H\n\rRelationCmdID\022\021\n\rRESERVED_RCID" +
                        "\020\000\022\021\n\014RELATION_REQ\020\201\002\022\021\n\014RELATION_RSP\020\202" +
                        "\002*C\n\014RelationType\022\014\n\010RESERVED\020\000\022\n\n\006INVIT" +
                        "E\020\001\022\n\n\006ACCEPT\020\002\022\r\n\tRECOMMEND\020\003B&\n\026com.m" +
                        "agic.msg.protobufB\010RelationZ\002pbb\006proto3"
        };
        // Stores the built file descriptor once the dependencies are resolved
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    // Returning null means no extension registry needs to be filled.
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // User's file descriptor is passed as a dependency because both messages have a
        // User.UserInfo field; calling User.getDescriptor() here initializes the User class first.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                        User.getDescriptor(),
                }, assigner);
        // Message types are taken by position: 0 for RelationReq and 1 for RelationRsp.
        internal_static_Relation_RelationReq_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The runtime joins each name with get, set, has and similar prefixes to find accessors by
        // reflection, so the list must match the getter names in field order; a name without
        // matching methods makes ensureFieldAccessorsInitialized throw.
        internal_static_Relation_RelationReq_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_Relation_RelationReq_descriptor,
                new String[] { "FromUserId", "ToUserId", "FromUserInfo", "RelationType", "Reason", "SourceType", });
        internal_static_Relation_RelationRsp_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_Relation_RelationRsp_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_Relation_RelationRsp_descriptor,
                new String[] { "FromUserId", "ToUserId", "FromUserInfo", "RelationType", "Reason", "SourceType", });
        User.getDescriptor();
    }
}
