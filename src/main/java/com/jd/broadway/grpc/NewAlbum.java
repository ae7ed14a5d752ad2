/*
 * Defines an immutable protobuf message with six fields (two int64 values, three strings and a
 * repeated list of SKUData), along with its mutable Builder, its binary parser and its serializer.
 * Bytes enter through the static parseFrom methods, which all go through PARSER to the private
 * stream constructor, and leave through writeTo, which emits only non-default fields in
 * field-number order. New messages come from a Builder taken from DEFAULT_INSTANCE: callers set or
 * merge fields, then call build, which copies the builder's state into a fresh message and freezes
 * the suite list. String fields hold either a String or a ByteString and convert lazily to the
 * other form on first request. Unrecognized input fields are skipped, so they are lost when a
 * message is parsed and written out again.
 */
package com.jd.broadway.grpc;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Protobuf type {@code broadwayservice.NewAlbum}
 */
public  final class NewAlbum extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:broadwayservice.NewAlbum)
        NewAlbumOrBuilder {

    private static final long serialVersionUID = 0L;
    private int bitField0_;
    // Use NewAlbum.newBuilder() to construct.
    private NewAlbum(GeneratedMessageV3.Builder<?> builder) {
        // Only buildPartial calls this, and it assigns every field right after the base class has
        // taken the builder.
        super(builder);
    }

    private NewAlbum() {
        // Puts the proto3 defaults in place (zero, empty string, empty list). DEFAULT_INSTANCE and
        // the parsing constructor both start from this state.
        id_ = 0L;
        name_ = "";
        suite_ = Collections.emptyList();
        subPosition_ = "";
        contentType_ = "";
        did_ = 0L;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // Always reports an empty set, whatever the input held, because the parsing constructor
        // discards unrecognized tags instead of keeping them.
        return UnknownFieldSet.getDefaultInstance();
    }

    private NewAlbum(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from all-default values, so a field that is absent from the input keeps its
        // default rather than staying null.
        this();
        // Bit 0x4 records that suite_ has been replaced by a fresh ArrayList during this parse.
        // Until it is set, suite_ is still the shared immutable empty list from the no-arg
        // constructor.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs the field number and the wire type as (field << 3) | type, so one
                // switch on the whole tag selects both the field and its encoding.
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input has run out, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unknown tags are skipped and their data dropped. skipField returns false
                        // when it reaches an end-group tag, and that also stops the loop.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with wire type 0 (1 << 3 | 0 = 8), a varint. If id appears
                    // twice in the input, the later value overwrites the earlier one.
                    case 8: {

                        id_ = input.readInt64();
                        break;
                    }
                    case 18: {
                        // This read checks that the bytes are valid UTF-8 and throws
                        // InvalidProtocolBufferException if they are not. Malformed text therefore
                        // fails the whole parse instead of being stored.
                        String s = input.readStringRequireUtf8();

                        name_ = s;
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2 (3 << 3 | 2 = 26), a length-delimited
                    // nested message. Each occurrence adds one element, so repeated entries build
                    // up in the order they arrive on the wire.
                    case 26: {
                        // Only the first suite element allocates a private ArrayList. Later
                        // elements find bit 0x4 set and append to that same list, so for three
                        // entries there is one allocation and three adds.
                        if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                            suite_ = new ArrayList<SKUData>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        suite_.add(
                                input.readMessage(SKUData.parser(), extensionRegistry));
                        break;
                    }
                    case 34: {
                        // Tag 34 is field 4 with length-delimited encoding (4 << 3 | 2 = 34).
                        String s = input.readStringRequireUtf8();

                        subPosition_ = s;
                        break;
                    }
                    case 42: {
                        // Tag 42 is field 5 with length-delimited encoding (5 << 3 | 2 = 42).
                        String s = input.readStringRequireUtf8();

                        contentType_ = s;
                        break;
                    }
                    // Tag 48 is field 6 with varint encoding (6 << 3 | 0 = 48).
                    case 48: {

                        did_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the exception, so callers such as
            // Builder.mergeFrom(CodedInputStream) can still merge whatever was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped in the protobuf exception type, so this constructor
            // throws only InvalidProtocolBufferException and always carries the unfinished
            // message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // This runs even when parsing fails, so the unfinished message handed out with the
            // exception also has a read-only list. If no suite element was read, suite_ is still
            // the immutable empty list and needs no wrapping.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                suite_ = Collections.unmodifiableList(suite_);
            }
            this.makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // The descriptor lives in BroadwayProto and supplies the field metadata used for
        // reflection, for hashCode and for the field accessor table below.
        return BroadwayProto.internal_static_broadwayservice_NewAlbum_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table backs reflective access such as setField and getField. It is set up
        // lazily on first use against this class and its Builder.
        return BroadwayProto.internal_static_broadwayservice_NewAlbum_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        NewAlbum.class, NewAlbum.Builder.class);
    }
    public static final int ID_FIELD_NUMBER = 1;
    private long id_;
    /**
     * <code>int64 id = 1;</code>
     */
    public long getId() {
        return id_;
    }
    public static final int NAME_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString of the same text. It is volatile, so a form cached by
     * one thread becomes visible to others without locking.
     */
    private volatile Object name_;
    /**
     * <code>string name = 2;</code>
     */
    public String getName() {
        // Parsing stores a String, but a builder may pass on a ByteString. The first call that
        // finds bytes decodes them once and caches the String for later calls.
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            name_ = s;
            return s;
        }
    }
    /**
     * <code>string name = 2;</code>
     */
    public ByteString
    getNameBytes() {
        // Does the reverse conversion for writeTo and getSerializedSize: the UTF-8 encoding is
        // computed once and cached, so repeated serialization does not encode again.
        Object ref = name_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    public static final int SUITE_FIELD_NUMBER = 3;
    /**
     * Set only by the parsing constructor or by buildPartial, which wrap it unmodifiable or share
     * an already frozen list, so the getters below return it without copying.
     */
    private java.util.List<SKUData> suite_;
    /**
     * <code>repeated .broadwayservice.SKUData suite = 3;</code>
     */
    public java.util.List<SKUData> getSuiteList() {
        return suite_;
    }
    /**
     * <code>repeated .broadwayservice.SKUData suite = 3;</code>
     */
    public java.util.List<? extends SKUDataOrBuilder>
    getSuiteOrBuilderList() {
        // The same list, typed with a wildcard. Any SKUData is also a SKUDataOrBuilder, so no
        // conversion is needed.
        return suite_;
    }
    /**
     * <code>repeated .broadwayservice.SKUData suite = 3;</code>
     */
    public int getSuiteCount() {
        return suite_.size();
    }
    /**
     * <code>repeated .broadwayservice.SKUData suite = 3;</code>
     */
    public SKUData getSuite(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getSuiteCount() - 1.
        return suite_.get(index);
    }
    /**
     * <code>repeated .broadwayservice.SKUData suite = 3;</code>
     */
    public SKUDataOrBuilder getSuiteOrBuilder(
            int index) {
        return suite_.get(index);
    }
    public static final int SUBPOSITION_FIELD_NUMBER = 4;
    private volatile Object subPosition_;
    /**
     * <code>string subPosition = 4;</code>
     */
    public String getSubPosition() {
        // Uses the same lazy String or ByteString caching as getName.
        Object ref = subPosition_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            subPosition_ = s;
            return s;
        }
    }
    /**
     * <code>string subPosition = 4;</code>
     */
    public ByteString
    getSubPositionBytes() {
        // Uses the same cached UTF-8 encoding as getNameBytes.
        Object ref = subPosition_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            subPosition_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    public static final int CONTENTTYPE_FIELD_NUMBER = 5;
    private volatile Object contentType_;
    /**
     * <code>string contentType = 5;</code>
     */
    public String getContentType() {
        // Uses the same lazy String or ByteString caching as getName.
        Object ref = contentType_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            contentType_ = s;
            return s;
        }
    }
    /**
     * <code>string contentType = 5;</code>
     */
    public ByteString
    getContentTypeBytes() {
        // Uses the same cached UTF-8 encoding as getNameBytes.
        Object ref = contentType_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            contentType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    public static final int DID_FIELD_NUMBER = 6;
    private long did_;
    /**
     * <code>int64 did = 6;</code>
     */
    public long getDid() {
        return did_;
    }

    /**
     * A value of -1 means not yet checked, 1 means initialized and 0 means not. This message has
     * no required fields, so the first check stores 1 and every call returns true.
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
            throws IOException {
        // Proto3 scalars are written only when they differ from the default. An id of 0 produces
        // no bytes and reads back as 0 anyway.
        if (id_ != 0L) {
            output.writeInt64(1, id_);
        }
        // Checking the byte form also caches the encoding that writeString then uses. An empty
        // name is left out entirely.
        if (!getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, name_);
        }
        // Each element is written as its own tag-3 record, which is the layout that the parsing
        // constructor's case 26 reads back one element at a time.
        for (int i = 0; i < suite_.size(); i++) {
            output.writeMessage(3, suite_.get(i));
        }
        if (!getSubPositionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, subPosition_);
        }
        if (!getContentTypeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, contentType_);
        }
        if (did_ != 0L) {
            output.writeInt64(6, did_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize caches the result, and -1 means it has not been computed yet. The cache is
        // valid because a built message never changes.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // The conditions mirror writeTo exactly, so the computed size equals the number of bytes
        // writeTo emits. A change to one method must be matched in the other.
        if (id_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(1, id_);
        }
        if (!getNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, name_);
        }
        for (int i = 0; i < suite_.size(); i++) {
            // Each element costs its tag, a length prefix and the element's own serialized size.
            size += CodedOutputStream
                    .computeMessageSize(3, suite_.get(i));
        }
        if (!getSubPositionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, subPosition_);
        }
        if (!getContentTypeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, contentType_);
        }
        if (did_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(6, did_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // A different class falls through to the base class's equality. For two NewAlbum objects,
        // the six field values are compared one by one.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NewAlbum)) {
            return super.equals(obj);
        }
        NewAlbum other = (NewAlbum) obj;

        boolean result = true;
        result = result && (getId()
                == other.getId());
        // Both sides are compared through getName, so a message that holds bytes and one that
        // holds a String with the same text are still equal.
        result = result && getName()
                .equals(other.getName());
        result = result && getSuiteList()
                .equals(other.getSuiteList());
        result = result && getSubPosition()
                .equals(other.getSubPosition());
        result = result && getContentType()
                .equals(other.getContentType());
        result = result && (getDid()
                == other.getDid());
        return result;
    }

    @Override
    public int hashCode() {
        // A result of 0 means not yet computed. The hash of a built message never changes, so it
        // is worked out once and cached.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Each field adds its field number and then its value's hash, so two fields with swapped
        // values still tend to hash differently.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getId());
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName().hashCode();
        // An empty suite list is left out of the hash, in line with writeTo leaving it out of the
        // bytes.
        if (getSuiteCount() > 0) {
            hash = (37 * hash) + SUITE_FIELD_NUMBER;
            hash = (53 * hash) + getSuiteList().hashCode();
        }
        hash = (37 * hash) + SUBPOSITION_FIELD_NUMBER;
        hash = (53 * hash) + getSubPosition().hashCode();
        hash = (37 * hash) + CONTENTTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getContentType().hashCode();
        hash = (37 * hash) + DID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getDid());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static NewAlbum parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // The byte-array and ByteString forms report malformed data as
        // InvalidProtocolBufferException. The stream forms below also pass through plain
        // IOException.
        return PARSER.parseFrom(data);
    }
    public static NewAlbum parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NewAlbum parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static NewAlbum parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static NewAlbum parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static NewAlbum parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * The delimited forms first read a varint length prefix and then exactly that many bytes,
     * which allows several messages to be read in sequence from one stream.
     */
    public static NewAlbum parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static NewAlbum parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static NewAlbum parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static NewAlbum parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Every new builder starts from the default instance, so all of its fields begin at their
        // defaults.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(NewAlbum prototype) {
        // Copies the non-default fields of prototype into a fresh builder. The prototype itself is
        // not changed.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
        // Merging the default instance would add nothing, so that case skips straight to an empty
        // builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent is informed when the builder changes, which lets an enclosing builder keep
        // track of its nested builders.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code broadwayservice.NewAlbum}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:broadwayservice.NewAlbum)
            NewAlbumOrBuilder {
        private int bitField0_;

        public static final Descriptors.Descriptor
        getDescriptor() {
            return BroadwayProto.internal_static_broadwayservice_NewAlbum_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BroadwayProto.internal_static_broadwayservice_NewAlbum_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            NewAlbum.class, NewAlbum.Builder.class);
        }

        // Construct using com.jd.broadway.grpc.NewAlbum.newBuilder()
        private Builder() {
            // Plain builders keep suite as a list and create a RepeatedFieldBuilderV3 only when
            // one is first needed.
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            // When the library flag alwaysUseFieldBuilders is set, the suite field builder is
            // created up front instead of on demand.
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                getSuiteFieldBuilder();
            }
        }
        @Override
        public Builder clear() {
            super.clear();
            id_ = 0L;

            name_ = "";

            // Without a field builder, the list reverts to the shared empty list and bit 0x4 is
            // cleared, so the next write allocates a fresh copy. With a field builder, that
            // builder is emptied in place.
            if (suiteBuilder_ == null) {
                suite_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                suiteBuilder_.clear();
            }
            subPosition_ = "";

            contentType_ = "";

            did_ = 0L;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return BroadwayProto.internal_static_broadwayservice_NewAlbum_descriptor;
        }

        @Override
        public NewAlbum getDefaultInstanceForType() {
            return NewAlbum.getDefaultInstance();
        }

        @Override
        public NewAlbum build() {
            NewAlbum result = buildPartial();
            // Always passes here, because isInitialized always returns true. buildPartial then
            // does the actual work.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public NewAlbum buildPartial() {
            NewAlbum result = new NewAlbum(this);
            // Only the suite bit has any meaning in bitField0_. The result's bitField0_ is given
            // to_bitField0_, which stays 0.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            result.id_ = id_;
            result.name_ = name_;
            if (suiteBuilder_ == null) {
                // The builder's mutable list is frozen and handed to the result, and the ownership
                // bit is cleared. A later edit on this builder then copies the list instead of
                // changing the result.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    suite_ = Collections.unmodifiableList(suite_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.suite_ = suite_;
            } else {
                // When a field builder is active, it produces the list for the result from its
                // current elements.
                result.suite_ = suiteBuilder_.build();
            }
            result.subPosition_ = subPosition_;
            result.contentType_ = contentType_;
            result.did_ = did_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // A message of another type goes through the base class's descriptor-driven merge. A
            // NewAlbum uses the typed merge below.
            if (other instanceof NewAlbum) {
                return mergeFrom((NewAlbum)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(NewAlbum other) {
            // Merging the default instance adds nothing, so it returns at once.
            if (other == NewAlbum.getDefaultInstance()) return this;
            // Scalars and strings from other replace this builder's values only when they are
            // non-default. For example, merging id 0 keeps the current id, but merging id 7 sets
            // it to 7.
            if (other.getId() != 0L) {
                setId(other.getId());
            }
            if (!other.getName().isEmpty()) {
                // The other message's stored object is reused directly, whether it is a String or
                // a ByteString, with no decoding or copying.
                name_ = other.name_;
                onChanged();
            }
            if (suiteBuilder_ == null) {
                if (!other.suite_.isEmpty()) {
                    // When this builder's list is empty, it adopts other's frozen list by
                    // reference and clears bit 0x4, so a later edit copies it first. Otherwise the
                    // elements are appended: [a] merged with [b, c] gives [a, b, c].
                    if (suite_.isEmpty()) {
                        suite_ = other.suite_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureSuiteIsMutable();
                        suite_.addAll(other.suite_);
                    }
                    onChanged();
                }
            } else {
                if (!other.suite_.isEmpty()) {
                    // An empty field builder is thrown away and the incoming list is adopted as
                    // above, which avoids wrapping each element in a builder. A field builder is
                    // then created again only if the library flag requires it.
                    if (suiteBuilder_.isEmpty()) {
                        suiteBuilder_.dispose();
                        suiteBuilder_ = null;
                        suite_ = other.suite_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                        suiteBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ?
                                        getSuiteFieldBuilder() : null;
                    } else {
                        suiteBuilder_.addAllMessages(other.suite_);
                    }
                }
            }
            if (!other.getSubPosition().isEmpty()) {
                subPosition_ = other.subPosition_;
                onChanged();
            }
            if (!other.getContentType().isEmpty()) {
                contentType_ = other.contentType_;
                onChanged();
            }
            if (other.getDid() != 0L) {
                setDid(other.getDid());
            }
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On a parse error, the partly read message is still merged by the finally block
            // before the exception is rethrown. The builder therefore keeps every field read
            // before the failure.
            NewAlbum parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (NewAlbum) e.getUnfinishedMessage();
                // The InvalidProtocolBufferException is unwrapped when it wraps an I/O error, so
                // callers see the original IOException.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Values set through the builder are copied into each message that buildPartial creates.
         */
        private long id_ ;
        /**
         * <code>int64 id = 1;</code>
         */
        public long getId() {
            return id_;
        }
        /**
         * <code>int64 id = 1;</code>
         */
        public Builder setId(long value) {

            id_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 id = 1;</code>
         */
        public Builder clearId() {

            id_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Holds a String or a ByteString, like the message's field, but it is not volatile because
         * a builder is not meant to be shared across threads.
         */
        private Object name_ = "";
        /**
         * <code>string name = 2;</code>
         */
        public String getName() {
            Object ref = name_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string name = 2;</code>
         */
        public ByteString
        getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string name = 2;</code>
         */
        public Builder setName(
                String value) {
            // A null name is refused at once, so name_ is never null and the getters' casts always
            // succeed.
            if (value == null) {
                throw new NullPointerException();
            }

            name_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string name = 2;</code>
         */
        public Builder clearName() {

            // Takes the default instance's name, which is the empty string, so a cleared name is
            // left out of the output.
            name_ = getDefaultInstance().getName();
            onChanged();
            return this;
        }
        /**
         * <code>string name = 2;</code>
         */
        public Builder setNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checks the bytes for valid UTF-8 and rejects them if they are not, so every name
            // stored in the builder can be decoded by getName.
            checkByteStringIsUtf8(value);

            name_ = value;
            onChanged();
            return this;
        }

        /**
         * Starts as the shared immutable empty list. Bit 0x4 in bitField0_ records whether suite_
         * is a private ArrayList that this builder may change in place.
         */
        private java.util.List<SKUData> suite_ =
                Collections.emptyList();
        private void ensureSuiteIsMutable() {
            // Copy-on-write: a list that is shared (empty, adopted from a message, or frozen by
            // buildPartial) is copied into a new ArrayList before the first change, and the bit is
            // set.
            if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                suite_ = new ArrayList<SKUData>(suite_);
                bitField0_ |= 0x00000004;
            }
        }

        /**
         * Once created, this replaces suite_ as the only store of the list's contents. Every suite
         * method therefore checks it first.
         */
        private RepeatedFieldBuilderV3<
                SKUData, SKUData.Builder, SKUDataOrBuilder> suiteBuilder_;

        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public java.util.List<SKUData> getSuiteList() {
            if (suiteBuilder_ == null) {
                // The list is wrapped read-only, so callers can change it only through the builder
                // methods, which keep the ownership bit in step.
                return Collections.unmodifiableList(suite_);
            } else {
                return suiteBuilder_.getMessageList();
            }
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public int getSuiteCount() {
            if (suiteBuilder_ == null) {
                return suite_.size();
            } else {
                return suiteBuilder_.getCount();
            }
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public SKUData getSuite(int index) {
            if (suiteBuilder_ == null) {
                return suite_.get(index);
            } else {
                return suiteBuilder_.getMessage(index);
            }
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder setSuite(
                int index, SKUData value) {
            if (suiteBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSuiteIsMutable();
                suite_.set(index, value);
                onChanged();
            } else {
                suiteBuilder_.setMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder setSuite(
                int index, SKUData.Builder builderForValue) {
            if (suiteBuilder_ == null) {
                ensureSuiteIsMutable();
                // The given builder is built right away and its current state is stored. Later
                // changes to builderForValue do not reach this list.
                suite_.set(index, builderForValue.build());
                onChanged();
            } else {
                suiteBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder addSuite(SKUData value) {
            if (suiteBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSuiteIsMutable();
                suite_.add(value);
                onChanged();
            } else {
                suiteBuilder_.addMessage(value);
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder addSuite(
                int index, SKUData value) {
            if (suiteBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSuiteIsMutable();
                suite_.add(index, value);
                onChanged();
            } else {
                suiteBuilder_.addMessage(index, value);
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder addSuite(
                SKUData.Builder builderForValue) {
            if (suiteBuilder_ == null) {
                ensureSuiteIsMutable();
                suite_.add(builderForValue.build());
                onChanged();
            } else {
                suiteBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder addSuite(
                int index, SKUData.Builder builderForValue) {
            if (suiteBuilder_ == null) {
                ensureSuiteIsMutable();
                suite_.add(index, builderForValue.build());
                onChanged();
            } else {
                suiteBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder addAllSuite(
                Iterable<? extends SKUData> values) {
            if (suiteBuilder_ == null) {
                ensureSuiteIsMutable();
                // The library helper copies values into suite_ and fails on null elements. On that
                // failure, the elements copied before the null may remain in the list.
                AbstractMessageLite.Builder.addAll(
                        values, suite_);
                onChanged();
            } else {
                suiteBuilder_.addAllMessages(values);
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder clearSuite() {
            if (suiteBuilder_ == null) {
                // Instead of emptying the list in place, this points back to the shared empty list
                // and clears the bit, leaving any list already handed to a message untouched.
                suite_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                onChanged();
            } else {
                suiteBuilder_.clear();
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public Builder removeSuite(int index) {
            if (suiteBuilder_ == null) {
                ensureSuiteIsMutable();
                suite_.remove(index);
                onChanged();
            } else {
                suiteBuilder_.remove(index);
            }
            return this;
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public SKUData.Builder getSuiteBuilder(
                int index) {
            // Getting an element's builder switches the field for good to the
            // RepeatedFieldBuilderV3 form, so edits to the returned builder are seen by later
            // builds.
            return getSuiteFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public SKUDataOrBuilder getSuiteOrBuilder(
                int index) {
            if (suiteBuilder_ == null) {
                return suite_.get(index);
            } else {
                return suiteBuilder_.getMessageOrBuilder(index);
            }
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public java.util.List<? extends SKUDataOrBuilder>
        getSuiteOrBuilderList() {
            if (suiteBuilder_ != null) {
                return suiteBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(suite_);
            }
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public SKUData.Builder addSuiteBuilder() {
            // Adds a new default SKUData element and returns its builder for editing in place.
            return getSuiteFieldBuilder().addBuilder(
                    SKUData.getDefaultInstance());
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public SKUData.Builder addSuiteBuilder(
                int index) {
            return getSuiteFieldBuilder().addBuilder(
                    index, SKUData.getDefaultInstance());
        }
        /**
         * <code>repeated .broadwayservice.SKUData suite = 3;</code>
         */
        public java.util.List<SKUData.Builder>
        getSuiteBuilderList() {
            return getSuiteFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
                SKUData, SKUData.Builder, SKUDataOrBuilder>
        getSuiteFieldBuilder() {
            if (suiteBuilder_ == null) {
                // Hands the current list to the field builder. The ownership bit tells it whether
                // it may change that list or must copy it first.
                suiteBuilder_ = new RepeatedFieldBuilderV3<
                        SKUData, SKUData.Builder, SKUDataOrBuilder>(
                        suite_,
                        ((bitField0_ & 0x00000004) == 0x00000004),
                        getParentForChildren(),
                        isClean());
                // After the handover, suite_ is set to null and every method goes through
                // suiteBuilder_. That is why every suite accessor tests suiteBuilder_ == null
                // before it touches suite_.
                suite_ = null;
            }
            return suiteBuilder_;
        }

        private Object subPosition_ = "";
        /**
         * <code>string subPosition = 4;</code>
         */
        public String getSubPosition() {
            // Uses the same lazy caching as getName on the builder.
            Object ref = subPosition_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                subPosition_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string subPosition = 4;</code>
         */
        public ByteString
        getSubPositionBytes() {
            Object ref = subPosition_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                subPosition_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string subPosition = 4;</code>
         */
        public Builder setSubPosition(
                String value) {
            // Null is refused, so subPosition_ is always a String or a ByteString.
            if (value == null) {
                throw new NullPointerException();
            }

            subPosition_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string subPosition = 4;</code>
         */
        public Builder clearSubPosition() {

            subPosition_ = getDefaultInstance().getSubPosition();
            onChanged();
            return this;
        }
        /**
         * <code>string subPosition = 4;</code>
         */
        public Builder setSubPositionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, as setNameBytes does.
            checkByteStringIsUtf8(value);

            subPosition_ = value;
            onChanged();
            return this;
        }

        private Object contentType_ = "";
        /**
         * <code>string contentType = 5;</code>
         */
        public String getContentType() {
            // Uses the same lazy caching as getName on the builder.
            Object ref = contentType_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                contentType_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string contentType = 5;</code>
         */
        public ByteString
        getContentTypeBytes() {
            Object ref = contentType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8(
                        (String) ref);
                contentType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string contentType = 5;</code>
         */
        public Builder setContentType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            contentType_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string contentType = 5;</code>
         */
        public Builder clearContentType() {

            // Resets the field to the default instance's empty string, so it is left out of the
            // output.
            contentType_ = getDefaultInstance().getContentType();
            onChanged();
            return this;
        }
        /**
         * <code>string contentType = 5;</code>
         */
        public Builder setContentTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, as setNameBytes does.
            checkByteStringIsUtf8(value);

            contentType_ = value;
            onChanged();
            return this;
        }

        private long did_ ;
        /**
         * <code>int64 did = 6;</code>
         */
        public long getDid() {
            return did_;
        }
        /**
         * <code>int64 did = 6;</code>
         */
        public Builder setDid(long value) {

            // Any long is accepted. A value of 0 is the same as unset and is left out of the
            // output.
            did_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 did = 6;</code>
         */
        public Builder clearDid() {

            did_ = 0L;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // The given set is ignored, matching the message, which keeps no unknown fields.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }


        // @@protoc_insertion_point(builder_scope:broadwayservice.NewAlbum)
    }

    // @@protoc_insertion_point(class_scope:broadwayservice.NewAlbum)
    private static final NewAlbum DEFAULT_INSTANCE;
    static {
        // Built with the no-arg constructor, so every field holds its default. It serves as the
        // starting point for new builders and as the identity value in mergeFrom.
        DEFAULT_INSTANCE = new NewAlbum();
    }

    public static NewAlbum getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<NewAlbum>
            PARSER = new AbstractParser<NewAlbum>() {
        @Override
        public NewAlbum parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse builds a new message through the stream constructor. Parse failures
            // arrive as InvalidProtocolBufferException carrying the partly read message.
            return new NewAlbum(input, extensionRegistry);
        }
    };

    public static Parser<NewAlbum> parser() {
        return PARSER;
    }

    @Override
    public Parser<NewAlbum> getParserForType() {
        return PARSER;
    }

    @Override
    public NewAlbum getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
