/*
 * Defines a Protocol Buffers reply message with three fields: a map from long keys to ItemProfile
 * values (field 1), a repeated list of UTF-8 strings (field 2) and an enum result code (field 3).
 * Messages are immutable and come either from the nested Builder or from PARSER, which runs the
 * stream-reading constructor. The builder hands its map and list to the message in buildPartial,
 * and copy-on-write checks keep later builder edits away from messages already built. Writing
 * emits fields in number order and leaves out the result code when it equals OK's number, while
 * size and hash are computed once and cached. Unknown fields are skipped while parsing and not
 * retained.
 */
package com.jd.uds.grpc;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MapField;

// 响应
public final class ItemProfileReply extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:itemprofile.ItemProfileReply)
    ItemProfileReplyOrBuilder {
  // Use ItemProfileReply.newBuilder() to construct.
  private ItemProfileReply(GeneratedMessageV3.Builder<?> builder) {
    // The base class receives the builder, but the fields themselves are assigned afterwards by
    // Builder.buildPartial, so a message made here is not complete until that method returns.
    super(builder);
  }
  private ItemProfileReply() {
    // Serves DEFAULT_INSTANCE and is the first step of the parsing constructor; the shared empty
    // list is replaced only if a field-2 string arrives.
    debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    resultCode_ = 0;
  }

  @Override
  public final com.google.protobuf.UnknownFieldSet
  getUnknownFields() {
    // Always returns the empty set, because unknown tags met while parsing are skipped rather than
    // stored.
    return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
  }
  private ItemProfileReply(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Calling this() first gives the list and result code their defaults when the stream lacks
    // those fields.
    this();
    // Bit 0x1 records that the map was created during this parse and bit 0x2 that a private debug
    // list replaced the shared empty one; each is set on the first matching tag, so later tags
    // append to the same container.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left three bits OR'd with the wire type: 10 is field 1
        // length-delimited, 18 is field 2 length-delimited, 24 is field 3 varint, and 0 marks end
        // of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // skipField returns false for an end-group tag, which also ends the loop; any other
            // unrecognized field is consumed and discarded.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              itemProfile_ = MapField.newMapField(
                  ItemProfileDefaultEntryHolder.defaultEntry);
              mutable_bitField0_ |= 0x00000001;
            }
            com.google.protobuf.MapEntry<Long, ItemProfile>
            itemProfile__ = input.readMessage(
                ItemProfileDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
            // Each map entry arrives as its own sub-message holding key and value; a key seen
            // twice keeps the later value, so entries (7, A) then (7, B) leave only 7 mapped to B.
            itemProfile_.getMutableMap().put(
                itemProfile__.getKey(), itemProfile__.getValue());
            break;
          }
          case 18: {
            // readStringRequireUtf8 rejects malformed UTF-8, so every stored debug string is valid
            // text.
            String s = input.readStringRequireUtf8();
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              debugInfo_ = new com.google.protobuf.LazyStringArrayList();
              mutable_bitField0_ |= 0x00000002;
            }
            debugInfo_.add(s);
            break;
          }
          case 24: {
            int rawValue = input.readEnum();
            // The raw number is kept even when ResultCode has no constant for it, so it survives
            // re-serialization; if field 3 repeats, the last value wins.
            resultCode_ = rawValue;
            break;
          }
        }
      }
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets Builder.mergeFrom recover what was read before
      // the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are wrapped so callers see one exception type, also carrying the
      // partial message.
      throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // This runs on success and failure alike; only a list created during this parse needs
      // freezing, since otherwise debugInfo_ is still the shared empty list.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        debugInfo_ = debugInfo_.getUnmodifiableView();
      }
      this.makeExtensionsImmutable();
    }
  }
  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return ItemProfileProto.internal_static_itemprofile_ItemProfileReply_descriptor;
  }

  @SuppressWarnings({"rawtypes"})
  @Override
  protected MapField internalGetMapField(
      int number) {
    // Reflection-based accessors ask for map fields by number; field 1 is the only map here, so
    // any other number is reported with that number in the message.
    switch (number) {
      case 1:
        return internalGetItemProfile();
      default:
        throw new RuntimeException(
            "Invalid map field number: " + number);
    }
  }
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ItemProfileProto.internal_static_itemprofile_ItemProfileReply_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ItemProfileReply.class, ItemProfileReply.Builder.class);
  }

  private int bitField0_;
  public static final int ITEMPROFILE_FIELD_NUMBER = 1;
  /**
   * The holder defers building the entry prototype until first use; the prototype fixes the key as
   * int64 defaulting to 0 and the value as an ItemProfile defaulting to its default instance, and
   * parsing, writing and sizing all share it.
   */
  private static final class ItemProfileDefaultEntryHolder {
    static final com.google.protobuf.MapEntry<
        Long, ItemProfile> defaultEntry =
            com.google.protobuf.MapEntry
            .<Long, ItemProfile>newDefaultInstance(
                ItemProfileProto.internal_static_itemprofile_ItemProfileReply_ItemProfileEntry_descriptor, 
                com.google.protobuf.WireFormat.FieldType.INT64,
                0L,
                com.google.protobuf.WireFormat.FieldType.MESSAGE,
                ItemProfile.getDefaultInstance());
  }
  @SuppressWarnings("serial")
  private com.google.protobuf.MapField<
      Long, ItemProfile> itemProfile_;
  private com.google.protobuf.MapField<Long, ItemProfile>
  internalGetItemProfile() {
    // itemProfile_ stays null when no entry was parsed; returning an empty map field here means
    // readers never see null.
    if (itemProfile_ == null) {
      return com.google.protobuf.MapField.emptyMapField(
          ItemProfileDefaultEntryHolder.defaultEntry);
    }
    return itemProfile_;
  }

  public int getItemProfileCount() {
    return internalGetItemProfile().getMap().size();
  }  public boolean containsItemProfile(
      long key) {
    
    return internalGetItemProfile().getMap().containsKey(key);
  }
  /**
   * Use {@link #getItemProfileMap()} instead.
   */
  @Deprecated
  public java.util.Map<Long, ItemProfile> getItemProfile() {
    return getItemProfileMap();
  }
  public java.util.Map<Long, ItemProfile> getItemProfileMap() {
    return internalGetItemProfile().getMap();
  }
  public ItemProfile getItemProfileOrDefault(
      long key,
      ItemProfile defaultValue) {
    
    java.util.Map<Long, ItemProfile> map =
        internalGetItemProfile().getMap();
    // The containsKey check tells a stored value apart from absence; the given default is returned
    // as is, null included.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }  public ItemProfile getItemProfileOrThrow(
      long key) {
    
    java.util.Map<Long, ItemProfile> map =
        internalGetItemProfile().getMap();
    if (!map.containsKey(key)) {
      // A missing key raises IllegalArgumentException with no message instead of returning null.
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  public static final int DEBUGINFO_FIELD_NUMBER = 2;
  /**
   * After parsing or building this holds either an unmodifiable view or the shared empty list,
   * which is why getDebugInfoList can return it directly.
   */
  private com.google.protobuf.LazyStringList debugInfo_;
  public com.google.protobuf.ProtocolStringList
      getDebugInfoList() {
    return debugInfo_;
  }
  public int getDebugInfoCount() {
    return debugInfo_.size();
  }
  public String getDebugInfo(int index) {
    // index must lie in 0 to getDebugInfoCount() minus 1, following the List.get contract.
    return debugInfo_.get(index);
  }
  public com.google.protobuf.ByteString
      getDebugInfoBytes(int index) {
    return debugInfo_.getByteString(index);
  }

  public static final int RESULTCODE_FIELD_NUMBER = 3;
  private int resultCode_;
  public int getResultCodeValue() {
    return resultCode_;
  }
  public ResultCode getResultCode() {
    @SuppressWarnings("deprecation")
    ResultCode result = ResultCode.valueOf(resultCode_);
    // valueOf returns null for numbers with no constant; mapping that to UNRECOGNIZED keeps this
    // getter non-null, while getResultCodeValue still gives the raw number.
    return result == null ? ResultCode.UNRECOGNIZED : result;
  }

  /**
   * -1 means not yet computed, 1 means true and 0 false.
   */
  private byte memoizedIsInitialized = -1;
  private static final long serialVersionUID = 0L;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // With no required fields the check always ends true, and that answer is cached.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Each map entry is written as a field-1 sub-message, so an empty map writes nothing.
    GeneratedMessageV3
      .serializeLongMapTo(
        output,
        internalGetItemProfile(),
        ItemProfileDefaultEntryHolder.defaultEntry,
        1);
    for (int i = 0; i < debugInfo_.size(); i++) {
      // getRaw hands over the stored form, string or bytes, so no conversion is needed when bytes
      // are already held.
      GeneratedMessageV3.writeString(output, 2, debugInfo_.getRaw(i));
    }
    // OK's number is treated as the default and left off the wire; getSerializedSize applies the
    // same test so the computed size matches the bytes written.
    if (resultCode_ != ResultCode.OK.getNumber()) {
      output.writeEnum(3, resultCode_);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    // memoizedSize is -1 until the first computation, and because the message is immutable the
    // cached value stays valid.
    if (size != -1) return size;

    size = 0;
    for (java.util.Map.Entry<Long, ItemProfile> entry
         : internalGetItemProfile().getMap().entrySet()) {
      // The entry is rebuilt as a MapEntry so its encoded key and value can be measured;
      // computeMessageSize adds the field-1 tag and length prefix.
      com.google.protobuf.MapEntry<Long, ItemProfile>
      itemProfile__ = ItemProfileDefaultEntryHolder.defaultEntry.newBuilderForType()
          .setKey(entry.getKey())
          .setValue(entry.getValue())
          .build();
      size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, itemProfile__);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < debugInfo_.size(); i++) {
        dataSize += computeStringSizeNoTag(debugInfo_.getRaw(i));
      }
      size += dataSize;
      // One tag byte per string, since tag 18 fits in one byte: for "ab" and "xyz" the
      // length-prefixed sizes are 3 and 4, dataSize is 7, and adding 2 tag bytes gives 9.
      size += 1 * getDebugInfoList().size();
    }
    if (resultCode_ != ResultCode.OK.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(3, resultCode_);
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity shortcut; objects of other types fall through to super.equals.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ItemProfileReply)) {
      return super.equals(obj);
    }
    ItemProfileReply other = (ItemProfileReply) obj;

    boolean result = true;
    // Map equality compares contents regardless of order, lists compare element by element in
    // order, and result codes compare as raw numbers, so two different unrecognized numbers are
    // unequal.
    result = result && internalGetItemProfile().equals(
        other.internalGetItemProfile());
    result = result && getDebugInfoList()
        .equals(other.getDebugInfoList());
    result = result && resultCode_ == other.resultCode_;
    return result;
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a hash that truly comes out as zero is recomputed on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // The descriptor and each non-empty field number and value are mixed with distinct primes; the
    // result code is always mixed in, even at its default, matching equals.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (!internalGetItemProfile().getMap().isEmpty()) {
      hash = (37 * hash) + ITEMPROFILE_FIELD_NUMBER;
      hash = (53 * hash) + internalGetItemProfile().hashCode();
    }
    if (getDebugInfoCount() > 0) {
      hash = (37 * hash) + DEBUGINFO_FIELD_NUMBER;
      hash = (53 * hash) + getDebugInfoList().hashCode();
    }
    hash = (37 * hash) + RESULTCODE_FIELD_NUMBER;
    hash = (53 * hash) + resultCode_;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static ItemProfileReply parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parseFrom overload delegates to PARSER and thus to the stream constructor; byte-array
    // and ByteString forms throw only InvalidProtocolBufferException, stream forms any
    // IOException.
    return PARSER.parseFrom(data);
  }
  public static ItemProfileReply parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ItemProfileReply parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ItemProfileReply parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ItemProfileReply parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ItemProfileReply parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static ItemProfileReply parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The delimited form reads a varint length first, so several messages can be read one after
    // another from the same stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ItemProfileReply parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ItemProfileReply parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ItemProfileReply parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public ItemProfileReply.Builder newBuilderForType() { return newBuilder(); }
  public static ItemProfileReply.Builder newBuilder() {
    // toBuilder on the default instance yields a fresh empty builder, so nothing is copied.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static ItemProfileReply.Builder newBuilder(ItemProfileReply prototype) {
    // The prototype's fields are merged into an empty builder, following the same rules as
    // Builder.mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public ItemProfileReply.Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new ItemProfileReply.Builder() : new ItemProfileReply.Builder().mergeFrom(this);
  }

  @Override
  protected ItemProfileReply.Builder newBuilderForType(
      BuilderParent parent) {
    // A parent-aware builder notifies the enclosing builder through onChanged when it is edited.
    ItemProfileReply.Builder builder = new ItemProfileReply.Builder(parent);
    return builder;
  }
  // 响应
  public static final class Builder extends
      GeneratedMessageV3.Builder<ItemProfileReply.Builder> implements
      // @@protoc_insertion_point(builder_implements:itemprofile.ItemProfileReply)
      ItemProfileReplyOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ItemProfileProto.internal_static_itemprofile_ItemProfileReply_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    protected MapField internalGetMapField(
        int number) {
      switch (number) {
        case 1:
          return internalGetItemProfile();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @SuppressWarnings({"rawtypes"})
    protected MapField internalGetMutableMapField(
        int number) {
      switch (number) {
        case 1:
          // The mutable variant, used by reflective setters, copies the map first when it is
          // frozen or shared.
          return internalGetMutableItemProfile();
        default:
          throw new RuntimeException(
              "Invalid map field number: " + number);
      }
    }
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ItemProfileProto.internal_static_itemprofile_ItemProfileReply_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ItemProfileReply.class, ItemProfileReply.Builder.class);
    }

    // Construct using ItemProfileReply.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public ItemProfileReply.Builder clear() {
      super.clear();
      // The mutable path is used so a map shared with a built message is copied rather than
      // emptied in place.
      internalGetMutableItemProfile().clear();
      // Returning to the shared empty list and clearing bit 0x2 makes the next add create a new
      // private copy instead of writing into the shared list.
      debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);
      resultCode_ = 0;
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return ItemProfileProto.internal_static_itemprofile_ItemProfileReply_descriptor;
    }

    @Override
    public ItemProfileReply getDefaultInstanceForType() {
      return ItemProfileReply.getDefaultInstance();
    }

    @Override
    public ItemProfileReply build() {
      // isInitialized always returns true for this message, so build never throws here and returns
      // the same result as buildPartial.
      ItemProfileReply result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public ItemProfileReply buildPartial() {
      ItemProfileReply result = new ItemProfileReply(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      // The map field is handed to the message by reference and frozen; a later builder edit goes
      // through internalGetMutableItemProfile, which sees it frozen and copies, leaving the built
      // message untouched.
      result.itemProfile_ = internalGetItemProfile();
      result.itemProfile_.makeImmutable();
      // Only a private list needs freezing; clearing bit 0x2 makes the builder's next add copy the
      // list instead of changing the one now held by the message.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        debugInfo_ = debugInfo_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.debugInfo_ = debugInfo_;
      result.resultCode_ = resultCode_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    @Override
    public ItemProfileReply.Builder clone() {
      return super.clone();
    }
    @Override
    public ItemProfileReply.Builder setField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public ItemProfileReply.Builder clearField(
        com.google.protobuf.Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public ItemProfileReply.Builder clearOneof(
        com.google.protobuf.Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public ItemProfileReply.Builder setRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public ItemProfileReply.Builder addRepeatedField(
        com.google.protobuf.Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public ItemProfileReply.Builder mergeFrom(com.google.protobuf.Message other) {
      // Other message types fall back to a reflective merge by field descriptor.
      if (other instanceof ItemProfileReply) {
        return mergeFrom((ItemProfileReply)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public ItemProfileReply.Builder mergeFrom(ItemProfileReply other) {
      // Merging the default instance changes nothing and does not even call onChanged.
      if (other == ItemProfileReply.getDefaultInstance()) return this;
      // Keys from the other message overwrite equal keys already in this builder.
      internalGetMutableItemProfile().mergeFrom(
          other.internalGetItemProfile());
      if (!other.debugInfo_.isEmpty()) {
        // An empty builder list adopts the other list by reference and clears bit 0x2 so any later
        // add copies it first; otherwise the other strings are appended after the builder's own.
        if (debugInfo_.isEmpty()) {
          debugInfo_ = other.debugInfo_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureDebugInfoIsMutable();
          debugInfo_.addAll(other.debugInfo_);
        }
        onChanged();
      }
      // Only a non-zero code overwrites: merging a reply with code 0 onto a builder holding 5
      // leaves 5, while merging 5 onto a builder holding 0 gives 5.
      if (other.resultCode_ != 0) {
        setResultCodeValue(other.getResultCodeValue());
      }
      this.onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public ItemProfileReply.Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ItemProfileReply parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Whatever was read before the error is still merged in the finally block before the
        // exception is rethrown, unwrapped to the original IOException when there is one.
        parsedMessage = (ItemProfileReply) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x2 means debugInfo_ is this builder's own mutable copy rather than a shared or frozen
     * list.
     */
    private int bitField0_;

    private com.google.protobuf.MapField<
        Long, ItemProfile> itemProfile_;
    private com.google.protobuf.MapField<Long, ItemProfile>
    internalGetItemProfile() {
      if (itemProfile_ == null) {
        return com.google.protobuf.MapField.emptyMapField(
            ItemProfileDefaultEntryHolder.defaultEntry);
      }
      return itemProfile_;
    }
    private com.google.protobuf.MapField<Long, ItemProfile>
    internalGetMutableItemProfile() {
      // The builder is marked changed before a mutable map is handed out; the map is created on
      // first write and copied when buildPartial froze it.
      onChanged();;
      if (itemProfile_ == null) {
        itemProfile_ = com.google.protobuf.MapField.newMapField(
            ItemProfileDefaultEntryHolder.defaultEntry);
      }
      if (!itemProfile_.isMutable()) {
        itemProfile_ = itemProfile_.copy();
      }
      return itemProfile_;
    }

    public int getItemProfileCount() {
      return internalGetItemProfile().getMap().size();
    }  public boolean containsItemProfile(
        long key) {
      
      return internalGetItemProfile().getMap().containsKey(key);
    }
    /**
     * Use {@link #getItemProfileMap()} instead.
     */
    @Deprecated
    public java.util.Map<Long, ItemProfile> getItemProfile() {
      return getItemProfileMap();
    }
    public java.util.Map<Long, ItemProfile> getItemProfileMap() {
      return internalGetItemProfile().getMap();
    }
    public ItemProfile getItemProfileOrDefault(
        long key,
        ItemProfile defaultValue) {
      
      java.util.Map<Long, ItemProfile> map =
          internalGetItemProfile().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }  public ItemProfile getItemProfileOrThrow(
        long key) {
      
      java.util.Map<Long, ItemProfile> map =
          internalGetItemProfile().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    public ItemProfileReply.Builder clearItemProfile() {
      // Clearing goes through the mutable path, so a map shared with a built message is copied and
      // the copy cleared.
      internalGetMutableItemProfile().getMutableMap()
          .clear();
      return this;
    }  public ItemProfileReply.Builder removeItemProfile(
        long key) {
      
      internalGetMutableItemProfile().getMutableMap()
          .remove(key);
      return this;
    }
    /**
     * Use alternate mutation accessors instead.
     */
    @Deprecated
    public java.util.Map<Long, ItemProfile>
    getMutableItemProfile() {
      // The returned map is the builder's live map, so edits through it go straight into the
      // builder.
      return internalGetMutableItemProfile().getMutableMap();
    }
     public ItemProfileReply.Builder putItemProfile(
        long key,
        ItemProfile value) {
      
      // Null values are rejected before the map changes; any long key, including 0, is accepted
      // and an existing key is replaced.
      if (value == null) { throw new NullPointerException(); }
    internalGetMutableItemProfile().getMutableMap()
          .put(key, value);
      return this;
    }

    public ItemProfileReply.Builder putAllItemProfile(
        java.util.Map<Long, ItemProfile> values) {
      internalGetMutableItemProfile().getMutableMap()
          .putAll(values);
      return this;
    }

    /**
     * Starts as the shared empty list; ensureDebugInfoIsMutable replaces it with a private copy
     * before the first write.
     */
    private com.google.protobuf.LazyStringList debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    private void ensureDebugInfoIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        // Copies the current contents, whether the shared empty list, a list adopted in mergeFrom,
        // or one frozen by buildPartial.
        debugInfo_ = new com.google.protobuf.LazyStringArrayList(debugInfo_);
        bitField0_ |= 0x00000002;
       }
    }
    public com.google.protobuf.ProtocolStringList
        getDebugInfoList() {
      // Callers get a read-only view, so changes must go through the methods that keep bit 0x2 and
      // onChanged in step.
      return debugInfo_.getUnmodifiableView();
    }
    public int getDebugInfoCount() {
      return debugInfo_.size();
    }
    public String getDebugInfo(int index) {
      return debugInfo_.get(index);
    }
    public com.google.protobuf.ByteString
        getDebugInfoBytes(int index) {
      return debugInfo_.getByteString(index);
    }
    public ItemProfileReply.Builder setDebugInfo(
        int index, String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDebugInfoIsMutable();
      // The index must already exist; set replaces an element and never grows the list.
      debugInfo_.set(index, value);
      onChanged();
      return this;
    }
    public ItemProfileReply.Builder addDebugInfo(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureDebugInfoIsMutable();
      debugInfo_.add(value);
      onChanged();
      return this;
    }
    public ItemProfileReply.Builder addAllDebugInfo(
        Iterable<String> values) {
      ensureDebugInfoIsMutable();
      // Appends each element of values in iteration order after the existing strings.
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, debugInfo_);
      onChanged();
      return this;
    }
    public ItemProfileReply.Builder clearDebugInfo() {
      // Swapping in the shared empty list rather than clearing in place leaves intact any list a
      // built message shares.
      debugInfo_ = com.google.protobuf.LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);;
      onChanged();
      return this;
    }
    public ItemProfileReply.Builder addDebugInfoBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected, matching the parser's requirement for field
      // 2.
      checkByteStringIsUtf8(value);
      ensureDebugInfoIsMutable();
      debugInfo_.add(value);
      onChanged();
      return this;
    }

    private int resultCode_ = 0;
    public int getResultCodeValue() {
      return resultCode_;
    }
    public ItemProfileReply.Builder setResultCodeValue(int value) {
      // Any int is accepted, including numbers with no ResultCode constant, which getResultCode
      // then reports as UNRECOGNIZED.
      resultCode_ = value;
      onChanged();
      return this;
    }
    public ResultCode getResultCode() {
      @SuppressWarnings("deprecation")
      ResultCode result = ResultCode.valueOf(resultCode_);
      return result == null ? ResultCode.UNRECOGNIZED : result;
    }
    public ItemProfileReply.Builder setResultCode(ResultCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      resultCode_ = value.getNumber();
      onChanged();
      return this;
    }
    public ItemProfileReply.Builder clearResultCode() {
      
      resultCode_ = 0;
      onChanged();
      return this;
    }
    @Override
    public final ItemProfileReply.Builder setUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      // Returns this without storing anything, so unknown fields given to the builder are dropped,
      // in line with getUnknownFields on the message always being empty.
      return this;
    }

    @Override
    public final ItemProfileReply.Builder mergeUnknownFields(
        final com.google.protobuf.UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:itemprofile.ItemProfileReply)
  }

  // @@protoc_insertion_point(class_scope:itemprofile.ItemProfileReply)
  private static final ItemProfileReply DEFAULT_INSTANCE;
  static {
    // Built by the no-arg constructor with an empty map, the shared empty list and code 0;
    // newBuilder and mergeFrom compare against this instance by reference.
    DEFAULT_INSTANCE = new ItemProfileReply();
  }

  public static ItemProfileReply getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<ItemProfileReply>
      PARSER = new com.google.protobuf.AbstractParser<ItemProfileReply>() {
    @Override
    public ItemProfileReply parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Each parse makes a new message through the stream constructor, which handles partial input
      // by attaching the unfinished message to the exception.
      return new ItemProfileReply(input, extensionRegistry);
    }
  };

  public static com.google.protobuf.Parser<ItemProfileReply> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<ItemProfileReply> getParserForType() {
    return PARSER;
  }

  @Override
  public ItemProfileReply getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
