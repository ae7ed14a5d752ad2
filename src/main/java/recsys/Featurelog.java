/*
 * Defines five immutable message types on the protobuf runtime, for a request feature log and an
 * impression log. Each has a mutable Builder, a wire parser and a writer. A static initializer
 * parses the embedded file description and binds each type's descriptor and reflective accessor
 * table, which every message and builder reads through static fields. Data enters through a
 * Builder, whose buildPartial hands its lists and values to a new message, or through a type's
 * PARSER, whose stream constructor reads tagged fields in a loop. FeatureLog nests KeyFeaturePair,
 * which nests Feature, and ImpressionLog nests KeyItemPair; unknown fields are skipped on parse
 * and are never kept or written.
 */
package recsys;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the nested message types and the shared descriptor state. The private constructor
 * stops outside code from creating instances, so the class is used only through its static members
 * and nested types.
 */
public final class Featurelog {
    private Featurelog() {
    }

    /**
     * The body is empty, so this overload leaves the registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The full registry is cast to its lite base type so both overloads reach the same empty
        // registration step.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view implemented by both KeyItemPair and its Builder, so code that only reads key
     * and items can accept either a finished message or one still being built.
     */
    public interface KeyItemPairOrBuilder extends MessageOrBuilder {
        /**
         * <code>string key = 1;</code>
         */
        String getKey();

        /**
         * <code>string key = 1;</code>
         */
        ByteString getKeyBytes();

        /**
         * <code>repeated int64 items = 2;</code>
         */
        List<Long> getItemsList();

        /**
         * <code>repeated int64 items = 2;</code>
         */
        int getItemsCount();

        /**
         * <code>repeated int64 items = 2;</code>
         */
        long getItems(int index);
    }

    /**
     * Protobuf type {@code recsys.KeyItemPair}
     */
    public static final class KeyItemPair extends
            GeneratedMessageV3 implements KeyItemPairOrBuilder {
        /**
         * Field numbers are mixed into hashCode and also sit inside the wire tags the parser
         * matches: tag = (number << 3) | wireType. For example, key (1) as length-delimited (type
         * 2) gives 10, and items (2) gives 16 unpacked or 18 packed.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int ITEMS_FIELD_NUMBER = 2;
        /**
         * Shared empty instance made by the no-arg constructor, with an empty key and an empty
         * item list. toBuilder and Builder.mergeFrom compare against it by identity to skip work.
         */
        private static final KeyItemPair DEFAULT_INSTANCE = new KeyItemPair();
        /**
         * Every parseFrom overload funnels into this parser, whose parsePartialFrom runs the
         * stream constructor; on failure that constructor throws with the partly read message
         * attached.
         */
        private static final Parser<KeyItemPair> PARSER =
                new AbstractParser<KeyItemPair>() {
                    @Override
                    public KeyItemPair parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new KeyItemPair(input, extensionRegistry);
                    }
                };
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        /**
         * Holds either a String or a UTF-8 ByteString. getKey and getKeyBytes convert on demand
         * and cache the converted form back here. It is volatile so a cached value written by one
         * thread is seen by others; both forms carry the same text, so a race only repeats a
         * conversion.
         */
        private volatile Object key_;
        /**
         * Not modifiable once the message exists: either the shared empty list or an unmodifiable
         * wrapper set by the parser or by Builder.buildPartial.
         */
        private List<Long> items_;
        /**
         * Byte length of the packed item payload, without its tag and length prefix; -1 until
         * getSerializedSize runs, and writeTo reads it as the length prefix.
         */
        private int itemsMemoizedSerializedSize = -1;
        /**
         * Cache for isInitialized: -1 means not yet checked and 1 means true; nothing in this
         * class stores 0.
         */
        private byte memoizedIsInitialized = -1;

        // Use KeyItemPair.newBuilder() to construct.
        private KeyItemPair(GeneratedMessageV3.Builder<?> builder) {
            // The superclass handles builder-level state only; Builder.buildPartial assigns key_
            // and items_ on the new object after this constructor returns.
            super(builder);
        }

        private KeyItemPair() {
            // Proto3 defaults. The stream constructor calls this first, so any field absent from
            // the input keeps these values.
            key_ = "";
            items_ = Collections.emptyList();
        }

        /**
         * Reports an empty set on every call, which matches the parser: skipField discards
         * unrecognized fields instead of storing them.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Reads tagged fields until readTag returns 0 at the end of input, or until skipField
         * meets an end-group tag. A repeated key keeps its last occurrence, while items from every
         * occurrence, packed or not, are appended in stream order. Example: the bytes 10 1 'a' 16
         * 5 18 2 7 8 give key "a" and items [5, 7, 8].
         */
        private KeyItemPair(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Bit 0x2 records that items_ now points at a fresh ArrayList owned by this parse.
            // Until it is set, items_ still points at the shared empty list, which must not be
            // added to.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Java jumps straight to the matching case label, so listing default first
                    // does not change dispatch; default runs only for tags no case names.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // skipField consumes an unrecognized field of any wire type and
                            // returns false only for an end-group tag, which ends this message
                            // early.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8, so only valid text reaches key_ from the wire.
                            String s = input.readStringRequireUtf8();

                            key_ = s;
                            break;
                        }
                        case 16: {
                            // Unpacked form: one varint per tag. The first occurrence replaces the
                            // empty list with a fresh ArrayList.
                            if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                                items_ = new ArrayList<Long>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            items_.add(input.readInt64());
                            break;
                        }
                        case 18: {
                            // Packed form: a byte length, then back-to-back varints. pushLimit
                            // makes getBytesUntilLimit count down inside this run, and popLimit
                            // restores the outer limit. The extra length test means a zero-length
                            // run allocates nothing and items_ stays empty.
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if ((mutable_bitField0_ & 0x00000002) != 0x00000002
                                    && input.getBytesUntilLimit() > 0) {
                                items_ = new ArrayList<Long>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                items_.add(input.readInt64());
                            }
                            input.popLimit(limit);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message is attached to the exception so Builder.mergeFrom can
                // still merge whatever was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped in the protocol exception type, again carrying
                // the partial message, so callers of parsePartialFrom handle one exception type.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even a partial message exposes only an
                // unmodifiable item list.
                if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
                    items_ = Collections.unmodifiableList(items_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reading this static field of the enclosing class starts that class's static
            // initializer if it has not run, so the descriptor is bound before it is returned.
            return internal_static_recsys_KeyItemPair_descriptor;
        }

        public static KeyItemPair parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a complete buffer. Unlike parsePartialFrom, the parser's parseFrom also
            // rejects a result that reports itself uninitialized, which cannot happen here because
            // isInitialized returns true on every call.
            return PARSER.parseFrom(data);
        }

        public static KeyItemPair parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static KeyItemPair parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static KeyItemPair parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static KeyItemPair parseFrom(InputStream input)
                throws IOException {
            // parseWithIOException unwraps an I/O error that caused the parse to fail, so stream
            // problems surface as IOException rather than as a protocol exception.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static KeyItemPair parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static KeyItemPair parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix and then parses exactly that many bytes, so several
            // messages can be read one after another from the same stream. At the end of the
            // stream it returns null instead of throwing.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static KeyItemPair parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static KeyItemPair parseFrom(
                CodedInputStream input)
                throws IOException {
            // Consumes from the stream's current position until readTag returns 0, meaning the
            // input or its current limit is exhausted.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static KeyItemPair parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static KeyItemPair getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<KeyItemPair> parser() {
            return PARSER;
        }

        public static KeyItemPair.Builder newBuilder() {
            // The default instance's toBuilder returns a fresh empty Builder without merging
            // anything.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static KeyItemPair.Builder newBuilder(KeyItemPair prototype) {
            // Produces a builder holding the prototype's non-default fields. Its item list is
            // shared with the prototype until the builder first writes to it.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the reflective accessors named in the enclosing class's table ("Key", "Items")
            // to this class and its Builder on first use. The inherited reflection methods, such
            // as getField, rely on it.
            return internal_static_recsys_KeyItemPair_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            KeyItemPair.class, KeyItemPair.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so after the first call stores 1 every later call returns true
            // from the cache.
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
         * <code>string key = 1;</code>
         */
        public String getKey() {
            // If key_ still holds bytes, they are decoded as UTF-8 once and the String is cached,
            // so later calls return it without converting again.
            Object ref = key_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                key_ = s;
                return s;
            }
        }

        /**
         * <code>string key = 1;</code>
         */
        public ByteString
        getKeyBytes() {
            // Encodes the String once and caches the ByteString in key_. writeTo and
            // getSerializedSize call this, so after serialization key_ holds the bytes, and a
            // later getKey decodes them again and swaps the String back in.
            Object ref = key_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                key_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>repeated int64 items = 2;</code>
         */
        public List<Long> getItemsList() {
            // Returns the stored list itself, not a copy; because it is unmodifiable, callers
            // cannot change the message through it.
            return items_;
        }

        /**
         * <code>repeated int64 items = 2;</code>
         */
        public int getItemsCount() {
            return items_.size();
        }

        /**
         * <code>repeated int64 items = 2;</code>
         */
        public long getItems(int index) {
            // Unboxes the Long at that position; an index outside 0..count-1 makes the list throw
            // IndexOutOfBoundsException.
            return items_.get(index);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // writeTo needs the payload length before it writes the packed run; this call fills
            // itemsMemoizedSerializedSize, and on a fresh message that field would otherwise still
            // be -1.
            getSerializedSize();
            // An empty key is the proto3 default and is left out of the output entirely.
            if (!getKeyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, key_);
            }
            // Items go out as one packed run: the raw tag 18, then the payload length, then each
            // value as a varint with no tag of its own. An empty list writes nothing, not even a
            // zero-length run.
            if (getItemsList().size() > 0) {
                output.writeUInt32NoTag(18);
                output.writeUInt32NoTag(itemsMemoizedSerializedSize);
            }
            for (int i = 0; i < items_.size(); i++) {
                output.writeInt64NoTag(items_.get(i));
            }
        }

        /**
         * Sums the key's tag, length and bytes with the packed item block, caches the total in
         * memoizedSize and keeps the payload length for writeTo. Example: key "ab" and items [1,
         * 300]: the key costs 1 + 1 + 2 = 4; the item payload is 1 + 2 = 3 bytes, plus 1 for tag
         * 18 and 1 for the length, so 5; the total is 9. A negative item costs 10 bytes because
         * int64 varints sign-extend.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getKeyBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, key_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < items_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt64SizeNoTag(items_.get(i));
                }
                size += dataSize;
                if (!getItemsList().isEmpty()) {
                    // The one extra byte is tag 18, which fits in a single varint byte; the length
                    // prefix is sized on the next step from dataSize.
                    size += 1;
                    size += CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                itemsMemoizedSerializedSize = dataSize;
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Compares key text and then the item lists element by element; unknown fields play no
            // part. An argument of another type is passed to the inherited equals.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof KeyItemPair)) {
                return super.equals(obj);
            }
            KeyItemPair other = (KeyItemPair) obj;

            boolean result = true;
            result = result && getKey()
                    .equals(other.getKey());
            result = result && getItemsList()
                    .equals(other.getItemsList());
            return result;
        }

        @Override
        public int hashCode() {
            // The result is cached in memoizedHashCode, where 0 means not yet computed, so a hash
            // that comes out as 0 is recomputed on each call. The key is mixed in even when empty,
            // but items only when the list is non-empty.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + KEY_FIELD_NUMBER;
            hash = (53 * hash) + getKey().hashCode();
            if (getItemsCount() > 0) {
                hash = (37 * hash) + ITEMS_FIELD_NUMBER;
                hash = (53 * hash) + getItemsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public KeyItemPair.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected KeyItemPair.Builder newBuilderForType(
                BuilderParent parent) {
            // Used when this message is edited as a child of an enclosing builder; the parent
            // receives change notices through onChanged.
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public KeyItemPair.Builder toBuilder() {
            // The default instance has nothing to copy, so it skips mergeFrom. Any other instance
            // yields a builder that shares this message's unmodifiable item list until the builder
            // first writes to it.
            return this == DEFAULT_INSTANCE
                    ? new KeyItemPair.Builder() : new KeyItemPair.Builder().mergeFrom(this);
        }

        @Override
        public Parser<KeyItemPair> getParserForType() {
            return PARSER;
        }

        @Override
        public KeyItemPair getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code recsys.KeyItemPair}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements KeyItemPairOrBuilder {
            /**
             * Bit 0x2 set means items_ is a private ArrayList this builder may change. When it is
             * clear, items_ may be the shared empty list, another message's list or a list already
             * given to a built message, so every write must copy first.
             */
            private int bitField0_;

            /**
             * Same String-or-ByteString holder as in the message; buildPartial passes it across as
             * it is.
             */
            private Object key_ = "";

            /**
             * Starts as the shared empty list, with bit 0x2 clear, so the first add copies into a
             * fresh ArrayList.
             */
            private List<Long> items_ = Collections.emptyList();

            // Construct using recsys.Featurelog.KeyItemPair.newBuilder()
            private Builder() {
                // Creating builders through newBuilder or toBuilder leaves the fields at these
                // declared defaults.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_recsys_KeyItemPair_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_recsys_KeyItemPair_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                KeyItemPair.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                // The branch body is empty: this type has no message-typed field whose nested
                // builder could be created early.
                if (KeyItemPair.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                // Resets to the defaults and clears bit 0x2, so the next add copies from the
                // shared empty list instead of writing into it.
                super.clear();
                key_ = "";

                items_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_recsys_KeyItemPair_descriptor;
            }

            @Override
            public KeyItemPair getDefaultInstanceForType() {
                return KeyItemPair.getDefaultInstance();
            }

            @Override
            public KeyItemPair build() {
                // build throws only when isInitialized returns false, which this type never does,
                // so build and buildPartial give the same result.
                KeyItemPair result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public KeyItemPair buildPartial() {
                // The list is handed to the new message without copying. If the builder owned a
                // mutable list, it is wrapped as unmodifiable first and the ownership bit is
                // cleared, so a later write on this builder copies instead of changing the built
                // message. Example: addItems(1) then buildPartial gives message A with [1];
                // addItems(2) then copies to [1, 2] for the builder, and A still sees [1].
                KeyItemPair result = new KeyItemPair(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                result.key_ = key_;
                if ((bitField0_ & 0x00000002) == 0x00000002) {
                    items_ = Collections.unmodifiableList(items_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.items_ = items_;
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
                // A KeyItemPair takes the typed path below; any other Message goes through the
                // inherited reflective merge, which uses the accessor table.
                if (other instanceof KeyItemPair) {
                    return mergeFrom((KeyItemPair) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(KeyItemPair other) {
                // Merging the default instance would change nothing, so it returns at once.
                if (other == KeyItemPair.getDefaultInstance()) {
                    return this;
                }
                // Proto3 merge rules: a non-empty key replaces ours and an empty one leaves ours
                // alone. The raw key_ object is taken in whichever form, String or ByteString, it
                // is held.
                if (!other.getKey().isEmpty()) {
                    key_ = other.key_;
                    onChanged();
                }
                // Items are appended. When our list is empty, other's unmodifiable list is shared
                // rather than copied and the ownership bit cleared, so a copy is made only if this
                // builder writes later. Example: ours [1] and other [2, 3] give [1, 2, 3]; ours []
                // and other [2, 3] share other's list.
                if (!other.items_.isEmpty()) {
                    if (items_.isEmpty()) {
                        items_ = other.items_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureItemsIsMutable();
                        items_.addAll(other.items_);
                    }
                    onChanged();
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
                // Parses a whole message and merges it in. On a parse error, the partly read
                // message is taken from the exception and still merged in the finally block before
                // the error propagates, so after a failure this builder may mix old fields with
                // newly read ones.
                KeyItemPair parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (KeyItemPair) e.getUnfinishedMessage();
                    // unwrapIOException rethrows an underlying I/O error as the original
                    // IOException, and otherwise rethrows the protocol exception itself.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>string key = 1;</code>
             */
            public String getKey() {
                // Decodes a stored ByteString on first read and caches the String, so repeated
                // reads after setKeyBytes decode only once.
                Object ref = key_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    key_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string key = 1;</code>
             */
            public ByteString
            getKeyBytes() {
                // Encodes once and caches the bytes in key_, replacing the String until the next
                // getKey.
                Object ref = key_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    key_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string key = 1;</code>
             */
            public Builder setKey(
                    String value) {
                // Null is rejected with NullPointerException. An empty string is accepted and
                // means the key is left out on the wire.
                if (value == null) {
                    throw new NullPointerException();
                }

                key_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string key = 1;</code>
             */
            public Builder clearKey() {

                // Restores the default instance's key, the empty string.
                key_ = getDefaultInstance().getKey();
                onChanged();
                return this;
            }

            /**
             * <code>string key = 1;</code>
             */
            public Builder setKeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not
                // valid UTF-8, so only decodable bytes are stored.
                checkByteStringIsUtf8(value);

                key_ = value;
                onChanged();
                return this;
            }

            private void ensureItemsIsMutable() {
                // Copy-on-write step: when this builder does not own items_, the list is replaced
                // by a private ArrayList copy and bit 0x2 is set. Every mutator calls it before
                // writing, so shared lists are never altered.
                if ((bitField0_ & 0x00000002) != 0x00000002) {
                    items_ = new ArrayList<Long>(items_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * <code>repeated int64 items = 2;</code>
             */
            public List<Long> getItemsList() {
                // A new read-only view is made on each call. While the builder owns the list,
                // later adds show through this view; if items_ is later replaced by a copy, the
                // view keeps showing the old list.
                return Collections.unmodifiableList(items_);
            }

            /**
             * <code>repeated int64 items = 2;</code>
             */
            public int getItemsCount() {
                return items_.size();
            }

            /**
             * <code>repeated int64 items = 2;</code>
             */
            public long getItems(int index) {
                return items_.get(index);
            }

            /**
             * <code>repeated int64 items = 2;</code>
             */
            public Builder setItems(
                    int index, long value) {
                // The index must lie in 0..count-1; otherwise the ArrayList throws, after the
                // copy-on-write step has already run.
                ensureItemsIsMutable();
                items_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int64 items = 2;</code>
             */
            public Builder addItems(long value) {
                ensureItemsIsMutable();
                items_.add(value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int64 items = 2;</code>
             */
            public Builder addAllItems(
                    Iterable<? extends Long> values) {
                // The list is copied first, then each value is appended in iteration order by the
                // library helper.
                ensureItemsIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, items_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int64 items = 2;</code>
             */
            public Builder clearItems() {
                // The list reference is dropped rather than cleared in place, so a list shared
                // with a built message or another message stays intact.
                items_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // The argument is ignored and this builder is returned, so unknown fields cannot
                // be attached through a builder.
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Ignored like setUnknownFields, which matches the message's getUnknownFields
                // returning an empty set.
                return this;
            }

        }

    }

    /**
     * Read-only view of ImpressionLog shared by the message and its Builder. The OrBuilder
     * accessors let readers see nested entries that, on the builder side, may still be KeyItemPair
     * builders.
     */
    public interface ImpressionLogOrBuilder extends MessageOrBuilder {
        /**
         * <code>string requestId = 1;</code>
         */
        String getRequestId();

        /**
         * <code>string requestId = 1;</code>
         */
        ByteString getRequestIdBytes();

        /**
         * <code>int32 placeId = 2;</code>
         */
        int getPlaceId();

        /**
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        List<KeyItemPair> getImpressItemsList();

        /**
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        KeyItemPair getImpressItems(int index);

        /**
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        int getImpressItemsCount();

        /**
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        List<? extends KeyItemPairOrBuilder> getImpressItemsOrBuilderList();

        /**
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        KeyItemPairOrBuilder getImpressItemsOrBuilder(int index);
    }

    /**
     * Protobuf type {@code recsys.ImpressionLog}
     */
    public static final class ImpressionLog extends
            GeneratedMessageV3 implements ImpressionLogOrBuilder {
        /**
         * Field numbers, mixed into hashCode and matching the parser's tags: requestId (1,
         * length-delimited) gives 10, placeId (2, varint) gives 16, and impressItems (3,
         * length-delimited) gives 26.
         */
        public static final int REQUESTID_FIELD_NUMBER = 1;
        public static final int PLACEID_FIELD_NUMBER = 2;
        public static final int IMPRESSITEMS_FIELD_NUMBER = 3;
        /**
         * Empty shared instance; toBuilder and Builder.mergeFrom compare against it by identity.
         */
        private static final ImpressionLog DEFAULT_INSTANCE = new ImpressionLog();
        /**
         * All parseFrom overloads of this type go through this parser, which runs the stream
         * constructor below.
         */
        private static final Parser<ImpressionLog> PARSER =
                new AbstractParser<ImpressionLog>() {
                    @Override
                    public ImpressionLog parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new ImpressionLog(input, extensionRegistry);
                    }
                };
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        /**
         * String-or-ByteString holder with on-demand conversion, volatile for the same reason as
         * KeyItemPair.key_.
         */
        private volatile Object requestId_;
        /**
         * Zero is the proto3 default and is not written, so a log with placeId 0 reads back the
         * same as one where it was never set.
         */
        private int placeId_;
        /**
         * Unmodifiable once the message exists: the shared empty list or a wrapper set by the
         * parser or by buildPartial.
         */
        private List<KeyItemPair> impressItems_;
        private byte memoizedIsInitialized = -1;

        // Use ImpressionLog.newBuilder() to construct.
        private ImpressionLog(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ImpressionLog() {
            // Defaults that any field missing from parsed input keeps.
            requestId_ = "";
            placeId_ = 0;
            impressItems_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Reads fields until readTag returns 0 or skipField meets an end-group tag. requestId and
         * placeId keep their last occurrence; for example, tag 16 with 3 and then tag 16 with 7
         * leave placeId 7. Each tag-26 record is one KeyItemPair, appended in stream order with
         * duplicates kept.
         */
        private ImpressionLog(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Bit 0x4 records that impressItems_ has been replaced by a fresh ArrayList this parse
            // may add to.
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
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Throws InvalidProtocolBufferException on malformed UTF-8, so only
                            // valid text is stored.
                            String s = input.readStringRequireUtf8();

                            requestId_ = s;
                            break;
                        }
                        case 16: {

                            // An int32 is read from a varint; a negative value arrives as ten
                            // bytes and is truncated back to its 32-bit value.
                            placeId_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            // The first item replaces the shared empty list with a fresh ArrayList
                            // before anything is added.
                            if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                                impressItems_ = new ArrayList<KeyItemPair>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            // readMessage reads the length prefix and parses exactly that many
                            // bytes with KeyItemPair's parser. A failure inside reaches the catch
                            // blocks below, which replace the nested partial message with this
                            // outer one.
                            impressItems_.add(
                                    input.readMessage(KeyItemPair.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled log so Builder.mergeFrom can still merge what was
                // read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every path, so even a partial result exposes only an unmodifiable item
                // list.
                if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                    impressItems_ = Collections.unmodifiableList(impressItems_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reading this field of the enclosing class starts its static initializer if needed,
            // so the descriptor is bound first.
            return internal_static_recsys_ImpressionLog_descriptor;
        }

        public static ImpressionLog parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Fails on malformed input; the initialization check that follows parsing always
            // passes for this type.
            return PARSER.parseFrom(data);
        }

        public static ImpressionLog parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ImpressionLog parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ImpressionLog parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ImpressionLog parseFrom(InputStream input)
                throws IOException {
            // Stream-based parse that reports stream failures as IOException rather than wrapping
            // them.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ImpressionLog parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ImpressionLog parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length, then that many bytes, so logs can be stored one after
            // another; returns null at the end of the stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ImpressionLog parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ImpressionLog parseFrom(
                CodedInputStream input)
                throws IOException {
            // Parses from the current position until the input or its current limit runs out.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ImpressionLog parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ImpressionLog getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ImpressionLog> parser() {
            return PARSER;
        }

        public static ImpressionLog.Builder newBuilder() {
            // Returns a fresh empty builder; the default instance skips mergeFrom.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ImpressionLog.Builder newBuilder(ImpressionLog prototype) {
            // The new builder shares the prototype's item list until it first writes to it.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the accessors named "RequestId", "PlaceId" and "ImpressItems" in the enclosing
            // class's table to this class and its Builder.
            return internal_static_recsys_ImpressionLog_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ImpressionLog.class, ImpressionLog.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // Nothing is required, so after the first call this returns true from the cache every
            // time.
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
         * <pre>
         * 请求id，用来关联到具体怜请求
         * </pre>
         *
         * <code>string requestId = 1;</code>
         */
        public String getRequestId() {
            // Decodes a stored ByteString once and caches the String in requestId_.
            Object ref = requestId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                requestId_ = s;
                return s;
            }
        }

        /**
         * <pre>
         * 请求id，用来关联到具体怜请求
         * </pre>
         *
         * <code>string requestId = 1;</code>
         */
        public ByteString
        getRequestIdBytes() {
            // Encodes once and caches the ByteString, so the String is decoded again only if
            // getRequestId is called later.
            Object ref = requestId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                requestId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * 点位id
         * </pre>
         *
         * <code>int32 placeId = 2;</code>
         */
        public int getPlaceId() {
            return placeId_;
        }

        /**
         * <pre>
         * 曝光列表
         * </pre>
         *
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        public List<KeyItemPair> getImpressItemsList() {
            // Returns the stored unmodifiable list without copying.
            return impressItems_;
        }

        /**
         * <pre>
         * 曝光列表
         * </pre>
         *
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        public List<? extends KeyItemPairOrBuilder>
        getImpressItemsOrBuilderList() {
            // The same list as getImpressItemsList, typed as OrBuilder; in a built message each
            // entry is a finished KeyItemPair.
            return impressItems_;
        }

        /**
         * <pre>
         * 曝光列表
         * </pre>
         *
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        public int getImpressItemsCount() {
            return impressItems_.size();
        }

        /**
         * <pre>
         * 曝光列表
         * </pre>
         *
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        public KeyItemPair getImpressItems(int index) {
            // An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
            return impressItems_.get(index);
        }

        /**
         * <pre>
         * 曝光列表
         * </pre>
         *
         * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
         */
        public KeyItemPairOrBuilder getImpressItemsOrBuilder(
                int index) {
            return impressItems_.get(index);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are written in number order. requestId is written only when non-empty,
            // placeId only when non-zero, then each item as its own tag-26 length-delimited
            // record. Message lists cannot be packed, so there is no shared length prefix and no
            // getSerializedSize call up front; writeMessage sizes each nested message itself.
            if (!getRequestIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, requestId_);
            }
            if (placeId_ != 0) {
                output.writeInt32(2, placeId_);
            }
            for (int i = 0; i < impressItems_.size(); i++) {
                output.writeMessage(3, impressItems_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: requestId "r1", placeId 5 and one KeyItemPair whose serialized size is 9:
            // the string costs 1 + 1 + 2 = 4, the int32 costs 1 + 1 = 2, and the item costs 1 tag
            // + 1 length + 9 = 11, for 17 in total. A negative placeId costs 10 bytes plus the
            // tag, because int32 varints sign-extend to 64 bits.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getRequestIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, requestId_);
            }
            if (placeId_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, placeId_);
            }
            for (int i = 0; i < impressItems_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, impressItems_.get(i));
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Item lists are compared entry by entry with KeyItemPair.equals, in order, so the
            // same items in a different order make two logs unequal.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ImpressionLog)) {
                return super.equals(obj);
            }
            ImpressionLog other = (ImpressionLog) obj;

            boolean result = true;
            result = result && getRequestId()
                    .equals(other.getRequestId());
            result = result && (getPlaceId()
                    == other.getPlaceId());
            result = result && getImpressItemsList()
                    .equals(other.getImpressItemsList());
            return result;
        }

        @Override
        public int hashCode() {
            // placeId is mixed in even when zero; items only when the list is non-empty, through
            // List.hashCode, which calls each KeyItemPair's cached hashCode.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + REQUESTID_FIELD_NUMBER;
            hash = (53 * hash) + getRequestId().hashCode();
            hash = (37 * hash) + PLACEID_FIELD_NUMBER;
            hash = (53 * hash) + getPlaceId();
            if (getImpressItemsCount() > 0) {
                hash = (37 * hash) + IMPRESSITEMS_FIELD_NUMBER;
                hash = (53 * hash) + getImpressItemsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public ImpressionLog.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected ImpressionLog.Builder newBuilderForType(
                BuilderParent parent) {
            // Used when this log is edited as a child of an enclosing builder, which then receives
            // change notices from it.
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public ImpressionLog.Builder toBuilder() {
            // Any non-default instance becomes a builder that shares its item list until the first
            // write.
            return this == DEFAULT_INSTANCE
                    ? new ImpressionLog.Builder() : new ImpressionLog.Builder().mergeFrom(this);
        }

        @Override
        public Parser<ImpressionLog> getParserForType() {
            return PARSER;
        }

        @Override
        public ImpressionLog getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code recsys.ImpressionLog}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements ImpressionLogOrBuilder {
            /**
             * Bit 0x4 set means impressItems_ is a private ArrayList this builder may change; when
             * clear, the list may be shared and must be copied before a write.
             */
            private int bitField0_;

            private Object requestId_ = "";

            private int placeId_;

            /**
             * Plain-list storage used while impressItemsBuilder_ is null. It is set to null once
             * that field builder takes over, after which every accessor must go through the field
             * builder.
             */
            private List<KeyItemPair> impressItems_ = Collections.emptyList();

            /**
             * Created on demand by getImpressItemsFieldBuilder when a caller asks for nested
             * builders; from then on it owns the entries and can hand out live KeyItemPair.Builder
             * objects.
             */
            private RepeatedFieldBuilderV3<
                    KeyItemPair, KeyItemPair.Builder, KeyItemPairOrBuilder> impressItemsBuilder_;

            // Construct using recsys.Featurelog.ImpressionLog.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_recsys_ImpressionLog_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_recsys_ImpressionLog_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ImpressionLog.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                // When the inherited alwaysUseFieldBuilders flag is set, the builder switches to
                // the field-builder form at construction instead of waiting for the first
                // nested-builder request.
                if (ImpressionLog.alwaysUseFieldBuilders) {
                    getImpressItemsFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                // Clears whichever form is active: the plain list is replaced and its ownership
                // bit cleared, or the field builder is emptied in place and kept.
                super.clear();
                requestId_ = "";

                placeId_ = 0;

                if (impressItemsBuilder_ == null) {
                    impressItems_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    impressItemsBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_recsys_ImpressionLog_descriptor;
            }

            @Override
            public ImpressionLog getDefaultInstanceForType() {
                return ImpressionLog.getDefaultInstance();
            }

            @Override
            public ImpressionLog build() {
                // build cannot throw here, because the built log always reports itself
                // initialized.
                ImpressionLog result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ImpressionLog buildPartial() {
                // Scalars and the string holder are copied across as they are. In plain-list mode
                // the list is wrapped as unmodifiable and handed over, as in KeyItemPair; in
                // field-builder mode build() on the field builder produces the list, building any
                // pending nested builders.
                ImpressionLog result = new ImpressionLog(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                result.requestId_ = requestId_;
                result.placeId_ = placeId_;
                if (impressItemsBuilder_ == null) {
                    if ((bitField0_ & 0x00000004) == 0x00000004) {
                        impressItems_ = Collections.unmodifiableList(impressItems_);
                        bitField0_ = (bitField0_ & ~0x00000004);
                    }
                    result.impressItems_ = impressItems_;
                } else {
                    result.impressItems_ = impressItemsBuilder_.build();
                }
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
                // A typed ImpressionLog takes the path below; other Message types go through the
                // inherited reflective merge.
                if (other instanceof ImpressionLog) {
                    return mergeFrom((ImpressionLog) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(ImpressionLog other) {
                // requestId and placeId are overwritten only when other's values are non-default,
                // so a merge never resets a value to empty or zero. Items are appended whichever
                // storage form is active.
                if (other == ImpressionLog.getDefaultInstance()) {
                    return this;
                }
                if (!other.getRequestId().isEmpty()) {
                    requestId_ = other.requestId_;
                    onChanged();
                }
                if (other.getPlaceId() != 0) {
                    // setPlaceId also fires onChanged; the zero check means a merge never sets
                    // placeId back to 0.
                    setPlaceId(other.getPlaceId());
                }
                if (impressItemsBuilder_ == null) {
                    if (!other.impressItems_.isEmpty()) {
                        // An empty list here takes other's unmodifiable list by reference and
                        // clears bit 0x4, so a copy happens only on a later write.
                        if (impressItems_.isEmpty()) {
                            impressItems_ = other.impressItems_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                        } else {
                            ensureImpressItemsIsMutable();
                            impressItems_.addAll(other.impressItems_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.impressItems_.isEmpty()) {
                        // With the field builder active but holding no entries, it is disposed and
                        // the builder goes back to sharing other's list. The field builder is
                        // recreated at once only when alwaysUseFieldBuilders is set.
                        if (impressItemsBuilder_.isEmpty()) {
                            impressItemsBuilder_.dispose();
                            impressItemsBuilder_ = null;
                            impressItems_ = other.impressItems_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                            impressItemsBuilder_ =
                                    ImpressionLog.alwaysUseFieldBuilders
                                            ? getImpressItemsFieldBuilder() : null;
                        } else {
                            // With entries already present, other's items are appended behind them
                            // in order.
                            impressItemsBuilder_.addAllMessages(other.impressItems_);
                        }
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No field is required, so the builder has nothing to check.
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses and merges a whole log. On a parse error the partial log from the
                // exception is still merged in the finally block, so this builder can hold a mix
                // of old and new fields when the error propagates.
                ImpressionLog parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ImpressionLog) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public String getRequestId() {
                // Decodes stored bytes to a String on first read and caches it.
                Object ref = requestId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    requestId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public ByteString
            getRequestIdBytes() {
                // Encodes the String once and caches the bytes until the next getRequestId.
                Object ref = requestId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    requestId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public Builder setRequestId(
                    String value) {
                // Null is rejected; an empty string is accepted and means requestId is left out on
                // the wire.
                if (value == null) {
                    throw new NullPointerException();
                }

                requestId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public Builder clearRequestId() {

                // Restores the empty default.
                requestId_ = getDefaultInstance().getRequestId();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public Builder setRequestIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before they are stored.
                checkByteStringIsUtf8(value);

                requestId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 点位id
             * </pre>
             *
             * <code>int32 placeId = 2;</code>
             */
            public int getPlaceId() {
                return placeId_;
            }

            /**
             * <pre>
             * 点位id
             * </pre>
             *
             * <code>int32 placeId = 2;</code>
             */
            public Builder setPlaceId(int value) {

                // Any int is accepted, including negatives; 0 is stored but then left out of the
                // wire output.
                placeId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 点位id
             * </pre>
             *
             * <code>int32 placeId = 2;</code>
             */
            public Builder clearPlaceId() {

                // Resetting to 0 makes placeId absent from the next serialized form.
                placeId_ = 0;
                onChanged();
                return this;
            }

            private void ensureImpressItemsIsMutable() {
                // Used only in plain-list mode: a shared or handed-over list is copied into a
                // private ArrayList and bit 0x4 is set.
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    impressItems_ = new ArrayList<KeyItemPair>(impressItems_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public List<KeyItemPair> getImpressItemsList() {
                // In field-builder mode getMessageList builds any nested builders into messages
                // for the returned view.
                if (impressItemsBuilder_ == null) {
                    return Collections.unmodifiableList(impressItems_);
                } else {
                    return impressItemsBuilder_.getMessageList();
                }
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public int getImpressItemsCount() {
                // Counts entries in whichever form currently holds them.
                if (impressItemsBuilder_ == null) {
                    return impressItems_.size();
                } else {
                    return impressItemsBuilder_.getCount();
                }
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public KeyItemPair getImpressItems(int index) {
                // In field-builder mode an entry that is currently a nested builder is built
                // before it is returned.
                if (impressItemsBuilder_ == null) {
                    return impressItems_.get(index);
                } else {
                    return impressItemsBuilder_.getMessage(index);
                }
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder setImpressItems(
                    int index, KeyItemPair value) {
                // The explicit null check covers plain-list mode; in field-builder mode the value
                // goes straight to setMessage.
                if (impressItemsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureImpressItemsIsMutable();
                    impressItems_.set(index, value);
                    onChanged();
                } else {
                    impressItemsBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder setImpressItems(
                    int index, KeyItemPair.Builder builderForValue) {
                if (impressItemsBuilder_ == null) {
                    ensureImpressItemsIsMutable();
                    // build() on the nested builder takes a snapshot now; later edits to
                    // builderForValue do not reach this log.
                    impressItems_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    impressItemsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder addImpressItems(KeyItemPair value) {
                // Appends after the current last entry, copying a shared list first in plain-list
                // mode.
                if (impressItemsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureImpressItemsIsMutable();
                    impressItems_.add(value);
                    onChanged();
                } else {
                    impressItemsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder addImpressItems(
                    int index, KeyItemPair value) {
                // The index may equal the current count, which appends; any index outside 0..count
                // throws IndexOutOfBoundsException.
                if (impressItemsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureImpressItemsIsMutable();
                    impressItems_.add(index, value);
                    onChanged();
                } else {
                    impressItemsBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder addImpressItems(
                    KeyItemPair.Builder builderForValue) {
                if (impressItemsBuilder_ == null) {
                    ensureImpressItemsIsMutable();
                    // The nested builder is built at call time, so this log keeps the entry as it
                    // was at this moment.
                    impressItems_.add(builderForValue.build());
                    onChanged();
                } else {
                    impressItemsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder addImpressItems(
                    int index, KeyItemPair.Builder builderForValue) {
                if (impressItemsBuilder_ == null) {
                    ensureImpressItemsIsMutable();
                    // Takes a snapshot of builderForValue, then inserts it at index, shifting
                    // later entries up.
                    impressItems_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    impressItemsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder addAllImpressItems(
                    Iterable<? extends KeyItemPair> values) {
                // Appends every value in iteration order, to the plain list after copy-on-write or
                // to the field builder.
                if (impressItemsBuilder_ == null) {
                    ensureImpressItemsIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, impressItems_);
                    onChanged();
                } else {
                    impressItemsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder clearImpressItems() {
                if (impressItemsBuilder_ == null) {
                    // In plain-list mode the list reference is dropped, so a list shared with a
                    // built log stays intact; in field-builder mode the entries are removed in
                    // place.
                    impressItems_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                    onChanged();
                } else {
                    impressItemsBuilder_.clear();
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public Builder removeImpressItems(int index) {
                // Later entries shift down by one. In plain-list mode the list is copied first, so
                // a message sharing the old list still sees the removed entry.
                if (impressItemsBuilder_ == null) {
                    ensureImpressItemsIsMutable();
                    impressItems_.remove(index);
                    onChanged();
                } else {
                    impressItemsBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public KeyItemPair.Builder getImpressItemsBuilder(
                    int index) {
                // Forces field-builder mode, then returns a live nested builder; edits made
                // through it show up in the next build of this log without calling a setter.
                return getImpressItemsFieldBuilder().getBuilder(index);
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public KeyItemPairOrBuilder getImpressItemsOrBuilder(
                    int index) {
                // Returns the entry itself in plain-list mode, or the nested builder or message at
                // that index in field-builder mode.
                if (impressItemsBuilder_ == null) {
                    return impressItems_.get(index);
                } else {
                    return impressItemsBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public List<? extends KeyItemPairOrBuilder>
            getImpressItemsOrBuilderList() {
                // In field-builder mode the view may contain nested builders as well as messages.
                if (impressItemsBuilder_ != null) {
                    return impressItemsBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(impressItems_);
                }
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public KeyItemPair.Builder addImpressItemsBuilder() {
                // Appends a new entry seeded from the empty KeyItemPair and returns its builder.
                // The entry exists, with an empty key and no items, even if the caller never edits
                // it.
                return getImpressItemsFieldBuilder().addBuilder(
                        KeyItemPair.getDefaultInstance());
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public KeyItemPair.Builder addImpressItemsBuilder(
                    int index) {
                // Inserts an empty entry at index and returns its builder; valid indices run from
                // 0 to the current count.
                return getImpressItemsFieldBuilder().addBuilder(
                        index, KeyItemPair.getDefaultInstance());
            }

            /**
             * <pre>
             * 曝光列表
             * </pre>
             *
             * <code>repeated .recsys.KeyItemPair impressItems = 3;</code>
             */
            public List<KeyItemPair.Builder>
            getImpressItemsBuilderList() {
                // Switches to field-builder mode first, then returns a list view of nested
                // builders, one for each entry.
                return getImpressItemsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    KeyItemPair, KeyItemPair.Builder, KeyItemPairOrBuilder>
            getImpressItemsFieldBuilder() {
                // Switches form once: the current list, and whether this builder owns it, seed the
                // field builder, and impressItems_ is set to null so no path can read a stale
                // plain list. Later calls return the same field builder.
                if (impressItemsBuilder_ == null) {
                    impressItemsBuilder_ =
                            new RepeatedFieldBuilderV3<
                                    KeyItemPair, KeyItemPair.Builder, KeyItemPairOrBuilder>(
                                    impressItems_,
                                    ((bitField0_ & 0x00000004) == 0x00000004),
                                    getParentForChildren(),
                                    isClean());
                    impressItems_ = null;
                }
                return impressItemsBuilder_;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Unknown fields are discarded here, as in every builder of this class.
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merging unknown fields is a no-op and returns this builder.
                return this;
            }

        }

    }

    /**
     * Read-only view of Feature's two repeated lists, implemented by the message and its Builder.
     */
    public interface FeatureOrBuilder extends MessageOrBuilder {
        /**
         * <code>repeated int32 recallTag = 1;</code>
         */
        List<Integer> getRecallTagList();

        /**
         * <code>repeated int32 recallTag = 1;</code>
         */
        int getRecallTagCount();

        /**
         * <code>repeated int32 recallTag = 1;</code>
         */
        int getRecallTag(int index);

        /**
         * <code>repeated float feature = 2;</code>
         */
        List<Float> getFeatureList();

        /**
         * <code>repeated float feature = 2;</code>
         */
        int getFeatureCount();

        /**
         * <code>repeated float feature = 2;</code>
         */
        float getFeature(int index);
    }

    /**
     * Protobuf type {@code recsys.Feature}
     *
     * <pre>
     //请求特征
     * </pre>
     */
    public static final class Feature extends
            GeneratedMessageV3 implements FeatureOrBuilder {
        /**
         * Field numbers also shape the parser's tags: recallTag (1) arrives as 8 when unpacked or
         * 10 when packed, and feature (2) as 21 unpacked, that is (2 << 3) | 5 for a fixed 4-byte
         * value, or 18 when packed.
         */
        public static final int RECALLTAG_FIELD_NUMBER = 1;
        public static final int FEATURE_FIELD_NUMBER = 2;
        /**
         * Shared empty instance with both lists empty; toBuilder and Builder.mergeFrom compare
         * against it by identity.
         */
        private static final Feature DEFAULT_INSTANCE = new Feature();
        /**
         * Parser used by every parseFrom overload, by KeyFeaturePair's stream constructor and by
         * mergeValue.
         */
        private static final Parser<Feature> PARSER =
                new AbstractParser<Feature>() {
                    @Override
                    public Feature parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Feature(input, extensionRegistry);
                    }
                };
        private static final long serialVersionUID = 0L;
        /**
         * Unmodifiable once the message exists, like the other repeated fields here.
         */
        private List<Integer> recallTag_;
        /**
         * <code>repeated int32 recallTag = 1;</code>
         */
        private int recallTagMemoizedSerializedSize = -1;
        /**
         * Holds boxed floats in wire order; unmodifiable once the message exists.
         */
        private List<Float> feature_;
        /**
         * <code>repeated float feature = 2;</code>
         */
        private int featureMemoizedSerializedSize = -1;
        /**
         * Cache for isInitialized; this type has no required fields, so only 1 is ever stored.
         */
        private byte memoizedIsInitialized = -1;

        // Use Feature.newBuilder() to construct.
        private Feature(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Feature() {
            // Both lists start as the shared empty list, so absent fields read as empty.
            recallTag_ = Collections.emptyList();
            feature_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Accepts both encodings of each list, even mixed in one stream, and appends in stream
         * order. Example: tag 8 with 4, then tag 10 with length 2 holding 5 and 6, gives recallTag
         * [4, 5, 6]. Floats arrive either one per tag 21 as four little-endian bytes or packed
         * under tag 18.
         */
        private Feature(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Two independent flags: 0x1 means recallTag_ is a fresh ArrayList and 0x2 means
            // feature_ is; each is allocated on its own first value.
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
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            if ((mutable_bitField0_ & 0x00000001) != 0x00000001) {
                                recallTag_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            recallTag_.add(input.readInt32());
                            break;
                        }
                        case 10: {
                            // Packed int32 run: the values are read until the pushed limit is used
                            // up, and an empty run leaves the list untouched.
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if ((mutable_bitField0_ & 0x00000001) != 0x00000001
                                    && input.getBytesUntilLimit() > 0) {
                                recallTag_ = new ArrayList<Integer>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                recallTag_.add(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Unpacked float: the whole tag-21 value is exactly four bytes, read by
                        // readFloat.
                        case 21: {
                            if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                                feature_ = new ArrayList<Float>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            feature_.add(input.readFloat());
                            break;
                        }
                        case 18: {
                            // Packed float run of four bytes per value. If the length is not a
                            // multiple of 4, the last readFloat runs into the limit and throws.
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if ((mutable_bitField0_ & 0x00000002) != 0x00000002
                                    && input.getBytesUntilLimit() > 0) {
                                feature_ = new ArrayList<Float>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                feature_.add(input.readFloat());
                            }
                            input.popLimit(limit);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled Feature to the exception for callers that merge
                // partial results.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every path, so both lists are unmodifiable even in a partial result.
                if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
                    recallTag_ = Collections.unmodifiableList(recallTag_);
                }
                if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
                    feature_ = Collections.unmodifiableList(feature_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reading this field of the enclosing class starts its static initializer if needed.
            return internal_static_recsys_Feature_descriptor;
        }

        public static Feature parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Fails on malformed input such as a truncated packed run.
            return PARSER.parseFrom(data);
        }

        public static Feature parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Feature parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Feature parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Feature parseFrom(InputStream input)
                throws IOException {
            // Reports stream failures as IOException rather than as protocol exceptions.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Feature parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Feature parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed Feature from a stream of many; returns null at the end of
            // the stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Feature parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Feature parseFrom(
                CodedInputStream input)
                throws IOException {
            // Parses until the input or its current limit is exhausted.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Feature parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Feature getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Feature> parser() {
            return PARSER;
        }

        public static Feature.Builder newBuilder() {
            // The default instance's toBuilder returns an empty builder without merging.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Feature.Builder newBuilder(Feature prototype) {
            // The resulting builder shares the prototype's lists until it first writes to one.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the accessors named "RecallTag" and "Feature" to this class and its Builder.
            return internal_static_recsys_Feature_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Feature.class, Feature.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so this is true after the first call stores 1.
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
         * <code>repeated int32 recallTag = 1;</code>
         */
        public List<Integer> getRecallTagList() {
            // Returns the stored unmodifiable list itself.
            return recallTag_;
        }

        /**
         * <code>repeated int32 recallTag = 1;</code>
         */
        public int getRecallTagCount() {
            return recallTag_.size();
        }

        /**
         * <code>repeated int32 recallTag = 1;</code>
         */
        public int getRecallTag(int index) {
            // Unboxes the Integer at index; an out-of-range index throws from the list.
            return recallTag_.get(index);
        }

        /**
         * <code>repeated float feature = 2;</code>
         */
        public List<Float> getFeatureList() {
            // Returns the stored unmodifiable list of boxed floats.
            return feature_;
        }

        /**
         * <code>repeated float feature = 2;</code>
         */
        public int getFeatureCount() {
            return feature_.size();
        }

        /**
         * <code>repeated float feature = 2;</code>
         */
        public float getFeature(int index) {
            // Unboxes the Float at index; an out-of-range index throws from the list.
            return feature_.get(index);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Both payload lengths below come from this call; on a fresh message they would
            // otherwise still be -1.
            getSerializedSize();
            // Both lists go out packed. First the raw tag 10 and the recallTag payload length,
            // then each int32 as a varint; an empty list writes no tag at all.
            if (getRecallTagList().size() > 0) {
                output.writeUInt32NoTag(10);
                output.writeUInt32NoTag(recallTagMemoizedSerializedSize);
            }
            for (int i = 0; i < recallTag_.size(); i++) {
                output.writeInt32NoTag(recallTag_.get(i));
            }
            // Then the raw tag 18 and the feature payload length, followed by each float as four
            // bytes with no per-value tag.
            if (getFeatureList().size() > 0) {
                output.writeUInt32NoTag(18);
                output.writeUInt32NoTag(featureMemoizedSerializedSize);
            }
            for (int i = 0; i < feature_.size(); i++) {
                output.writeFloatNoTag(feature_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: recallTag [1, -1] and feature [0.5f, 2f]. The int32 payload is 1 + 10 = 11
            // bytes, since a negative int32 sign-extends to ten; with the tag and one length byte
            // that is 13. The float payload is 4 × 2 = 8, plus 2, giving 10. The total is 23.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < recallTag_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(recallTag_.get(i));
                }
                size += dataSize;
                if (!getRecallTagList().isEmpty()) {
                    // One byte for tag 10, which fits in a single varint byte.
                    size += 1;
                    size += CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                recallTagMemoizedSerializedSize = dataSize;
            }
            {
                int dataSize = 0;
                // Floats are fixed width, so the payload is exactly four bytes per element and
                // needs no loop.
                dataSize = 4 * getFeatureList().size();
                size += dataSize;
                if (!getFeatureList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                featureMemoizedSerializedSize = dataSize;
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Float lists are compared with Float.equals, which treats NaN as equal to NaN and
            // 0.0f as different from -0.0f.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Feature)) {
                return super.equals(obj);
            }
            Feature other = (Feature) obj;

            boolean result = true;
            result = result && getRecallTagList()
                    .equals(other.getRecallTagList());
            result = result && getFeatureList()
                    .equals(other.getFeatureList());
            return result;
        }

        @Override
        public int hashCode() {
            // Each list is mixed in only when non-empty, so an empty Feature hashes from the
            // descriptor and unknown fields alone.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getRecallTagCount() > 0) {
                hash = (37 * hash) + RECALLTAG_FIELD_NUMBER;
                hash = (53 * hash) + getRecallTagList().hashCode();
            }
            if (getFeatureCount() > 0) {
                hash = (37 * hash) + FEATURE_FIELD_NUMBER;
                hash = (53 * hash) + getFeatureList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Feature.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Feature.Builder newBuilderForType(
                BuilderParent parent) {
            // Used when this Feature is edited as the value of a KeyFeaturePair builder, which
            // then receives change notices.
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public Feature.Builder toBuilder() {
            // A non-default Feature becomes a builder that shares both lists until the first write
            // to each.
            return this == DEFAULT_INSTANCE
                    ? new Feature.Builder() : new Feature.Builder().mergeFrom(this);
        }

        @Override
        public Parser<Feature> getParserForType() {
            return PARSER;
        }

        @Override
        public Feature getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code recsys.Feature}
         *
         * <pre>
         //请求特征
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements FeatureOrBuilder {
            /**
             * Bit 0x1 marks recallTag_ and bit 0x2 marks feature_ as private ArrayLists this
             * builder may change; each list is copied on its own first write.
             */
            private int bitField0_;

            private List<Integer> recallTag_ = Collections.emptyList();

            private List<Float> feature_ = Collections.emptyList();

            // Construct using recsys.Featurelog.Feature.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_recsys_Feature_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_recsys_Feature_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Feature.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                // The branch body is empty: Feature has no message-typed field whose builder could
                // be created early.
                if (Feature.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                // Both lists are dropped and both ownership bits cleared, so any shared list is
                // left untouched.
                super.clear();
                recallTag_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                feature_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_recsys_Feature_descriptor;
            }

            @Override
            public Feature getDefaultInstanceForType() {
                return Feature.getDefaultInstance();
            }

            @Override
            public Feature build() {
                // Cannot throw, because Feature never reports itself uninitialized.
                Feature result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Feature buildPartial() {
                // Each list is wrapped as unmodifiable if owned, its bit is cleared, and it is
                // handed over without copying. A later write on this builder then copies, leaving
                // the built Feature unchanged.
                Feature result = new Feature(this);
                int from_bitField0_ = bitField0_;
                if ((bitField0_ & 0x00000001) == 0x00000001) {
                    recallTag_ = Collections.unmodifiableList(recallTag_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.recallTag_ = recallTag_;
                if ((bitField0_ & 0x00000002) == 0x00000002) {
                    feature_ = Collections.unmodifiableList(feature_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.feature_ = feature_;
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
                // A typed Feature takes the path below; any other Message goes through the
                // inherited reflective merge.
                if (other instanceof Feature) {
                    return mergeFrom((Feature) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Feature other) {
                // Both lists are appended, and each one shares other's list when ours is empty.
                // Example: ours recallTag [1] and feature [], other recallTag [2] and feature
                // [0.5]: recallTag becomes [1, 2] in a private copy, and feature shares other's
                // [0.5].
                if (other == Feature.getDefaultInstance()) {
                    return this;
                }
                if (!other.recallTag_.isEmpty()) {
                    if (recallTag_.isEmpty()) {
                        recallTag_ = other.recallTag_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureRecallTagIsMutable();
                        recallTag_.addAll(other.recallTag_);
                    }
                    onChanged();
                }
                if (!other.feature_.isEmpty()) {
                    if (feature_.isEmpty()) {
                        feature_ = other.feature_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureFeatureIsMutable();
                        feature_.addAll(other.feature_);
                    }
                    onChanged();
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
                // Parses one Feature and appends its lists. On error the partial result is merged
                // before the exception leaves, so values read before the failure stay in this
                // builder.
                Feature parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Feature) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureRecallTagIsMutable() {
                // Copy-on-write for recallTag_: a list this builder does not own is copied into a
                // private ArrayList and bit 0x1 is set.
                if ((bitField0_ & 0x00000001) != 0x00000001) {
                    recallTag_ = new ArrayList<Integer>(recallTag_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * <code>repeated int32 recallTag = 1;</code>
             */
            public List<Integer> getRecallTagList() {
                // Read-only view that follows later adds only while this builder keeps the same
                // owned list.
                return Collections.unmodifiableList(recallTag_);
            }

            /**
             * <code>repeated int32 recallTag = 1;</code>
             */
            public int getRecallTagCount() {
                return recallTag_.size();
            }

            /**
             * <code>repeated int32 recallTag = 1;</code>
             */
            public int getRecallTag(int index) {
                return recallTag_.get(index);
            }

            /**
             * <code>repeated int32 recallTag = 1;</code>
             */
            public Builder setRecallTag(
                    int index, int value) {
                // Copies first if the list is shared; an out-of-range index then throws from the
                // ArrayList.
                ensureRecallTagIsMutable();
                recallTag_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 recallTag = 1;</code>
             */
            public Builder addRecallTag(int value) {
                // Appends one value; negative tags are stored as they are and cost ten bytes each
                // on the wire.
                ensureRecallTagIsMutable();
                recallTag_.add(value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 recallTag = 1;</code>
             */
            public Builder addAllRecallTag(
                    Iterable<? extends Integer> values) {
                // Copies first, then appends each value in iteration order.
                ensureRecallTagIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, recallTag_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated int32 recallTag = 1;</code>
             */
            public Builder clearRecallTag() {
                // Drops the reference instead of clearing in place, so a built Feature that shares
                // the list is unaffected.
                recallTag_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            private void ensureFeatureIsMutable() {
                // Copy-on-write for feature_, tracked by bit 0x2, independent of recallTag_.
                if ((bitField0_ & 0x00000002) != 0x00000002) {
                    feature_ = new ArrayList<Float>(feature_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * <code>repeated float feature = 2;</code>
             */
            public List<Float> getFeatureList() {
                // Read-only view of the current float list.
                return Collections.unmodifiableList(feature_);
            }

            /**
             * <code>repeated float feature = 2;</code>
             */
            public int getFeatureCount() {
                return feature_.size();
            }

            /**
             * <code>repeated float feature = 2;</code>
             */
            public float getFeature(int index) {
                // Unboxes the Float at index; an out-of-range index throws from the list.
                return feature_.get(index);
            }

            /**
             * <code>repeated float feature = 2;</code>
             */
            public Builder setFeature(
                    int index, float value) {
                // Copies a shared list before replacing the value at index.
                ensureFeatureIsMutable();
                feature_.set(index, value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated float feature = 2;</code>
             */
            public Builder addFeature(float value) {
                // Stores the boxed float; NaN and the infinities are kept and written as their
                // four-byte bit patterns.
                ensureFeatureIsMutable();
                feature_.add(value);
                onChanged();
                return this;
            }

            /**
             * <code>repeated float feature = 2;</code>
             */
            public Builder addAllFeature(
                    Iterable<? extends Float> values) {
                // Appends every value in iteration order after the copy-on-write step.
                ensureFeatureIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, feature_);
                onChanged();
                return this;
            }

            /**
             * <code>repeated float feature = 2;</code>
             */
            public Builder clearFeature() {
                // Replaces the list with the shared empty one and clears bit 0x2.
                feature_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Unknown fields are dropped rather than attached to this builder.
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merging unknown fields has no effect here.
                return this;
            }

        }

    }

    /**
     * hasValue tells an absent value apart from a present but empty Feature; the key and prefix
     * fields have no such presence test.
     */
    public interface KeyFeaturePairOrBuilder extends MessageOrBuilder {
        /**
         * <code>int64 key = 1;</code>
         */
        long getKey();

        /**
         * <code>.recsys.Feature value = 2;</code>
         */
        boolean hasValue();

        /**
         * <code>.recsys.Feature value = 2;</code>
         */
        Feature getValue();

        /**
         * <code>.recsys.Feature value = 2;</code>
         */
        FeatureOrBuilder getValueOrBuilder();

        /**
         * <code>string prefix = 3;</code>
         */
        String getPrefix();

        /**
         * <code>string prefix = 3;</code>
         */
        ByteString
        getPrefixBytes();
    }

    /**
     * Protobuf type {@code recsys.KeyFeaturePair}
     */
    public static final class KeyFeaturePair extends
            GeneratedMessageV3 implements KeyFeaturePairOrBuilder {
        /**
         * Tags used by the parser: key (1, varint) is 8, value (2, length-delimited) is 18, and
         * prefix (3, length-delimited) is 26.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        public static final int PREFIX_FIELD_NUMBER = 3;
        /**
         * Shared empty instance with key 0, no value and an empty prefix.
         */
        private static final KeyFeaturePair DEFAULT_INSTANCE = new KeyFeaturePair();
        /**
         * Parser used by the parseFrom overloads and by FeatureLog for each features record.
         */
        private static final Parser<KeyFeaturePair> PARSER =
                new AbstractParser<KeyFeaturePair>() {
                    @Override
                    public KeyFeaturePair parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new KeyFeaturePair(input, extensionRegistry);
                    }
                };
        private static final long serialVersionUID = 0L;
        /**
         * The key, where 0 is the default and is left out when writing.
         */
        private long key_;
        /**
         * Null means the value field is absent. getValue returns Feature's default instance in its
         * place, so callers must use hasValue to tell absent from empty.
         */
        private Feature value_;
        /**
         * String-or-ByteString holder with cached conversion, volatile so a cached form is visible
         * across threads.
         */
        private volatile Object prefix_;
        private byte memoizedIsInitialized = -1;

        // Use KeyFeaturePair.newBuilder() to construct.
        private KeyFeaturePair(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * value_ keeps its Java default of null, so a freshly parsed pair without field 2 reports
         * hasValue false.
         */
        private KeyFeaturePair() {
            key_ = 0L;
            prefix_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Reads fields until readTag returns 0 or skipField meets an end-group tag. key and prefix
         * keep their last occurrence; the value field is merged across occurrences.
         */
        private KeyFeaturePair(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            // The int64 arrives as a varint; negative keys take ten bytes.
                            key_ = input.readInt64();
                            break;
                        }
                        case 18: {
                            // A repeated value field is merged, not replaced: when value_ is
                            // already set, the new Feature is merged into it, so its lists append.
                            // Example: two value records with recallTag [1] and [2] give one
                            // Feature with recallTag [1, 2].
                            Feature.Builder subBuilder = null;
                            if (value_ != null) {
                                subBuilder = value_.toBuilder();
                            }
                            value_ = input.readMessage(Feature.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(value_);
                                // buildPartial keeps the merged Feature without an initialization
                                // check, consistent with a partial parse.
                                value_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 26: {
                            // Malformed UTF-8 in the prefix makes the whole parse fail.
                            String s = input.readStringRequireUtf8();

                            prefix_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly read pair so a merging builder can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // No list needs wrapping here; the embedded Feature is already unmodifiable.
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reading this field of the enclosing class starts its static initializer if needed.
            return internal_static_recsys_KeyFeaturePair_descriptor;
        }

        public static KeyFeaturePair parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a complete buffer into one pair.
            return PARSER.parseFrom(data);
        }

        public static KeyFeaturePair parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static KeyFeaturePair parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static KeyFeaturePair parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static KeyFeaturePair parseFrom(InputStream input)
                throws IOException {
            // Reports stream failures as IOException.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static KeyFeaturePair parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static KeyFeaturePair parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed pair; returns null at the end of the stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static KeyFeaturePair parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static KeyFeaturePair parseFrom(
                CodedInputStream input)
                throws IOException {
            // Parses until the input or its current limit is exhausted.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static KeyFeaturePair parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static KeyFeaturePair getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<KeyFeaturePair> parser() {
            return PARSER;
        }

        public static KeyFeaturePair.Builder newBuilder() {
            // Empty builder with no value set.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static KeyFeaturePair.Builder newBuilder(KeyFeaturePair prototype) {
            // The builder starts with the prototype's key and prefix and its Feature as the value.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the accessors named "Key", "Value" and "Prefix" to this class and its Builder.
            return internal_static_recsys_KeyFeaturePair_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            KeyFeaturePair.class, KeyFeaturePair.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so this is true after the first call.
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
         * <code>int64 key = 1;</code>
         */
        public long getKey() {
            return key_;
        }

        /**
         * <code>.recsys.Feature value = 2;</code>
         */
        public boolean hasValue() {
            // Presence comes only from whether value_ is null, not from its contents.
            return value_ != null;
        }

        /**
         * <code>.recsys.Feature value = 2;</code>
         */
        public Feature getValue() {
            // Never returns null; an absent value reads as the empty Feature.
            return value_ == null ? Feature.getDefaultInstance() : value_;
        }

        /**
         * <code>.recsys.Feature value = 2;</code>
         */
        public FeatureOrBuilder getValueOrBuilder() {
            // In a built message this is always the Feature itself, never a builder.
            return getValue();
        }

        /**
         * <code>string prefix = 3;</code>
         */
        public String getPrefix() {
            // Decodes stored bytes once and caches the String.
            Object ref = prefix_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                prefix_ = s;
                return s;
            }
        }

        /**
         * <code>string prefix = 3;</code>
         */
        public ByteString
        getPrefixBytes() {
            // Encodes the String once and caches the ByteString until the next getPrefix.
            Object ref = prefix_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                prefix_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // key is left out when 0 and prefix when empty, but value is written whenever it is
            // set, even if the Feature is empty. An empty Feature costs two bytes, tag 18 and
            // length 0, and hasValue is still true after a round trip.
            if (key_ != 0L) {
                output.writeInt64(1, key_);
            }
            if (value_ != null) {
                output.writeMessage(2, getValue());
            }
            if (!getPrefixBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, prefix_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: key 7, a value whose serialized size is 14, and prefix "u": 1 + 1 = 2, then
            // 1 + 1 + 14 = 16, then 1 + 1 + 1 = 3, for 21 in total.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (key_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, key_);
            }
            if (value_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getValue());
            }
            if (!getPrefixBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, prefix_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Presence matters: a pair with no value and a pair with an empty Feature are unequal,
            // even though getValue returns equal Features for both.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof KeyFeaturePair)) {
                return super.equals(obj);
            }
            KeyFeaturePair other = (KeyFeaturePair) obj;

            boolean result = true;
            result = result && (getKey()
                    == other.getKey());
            result = result && (hasValue() == other.hasValue());
            if (hasValue()) {
                result = result && getValue()
                        .equals(other.getValue());
            }
            result = result && getPrefix()
                    .equals(other.getPrefix());
            return result;
        }

        @Override
        public int hashCode() {
            // Internal.hashLong folds the 64-bit key into an int by XOR of its two halves. value
            // is mixed in only when present, while key and prefix always are.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + KEY_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(getKey());
            if (hasValue()) {
                hash = (37 * hash) + VALUE_FIELD_NUMBER;
                hash = (53 * hash) + getValue().hashCode();
            }
            hash = (37 * hash) + PREFIX_FIELD_NUMBER;
            hash = (53 * hash) + getPrefix().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public KeyFeaturePair.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected KeyFeaturePair.Builder newBuilderForType(
                BuilderParent parent) {
            // Used when this pair is edited as an element of a FeatureLog builder's nested list.
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public KeyFeaturePair.Builder toBuilder() {
            // A non-default pair becomes a builder holding its key, prefix and value.
            return this == DEFAULT_INSTANCE
                    ? new KeyFeaturePair.Builder() : new KeyFeaturePair.Builder().mergeFrom(this);
        }

        @Override
        public Parser<KeyFeaturePair> getParserForType() {
            return PARSER;
        }

        @Override
        public KeyFeaturePair getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code recsys.KeyFeaturePair}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements KeyFeaturePairOrBuilder {
            /**
             * Builder copy of the key; 0 means not set.
             */
            private long key_;

            /**
             * Plain holder used until valueBuilder_ is created; after that value_ is null and
             * valueBuilder_ alone holds the value.
             */
            private Feature value_ = null;
            /**
             * Nested builder for value, created by getValueFieldBuilder; while it exists, hasValue
             * is true.
             */
            private SingleFieldBuilderV3<
                    Feature, Feature.Builder, FeatureOrBuilder> valueBuilder_;
            /**
             * String-or-ByteString holder for the prefix, passed across as it is by buildPartial.
             */
            private Object prefix_ = "";

            // Construct using recsys.Featurelog.KeyFeaturePair.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_recsys_KeyFeaturePair_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_recsys_KeyFeaturePair_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                KeyFeaturePair.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                // The branch body is empty, so valueBuilder_ is created only on demand.
                if (KeyFeaturePair.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                // Both branches drop the nested builder outright instead of clearing it, so
                // hasValue becomes false.
                super.clear();
                key_ = 0L;

                if (valueBuilder_ == null) {
                    value_ = null;
                } else {
                    value_ = null;
                    valueBuilder_ = null;
                }
                prefix_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_recsys_KeyFeaturePair_descriptor;
            }

            @Override
            public KeyFeaturePair getDefaultInstanceForType() {
                return KeyFeaturePair.getDefaultInstance();
            }

            @Override
            public KeyFeaturePair build() {
                // Cannot throw, since the pair never reports itself uninitialized.
                KeyFeaturePair result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public KeyFeaturePair buildPartial() {
                // With a nested builder, its build() produces the Feature now. value_ and prefix_
                // are passed by reference; both refer to unmodifiable objects.
                KeyFeaturePair result = new KeyFeaturePair(this);
                result.key_ = key_;
                if (valueBuilder_ == null) {
                    result.value_ = value_;
                } else {
                    result.value_ = valueBuilder_.build();
                }
                result.prefix_ = prefix_;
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
                // A typed KeyFeaturePair takes the path below; other Message types go through the
                // inherited reflective merge.
                if (other instanceof KeyFeaturePair) {
                    return mergeFrom((KeyFeaturePair) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(KeyFeaturePair other) {
                // key and prefix overwrite ours only when non-default. value is merged through
                // mergeValue rather than replaced, so nested lists append.
                if (other == KeyFeaturePair.getDefaultInstance()) {
                    return this;
                }
                if (other.getKey() != 0L) {
                    setKey(other.getKey());
                }
                if (other.hasValue()) {
                    mergeValue(other.getValue());
                }
                if (!other.getPrefix().isEmpty()) {
                    prefix_ = other.prefix_;
                    onChanged();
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
                // Parses and merges one pair; a partial result is still merged before a parse
                // error propagates.
                KeyFeaturePair parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (KeyFeaturePair) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>int64 key = 1;</code>
             */
            public long getKey() {
                return key_;
            }

            /**
             * <code>int64 key = 1;</code>
             */
            public Builder setKey(long value) {

                // Any long is accepted; 0 is stored but then left out of the wire output.
                key_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int64 key = 1;</code>
             */
            public Builder clearKey() {

                // Resetting to 0 makes the key absent from the next serialized form.
                key_ = 0L;
                onChanged();
                return this;
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public boolean hasValue() {
                // True once a nested builder exists, even if nothing was set through it, so
                // calling getValueBuilder alone makes the value present.
                return valueBuilder_ != null || value_ != null;
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public Feature getValue() {
                // Without a nested builder, an absent value reads as the empty Feature; with one,
                // the nested builder's current state is built and returned.
                if (valueBuilder_ == null) {
                    return value_ == null ? Feature.getDefaultInstance() : value_;
                } else {
                    return valueBuilder_.getMessage();
                }
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public Builder setValue(Feature value) {
                // Replaces any existing value completely, unlike mergeValue; null is rejected in
                // plain mode.
                if (valueBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    value_ = value;
                    onChanged();
                } else {
                    valueBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public Builder setValue(
                    Feature.Builder builderForValue) {
                if (valueBuilder_ == null) {
                    // Takes a snapshot of builderForValue at call time; later edits to that
                    // builder are not seen here.
                    value_ = builderForValue.build();
                    onChanged();
                } else {
                    valueBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public Builder mergeValue(Feature value) {
                // Without a nested builder, an existing value is merged field by field through a
                // temporary Feature builder, and an absent one is simply replaced. Example:
                // existing recallTag [1] and incoming [2] give [1, 2]. With a nested builder, the
                // value is merged into it directly.
                if (valueBuilder_ == null) {
                    if (value_ != null) {
                        value_ =
                                Feature.newBuilder(value_).mergeFrom(value).buildPartial();
                    } else {
                        value_ = value;
                    }
                    onChanged();
                } else {
                    valueBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public Builder clearValue() {
                // Both branches end with no value, so hasValue is false afterwards.
                if (valueBuilder_ == null) {
                    value_ = null;
                    onChanged();
                } else {
                    value_ = null;
                    valueBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public Feature.Builder getValueBuilder() {

                // onChanged runs first; then the nested builder is created on demand, seeded with
                // the current value or with the empty Feature when none is set. After this,
                // hasValue reports true.
                onChanged();
                return getValueFieldBuilder().getBuilder();
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            public FeatureOrBuilder getValueOrBuilder() {
                // Returns the live nested builder's view when one exists, otherwise the stored
                // Feature or the empty default.
                if (valueBuilder_ != null) {
                    return valueBuilder_.getMessageOrBuilder();
                } else {
                    return value_ == null ?
                            Feature.getDefaultInstance() : value_;
                }
            }

            /**
             * <code>.recsys.Feature value = 2;</code>
             */
            private SingleFieldBuilderV3<
                    Feature, Feature.Builder, FeatureOrBuilder>
            getValueFieldBuilder() {
                // Moves the value into a SingleFieldBuilderV3 once and sets value_ to null, so
                // only one holder is ever in use.
                if (valueBuilder_ == null) {
                    valueBuilder_ = new SingleFieldBuilderV3<
                            Feature, Feature.Builder, FeatureOrBuilder>(
                            getValue(),
                            getParentForChildren(),
                            isClean());
                    value_ = null;
                }
                return valueBuilder_;
            }

            /**
             * <code>string prefix = 3;</code>
             */
            public String getPrefix() {
                // Decodes stored bytes once and caches the String.
                Object ref = prefix_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    prefix_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string prefix = 3;</code>
             */
            public ByteString
            getPrefixBytes() {
                // Encodes once and caches the bytes until the next getPrefix.
                Object ref = prefix_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    prefix_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string prefix = 3;</code>
             */
            public Builder setPrefix(
                    String value) {
                // Null is rejected; an empty prefix is accepted and left out of the wire output.
                if (value == null) {
                    throw new NullPointerException();
                }

                prefix_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string prefix = 3;</code>
             */
            public Builder clearPrefix() {

                // Restores the default empty prefix.
                prefix_ = getDefaultInstance().getPrefix();
                onChanged();
                return this;
            }

            /**
             * <code>string prefix = 3;</code>
             */
            public Builder setPrefixBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before they are stored.
                checkByteStringIsUtf8(value);

                prefix_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Unknown fields are discarded here.
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merging unknown fields has no effect.
                return this;
            }

        }

    }

    /**
     * Read-only view of FeatureLog shared by the message and its Builder; the OrBuilder accessors
     * expose nested feature entries that may still be builders on the builder side.
     */
    public interface FeatureLogOrBuilder extends MessageOrBuilder {
        /**
         * <pre>
         * 请求id，用来关联到具体怜请求
         * </pre>
         *
         * <code>string requestId = 1;</code>
         */
        String getRequestId();

        /**
         * <pre>
         * 请求id，用来关联到具体怜请求
         * </pre>
         *
         * <code>string requestId = 1;</code>
         */
        ByteString
        getRequestIdBytes();

        /**
         * <pre>
         * 点位id
         * </pre>
         *
         * <code>int32 placeId = 2;</code>
         */
        int getPlaceId();

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        List<KeyFeaturePair> getFeaturesList();

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        KeyFeaturePair getFeatures(int index);

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        int getFeaturesCount();

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        List<? extends KeyFeaturePairOrBuilder>
        getFeaturesOrBuilderList();

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        KeyFeaturePairOrBuilder getFeaturesOrBuilder(
                int index);

        /**
         * <code>string type = 4;</code>
         */
        String getType();

        /**
         * <code>string type = 4;</code>
         */
        ByteString
        getTypeBytes();

        /**
         * <code>int32 expid = 5;</code>
         */
        int getExpid();

        /**
         * <code>string token = 6;</code>
         */
        String getToken();

        /**
         * <code>string token = 6;</code>
         */
        ByteString
        getTokenBytes();

        /**
         * <code>string ip = 7;</code>
         */
        String getIp();

        /**
         * <code>string ip = 7;</code>
         */
        ByteString
        getIpBytes();
    }

    /**
     * Protobuf type {@code recsys.FeatureLog}
     *
     * <pre>
     * rs模块请求日志
     * </pre>
     */
    public static final class FeatureLog extends
            GeneratedMessageV3 implements FeatureLogOrBuilder {
        /**
         * Field numbers and their tags: requestId 1 → 10, placeId 2 → 16, features 3 → 26, type 4
         * → 34, expid 5 → 40, token 6 → 50, ip 7 → 58; every string and message field uses wire
         * type 2 and every int32 uses type 0.
         */
        public static final int REQUESTID_FIELD_NUMBER = 1;
        public static final int PLACEID_FIELD_NUMBER = 2;
        public static final int FEATURES_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 4;
        public static final int EXPID_FIELD_NUMBER = 5;
        public static final int TOKEN_FIELD_NUMBER = 6;
        public static final int IP_FIELD_NUMBER = 7;
        /**
         * Shared empty log; toBuilder and Builder.mergeFrom compare against it by identity.
         */
        private static final FeatureLog DEFAULT_INSTANCE = new FeatureLog();
        /**
         * Parser behind every parseFrom overload of this type.
         */
        private static final Parser<FeatureLog> PARSER =
                new AbstractParser<FeatureLog>() {
                    @Override
                    public FeatureLog parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new FeatureLog(input, extensionRegistry);
                    }
                };
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        /**
         * String-or-ByteString holder for requestId; type_, token_ and ip_ below work the same
         * way, each volatile so a cached conversion is visible across threads.
         */
        private volatile Object requestId_;
        private int placeId_;
        /**
         * Unmodifiable once the message exists: the shared empty list or a wrapper set by the
         * parser or by buildPartial.
         */
        private List<KeyFeaturePair> features_;
        private volatile Object type_;
        /**
         * Zero is the default and is left out of the wire output.
         */
        private int expid_;
        private volatile Object token_;
        private volatile Object ip_;
        private byte memoizedIsInitialized = -1;

        // Use FeatureLog.newBuilder() to construct.
        private FeatureLog(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private FeatureLog() {
            // Defaults kept by any field missing from parsed input.
            requestId_ = "";
            placeId_ = 0;
            features_ = Collections.emptyList();
            type_ = "";
            expid_ = 0;
            token_ = "";
            ip_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Reads fields until readTag returns 0 or skipField meets an end-group tag. Each tag-26
         * record is parsed by KeyFeaturePair's parser and appended in stream order; every other
         * field keeps its last occurrence.
         */
        private FeatureLog(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Bit 0x4 records that features_ is a fresh ArrayList this parse may add to.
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
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            requestId_ = s;
                            break;
                        }
                        case 16: {

                            placeId_ = input.readInt32();
                            break;
                        }
                        case 26: {
                            // The first features record replaces the shared empty list before
                            // anything is added.
                            if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                                features_ = new ArrayList<KeyFeaturePair>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            // A failure inside the nested parse reaches the catch below, which
                            // attaches this outer log as the partial message.
                            features_.add(
                                    input.readMessage(KeyFeaturePair.parser(), extensionRegistry));
                            break;
                        }
                        // Tag 34 is (4 << 3) | 2, the length-delimited type field; malformed UTF-8
                        // fails the parse.
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            type_ = s;
                            break;
                        }
                        // Tag 40 is (5 << 3) | 0, so expid arrives as a varint.
                        case 40: {

                            expid_ = input.readInt32();
                            break;
                        }
                        // Tags 50 and 58 carry token and ip, fields 6 and 7, both as
                        // length-delimited UTF-8 strings.
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            token_ = s;
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            ip_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly read log so a merging builder keeps what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on every path, so the features list is unmodifiable even in a partial
                // result.
                if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                    features_ = Collections.unmodifiableList(features_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reading this field of the enclosing class starts its static initializer if needed.
            return internal_static_recsys_FeatureLog_descriptor;
        }

        public static FeatureLog parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Parses a complete buffer into one log.
            return PARSER.parseFrom(data);
        }

        public static FeatureLog parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FeatureLog parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FeatureLog parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FeatureLog parseFrom(InputStream input)
                throws IOException {
            // Reports stream failures as IOException.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FeatureLog parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FeatureLog parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads one length-prefixed log from a stream of many; returns null at the end of the
            // stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static FeatureLog parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FeatureLog parseFrom(
                CodedInputStream input)
                throws IOException {
            // Parses until the input or its current limit is exhausted.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static FeatureLog parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static FeatureLog getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<FeatureLog> parser() {
            return PARSER;
        }

        public static FeatureLog.Builder newBuilder() {
            // The default instance's toBuilder returns an empty builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static FeatureLog.Builder newBuilder(FeatureLog prototype) {
            // The builder starts with the prototype's non-default fields and shares its features
            // list until the first write.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the seven accessor names listed in the enclosing class's table to this class
            // and its Builder.
            return internal_static_recsys_FeatureLog_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            FeatureLog.class, FeatureLog.Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            // No required fields, so this is true after the first call.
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
         * <pre>
         * 请求id，用来关联到具体怜请求
         * </pre>
         *
         * <code>string requestId = 1;</code>
         */
        public String getRequestId() {
            // Decodes stored bytes once and caches the String in requestId_.
            Object ref = requestId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                requestId_ = s;
                return s;
            }
        }

        /**
         * <pre>
         * 请求id，用来关联到具体怜请求
         * </pre>
         *
         * <code>string requestId = 1;</code>
         */
        public ByteString
        getRequestIdBytes() {
            // Encodes once and caches the ByteString until the next getRequestId.
            Object ref = requestId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                requestId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * 点位id
         * </pre>
         *
         * <code>int32 placeId = 2;</code>
         */
        public int getPlaceId() {
            return placeId_;
        }

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        public List<KeyFeaturePair> getFeaturesList() {
            // Returns the stored unmodifiable list without copying.
            return features_;
        }

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        public List<? extends KeyFeaturePairOrBuilder>
        getFeaturesOrBuilderList() {
            // The same list typed as OrBuilder; each entry is a finished KeyFeaturePair.
            return features_;
        }

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        public int getFeaturesCount() {
            return features_.size();
        }

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        public KeyFeaturePair getFeatures(int index) {
            // An index outside 0..count-1 throws from the list.
            return features_.get(index);
        }

        /**
         * <pre>
         * 排序特征
         * </pre>
         *
         * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
         */
        public KeyFeaturePairOrBuilder getFeaturesOrBuilder(
                int index) {
            return features_.get(index);
        }

        /**
         * <code>string type = 4;</code>
         */
        public String getType() {
            // Decodes stored bytes once and caches the String in type_.
            Object ref = type_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                type_ = s;
                return s;
            }
        }

        /**
         * <code>string type = 4;</code>
         */
        public ByteString
        getTypeBytes() {
            // Encodes once and caches the bytes in type_.
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>int32 expid = 5;</code>
         */
        public int getExpid() {
            return expid_;
        }

        /**
         * <code>string token = 6;</code>
         */
        public String getToken() {
            // Decodes stored bytes once and caches the String in token_.
            Object ref = token_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                token_ = s;
                return s;
            }
        }

        /**
         * <code>string token = 6;</code>
         */
        public ByteString
        getTokenBytes() {
            // Encodes once and caches the bytes in token_.
            Object ref = token_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string ip = 7;</code>
         */
        public String getIp() {
            // Decodes stored bytes once and caches the String in ip_.
            Object ref = ip_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                ip_ = s;
                return s;
            }
        }

        /**
         * <code>string ip = 7;</code>
         */
        public ByteString
        getIpBytes() {
            // Encodes once and caches the bytes in ip_.
            Object ref = ip_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                ip_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields go out in number order, with the features records between placeId and type.
            // Strings are skipped when empty and ints when zero, so a default log serializes to
            // zero bytes.
            if (!getRequestIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, requestId_);
            }
            if (placeId_ != 0) {
                output.writeInt32(2, placeId_);
            }
            // Each pair is written as its own tag-26 length-delimited record; writeMessage sizes
            // it itself.
            for (int i = 0; i < features_.size(); i++) {
                output.writeMessage(3, features_.get(i));
            }
            if (!getTypeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, type_);
            }
            if (expid_ != 0) {
                output.writeInt32(5, expid_);
            }
            if (!getTokenBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, token_);
            }
            if (!getIpBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, ip_);
            }
        }

        @Override
        public int getSerializedSize() {
            // Example: requestId "r1", placeId 3, no features, type "t", expid 0, and empty token
            // and ip: 4 + 2 + 3 = 9 bytes. expid adds nothing because 0 is left out.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getRequestIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, requestId_);
            }
            if (placeId_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, placeId_);
            }
            // Each pair costs one tag byte, the varint of its own size, and that size.
            for (int i = 0; i < features_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, features_.get(i));
            }
            if (!getTypeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, type_);
            }
            if (expid_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, expid_);
            }
            if (!getTokenBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, token_);
            }
            if (!getIpBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, ip_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Compares all seven fields; the features lists must hold equal pairs in the same
            // order.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof FeatureLog)) {
                return super.equals(obj);
            }
            FeatureLog other = (FeatureLog) obj;

            boolean result = true;
            result = result && getRequestId()
                    .equals(other.getRequestId());
            result = result && (getPlaceId()
                    == other.getPlaceId());
            result = result && getFeaturesList()
                    .equals(other.getFeaturesList());
            result = result && getType()
                    .equals(other.getType());
            result = result && (getExpid()
                    == other.getExpid());
            result = result && getToken()
                    .equals(other.getToken());
            result = result && getIp()
                    .equals(other.getIp());
            return result;
        }

        @Override
        public int hashCode() {
            // Cached in memoizedHashCode, where 0 means not yet computed. features is mixed in
            // only when non-empty, while every scalar and string field is mixed in even when it
            // holds its default.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + REQUESTID_FIELD_NUMBER;
            hash = (53 * hash) + getRequestId().hashCode();
            hash = (37 * hash) + PLACEID_FIELD_NUMBER;
            hash = (53 * hash) + getPlaceId();
            if (getFeaturesCount() > 0) {
                hash = (37 * hash) + FEATURES_FIELD_NUMBER;
                hash = (53 * hash) + getFeaturesList().hashCode();
            }
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType().hashCode();
            hash = (37 * hash) + EXPID_FIELD_NUMBER;
            hash = (53 * hash) + getExpid();
            hash = (37 * hash) + TOKEN_FIELD_NUMBER;
            hash = (53 * hash) + getToken().hashCode();
            hash = (37 * hash) + IP_FIELD_NUMBER;
            hash = (53 * hash) + getIp().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public FeatureLog.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected FeatureLog.Builder newBuilderForType(
                BuilderParent parent) {
            // Used when this log is edited as a child of an enclosing builder.
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        public FeatureLog.Builder toBuilder() {
            // A non-default log becomes a builder that shares its features list until the first
            // write.
            return this == DEFAULT_INSTANCE
                    ? new FeatureLog.Builder() : new FeatureLog.Builder().mergeFrom(this);
        }

        @Override
        public Parser<FeatureLog> getParserForType() {
            return PARSER;
        }

        @Override
        public FeatureLog getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code recsys.FeatureLog}
         *
         * <pre>
         * rs模块请求日志
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements FeatureLogOrBuilder {
            /**
             * Bit 0x4 set means features_ is a private ArrayList this builder may change; when
             * clear, the list may be shared and must be copied before a write.
             */
            private int bitField0_;

            private Object requestId_ = "";

            private int placeId_;

            /**
             * Plain-list storage used while featuresBuilder_ is null; set to null once that field
             * builder takes over.
             */
            private List<KeyFeaturePair> features_ = Collections.emptyList();

            /**
             * Created on demand by getFeaturesFieldBuilder; once present, it alone holds the
             * entries and hands out live KeyFeaturePair builders.
             */
            private RepeatedFieldBuilderV3<
                    KeyFeaturePair, KeyFeaturePair.Builder, KeyFeaturePairOrBuilder> featuresBuilder_;
            /**
             * String-or-ByteString holders for type, token and ip follow, each passed across as it
             * is by buildPartial.
             */
            private Object type_ = "";

            private int expid_;

            private Object token_ = "";

            private Object ip_ = "";

            // Construct using recsys.Featurelog.FeatureLog.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_recsys_FeatureLog_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_recsys_FeatureLog_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                FeatureLog.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                // When the inherited alwaysUseFieldBuilders flag is set, the builder switches to
                // the field-builder form at construction.
                if (FeatureLog.alwaysUseFieldBuilders) {
                    getFeaturesFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                // Resets every field. The plain list is dropped and its bit cleared, or the field
                // builder is emptied in place and kept.
                super.clear();
                requestId_ = "";

                placeId_ = 0;

                if (featuresBuilder_ == null) {
                    features_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    featuresBuilder_.clear();
                }
                type_ = "";

                expid_ = 0;

                token_ = "";

                ip_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_recsys_FeatureLog_descriptor;
            }

            @Override
            public FeatureLog getDefaultInstanceForType() {
                return FeatureLog.getDefaultInstance();
            }

            @Override
            public FeatureLog build() {
                // Cannot throw, since the log never reports itself uninitialized.
                FeatureLog result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public FeatureLog buildPartial() {
                // Scalars and string holders are copied across by reference. In plain-list mode
                // the list is wrapped and handed over; in field-builder mode its build() produces
                // the list, building any pending nested builders.
                FeatureLog result = new FeatureLog(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                result.requestId_ = requestId_;
                result.placeId_ = placeId_;
                if (featuresBuilder_ == null) {
                    if ((bitField0_ & 0x00000004) == 0x00000004) {
                        features_ = Collections.unmodifiableList(features_);
                        bitField0_ = (bitField0_ & ~0x00000004);
                    }
                    result.features_ = features_;
                } else {
                    result.features_ = featuresBuilder_.build();
                }
                result.type_ = type_;
                result.expid_ = expid_;
                result.token_ = token_;
                result.ip_ = ip_;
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
                // A typed FeatureLog takes the path below; other Message types go through the
                // inherited reflective merge.
                if (other instanceof FeatureLog) {
                    return mergeFrom((FeatureLog) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(FeatureLog other) {
                // Each scalar or string is overwritten only when other's is non-default, so a
                // merge never resets a value to empty or zero. features is appended in whichever
                // storage form is active.
                if (other == FeatureLog.getDefaultInstance()) {
                    return this;
                }
                if (!other.getRequestId().isEmpty()) {
                    requestId_ = other.requestId_;
                    onChanged();
                }
                if (other.getPlaceId() != 0) {
                    setPlaceId(other.getPlaceId());
                }
                if (featuresBuilder_ == null) {
                    if (!other.features_.isEmpty()) {
                        // Our empty list takes other's unmodifiable list by reference, so a copy
                        // happens only on a later write.
                        if (features_.isEmpty()) {
                            features_ = other.features_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                        } else {
                            ensureFeaturesIsMutable();
                            features_.addAll(other.features_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.features_.isEmpty()) {
                        // An empty field builder is disposed and the builder goes back to sharing
                        // other's list; the field builder is recreated at once only when
                        // alwaysUseFieldBuilders is set.
                        if (featuresBuilder_.isEmpty()) {
                            featuresBuilder_.dispose();
                            featuresBuilder_ = null;
                            features_ = other.features_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                            featuresBuilder_ =
                                    FeatureLog.alwaysUseFieldBuilders
                                            ? getFeaturesFieldBuilder() : null;
                        } else {
                            featuresBuilder_.addAllMessages(other.features_);
                        }
                    }
                }
                // type, expid, token and ip follow the same rule: copied only when non-empty or
                // non-zero.
                if (!other.getType().isEmpty()) {
                    type_ = other.type_;
                    onChanged();
                }
                if (other.getExpid() != 0) {
                    setExpid(other.getExpid());
                }
                if (!other.getToken().isEmpty()) {
                    token_ = other.token_;
                    onChanged();
                }
                if (!other.getIp().isEmpty()) {
                    ip_ = other.ip_;
                    onChanged();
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
                // Parses and merges one log; a partial result is still merged before a parse error
                // propagates, so the builder can end up holding fields from the failed input.
                FeatureLog parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (FeatureLog) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public String getRequestId() {
                // Decodes stored bytes once and caches the String.
                Object ref = requestId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    requestId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public ByteString
            getRequestIdBytes() {
                // Encodes once and caches the bytes until the next getRequestId.
                Object ref = requestId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    requestId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public Builder setRequestId(
                    String value) {
                // Null is rejected; an empty string means requestId is left out of the wire
                // output.
                if (value == null) {
                    throw new NullPointerException();
                }

                requestId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public Builder clearRequestId() {

                // Restores the empty default.
                requestId_ = getDefaultInstance().getRequestId();
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 请求id，用来关联到具体怜请求
             * </pre>
             *
             * <code>string requestId = 1;</code>
             */
            public Builder setRequestIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Bytes that are not valid UTF-8 are rejected before they are stored.
                checkByteStringIsUtf8(value);

                requestId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 点位id
             * </pre>
             *
             * <code>int32 placeId = 2;</code>
             */
            public int getPlaceId() {
                return placeId_;
            }

            /**
             * <pre>
             * 点位id
             * </pre>
             *
             * <code>int32 placeId = 2;</code>
             */
            public Builder setPlaceId(int value) {

                // Any int is accepted; 0 is stored but then left out of the wire output.
                placeId_ = value;
                onChanged();
                return this;
            }

            /**
             * <pre>
             * 点位id
             * </pre>
             *
             * <code>int32 placeId = 2;</code>
             */
            public Builder clearPlaceId() {

                // Resetting to 0 makes placeId absent from the next serialized form.
                placeId_ = 0;
                onChanged();
                return this;
            }

            private void ensureFeaturesIsMutable() {
                // Used only in plain-list mode: a shared or handed-over list is copied into a
                // private ArrayList and bit 0x4 is set.
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    features_ = new ArrayList<KeyFeaturePair>(features_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public List<KeyFeaturePair> getFeaturesList() {
                // In field-builder mode getMessageList builds any nested builders for the returned
                // view.
                if (featuresBuilder_ == null) {
                    return Collections.unmodifiableList(features_);
                } else {
                    return featuresBuilder_.getMessageList();
                }
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public int getFeaturesCount() {
                // Counts entries in whichever form currently holds them.
                if (featuresBuilder_ == null) {
                    return features_.size();
                } else {
                    return featuresBuilder_.getCount();
                }
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public KeyFeaturePair getFeatures(int index) {
                // In field-builder mode an entry that is currently a builder is built before it is
                // returned.
                if (featuresBuilder_ == null) {
                    return features_.get(index);
                } else {
                    return featuresBuilder_.getMessage(index);
                }
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder setFeatures(
                    int index, KeyFeaturePair value) {
                // The explicit null check covers plain-list mode; in field-builder mode the value
                // goes to setMessage.
                if (featuresBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFeaturesIsMutable();
                    features_.set(index, value);
                    onChanged();
                } else {
                    featuresBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder setFeatures(
                    int index, KeyFeaturePair.Builder builderForValue) {
                if (featuresBuilder_ == null) {
                    ensureFeaturesIsMutable();
                    // Takes a snapshot of builderForValue now; later edits to it do not reach this
                    // log.
                    features_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    featuresBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder addFeatures(KeyFeaturePair value) {
                // Appends a finished pair, copying a shared list first in plain-list mode.
                if (featuresBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFeaturesIsMutable();
                    features_.add(value);
                    onChanged();
                } else {
                    featuresBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder addFeatures(
                    int index, KeyFeaturePair value) {
                // The index may equal the current count, which appends; any index outside 0..count
                // throws.
                if (featuresBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureFeaturesIsMutable();
                    features_.add(index, value);
                    onChanged();
                } else {
                    featuresBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder addFeatures(
                    KeyFeaturePair.Builder builderForValue) {
                if (featuresBuilder_ == null) {
                    ensureFeaturesIsMutable();
                    // The nested builder is built at call time, so later edits to it are not seen.
                    features_.add(builderForValue.build());
                    onChanged();
                } else {
                    featuresBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder addFeatures(
                    int index, KeyFeaturePair.Builder builderForValue) {
                if (featuresBuilder_ == null) {
                    ensureFeaturesIsMutable();
                    // Takes a snapshot of builderForValue and inserts it at index, shifting later
                    // entries up.
                    features_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    featuresBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder addAllFeatures(
                    Iterable<? extends KeyFeaturePair> values) {
                // Appends every pair in iteration order, to the plain list after copy-on-write or
                // to the field builder.
                if (featuresBuilder_ == null) {
                    ensureFeaturesIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, features_);
                    onChanged();
                } else {
                    featuresBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder clearFeatures() {
                // In plain-list mode the reference is dropped, so a list shared with a built log
                // stays intact.
                if (featuresBuilder_ == null) {
                    features_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                    onChanged();
                } else {
                    featuresBuilder_.clear();
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public Builder removeFeatures(int index) {
                // Later entries shift down by one; in plain-list mode a shared list is copied
                // first.
                if (featuresBuilder_ == null) {
                    ensureFeaturesIsMutable();
                    features_.remove(index);
                    onChanged();
                } else {
                    featuresBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public KeyFeaturePair.Builder getFeaturesBuilder(
                    int index) {
                // Forces field-builder mode and returns a live nested builder whose edits appear
                // in the next build.
                return getFeaturesFieldBuilder().getBuilder(index);
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public KeyFeaturePairOrBuilder getFeaturesOrBuilder(
                    int index) {
                // Returns the entry in plain-list mode, or the nested builder or message at that
                // index otherwise.
                if (featuresBuilder_ == null) {
                    return features_.get(index);
                } else {
                    return featuresBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public List<? extends KeyFeaturePairOrBuilder>
            getFeaturesOrBuilderList() {
                // In field-builder mode the view may mix nested builders with messages.
                if (featuresBuilder_ != null) {
                    return featuresBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(features_);
                }
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public KeyFeaturePair.Builder addFeaturesBuilder() {
                // Appends an empty KeyFeaturePair entry and returns its builder; the entry exists
                // even if never edited.
                return getFeaturesFieldBuilder().addBuilder(
                        KeyFeaturePair.getDefaultInstance());
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public KeyFeaturePair.Builder addFeaturesBuilder(
                    int index) {
                // Inserts an empty entry at index, which may run from 0 to the current count, and
                // returns its builder.
                return getFeaturesFieldBuilder().addBuilder(
                        index, KeyFeaturePair.getDefaultInstance());
            }

            /**
             * <pre>
             * 排序特征
             * </pre>
             *
             * <code>repeated .recsys.KeyFeaturePair features = 3;</code>
             */
            public List<KeyFeaturePair.Builder>
            getFeaturesBuilderList() {
                // Switches to field-builder mode and returns a list view of nested builders, one
                // for each entry.
                return getFeaturesFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    KeyFeaturePair, KeyFeaturePair.Builder, KeyFeaturePairOrBuilder>
            getFeaturesFieldBuilder() {
                // Switches form once: the current list and its ownership bit seed the field
                // builder, and features_ is set to null so no path reads a stale list.
                if (featuresBuilder_ == null) {
                    featuresBuilder_ =
                            new RepeatedFieldBuilderV3<
                                    KeyFeaturePair, KeyFeaturePair.Builder, KeyFeaturePairOrBuilder>(
                                    features_,
                                    ((bitField0_ & 0x00000004) == 0x00000004),
                                    getParentForChildren(),
                                    isClean());
                    features_ = null;
                }
                return featuresBuilder_;
            }

            /**
             * <code>string type = 4;</code>
             */
            public String getType() {
                // Decodes stored bytes once and caches the String in type_.
                Object ref = type_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    type_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string type = 4;</code>
             */
            public ByteString
            getTypeBytes() {
                // Encodes once and caches the bytes in type_.
                Object ref = type_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    type_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string type = 4;</code>
             */
            public Builder setType(
                    String value) {
                // Null is rejected; an empty type is left out of the wire output.
                if (value == null) {
                    throw new NullPointerException();
                }

                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string type = 4;</code>
             */
            public Builder clearType() {

                // Restores the empty default.
                type_ = getDefaultInstance().getType();
                onChanged();
                return this;
            }

            /**
             * <code>string type = 4;</code>
             */
            public Builder setTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 bytes are rejected before they are stored.
                checkByteStringIsUtf8(value);

                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 expid = 5;</code>
             */
            public int getExpid() {
                return expid_;
            }

            /**
             * <code>int32 expid = 5;</code>
             */
            public Builder setExpid(int value) {

                // Any int is accepted; 0 is stored but then left out of the wire output.
                expid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 expid = 5;</code>
             */
            public Builder clearExpid() {

                // Resetting to 0 makes expid absent from the next serialized form.
                expid_ = 0;
                onChanged();
                return this;
            }

            /**
             * <code>string token = 6;</code>
             */
            public String getToken() {
                // Decodes stored bytes once and caches the String in token_.
                Object ref = token_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    token_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string token = 6;</code>
             */
            public ByteString
            getTokenBytes() {
                // Encodes once and caches the bytes in token_.
                Object ref = token_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    token_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string token = 6;</code>
             */
            public Builder setToken(
                    String value) {
                // Null is rejected; an empty token is left out of the wire output.
                if (value == null) {
                    throw new NullPointerException();
                }

                token_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string token = 6;</code>
             */
            public Builder clearToken() {

                // Restores the empty default.
                token_ = getDefaultInstance().getToken();
                onChanged();
                return this;
            }

            /**
             * <code>string token = 6;</code>
             */
            public Builder setTokenBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 bytes are rejected before they are stored.
                checkByteStringIsUtf8(value);

                token_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string ip = 7;</code>
             */
            public String getIp() {
                // Decodes stored bytes once and caches the String in ip_.
                Object ref = ip_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    ip_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string ip = 7;</code>
             */
            public ByteString
            getIpBytes() {
                // Encodes once and caches the bytes in ip_.
                Object ref = ip_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    ip_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string ip = 7;</code>
             */
            public Builder setIp(
                    String value) {
                // Null is rejected; an empty ip is left out of the wire output; no format check is
                // applied to the text.
                if (value == null) {
                    throw new NullPointerException();
                }

                ip_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string ip = 7;</code>
             */
            public Builder clearIp() {

                // Restores the empty default.
                ip_ = getDefaultInstance().getIp();
                onChanged();
                return this;
            }

            /**
             * <code>string ip = 7;</code>
             */
            public Builder setIpBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 bytes are rejected before they are stored.
                checkByteStringIsUtf8(value);

                ip_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Unknown fields are discarded here, as in every builder of this class.
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merging unknown fields has no effect.
                return this;
            }

        }

    }

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // Returns the file descriptor captured by the assigner in the static initializer.
        return descriptor;
    }

    /**
     * Per-type descriptors and accessor tables, each assigned once in the static block below; the
     * nested classes read them by name.
     */
    private static final Descriptors.Descriptor
            internal_static_recsys_FeatureLog_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_recsys_FeatureLog_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_recsys_KeyFeaturePair_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_recsys_KeyFeaturePair_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_recsys_Feature_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_recsys_Feature_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_recsys_ImpressionLog_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_recsys_ImpressionLog_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_recsys_KeyItemPair_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_recsys_KeyItemPair_fieldAccessorTable;
    /**
     * Not final because the assigner callback, an anonymous class, sets it while the descriptor is
     * being built.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized description of the message types and their fields, split across concatenated
        // literals; it is parsed when the class loads and must agree with the Java classes above.
        String[] descriptorData = {
                "\n\023ps/featurelog.proto\022\006recsys\"\222\001\n\nFeatur" +
                        "eLog\022\021\n\trequestId\030\001 \001(\t\022\017\n\007placeId\030\002 \001(\005\022" +
                        "(\n\010features\030\003 \003(\0132\026.recsys.KeyFeaturePai" +
                        "r\022\014\n\004type\030\004 \001(\t\022\r\n\005expid\030\005 \001(\005\022\r\n\005token\030" +
                        "\006 \001(\t\022\n\n\002ip\030\007 \001(\t\"M\n\016KeyFeaturePair\022\013\n\003k" +
                        "ey\030\001 \001(\003\022\036\n\005value\030\002 \001(\0132\017.recsys.Feature" +
                        "\022\016\n\006prefix\030\003 \001(\t\"-\n\007Feature\022\021\n\trecallTag" +
                        "\030\001 \003(\005\022\017\n\007feature\030\002 \003(\002\"^\n\rImpressionLog" +
                        "\022\021\n\trequestId\030\001 \001(\t\022\017\n\007placeId\030\002 \001(\005\022)\n\014" +
                        "impressItems\030\003 \003(\0132\023.recsys.KeyItemPair\"" +
                        ")\n\013KeyItemPair\022\013\n\003key\030\001 \001(\t\022\r\n\005items\030\002 \003" +
                        "(\003B\006\200\001\000\210\001\000b\006proto3"
        };
        // Callback the descriptor builder runs with the parsed root; it stores the root and
        // returns null, so no extension registry is added.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // No dependency descriptors are passed, so the description must stand on its own.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        // Types are looked up by index, so each index must match that type's position in the
        // serialized description, or the wrong fields would be bound.
        internal_static_recsys_FeatureLog_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names must match the accessor method suffixes, so "RequestId" pairs with
        // getRequestId and setRequestId; the order follows the field numbers.
        internal_static_recsys_FeatureLog_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_recsys_FeatureLog_descriptor,
                new String[]{"RequestId", "PlaceId", "Features", "Type", "Expid", "Token", "Ip",});
        // Index 1 binds KeyFeaturePair's descriptor and its three accessor names.
        internal_static_recsys_KeyFeaturePair_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_recsys_KeyFeaturePair_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_recsys_KeyFeaturePair_descriptor,
                new String[]{"Key", "Value", "Prefix",});
        // Index 2 binds Feature's descriptor and its two list accessors.
        internal_static_recsys_Feature_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_recsys_Feature_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_recsys_Feature_descriptor,
                new String[]{"RecallTag", "Feature",});
        // Index 3 binds ImpressionLog's descriptor.
        internal_static_recsys_ImpressionLog_descriptor =
                getDescriptor().getMessageTypes().get(3);
        internal_static_recsys_ImpressionLog_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_recsys_ImpressionLog_descriptor,
                new String[]{"RequestId", "PlaceId", "ImpressItems",});
        // Index 4 binds KeyItemPair's descriptor and its "Key" and "Items" accessors.
        internal_static_recsys_KeyItemPair_descriptor =
                getDescriptor().getMessageTypes().get(4);
        internal_static_recsys_KeyItemPair_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_recsys_KeyItemPair_descriptor,
                new String[]{"Key", "Items",});
    }
}
