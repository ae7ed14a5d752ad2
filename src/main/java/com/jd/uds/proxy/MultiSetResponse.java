/*
 * Holds the outcome of a batch write (a response code, an error text and an expiry value) as an
 * immutable protobuf message with a mutable Builder. A message is made in one of two ways: PARSER
 * decodes wire bytes through the parsing constructor, or a Builder's fields are copied into a new
 * instance by buildPartial. Serialization writes only fields that differ from their defaults, and
 * the size and hash are computed once and cached on the instance. The error text lives in one
 * Object field that switches between String and UTF-8 ByteString forms, caching whichever form a
 * getter last produced. Unknown tags met while decoding are skipped and not kept.
 */
package com.jd.uds.proxy;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * 批量写入的结果
 * </pre>
 *
 * Protobuf type {@code redisProxy.MultiSetResponse}
 */
public final class MultiSetResponse extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:redisProxy.MultiSetResponse)
        MultiSetResponseOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use MultiSetResponse.newBuilder() to construct.
    private MultiSetResponse(GeneratedMessageV3.Builder<?> builder) {
        // Field values are not read here; buildPartial copies them into the new instance right
        // after this call returns.
        super(builder);
    }

    /**
     * Sets the proto3 defaults of numeric 0 for code, empty text and zero expiry; the default
     * instance and every parsed message start from these.
     */
    private MultiSetResponse() {
        code_ = 0;
        error_ = "";
        expire_ = 0L;
    }

    /**
     * Always reports an empty set, whatever the wire data contained.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    private MultiSetResponse(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from the defaults means any field absent on the wire keeps its default value.
        this();
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs field number and wire type as number*8+type; readTag returns 0 at
                // the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Field 1 as a varint is 1*8+0 = 8. The raw number is stored, so a number that
                    // ResponseCode does not define is kept and read back as UNRECOGNIZED by
                    // getCode.
                    case 8: {
                        int rawValue = input.readEnum();

                        code_ = rawValue;
                        break;
                    }
                    // Field 2 length-delimited is 2*8+2 = 18; readStringRequireUtf8 throws
                    // InvalidProtocolBufferException if the bytes are not valid UTF-8.
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        error_ = s;
                        break;
                    }
                    // Field 3 as a varint is 3*8+0 = 24; a field that appears twice simply
                    // overwrites the earlier value, as with the other cases.
                    case 24: {

                        expire_ = input.readInt64();
                        break;
                    }
                    // Any other tag is skipped, including a known field number sent with an
                    // unexpected wire type; skipField returns false on an end-group tag, which
                    // also stops the loop.
                    default: {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets Builder.mergeFrom keep the fields read
            // before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Plain I/O errors are wrapped so callers see one exception type, still carrying the
            // partial message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // The schema descriptor is held by UdsRedisProxy; reflective accessors and hashCode both
        // use it.
        return UdsRedisProxy.internal_static_redisProxy_MultiSetResponse_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds reflective field access to this class and its Builder;
        // ensureFieldAccessorsInitialized sets the table up on first use and returns it.
        return UdsRedisProxy.internal_static_redisProxy_MultiSetResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        MultiSetResponse.class, MultiSetResponse.Builder.class);
    }

    public static final int CODE_FIELD_NUMBER = 1;
    /**
     * Raw enum number, kept as an int so numbers unknown to ResponseCode survive decoding and
     * re-encoding.
     */
    private int code_;

    /**
     * <pre>
     * 写入结果
     * </pre>
     *
     * <code>.redisProxy.ResponseCode code = 1;</code>
     */
    public int getCodeValue() {
        return code_;
    }

    /**
     * <pre>
     * 写入结果
     * </pre>
     *
     * <code>.redisProxy.ResponseCode code = 1;</code>
     */
    public ResponseCode getCode() {
        // ResponseCode.valueOf returns null for numbers the enum does not define; that case maps
        // to UNRECOGNIZED, while getCodeValue still gives the raw number.
        ResponseCode result = ResponseCode.valueOf(code_);
        return result == null ? ResponseCode.UNRECOGNIZED : result;
    }

    public static final int ERROR_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString of UTF-8 bytes for the same text; volatile so a form
     * cached by one thread's getter is seen whole by others.
     */
    private volatile Object error_;

    /**
     * <pre>
     * 获取异常的异常信息
     * </pre>
     *
     * <code>string error = 2;</code>
     */
    public String getError() {
        // Reading the field once into a local makes the type check and the cast use the same
        // reference.
        Object ref = error_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decodes once and stores the String in place of the bytes, so later calls skip the
            // decode.
            String s = bs.toStringUtf8();
            error_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * 获取异常的异常信息
     * </pre>
     *
     * <code>string error = 2;</code>
     */
    public ByteString
    getErrorBytes() {
        Object ref = error_;
        if (ref instanceof String) {
            // Encodes the String and caches the bytes in its place; writeTo and getSerializedSize
            // call this, so after serialization error_ holds the ByteString form.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            error_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int EXPIRE_FIELD_NUMBER = 3;
    private long expire_;

    /**
     * <pre>
     * 过期时间
     * </pre>
     *
     * <code>int64 expire = 3;</code>
     */
    public long getExpire() {
        return expire_;
    }

    /**
     * -1 means not yet checked, 1 true, 0 false; with no required fields, the first call stores 1
     * and every call returns true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Fields equal to their default are left out of the output; for code, the default compared
        // against is ResponseCode.OK's number.
        if (code_ != ResponseCode.OK.getNumber()) {
            output.writeEnum(1, code_);
        }
        // Checking the byte form also caches it, and writeString then writes whichever form error_
        // now holds.
        if (!getErrorBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, error_);
        }
        if (expire_ != 0L) {
            output.writeInt64(3, expire_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1. Once computed, the size is cached, because a built message's
        // field values never change.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Must apply exactly the same default checks as writeTo, or the reported size would not
        // match the bytes written.
        if (code_ != ResponseCode.OK.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, code_);
        }
        if (!getErrorBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, error_);
        }
        if (expire_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, expire_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type go to the superclass comparison.
        if (!(obj instanceof MultiSetResponse)) {
            return super.equals(obj);
        }
        MultiSetResponse other = (MultiSetResponse) obj;

        boolean result = true;
        // code is compared by raw number, so two messages holding the same unrecognized number are
        // equal; error is compared as decoded text, whatever form each side holds.
        result = result && code_ == other.code_;
        result = result && getError()
                .equals(other.getError());
        result = result && (getExpire()
                == other.getExpire());
        return result;
    }

    @Override
    public int hashCode() {
        // 0 doubles as "not yet computed", so a hash that happens to come out as 0 is recomputed
        // on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor and then each field number and value using fixed primes, so
        // equal messages give equal hashes; Internal.hashLong folds the 64-bit expire into an int.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + CODE_FIELD_NUMBER;
        hash = (53 * hash) + code_;
        hash = (37 * hash) + ERROR_FIELD_NUMBER;
        hash = (53 * hash) + getError().hashCode();
        hash = (37 * hash) + EXPIRE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getExpire());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static MultiSetResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Every byte-based parse goes through PARSER, which runs the decoding constructor;
        // malformed input throws InvalidProtocolBufferException.
        return PARSER.parseFrom(data);
    }

    public static MultiSetResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MultiSetResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MultiSetResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MultiSetResponse parseFrom(InputStream input)
            throws IOException {
        // The stream variants use parseWithIOException, so I/O failures surface as IOException
        // rather than wrapped in InvalidProtocolBufferException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static MultiSetResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static MultiSetResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // share one stream; returns null if the stream is already at its end.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static MultiSetResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static MultiSetResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static MultiSetResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public MultiSetResponse.Builder newBuilderForType() {
        return newBuilder();
    }

    public static MultiSetResponse.Builder newBuilder() {
        // The default instance's toBuilder gives a fresh builder with all defaults.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static MultiSetResponse.Builder newBuilder(MultiSetResponse prototype) {
        // Copies only the prototype's non-default fields, following the rules of
        // Builder.mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public MultiSetResponse.Builder toBuilder() {
        // The default instance skips the merge, since merging it would change nothing.
        return this == DEFAULT_INSTANCE
                ? new MultiSetResponse.Builder() : new MultiSetResponse.Builder().mergeFrom(this);
    }

    @Override
    protected MultiSetResponse.Builder newBuilderForType(
            BuilderParent parent) {
        // This builder is used when the message sits inside another builder; the parent is told of
        // edits through onChanged.
        MultiSetResponse.Builder builder = new MultiSetResponse.Builder(parent);
        return builder;
    }

    /**
     * <pre>
     * 批量写入的结果
     * </pre>
     * <p>
     * <p>
     * Protobuf type {@code redisProxy.MultiSetResponse}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<MultiSetResponse.Builder> implements
            // @@protoc_insertion_point(builder_implements:redisProxy.MultiSetResponse)
            MultiSetResponseOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return UdsRedisProxy.internal_static_redisProxy_MultiSetResponse_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return UdsRedisProxy.internal_static_redisProxy_MultiSetResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MultiSetResponse.class, MultiSetResponse.Builder.class);
        }

        // Construct using MultiSetResponse.newBuilder()
        private Builder() {
            // Builders start with the same defaults as the message; callers get one through
            // newBuilder or toBuilder.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (MultiSetResponse.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public MultiSetResponse.Builder clear() {
            // After the superclass resets its own state, this puts all three fields back to the
            // defaults used by the message's no-argument constructor.
            super.clear();
            code_ = 0;

            error_ = "";

            expire_ = 0L;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return UdsRedisProxy.internal_static_redisProxy_MultiSetResponse_descriptor;
        }

        @Override
        public MultiSetResponse getDefaultInstanceForType() {
            return MultiSetResponse.getDefaultInstance();
        }

        @Override
        public MultiSetResponse build() {
            // isInitialized is always true here, so build never throws and behaves like
            // buildPartial.
            MultiSetResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public MultiSetResponse buildPartial() {
            // Copies the field values rather than sharing the builder, so later builder edits do
            // not reach the built message; error_ is handed over in whichever form it holds.
            MultiSetResponse result = new MultiSetResponse(this);
            result.code_ = code_;
            result.error_ = error_;
            result.expire_ = expire_;
            onBuilt();
            return result;
        }

        @Override
        public MultiSetResponse.Builder clone() {
            return (MultiSetResponse.Builder) super.clone();
        }

        @Override
        public MultiSetResponse.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (MultiSetResponse.Builder) super.setField(field, value);
        }

        @Override
        public MultiSetResponse.Builder clearField(
                Descriptors.FieldDescriptor field) {
            return (MultiSetResponse.Builder) super.clearField(field);
        }

        @Override
        public MultiSetResponse.Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return (MultiSetResponse.Builder) super.clearOneof(oneof);
        }

        @Override
        public MultiSetResponse.Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (MultiSetResponse.Builder) super.setRepeatedField(field, index, value);
        }

        @Override
        public MultiSetResponse.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (MultiSetResponse.Builder) super.addRepeatedField(field, value);
        }

        @Override
        public MultiSetResponse.Builder mergeFrom(Message other) {
            // A message of this exact type takes the typed merge; anything else goes through the
            // superclass's reflective merge.
            if (other instanceof MultiSetResponse) {
                return mergeFrom((MultiSetResponse) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public MultiSetResponse.Builder mergeFrom(MultiSetResponse other) {
            // Merging the default instance changes nothing, so this returns early.
            if (other == MultiSetResponse.getDefaultInstance()) {
                return this;
            }
            // Only non-default fields overwrite. Merging a message with expire 0 into a builder
            // with expire 5 leaves 5, while expire 7 would replace it.
            if (other.code_ != 0) {
                setCodeValue(other.getCodeValue());
            }
            if (!other.getError().isEmpty()) {
                // Takes the other message's stored form directly, with no decode or encode.
                error_ = other.error_;
                onChanged();
            }
            if (other.getExpire() != 0L) {
                setExpire(other.getExpire());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public MultiSetResponse.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            MultiSetResponse parsedMessage = null;
            try {
                // parsePartialFrom decodes a standalone message from the stream, which is then
                // merged into this builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Fields decoded before the error are still merged in the finally block;
                // unwrapIOException then rethrows the underlying IOException if one caused the
                // failure.
                parsedMessage = (MultiSetResponse) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Runs on both paths; parsedMessage is null only when no partial message was
                // available.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int code_ = 0;

        /**
         * <pre>
         * 写入结果
         * </pre>
         *
         * <code>.redisProxy.ResponseCode code = 1;</code>
         */
        public int getCodeValue() {
            return code_;
        }

        /**
         * <pre>
         * 写入结果
         * </pre>
         *
         * <code>.redisProxy.ResponseCode code = 1;</code>
         */
        public MultiSetResponse.Builder setCodeValue(int value) {
            // Accepts any number, including ones ResponseCode does not define; getCode then
            // returns UNRECOGNIZED.
            code_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 写入结果
         * </pre>
         *
         * <code>.redisProxy.ResponseCode code = 1;</code>
         */
        public ResponseCode getCode() {
            ResponseCode result = ResponseCode.valueOf(code_);
            return result == null ? ResponseCode.UNRECOGNIZED : result;
        }

        /**
         * <pre>
         * 写入结果
         * </pre>
         *
         * <code>.redisProxy.ResponseCode code = 1;</code>
         */
        public MultiSetResponse.Builder setCode(ResponseCode value) {
            // Null is rejected before anything is stored.
            if (value == null) {
                throw new NullPointerException();
            }

            code_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 写入结果
         * </pre>
         *
         * <code>.redisProxy.ResponseCode code = 1;</code>
         */
        public MultiSetResponse.Builder clearCode() {

            code_ = 0;
            onChanged();
            return this;
        }

        /**
         * Uses the same String-or-ByteString scheme as the message's error_, starting as the empty
         * string.
         */
        private Object error_ = "";

        /**
         * <pre>
         * 获取异常的异常信息
         * </pre>
         *
         * <code>string error = 2;</code>
         */
        public String getError() {
            Object ref = error_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                error_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * 获取异常的异常信息
         * </pre>
         *
         * <code>string error = 2;</code>
         */
        public ByteString
        getErrorBytes() {
            Object ref = error_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                error_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * 获取异常的异常信息
         * </pre>
         *
         * <code>string error = 2;</code>
         */
        public MultiSetResponse.Builder setError(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            error_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 获取异常的异常信息
         * </pre>
         *
         * <code>string error = 2;</code>
         */
        public MultiSetResponse.Builder clearError() {

            // Resets to the default instance's text, which is the empty string set by its
            // constructor.
            error_ = MultiSetResponse.getDefaultInstance().getError();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 获取异常的异常信息
         * </pre>
         *
         * <code>string error = 2;</code>
         */
        public MultiSetResponse.Builder setErrorBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException for bytes that are not valid UTF-8 before storing,
            // so the later decode in getError sees well-formed text.
            checkByteStringIsUtf8(value);

            error_ = value;
            onChanged();
            return this;
        }

        private long expire_;

        /**
         * <pre>
         * 过期时间
         * </pre>
         *
         * <code>int64 expire = 3;</code>
         */
        public long getExpire() {
            return expire_;
        }

        /**
         * <pre>
         * 过期时间
         * </pre>
         *
         * <code>int64 expire = 3;</code>
         */
        public MultiSetResponse.Builder setExpire(long value) {

            expire_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 过期时间
         * </pre>
         *
         * <code>int64 expire = 3;</code>
         */
        public MultiSetResponse.Builder clearExpire() {

            expire_ = 0L;
            onChanged();
            return this;
        }

        @Override
        public final MultiSetResponse.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Returns the builder without using the given set, in line with the message's
            // getUnknownFields, which reports none.
            return this;
        }

        @Override
        public final MultiSetResponse.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }
    }

    // @@protoc_insertion_point(class_scope:redisProxy.MultiSetResponse)
    private static final MultiSetResponse DEFAULT_INSTANCE;

    static {
        // Built with the no-argument constructor, so every field holds its default; newBuilder,
        // toBuilder and Builder.mergeFrom compare against this one object by identity.
        DEFAULT_INSTANCE = new MultiSetResponse();
    }

    public static MultiSetResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<MultiSetResponse>
            PARSER = new AbstractParser<MultiSetResponse>() {
        @Override
        public MultiSetResponse parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new MultiSetResponse(input, extensionRegistry);
        }
    };

    public static Parser<MultiSetResponse> parser() {
        return PARSER;
    }

    @Override
    public Parser<MultiSetResponse> getParserForType() {
        return PARSER;
    }

    @Override
    public MultiSetResponse getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
