/*
 * Defines an immutable protocol buffer message with four fields: a UTF-8 text pin (field 1), a
 * repeated list of BaseRequest messages (field 2), and two flags, debug (field 3) and nocache
 * (field 4). Bytes come in through PARSER, whose parsePartialFrom runs the stream constructor, and
 * go out through writeTo, while getSerializedSize computes the matching length. Values are
 * assembled in the nested Builder, and buildPartial copies them into a new message; mergeFrom
 * folds other messages into a builder. Unknown fields are skipped on parse, reported as empty, and
 * ignored by the builder. Both classes hold the pin as either a String or a ByteString and convert
 * between the two lazily.
 */
package com.jd.uds.grpc.imfeedback;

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
import java.util.List;

/**
 * After construction a message never changes its field values. Only the pin's cached form and the
 * memoized size, hash and initialization flag are written later, and all edits go through Builder.
 */
public final class FeedbackRequest extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:imfeedback.FeedbackRequest)
        FeedbackRequestOrBuilder {
    private int bitField0_;
    public static final int PIN_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString with the same UTF-8 content; getPin and getPinBytes
     * swap in whichever form was last requested, and volatile makes that swap visible to other
     * threads.
     */
    private volatile Object pin_;

    public static final int BASEREQUEST_FIELD_NUMBER = 2;

    /**
     * Either the immutable empty list or a list made unmodifiable at the end of parsing or by
     * buildPartial; the message never adds to it after construction.
     */
    private List<BaseRequest> baseRequest_;

    public static final int DEBUG_FIELD_NUMBER = 3;
    private boolean debug_;

    public static final int NOCACHE_FIELD_NUMBER = 4;
    private boolean nocache_;

    /**
     * Used by Builder.buildPartial, which then assigns every field directly.
     */
    private FeedbackRequest(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the default values: empty pin, empty list and both flags false. DEFAULT_INSTANCE and
     * the parsing constructor both start from here.
     */
    private FeedbackRequest() {
        pin_ = "";
        baseRequest_ = Collections.emptyList();
        debug_ = false;
        nocache_ = false;
    }

    /**
     * Always reports an empty set, because the parsing constructor drops unrecognized fields
     * instead of keeping them.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads fields until readTag returns 0 at end of input. Each tag is the field number shifted
     * left three bits plus the wire type, so 10 is field 1 length-delimited (1<<3|2), 18 is field
     * 2 length-delimited, and 24 and 32 are fields 3 and 4 as varints. If the pin or a flag
     * appears more than once, the last occurrence wins, because each case just assigns.
     */
    private FeedbackRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Bit 0x2 records that baseRequest_ has been replaced by a private ArrayList, so the list
        // is created once and frozen only in that case in the finally block.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any other tag, including unknown field numbers, is skipped; skipField
                        // returns false on an end-group tag, which ends this message.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // Invalid UTF-8 throws InvalidProtocolBufferException instead of being
                        // stored as mangled text.
                        String s = input.readStringRequireUtf8();

                        pin_ = s;
                        break;
                    }
                    case 18: {
                        // The first BaseRequest element swaps the shared empty list for a new
                        // ArrayList, and later elements append to it. Example: three field-2
                        // entries produce one ArrayList of three elements.
                        if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                            baseRequest_ = new ArrayList<BaseRequest>();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        baseRequest_.add(
                                input.readMessage(BaseRequest.parser(), extensionRegistry));
                        break;
                    }
                    case 24: {
                        debug_ = input.readBool();
                        break;
                    }
                    case 32: {
                        nocache_ = input.readBool();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the half-built message so callers such as Builder.mergeFrom can still
            // recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so that every failure leaves this constructor as
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so the list is unmodifiable even in an unfinished
            // message.
            if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
                baseRequest_ = Collections.unmodifiableList(baseRequest_);
            }
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ImFeedbackProto.internal_static_imfeedback_FeedbackRequest_descriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflection accessors for this class and
        // Builder on first use.
        return ImFeedbackProto.internal_static_imfeedback_FeedbackRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        FeedbackRequest.class, Builder.class);
    }


    /**
     * Decodes a cached ByteString once and stores the String back, so later calls return it
     * directly.
     */
    public String getPin() {
        Object ref = pin_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            pin_ = s;
            return s;
        }
    }

    /**
     * Encodes the String to UTF-8 once and caches the bytes. writeTo and getSerializedSize call
     * this to test for an empty pin, which also fills the cache before they pass pin_ on.
     */
    public ByteString
    getPinBytes() {
        Object ref = pin_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            pin_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }


    /**
     * Returns the stored list itself; it is unmodifiable, so callers cannot change the message
     * through it.
     */
    public List<BaseRequest> getBaseRequestList() {
        return baseRequest_;
    }

    /**
     * Returns the same list, typed as the read-only view shared with Builder.
     */
    public List<? extends BaseRequestOrBuilder>
    getBaseRequestOrBuilderList() {
        return baseRequest_;
    }

    public int getBaseRequestCount() {
        return baseRequest_.size();
    }

    public BaseRequest getBaseRequest(int index) {
        return baseRequest_.get(index);
    }

    public BaseRequestOrBuilder getBaseRequestOrBuilder(
            int index) {
        return baseRequest_.get(index);
    }

    public boolean getDebug() {
        return debug_;
    }

    public boolean getNocache() {
        return nocache_;
    }

    /**
     * -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    private static final long serialVersionUID = 0L;

    /**
     * The message has no required fields, so the first call records 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes only non-default values, in field-number order: an empty pin and false flags produce
     * no bytes, and each list element is written as its own field-2 entry. Example: pin "ab", no
     * list, debug true and nocache false writes tag 10, length 2, the two bytes, then tag 24 and
     * value 1, six bytes in all.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!getPinBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, pin_);
        }
        for (int i = 0; i < baseRequest_.size(); i++) {
            output.writeMessage(2, baseRequest_.get(i));
        }
        if (debug_ != false) {
            output.writeBool(3, debug_);
        }
        if (nocache_ != false) {
            output.writeBool(4, nocache_);
        }
    }

    /**
     * memoizedSize caches the result, and -1 means it has not been computed. The sum must mirror
     * writeTo field by field, or length-prefixed framing would disagree with the bytes written.
     * For the writeTo example, computeStringSize gives 4 and computeBoolSize gives 2, so size is
     * 6.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getPinBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, pin_);
        }
        for (int i = 0; i < baseRequest_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(2, baseRequest_.get(i));
        }

        if (debug_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(3, debug_);
        }

        if (nocache_ != false) {
            size += CodedOutputStream
                    .computeBoolSize(4, nocache_);
        }

        memoizedSize = size;
        return size;
    }

    /**
     * Compares the four fields by value; list equality calls BaseRequest.equals element by
     * element, in order. Unknown fields are not compared.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeedbackRequest)) {
            // Other message types fall back to the superclass comparison.
            return super.equals(obj);
        }
        FeedbackRequest other = (FeedbackRequest) obj;

        boolean result = true;
        result = result && getPin()
                .equals(other.getPin());
        result = result && getBaseRequestList()
                .equals(other.getBaseRequestList());
        result = result && (getDebug()
                == other.getDebug());
        result = result && (getNocache()
                == other.getNocache());

        return result;
    }

    @Override
    public int hashCode() {
        // Zero marks an uncomputed hash, so a hash that works out to exactly 0 is recomputed on
        // every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number followed by its value's hash. The list
        // is skipped when it is empty, so an empty list adds nothing. Fields compared in equals
        // must be the ones hashed here.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + PIN_FIELD_NUMBER;
        hash = (53 * hash) + getPin().hashCode();
        if (getBaseRequestCount() > 0) {
            hash = (37 * hash) + BASEREQUEST_FIELD_NUMBER;
            hash = (53 * hash) + getBaseRequestList().hashCode();
        }
        hash = (37 * hash) + DEBUG_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getDebug());
        hash = (37 * hash) + NOCACHE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
                getNocache());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands its input to PARSER, which runs the stream constructor; the
     * ByteString and byte-array forms throw InvalidProtocolBufferException on malformed data.
     */
    public static FeedbackRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static FeedbackRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static FeedbackRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static FeedbackRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The InputStream and CodedInputStream overloads go through parseWithIOException, which
     * rethrows an underlying I/O failure as IOException rather than as the protocol-buffer
     * wrapper.
     */
    public static FeedbackRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static FeedbackRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and parses exactly that many bytes, so several messages
     * can be read one after another from one stream.
     */
    public static FeedbackRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static FeedbackRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static FeedbackRequest parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static FeedbackRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance, whose toBuilder returns an empty Builder without merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies prototype into a fresh builder using Builder.mergeFrom's rules, so fields that are
     * default in prototype stay default.
     */
    public static Builder newBuilder(FeedbackRequest prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Skips the merge for DEFAULT_INSTANCE, because merging defaults would change nothing.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is nested inside another builder; that parent builder is told of
     * changes through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message. The list lives either in the plain baseRequest_ list or
     * in baseRequestBuilder_ once a nested builder has been requested. After that switch
     * baseRequest_ is null, and every list method must go through baseRequestBuilder_.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:imfeedback.FeedbackRequest)
            FeedbackRequestOrBuilder {
        /**
         * Bit 0x2 set means baseRequest_ is a private ArrayList this builder may change in place.
         * When the bit is clear, the list may be shared with a built message or be the immutable
         * empty list, so it is copied before the next change.
         */
        private int bitField0_;

        public static final Descriptors.Descriptor getDescriptor() {
            return ImFeedbackProto.internal_static_imfeedback_FeedbackRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ImFeedbackProto.internal_static_imfeedback_FeedbackRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FeedbackRequest.class, Builder.class);
        }

        // Construct using com.jd.uds.grpc.imfeedback.FeedbackRequest.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * When alwaysUseFieldBuilders is set, the list starts in nested-builder form right away.
         */
        private void maybeForceBuilderInitialization() {
            if (FeedbackRequest.alwaysUseFieldBuilders) {
                getBaseRequestFieldBuilder();
            }
        }

        /**
         * Resets every field to its default; in nested-builder form the existing
         * RepeatedFieldBuilderV3 is emptied rather than discarded.
         */
        @Override
        public Builder clear() {
            super.clear();
            pin_ = "";

            if (baseRequestBuilder_ == null) {
                baseRequest_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
            } else {
                baseRequestBuilder_.clear();
            }
            debug_ = false;

            nocache_ = false;

            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ImFeedbackProto.internal_static_imfeedback_FeedbackRequest_descriptor;
        }

        @Override
        public FeedbackRequest getDefaultInstanceForType() {
            return FeedbackRequest.getDefaultInstance();
        }

        /**
         * isInitialized on the result always returns true, so build returns the same result as
         * buildPartial.
         */
        @Override
        public FeedbackRequest build() {
            FeedbackRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public FeedbackRequest buildPartial() {
            // Hands the current list to the message without copying it. The list is frozen first
            // and the ownership bit cleared, so the next builder change copies it through
            // ensureBaseRequestIsMutable instead of altering the built message.
            FeedbackRequest result = new FeedbackRequest(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            result.pin_ = pin_;
            if (baseRequestBuilder_ == null) {
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    baseRequest_ = Collections.unmodifiableList(baseRequest_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.baseRequest_ = baseRequest_;
            } else {
                result.baseRequest_ = baseRequestBuilder_.build();
            }
            result.debug_ = debug_;
            result.nocache_ = nocache_;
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

        /**
         * Messages of this type take the field-aware path; any other Message goes through the
         * reflection-based merge in the superclass.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof FeedbackRequest) {
                return mergeFrom((FeedbackRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merge rules: the pin is copied only if non-empty, list elements are appended after the
         * current ones, and each flag is copied only when true, so a merge never clears a value
         * already set here. Example: if this builder has debug true and other has debug false, the
         * result keeps true.
         */
        public Builder mergeFrom(FeedbackRequest other) {
            if (other == FeedbackRequest.getDefaultInstance()) {
                return this;
            }
            if (!other.getPin().isEmpty()) {
                pin_ = other.pin_;
                onChanged();
            }
            if (baseRequestBuilder_ == null) {
                if (!other.baseRequest_.isEmpty()) {
                    // When this builder's list is empty, it adopts other's unmodifiable list by
                    // reference and clears the ownership bit, which puts off any copy until a
                    // later change.
                    if (baseRequest_.isEmpty()) {
                        baseRequest_ = other.baseRequest_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureBaseRequestIsMutable();
                        baseRequest_.addAll(other.baseRequest_);
                    }
                    onChanged();
                }
            } else {
                if (!other.baseRequest_.isEmpty()) {
                    // An empty nested builder is discarded and replaced by other's list, and is
                    // recreated only if alwaysUseFieldBuilders requires it; a non-empty nested
                    // builder appends the messages instead.
                    if (baseRequestBuilder_.isEmpty()) {
                        baseRequestBuilder_.dispose();
                        baseRequestBuilder_ = null;
                        baseRequest_ = other.baseRequest_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                        baseRequestBuilder_ =
                                FeedbackRequest.alwaysUseFieldBuilders ?
                                        getBaseRequestFieldBuilder() : null;
                    } else {
                        baseRequestBuilder_.addAllMessages(other.baseRequest_);
                    }
                }
            }
            if (other.getDebug() != false) {
                setDebug(other.getDebug());
            }
            if (other.getNocache() != false) {
                setNocache(other.getNocache());
            }
            // Runs for every non-default argument, even if nothing was copied, so a parent builder
            // is notified on each such merge.
            onChanged();
            return this;
        }

        /**
         * No required fields exist, so the builder is always ready to build.
         */
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On failure, whatever was parsed before it is still merged in the finally block and
            // the error is then rethrown; on success the full message is merged. A caller that
            // catches the exception therefore sees a partly filled builder.
            FeedbackRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (FeedbackRequest) e.getUnfinishedMessage();
                // unwrapIOException returns the original IOException when the failure came from
                // the stream, and otherwise the protocol exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Uses the same String-or-ByteString caching as the message's pin_; buildPartial copies
         * whichever form is held.
         */
        private Object pin_ = "";


        public String getPin() {
            Object ref = pin_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                pin_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        public ByteString
        getPinBytes() {
            Object ref = pin_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                pin_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Null is rejected here so that writeTo never sees a null pin.
         */
        public Builder setPin(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            pin_ = value;
            onChanged();
            return this;
        }

        /**
         * Resets the pin to the default instance's value, the empty string.
         */
        public Builder clearPin() {

            pin_ = getDefaultInstance().getPin();
            onChanged();
            return this;
        }

        /**
         * checkByteStringIsUtf8 rejects bytes that are not valid UTF-8, the same rule the parser
         * applies through readStringRequireUtf8.
         */
        public Builder setPinBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            pin_ = value;
            onChanged();
            return this;
        }

        private List<BaseRequest> baseRequest_ =
                Collections.emptyList();

        /**
         * Copies the list on the first change after it was shared, emptied or frozen, and sets bit
         * 0x2 so later changes reuse the copy. Example: after buildPartial the bit is clear, so
         * addBaseRequest copies a two-element list before adding a third, and the built message
         * keeps two.
         */
        private void ensureBaseRequestIsMutable() {
            if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                baseRequest_ = new ArrayList<BaseRequest>(baseRequest_);
                bitField0_ |= 0x00000002;
            }
        }

        private RepeatedFieldBuilderV3<
                BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder> baseRequestBuilder_;


        /**
         * In plain-list form the caller gets a read-only view, which still reflects later changes
         * made through this builder.
         */
        public List<BaseRequest> getBaseRequestList() {
            if (baseRequestBuilder_ == null) {
                return Collections.unmodifiableList(baseRequest_);
            } else {
                return baseRequestBuilder_.getMessageList();
            }
        }

        public int getBaseRequestCount() {
            if (baseRequestBuilder_ == null) {
                return baseRequest_.size();
            } else {
                return baseRequestBuilder_.getCount();
            }
        }

        public BaseRequest getBaseRequest(int index) {
            if (baseRequestBuilder_ == null) {
                return baseRequest_.get(index);
            } else {
                return baseRequestBuilder_.getMessage(index);
            }
        }

        /**
         * Null values are rejected in plain-list form, while nested-builder form leaves null
         * handling to RepeatedFieldBuilderV3. An index outside 0 to count-1 throws
         * IndexOutOfBoundsException from the list.
         */
        public Builder setBaseRequest(
                int index, BaseRequest value) {
            if (baseRequestBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBaseRequestIsMutable();
                baseRequest_.set(index, value);
                onChanged();
            } else {
                baseRequestBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * builderForValue is built at once, so later edits to that builder do not reach this list.
         */
        public Builder setBaseRequest(
                int index, BaseRequest.Builder builderForValue) {
            if (baseRequestBuilder_ == null) {
                ensureBaseRequestIsMutable();
                baseRequest_.set(index, builderForValue.build());
                onChanged();
            } else {
                baseRequestBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        public Builder addBaseRequest(BaseRequest value) {
            if (baseRequestBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBaseRequestIsMutable();
                baseRequest_.add(value);
                onChanged();
            } else {
                baseRequestBuilder_.addMessage(value);
            }
            return this;
        }

        public Builder addBaseRequest(
                int index, BaseRequest value) {
            if (baseRequestBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureBaseRequestIsMutable();
                baseRequest_.add(index, value);
                onChanged();
            } else {
                baseRequestBuilder_.addMessage(index, value);
            }
            return this;
        }

        public Builder addBaseRequest(
                BaseRequest.Builder builderForValue) {
            if (baseRequestBuilder_ == null) {
                ensureBaseRequestIsMutable();
                baseRequest_.add(builderForValue.build());
                onChanged();
            } else {
                baseRequestBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        public Builder addBaseRequest(
                int index, BaseRequest.Builder builderForValue) {
            if (baseRequestBuilder_ == null) {
                ensureBaseRequestIsMutable();
                baseRequest_.add(index, builderForValue.build());
                onChanged();
            } else {
                baseRequestBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * Appends the values in iteration order, copying the list first if this builder does not
         * yet own it.
         */
        public Builder addAllBaseRequest(
                Iterable<? extends BaseRequest> values) {
            if (baseRequestBuilder_ == null) {
                ensureBaseRequestIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, baseRequest_);
                onChanged();
            } else {
                baseRequestBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * Goes back to the shared empty list and clears the ownership bit, so the next add
         * allocates a fresh ArrayList.
         */
        public Builder clearBaseRequest() {
            if (baseRequestBuilder_ == null) {
                baseRequest_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
            } else {
                baseRequestBuilder_.clear();
            }
            return this;
        }

        public Builder removeBaseRequest(int index) {
            if (baseRequestBuilder_ == null) {
                ensureBaseRequestIsMutable();
                baseRequest_.remove(index);
                onChanged();
            } else {
                baseRequestBuilder_.remove(index);
            }
            return this;
        }

        /**
         * Any call to a builder-returning accessor switches the list to nested-builder form for
         * good.
         */
        public BaseRequest.Builder getBaseRequestBuilder(
                int index) {
            return getBaseRequestFieldBuilder().getBuilder(index);
        }

        public BaseRequestOrBuilder getBaseRequestOrBuilder(
                int index) {
            if (baseRequestBuilder_ == null) {
                return baseRequest_.get(index);
            } else {
                return baseRequestBuilder_.getMessageOrBuilder(index);
            }
        }

        public List<? extends BaseRequestOrBuilder>
        getBaseRequestOrBuilderList() {
            if (baseRequestBuilder_ != null) {
                return baseRequestBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(baseRequest_);
            }
        }

        /**
         * Appends a builder seeded with the default BaseRequest and returns it; edits to it show
         * up in this builder's list.
         */
        public BaseRequest.Builder addBaseRequestBuilder() {
            return getBaseRequestFieldBuilder().addBuilder(
                    BaseRequest.getDefaultInstance());
        }

        public BaseRequest.Builder addBaseRequestBuilder(
                int index) {
            return getBaseRequestFieldBuilder().addBuilder(
                    index, BaseRequest.getDefaultInstance());
        }

        public List<BaseRequest.Builder>
        getBaseRequestBuilderList() {
            return getBaseRequestFieldBuilder().getBuilderList();
        }

        /**
         * Moves the list into a RepeatedFieldBuilderV3, passing whether this builder owns it, so
         * the field builder knows whether it may change it in place, and passing the clean state
         * for change tracking. baseRequest_ is then set to null, which is why every list method
         * checks baseRequestBuilder_ first.
         */
        private RepeatedFieldBuilderV3<
                BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder>
        getBaseRequestFieldBuilder() {
            if (baseRequestBuilder_ == null) {
                baseRequestBuilder_ = new RepeatedFieldBuilderV3<BaseRequest, BaseRequest.Builder, BaseRequestOrBuilder>(
                        baseRequest_,
                        ((bitField0_ & 0x00000002) == 0x00000002),
                        getParentForChildren(),
                        isClean());
                baseRequest_ = null;
            }
            return baseRequestBuilder_;
        }

        private boolean debug_;

        public boolean getDebug() {
            return debug_;
        }

        /**
         * Setting false is allowed but gives the same bytes as never setting the flag, because
         * writeTo skips false flags.
         */
        public Builder setDebug(boolean value) {

            debug_ = value;
            onChanged();
            return this;
        }

        public Builder clearDebug() {

            debug_ = false;
            onChanged();
            return this;
        }

        private boolean nocache_;

        public boolean getNocache() {
            return nocache_;
        }

        public Builder setNocache(boolean value) {

            nocache_ = value;
            onChanged();
            return this;
        }

        public Builder clearNocache() {

            nocache_ = false;
            onChanged();
            return this;
        }

        /**
         * Unknown fields are discarded: both overrides return the builder unchanged, matching the
         * message's always-empty getUnknownFields.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }
    }

    /**
     * Shared all-default message created in the static block. mergeFrom and toBuilder compare
     * against it by identity to skip work.
     */
    private static final FeedbackRequest DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new FeedbackRequest();
    }

    public static FeedbackRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<FeedbackRequest>
            PARSER = new AbstractParser<FeedbackRequest>() {
        // Each parse builds a new message through the stream constructor; partial results travel
        // on the thrown InvalidProtocolBufferException.
        public FeedbackRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new FeedbackRequest(input, extensionRegistry);
        }
    };

    public static Parser<FeedbackRequest> parser() {
        return PARSER;
    }

    @Override
    public Parser<FeedbackRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public FeedbackRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
