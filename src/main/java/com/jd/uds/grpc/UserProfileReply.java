/*
 * Holds a reply message with four fields (a pin string, a repeated list of ModelData messages, a
 * repeated list of debug strings and a result code kept as a raw enum number) and converts it to
 * and from the protobuf wire format. A message does not change once constructed. It comes either
 * from the parsing constructor, reached through PARSER and the static parseFrom methods, or from
 * the nested Builder, whose buildPartial hands its lists over and copies them before any later
 * write. writeTo and getSerializedSize omit an empty pin and a result code equal to OK, and must
 * visit the same cases so the memoized size matches the bytes written. Unknown fields are skipped
 * while parsing and never kept, so they are lost on a read-modify-write round trip.
 */
package com.jd.uds.grpc;

import com.google.protobuf.GeneratedMessageV3;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protobuf type {@code userprofile.UserProfileReply}
 */
public final class UserProfileReply extends
	    GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:userprofile.UserProfileReply)
	    		UserProfileReplyOrBuilder {
    // Use UserProfileReply.newBuilder() to construct.
    private UserProfileReply(GeneratedMessageV3.Builder<?> builder) {
        // Copies nothing itself; buildPartial assigns every field directly after this constructor
        // returns.
        super(builder);
    }
    /**
     * Sets every field to its empty value; it serves both DEFAULT_INSTANCE and the starting state
     * of the parsing constructor.
     */
    private UserProfileReply() {
        pin_ = "";
        // A shared immutable empty list; the parser allocates a new ArrayList before the first add
        // instead of writing into it.
        modelData_ = java.util.Collections.emptyList();
        debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        resultCode_ = 0;
    }

    /**
     * Always returns the empty set, so unknown fields read off the wire are neither exposed nor
     * written back out.
     */
    @Override
    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
        return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    private UserProfileReply(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        this();
        // Bit 0x2 records that modelData_ has been replaced by a private ArrayList, and bit 0x4
        // the same for debugInfo_; the finally block uses them to seal only lists this constructor
        // allocated.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                // Each tag is the field number times eight plus the wire type: 10 is field 1
                // length-delimited (1*8+2), 18 is field 2 (2*8+2), 26 is field 3 (3*8+2), and 32
                // is field 4 as a varint (4*8+0). A tag of 0 means the input has ended.
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Unknown tags are skipped and discarded; skipField returns false on an
                    // end-group tag, which stops the loop. Placing default before the other cases
                    // does not change which case matches.
                    default: {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // Invalid UTF-8 throws instead of being stored. A repeated pin tag
                        // overwrites the earlier value, so the last one on the wire wins.
                        String s = input.readStringRequireUtf8();

                        pin_ = s;
                        break;
                    }
                    case 18: {
                        // The first element of field 2 allocates a fresh ArrayList and later ones
                        // append, so three ModelData entries on the wire give a list of size three
                        // in wire order.
                        if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                            modelData_ = new java.util.ArrayList<ModelData>();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        modelData_.add(
                                input.readMessage(ModelData.parser(), extensionRegistry));
                        break;
                    }
                    case 26: {
                        // The string is read before the list is allocated, so a malformed string
                        // throws without touching debugInfo_.
                        String s = input.readStringRequireUtf8();
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            debugInfo_ = new com.google.protobuf.LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        debugInfo_.add(s);
                        break;
                    }
                    case 32: {
                        // Stores the raw number without checking it against ResultCode, so a
                        // number this code does not define survives and getResultCode reports it
                        // as UNRECOGNIZED.
                        int rawValue = input.readEnum();

                        resultCode_ = rawValue;
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message so a caller such as Builder.mergeFrom can still
            // recover the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other read failures are wrapped in the protobuf exception type, so the constructor
            // declares a single checked exception.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even the unfinished message attached to an
            // exception exposes only read-only lists.
            if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                modelData_ = java.util.Collections.unmodifiableList(modelData_);
            }
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                debugInfo_ = debugInfo_.getUnmodifiableView();
            }
            makeExtensionsImmutable();
        }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return UserProfileProto.internal_static_userprofile_UserProfileReply_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return UserProfileProto.internal_static_userprofile_UserProfileReply_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UserProfileReply.class, UserProfileReply.Builder.class);
    }

    private int bitField0_;
    public static final int PIN_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString; each getter converts on demand and caches the
     * converted form back here. Volatile so a cached conversion from one thread is seen by others;
     * both forms are valid, so a race only repeats a conversion.
     */
    private volatile Object pin_;
    /**
     * <pre>
     **
     * 用户pin
     * </pre>
     */
    public String getPin() {
        // Messages from the parser already hold a String because readStringRequireUtf8 decodes it;
        // the ByteString branch covers pins set through setPinBytes and copied by buildPartial.
        Object ref = pin_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs = 
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            pin_ = s;
            return s;
        }
    }
    /**
     * <pre>
     **
     * 用户pin
     * </pre>
     */
    public com.google.protobuf.ByteString
    getPinBytes() {
        Object ref = pin_;
        if (ref instanceof String) {
            // Replaces the cached String with its encoded bytes, so a later getPin decodes them
            // again.
            com.google.protobuf.ByteString b = 
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (String) ref);
            pin_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int MODELDATA_FIELD_NUMBER = 2;
    private java.util.List<ModelData> modelData_;
    /**
     * <pre>
     **
     * 用户数据列表
     * </pre>
     */
    public java.util.List<ModelData> getModelDataList() {
        // Returns the stored list itself; it is read-only because the parser and buildPartial seal
        // it or it is the immutable empty list.
        return modelData_;
    }
    /**
     * <pre>
     **
     * 用户数据列表
     * </pre>
     */
    public java.util.List<? extends ModelDataOrBuilder> 
    getModelDataOrBuilderList() {
        return modelData_;
    }
    /**
     * <pre>
     **
     * 用户数据列表
     * </pre>
     */
    public int getModelDataCount() {
        return modelData_.size();
    }
    /**
     * <pre>
     **
     * 用户数据列表
     * </pre>
     */
    public ModelData getModelData(int index) {
        // An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the underlying
        // list.
        return modelData_.get(index);
    }
    /**
     * <pre>
     **
     * 用户数据列表
     * </pre>
     */
    public ModelDataOrBuilder getModelDataOrBuilder(
            int index) {
        return modelData_.get(index);
    }

    public static final int DEBUGINFO_FIELD_NUMBER = 3;
    private com.google.protobuf.LazyStringList debugInfo_;
    /**
     * <pre>
     **
     * 调试日志
     * </pre>
     */
    public com.google.protobuf.ProtocolStringList
    getDebugInfoList() {
        // The stored LazyStringList serves as a ProtocolStringList; it is the read-only view set
        // by the parser or buildPartial, or the shared empty list.
        return debugInfo_;
    }
    /**
     * <pre>
     **
     * 调试日志
     * </pre>
     */
    public int getDebugInfoCount() {
        return debugInfo_.size();
    }
    /**
     * <pre>
     **
     * 调试日志
     * </pre>
     */
    public String getDebugInfo(int index) {
        // Elements stored as bytes are decoded to a String on access.
        return debugInfo_.get(index);
    }
    /**
     * <pre>
     **
     * 调试日志
     * </pre>
     */
    public com.google.protobuf.ByteString
    getDebugInfoBytes(int index) {
        return debugInfo_.getByteString(index);
    }

    public static final int RESULTCODE_FIELD_NUMBER = 4;
    private int resultCode_;
    /**
     * <pre>
     **
     * 服务返回码
     * </pre>
     */
    public int getResultCodeValue() {
        // The raw number exactly as stored, including numbers ResultCode does not define.
        return resultCode_;
    }
    /**
     * <pre>
     **
     * 服务返回码
     * </pre>
     */
    public ResultCode getResultCode() {
        // valueOf gives null for a number with no matching constant; that case becomes
        // UNRECOGNIZED so callers never receive null.
        ResultCode result = ResultCode.valueOf(resultCode_);
        return result == null ? ResultCode.UNRECOGNIZED : result;
    }

    /**
     * -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is required, so the answer is always true and is cached after the first call.
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        // Fields go out in ascending field number, skipping default scalars: an empty pin and a
        // result code equal to OK write no bytes. getSerializedSize must count exactly the same
        // cases.
        if (!getPinBytes().isEmpty()) {
            // Passes pin_ in whichever form it holds; the helper writes either a String or a
            // ByteString without a prior conversion.
            GeneratedMessageV3.writeString(output, 1, pin_);
        }
        for (int i = 0; i < modelData_.size(); i++) {
            output.writeMessage(2, modelData_.get(i));
        }
        for (int i = 0; i < debugInfo_.size(); i++) {
            // getRaw returns the element in its stored form, String or ByteString, so nothing is
            // decoded only to be encoded again.
            GeneratedMessageV3.writeString(output, 3, debugInfo_.getRaw(i));
        }
        if (resultCode_ != ResultCode.OK.getNumber()) {
            output.writeEnum(4, resultCode_);
        }
    }

    public int getSerializedSize() {
        // -1 means not yet computed; caching holds because the fields do not change after
        // construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getPinBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, pin_);
        }
        for (int i = 0; i < modelData_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(2, modelData_.get(i));
        }
        {
            // The debug strings are summed without tags here, and their tags are added once per
            // element afterwards.
            int dataSize = 0;
            for (int i = 0; i < debugInfo_.size(); i++) {
                dataSize += computeStringSizeNoTag(debugInfo_.getRaw(i));
            }
            size += dataSize;
            // Field 3's tag 26 fits in one varint byte, so each element costs one tag byte.
            // Example: strings "ab" and "c" give dataSize (1+2)+(1+1)=5 for length prefixes and
            // content, plus 2 tag bytes, 7 bytes in all.
            size += 1 * getDebugInfoList().size();
        }
        if (resultCode_ != ResultCode.OK.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(4, resultCode_);
        }
        memoizedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of another type is handed to the superclass comparison rather than rejected
        // outright.
        if (!(obj instanceof UserProfileReply)) {
            return super.equals(obj);
        }
    UserProfileReply other = (UserProfileReply) obj;

        boolean result = true;
        // Compares decoded strings, so a pin held as bytes equals the same pin held as a String.
        result = result && getPin()
                .equals(other.getPin());
        result = result && getModelDataList()
                .equals(other.getModelDataList());
        result = result && getDebugInfoList()
                .equals(other.getDebugInfoList());
        // Compares raw numbers, so two different undefined codes are unequal even though both
        // report UNRECOGNIZED.
        result = result && resultCode_ == other.resultCode_;
        return result;
    }

    @Override
    public int hashCode() {
        // 0 stands for not yet computed, so a hash that happens to be 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, then each field number with its value; pin and result code are
        // always mixed, while the two lists are mixed only when non-empty.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + PIN_FIELD_NUMBER;
        hash = (53 * hash) + getPin().hashCode();
        if (getModelDataCount() > 0) {
            hash = (37 * hash) + MODELDATA_FIELD_NUMBER;
            hash = (53 * hash) + getModelDataList().hashCode();
        }
        if (getDebugInfoCount() > 0) {
            hash = (37 * hash) + DEBUGINFO_FIELD_NUMBER;
            hash = (53 * hash) + getDebugInfoList().hashCode();
        }
        hash = (37 * hash) + RESULTCODE_FIELD_NUMBER;
        hash = (53 * hash) + resultCode_;
        // unknownFields is the inherited field, not the value returned by getUnknownFields above.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER, which builds the message through the parsing
     * constructor and then checks isInitialized, a check that always passes here.
     */
    public static UserProfileReply parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static UserProfileReply parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UserProfileReply parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static UserProfileReply parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UserProfileReply parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException unwraps the underlying cause, so a stream read failure surfaces as
        // a plain IOException rather than InvalidProtocolBufferException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static UserProfileReply parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static UserProfileReply parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // be read back to back from one stream; returns null when the stream is already at its
        // end.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static UserProfileReply parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static UserProfileReply parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static UserProfileReply parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public UserProfileReply.Builder newBuilderForType() { return newBuilder(); }
    public static UserProfileReply.Builder newBuilder() {
        // Goes through the default instance's toBuilder, which yields an empty Builder without
        // running a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static UserProfileReply.Builder newBuilder(UserProfileReply prototype) {
        // Starts empty and merges prototype, so the builder takes every non-default field of
        // prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public UserProfileReply.Builder toBuilder() {
        // The default instance has nothing to merge, so the merge is skipped for it; any other
        // message is merged field by field, sharing its sealed lists until the builder writes to
        // them.
        return this == DEFAULT_INSTANCE
         ?  new UserProfileReply.Builder() : new UserProfileReply.Builder().mergeFrom(this);
    }

    @Override
    protected UserProfileReply.Builder newBuilderForType(
            BuilderParent parent) {
        // A builder created with a parent reports edits to that parent through onChanged.
        UserProfileReply.Builder builder = new UserProfileReply.Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code userprofile.UserProfileReply}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<UserProfileReply.Builder> implements
                // @@protoc_insertion_point(builder_implements:userprofile.UserProfileReply)
                    UserProfileReplyOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return UserProfileProto.internal_static_userprofile_UserProfileReply_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return UserProfileProto.internal_static_userprofile_UserProfileReply_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserProfileReply.class, UserProfileReply.Builder.class);
        }

        // Construct using com.jd.uds.grpc.UserProfileReply.newBuilder()
        private Builder() {
            // Starts empty; in field-builder mode the ModelData list is managed by
            // modelDataBuilder_ from the outset.
            maybeForceBuilderInitialization();
        }
        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // When the library flag alwaysUseFieldBuilders is set, ModelData storage switches to
            // the field builder at once instead of on the first request for a nested builder.
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getModelDataFieldBuilder();
            }
        }
        public UserProfileReply.Builder clear() {
            super.clear();
            pin_ = "";

            // Which store is reset depends on the current mode; clearing the field builder keeps
            // field-builder mode in place.
            if (modelDataBuilder_ == null) {
        modelData_ = java.util.Collections.emptyList();
        // Clearing bit 0x2 marks the empty list as not owned, so the next add copies it into a new
        // ArrayList.
        bitField0_ = (bitField0_ & ~0x00000002);
    } else {
                modelDataBuilder_.clear();
            }
            debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000004);
            resultCode_ = 0;

            return this;
        }

        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return UserProfileProto.internal_static_userprofile_UserProfileReply_descriptor;
        }

        public UserProfileReply getDefaultInstanceForType() {
            return UserProfileReply.getDefaultInstance();
        }

        public UserProfileReply build() {
            // The check always passes because isInitialized is always true.
            UserProfileReply result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public UserProfileReply buildPartial() {
            UserProfileReply result = new UserProfileReply(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            // Shares pin_ in whichever form it holds; String and ByteString are both immutable.
            result.pin_ = pin_;
            if (modelDataBuilder_ == null) {
                // Seals the owned list and gives up ownership by clearing bit 0x2, so the built
                // message and the builder share one read-only list and the builder's next write
                // copies it first. Building twice without edits gives two messages that share the
                // same list.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    modelData_ = java.util.Collections.unmodifiableList(modelData_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.modelData_ = modelData_;
            } else {
                // In field-builder mode the field builder builds each element and returns the
                // resulting list.
                result.modelData_ = modelDataBuilder_.build();
            }
            // Same hand-over as for ModelData: seal the owned list, clear bit 0x4, and let the
            // next write copy.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                debugInfo_ = debugInfo_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.debugInfo_ = debugInfo_;
            result.resultCode_ = resultCode_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public UserProfileReply.Builder clone() {
            return (UserProfileReply.Builder) super.clone();
        }
        /**
         * These reflective overrides only narrow the return type for chaining; the superclass does
         * the work through the field accessor table.
         */
        public UserProfileReply.Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return (UserProfileReply.Builder) super.setField(field, value);
        }
        public UserProfileReply.Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field) {
            return (UserProfileReply.Builder) super.clearField(field);
        }
        public UserProfileReply.Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return (UserProfileReply.Builder) super.clearOneof(oneof);
        }
        public UserProfileReply.Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return (UserProfileReply.Builder) super.setRepeatedField(field, index, value);
        }
        public UserProfileReply.Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return (UserProfileReply.Builder) super.addRepeatedField(field, value);
        }
        public UserProfileReply.Builder mergeFrom(com.google.protobuf.Message other) {
            // A UserProfileReply takes the typed path below; any other message type falls back to
            // the superclass's reflective merge.
            if (other instanceof UserProfileReply) {
                return mergeFrom((UserProfileReply)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public UserProfileReply.Builder mergeFrom(UserProfileReply other) {
            // Merging the default instance changes nothing, so it returns before onChanged.
            if (other == UserProfileReply.getDefaultInstance()) {
                return this;
            }
            // A scalar from other overwrites only when it is not the default; an empty pin in
            // other leaves the current pin as it is.
            if (!other.getPin().isEmpty()) {
                pin_ = other.pin_;
                onChanged();
            }
            if (modelDataBuilder_ == null) {
                // Repeated fields append other's elements after the current ones; for example,
                // current [a] merged with [b, c] gives [a, b, c].
                if (!other.modelData_.isEmpty()) {
                    if (modelData_.isEmpty()) {
                        // With no elements of its own the builder adopts other's sealed list
                        // without copying and leaves bit 0x2 clear, so its next write copies that
                        // list.
                        modelData_ = other.modelData_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureModelDataIsMutable();
                        modelData_.addAll(other.modelData_);
                    }
                    onChanged();
                }
            } else {
                if (!other.modelData_.isEmpty()) {
                    // An empty field builder is discarded and the list adopted as in plain mode;
                    // the field builder is recreated only under alwaysUseFieldBuilders.
                    if (modelDataBuilder_.isEmpty()) {
                        modelDataBuilder_.dispose();
                        modelDataBuilder_ = null;
                        modelData_ = other.modelData_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                        modelDataBuilder_ = 
                                com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                                getModelDataFieldBuilder() : null;
                    } else {
                        modelDataBuilder_.addAllMessages(other.modelData_);
                    }
                }
            }
            if (!other.debugInfo_.isEmpty()) {
                if (debugInfo_.isEmpty()) {
                    debugInfo_ = other.debugInfo_;
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    ensureDebugInfoIsMutable();
                    debugInfo_.addAll(other.debugInfo_);
                }
                onChanged();
            }
            // 0 is the result code's default, so a default code in other never overwrites a code
            // already set here.
            if (other.resultCode_ != 0) {
                setResultCodeValue(other.getResultCodeValue());
            }
            onChanged();
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public UserProfileReply.Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Parses a whole message first and then merges it, instead of reading fields straight
            // into this builder.
            UserProfileReply parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // On a parse error the partly read message is still merged in the finally block
                // before the cause is rethrown, so fields read before the error stay in the
                // builder; unwrapIOException rethrows the original IOException when there was one.
                parsedMessage = (UserProfileReply) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Bit 0x2 means modelData_ is a private ArrayList owned by this builder, and bit 0x4 the
         * same for debugInfo_. While a bit is clear the list may be shared with a built message or
         * be an immutable empty list, so it must be copied before any write.
         */
        private int bitField0_;

        /**
         * Uses the same String-or-ByteString scheme as the message's pin_, converted and cached by
         * the two getters below.
         */
        private Object pin_ = "";
        /**
         * <pre>
         **
         * 用户pin
         * </pre>
         */
        public String getPin() {
            Object ref = pin_;
            if (!(ref instanceof String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                pin_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         **
         * 用户pin
         * </pre>
         */
        public com.google.protobuf.ByteString
        getPinBytes() {
            Object ref = pin_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (String) ref);
                pin_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <pre>
         **
         * 用户pin
         * </pre>
         */
        public UserProfileReply.Builder setPin(
                String value) {
            // Null is refused; clearPin is the way to reset the field.
            if (value == null) {
    throw new NullPointerException();
  }

            pin_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 用户pin
         * </pre>
         */
        public UserProfileReply.Builder clearPin() {

            // Resets to the default instance's pin, the empty string set by the no-argument
            // constructor.
            pin_ = getDefaultInstance().getPin();
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 用户pin
         * </pre>
         */
        public UserProfileReply.Builder setPinBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
    throw new NullPointerException();
  }
            // Bytes that are not valid UTF-8 are rejected, so the stored pin always decodes in
            // getPin.
            checkByteStringIsUtf8(value);

            pin_ = value;
            onChanged();
            return this;
        }

        private java.util.List<ModelData> modelData_ = java.util.Collections.emptyList();
        private void ensureModelDataIsMutable() {
            // Copy-on-write: the first write after construction, after adopting another message's
            // list or after a build copies the current list into a new ArrayList and sets bit 0x2;
            // later writes change that copy in place.
            if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                modelData_ = new java.util.ArrayList<ModelData>(modelData_);
                bitField0_ |= 0x00000002;
            }
        }

        /**
         * Non-null once field-builder mode is on; from then on modelData_ is null and every
         * ModelData accessor must go through this instead.
         */
        private com.google.protobuf.RepeatedFieldBuilderV3<
                ModelData, ModelData.Builder, ModelDataOrBuilder> modelDataBuilder_;

        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public java.util.List<ModelData> getModelDataList() {
            if (modelDataBuilder_ == null) {
                // Plain mode returns a read-only wrapper so callers cannot write around
                // ensureModelDataIsMutable.
                return java.util.Collections.unmodifiableList(modelData_);
            } else {
                return modelDataBuilder_.getMessageList();
            }
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public int getModelDataCount() {
            if (modelDataBuilder_ == null) {
                return modelData_.size();
            } else {
                return modelDataBuilder_.getCount();
            }
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public ModelData getModelData(int index) {
            if (modelDataBuilder_ == null) {
                return modelData_.get(index);
            } else {
                return modelDataBuilder_.getMessage(index);
            }
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder setModelData(
                int index, ModelData value) {
            if (modelDataBuilder_ == null) {
                // Only plain mode checks for null here; in field-builder mode the check is left to
                // the field builder.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureModelDataIsMutable();
                modelData_.set(index, value);
                onChanged();
            } else {
                modelDataBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder setModelData(
                int index, ModelData.Builder builderForValue) {
            if (modelDataBuilder_ == null) {
                ensureModelDataIsMutable();
                // The given builder is built now, so later edits to it do not reach this list.
                modelData_.set(index, builderForValue.build());
                onChanged();
            } else {
                modelDataBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder addModelData(ModelData value) {
            if (modelDataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureModelDataIsMutable();
                modelData_.add(value);
                onChanged();
            } else {
                modelDataBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder addModelData(
                int index, ModelData value) {
            if (modelDataBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureModelDataIsMutable();
                // Inserts before index and shifts later elements; an index equal to the count
                // appends.
                modelData_.add(index, value);
                onChanged();
            } else {
                modelDataBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder addModelData(
                ModelData.Builder builderForValue) {
            if (modelDataBuilder_ == null) {
                ensureModelDataIsMutable();
                modelData_.add(builderForValue.build());
                onChanged();
            } else {
                modelDataBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder addModelData(
                int index, ModelData.Builder builderForValue) {
            if (modelDataBuilder_ == null) {
                ensureModelDataIsMutable();
                modelData_.add(index, builderForValue.build());
                onChanged();
            } else {
                modelDataBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder addAllModelData(
                Iterable<? extends ModelData> values) {
            if (modelDataBuilder_ == null) {
                ensureModelDataIsMutable();
                // Appends every element of values through the library helper.
                com.google.protobuf.AbstractMessageLite.Builder.addAll(
                        values, modelData_);
                onChanged();
            } else {
                modelDataBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder clearModelData() {
            if (modelDataBuilder_ == null) {
                // Replaces the list instead of clearing it, because it may be shared with a built
                // message.
                modelData_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
            } else {
                modelDataBuilder_.clear();
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public UserProfileReply.Builder removeModelData(int index) {
            if (modelDataBuilder_ == null) {
                ensureModelDataIsMutable();
                modelData_.remove(index);
                onChanged();
            } else {
                modelDataBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public ModelData.Builder getModelDataBuilder(
                int index) {
            // Switches ModelData storage to field-builder mode if needed and returns a live
            // builder for the element; edits made through it appear in the next build.
            return getModelDataFieldBuilder().getBuilder(index);
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public ModelDataOrBuilder getModelDataOrBuilder(
                int index) {
            if (modelDataBuilder_ == null) {
                return modelData_.get(index);  } else {
                return modelDataBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public java.util.List<? extends ModelDataOrBuilder> 
        getModelDataOrBuilderList() {
            if (modelDataBuilder_ != null) {
                return modelDataBuilder_.getMessageOrBuilderList();
            } else {
                return java.util.Collections.unmodifiableList(modelData_);
            }
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public ModelData.Builder addModelDataBuilder() {
            // Appends a new element seeded from the ModelData default instance and returns its
            // builder for editing in place.
            return getModelDataFieldBuilder().addBuilder(
                    ModelData.getDefaultInstance());
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public ModelData.Builder addModelDataBuilder(
                int index) {
            return getModelDataFieldBuilder().addBuilder(
                    index, ModelData.getDefaultInstance());
        }
        /**
         * <pre>
         **
         * 用户数据列表
         * </pre>
         */
        public java.util.List<ModelData.Builder> 
        getModelDataBuilderList() {
            return getModelDataFieldBuilder().getBuilderList();
        }
        private com.google.protobuf.RepeatedFieldBuilderV3<
                ModelData, ModelData.Builder, ModelDataOrBuilder>
        getModelDataFieldBuilder() {
            if (modelDataBuilder_ == null) {
                // Hands the current list to the field builder, telling it through bit 0x2 whether
                // the list is owned so it can avoid a copy, and passes this builder as parent so
                // nested edits mark it changed.
                modelDataBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
                        ModelData, ModelData.Builder, ModelDataOrBuilder>(
                        modelData_,
                        ((bitField0_ & 0x00000002) == 0x00000002),
                        getParentForChildren(),
                        isClean());
                // Nulling modelData_ leaves the field builder as the only store, which is why each
                // accessor checks modelDataBuilder_ first.
                modelData_ = null;
            }
            return modelDataBuilder_;
        }

        /**
         * Starts as the shared immutable empty list; ensureDebugInfoIsMutable replaces it before
         * any write.
         */
        private com.google.protobuf.LazyStringList debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
        private void ensureDebugInfoIsMutable() {
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                debugInfo_ = new com.google.protobuf.LazyStringArrayList(debugInfo_);
                bitField0_ |= 0x00000004;
            }
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public com.google.protobuf.ProtocolStringList
        getDebugInfoList() {
            // A read-only view, so callers cannot write to the list without going through
            // ensureDebugInfoIsMutable.
            return debugInfo_.getUnmodifiableView();
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public int getDebugInfoCount() {
            return debugInfo_.size();
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public String getDebugInfo(int index) {
            return debugInfo_.get(index);
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public com.google.protobuf.ByteString
        getDebugInfoBytes(int index) {
            return debugInfo_.getByteString(index);
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public UserProfileReply.Builder setDebugInfo(
                int index, String value) {
            if (value == null) {
    throw new NullPointerException();
  }
            ensureDebugInfoIsMutable();
            debugInfo_.set(index, value);
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public UserProfileReply.Builder addDebugInfo(
                String value) {
            if (value == null) {
    throw new NullPointerException();
  }
            ensureDebugInfoIsMutable();
            debugInfo_.add(value);
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public UserProfileReply.Builder addAllDebugInfo(
                Iterable<String> values) {
            ensureDebugInfoIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                    values, debugInfo_);
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public UserProfileReply.Builder clearDebugInfo() {
            // Replaces the list instead of clearing it because it may be shared with a built
            // message; clearing bit 0x4 forces a copy on the next add.
            debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 调试日志
         * </pre>
         */
        public UserProfileReply.Builder addDebugInfoBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
    throw new NullPointerException();
  }
            // Bytes that are not valid UTF-8 are rejected before they reach the list.
            checkByteStringIsUtf8(value);
            ensureDebugInfoIsMutable();
            // Stored as bytes and decoded only when the element is read as a String.
            debugInfo_.add(value);
            onChanged();
            return this;
        }

        private int resultCode_ = 0;
        /**
         * <pre>
         **
         * 服务返回码
         * </pre>
         */
        public int getResultCodeValue() {
            return resultCode_;
        }
        /**
         * <pre>
         **
         * 服务返回码
         * </pre>
         */
        public UserProfileReply.Builder setResultCodeValue(int value) {
            // Accepts any int, including numbers with no ResultCode constant; getResultCode then
            // returns UNRECOGNIZED while the number is still written to the wire.
            resultCode_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 服务返回码
         * </pre>
         */
        public ResultCode getResultCode() {
            ResultCode result = ResultCode.valueOf(resultCode_);
            return result == null ? ResultCode.UNRECOGNIZED : result;
        }
        /**
         * <pre>
         **
         * 服务返回码
         * </pre>
         */
        public UserProfileReply.Builder setResultCode(ResultCode value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Keeps only the number, the same raw int form the message stores and serializes.
            resultCode_ = value.getNumber();
            onChanged();
            return this;
        }
        /**
         * <pre>
         **
         * 服务返回码
         * </pre>
         */
        public UserProfileReply.Builder clearResultCode() {

            resultCode_ = 0;
            onChanged();
            return this;
        }
        public final UserProfileReply.Builder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            // Discards the given set, matching the message, which never holds unknown fields.
            return this;
        }

        public final UserProfileReply.Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            return this;
        }


        // @@protoc_insertion_point(builder_scope:userprofile.UserProfileReply)
    }

    // @@protoc_insertion_point(class_scope:userprofile.UserProfileReply)
    private static final UserProfileReply DEFAULT_INSTANCE;
    static {
        // Built with the no-argument constructor, so every field is empty; toBuilder and
        // Builder.mergeFrom compare against this exact instance.
        DEFAULT_INSTANCE = new UserProfileReply();
    }

    public static UserProfileReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<UserProfileReply>
            PARSER = new com.google.protobuf.AbstractParser<UserProfileReply>() {
        public UserProfileReply parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // The parsing constructor is reached only from here; the library's parse methods call
            // this and then check isInitialized.
            return new UserProfileReply(input, extensionRegistry);
        }
    };

    public static com.google.protobuf.Parser<UserProfileReply> parser() {
        // The same stateless parser backs every parseFrom overload and getParserForType.
        return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<UserProfileReply> getParserForType() {
        return PARSER;
    }

    public UserProfileReply getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
