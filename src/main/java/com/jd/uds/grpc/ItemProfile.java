/*
 * Defines an immutable protocol-buffer message holding an item profile: a 64-bit sku id, three
 * repeated string lists, two 32-bit integer preferences and a brand id string. Bytes come in
 * through the static parseFrom methods and PARSER, which run the private parsing constructor.
 * Values go out through writeTo, with getSerializedSize predicting the byte count. The nested
 * Builder collects values and buildPartial copies them into a fresh message. Each repeated list is
 * shared between builder and message until the builder next changes it, and a bit in bitField0_
 * records whether the builder owns a private copy of that list.
 */
package com.jd.uds.grpc;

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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * 商品档案
 * </pre>
 *
 * Protobuf type {@code itemprofile.ItemProfile}
 */
public  final class ItemProfile extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:itemprofile.ItemProfile)
    ItemProfileOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use ItemProfile.newBuilder() to construct.
  private ItemProfile(GeneratedMessageV3.Builder<?> builder) {
    // Only hands the builder to the superclass; buildPartial assigns every field of the new
    // instance after this returns.
    super(builder);
  }
  /**
   * Sets every field to its default: zero numbers, the shared empty string list and an empty brand
   * id. DEFAULT_INSTANCE uses this constructor, and the parsing constructor calls it first so
   * fields absent from the input keep these values.
   */
  private ItemProfile() {
    skuId_ = 0L;
    // The three lists start as the shared immutable EMPTY instance and are swapped for a fresh
    // list only when the first matching element is read.
    productWord_ = LazyStringArrayList.EMPTY;
    modifierWord_ = LazyStringArrayList.EMPTY;
    extendAttribute_ = LazyStringArrayList.EMPTY;
    genderPreference_ = 0;
    agePreference_ = 0;
    brandId_ = "";
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // The parse loop skips unknown tags instead of storing them, so an empty set is returned here.
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads tags until end of input or an end-group tag. Numeric fields overwrite on each
   * occurrence, so when a field appears twice the last value wins, while repeated string fields
   * append in input order.
   */
  private ItemProfile(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // Bits 0x2, 0x4 and 0x8 record that productWord_, modifierWord_ and extendAttribute_ have been
    // replaced by a list owned by this parse and so must be frozen in the finally block.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as number * 8 + type; readTag returns 0 at
        // end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognised fields are skipped and discarded; skipField returns false on an
            // end-group tag, which also ends this message.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          // Tag 8 is field 1 with wire type 0 (varint): 1 * 8 + 0.
          case 8: {

            skuId_ = input.readInt64();
            break;
          }
          // Tag 18 is field 2 with wire type 2 (length-delimited): 2 * 8 + 2.
          // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that are not
          // valid UTF-8.
          case 18: {
            String s = input.readStringRequireUtf8();
            // The list still points at the shared EMPTY instance on the first element, so a
            // private list is allocated once and the bit stops later elements from allocating
            // again.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              productWord_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000002;
            }
            productWord_.add(s);
            break;
          }
          // Tag 26 is field 3, length-delimited (3 * 8 + 2); handled the same way as productWord
          // with bit 0x4.
          case 26: {
            String s = input.readStringRequireUtf8();
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              modifierWord_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000004;
            }
            modifierWord_.add(s);
            break;
          }
          // Tag 34 is field 4, length-delimited (4 * 8 + 2); handled the same way with bit 0x8.
          case 34: {
            String s = input.readStringRequireUtf8();
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              extendAttribute_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00000008;
            }
            extendAttribute_.add(s);
            break;
          }
          // Tag 40 is field 5 as a varint (5 * 8 + 0); tag 48 below is field 6 (6 * 8 + 0).
          case 40: {

            genderPreference_ = input.readInt32();
            break;
          }
          case 48: {

            agePreference_ = input.readInt32();
            break;
          }
          // Tag 58 is field 7, length-delimited (7 * 8 + 2); the decoded String replaces any
          // earlier brand id.
          case 58: {
            String s = input.readStringRequireUtf8();

            brandId_ = s;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers such as Builder.mergeFrom can still merge
      // what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are wrapped so that this constructor only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even the partial message handed out with an exception
      // holds read-only lists. Lists never allocated are still EMPTY and need no wrapping.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        productWord_ = productWord_.getUnmodifiableView();
      }
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        modifierWord_ = modifierWord_.getUnmodifiableView();
      }
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        extendAttribute_ = extendAttribute_.getUnmodifiableView();
      }
      this.makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    // The descriptor lives in ItemProfileProto and is shared by the message and its Builder.
    return ItemProfileProto.internal_static_itemprofile_ItemProfile_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table backs reflective access such as setField; it is initialised on first use
    // for both classes.
    return ItemProfileProto.internal_static_itemprofile_ItemProfile_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ItemProfile.class, ItemProfile.Builder.class);
  }

  /**
   * buildPartial always stores 0 here; the ownership bits matter only inside the Builder.
   */
  private int bitField0_;
  public static final int SKUID_FIELD_NUMBER = 1;
  private long skuId_;
  /**
   * <pre>
   *商品sku
   * </pre>
   *
   * <code>int64 skuId = 1;</code>
   */
  public long getSkuId() {
    return skuId_;
  }

  public static final int PRODUCTWORD_FIELD_NUMBER = 2;
  private LazyStringList productWord_;
  /**
   * <pre>
   *品类
   * </pre>
   *
   * <code>repeated string productWord = 2;</code>
   */
  public ProtocolStringList
  getProductWordList() {
    // Returns the internal list itself; after parsing or buildPartial it is either an unmodifiable
    // view or a shared immutable list, so callers cannot change the message through it.
    return productWord_;
  }
  /**
   * <pre>
   *品类
   * </pre>
   *
   * <code>repeated string productWord = 2;</code>
   */
  public int getProductWordCount() {
    return productWord_.size();
  }
  /**
   * <pre>
   *品类
   * </pre>
   *
   * <code>repeated string productWord = 2;</code>
   */
  public String getProductWord(int index) {
    // Throws IndexOutOfBoundsException when index is outside 0 to count minus 1.
    return productWord_.get(index);
  }
  /**
   * <pre>
   *品类
   * </pre>
   *
   * <code>repeated string productWord = 2;</code>
   */
  public ByteString
      getProductWordBytes(int index) {
    // Returns the element as UTF-8 bytes, converting from the stored String when needed.
    return productWord_.getByteString(index);
  }

  public static final int MODIFIERWORD_FIELD_NUMBER = 3;
  private LazyStringList modifierWord_;
  /**
   * <	pre>
   *限定词
   * </pre>
   *
   * <code>repeated string modifierWord = 3;</code>
   */
  public ProtocolStringList
  getModifierWordList() {
    return modifierWord_;
  }
  /**
   * <	pre>
   *限定词
   * </pre>
   *
   * <code>repeated string modifierWord = 3;</code>
   */
  public int getModifierWordCount() {
    return modifierWord_.size();
  }
  /**
   * <	pre>
   *限定词
   * </pre>
   *
   * <code>repeated string modifierWord = 3;</code>
   */
  public String getModifierWord(int index) {
    return modifierWord_.get(index);
  }
  /**
   * <	pre>
   *限定词
   * </pre>
   *
   * <code>repeated string modifierWord = 3;</code>
   */
  public ByteString
      getModifierWordBytes(int index) {
    return modifierWord_.getByteString(index);
  }

  public static final int EXTENDATTRIBUTE_FIELD_NUMBER = 4;
  private LazyStringList extendAttribute_;
  /**
   * <pre>
   *其他属性 eg:无糖
   * </pre>
   *
   * <code>repeated string extendAttribute = 4;</code>
   */
  public ProtocolStringList
  getExtendAttributeList() {
    return extendAttribute_;
  }
  /**
   * <pre>
   *其他属性 eg:无糖
   * </pre>
   *
   * <code>repeated string extendAttribute = 4;</code>
   */
  public int getExtendAttributeCount() {
    return extendAttribute_.size();
  }
  /**
   * <pre>
   *其他属性 eg:无糖
   * </pre>
   *
   * <code>repeated string extendAttribute = 4;</code>
   */
  public String getExtendAttribute(int index) {
    return extendAttribute_.get(index);
  }
  /**
   * <pre>
   *其他属性 eg:无糖
   * </pre>
   *
   * <code>repeated string extendAttribute = 4;</code>
   */
  public ByteString
      getExtendAttributeBytes(int index) {
    return extendAttribute_.getByteString(index);
  }

  public static final int GENDERPREFERENCE_FIELD_NUMBER = 5;
  private int genderPreference_;
  /**
   * <pre>
   *性别偏好
   * </pre>
   *
   * <code>int32 genderPreference = 5;</code>
   */
  public int getGenderPreference() {
    return genderPreference_;
  }

  public static final int AGEPREFERENCE_FIELD_NUMBER = 6;
  private int agePreference_;
  /**
   * <pre>
   *年龄段偏好
   * </pre>
   *
   * <code>int32 agePreference = 6;</code>
   */
  public int getAgePreference() {
    return agePreference_;
  }

  public static final int BRANDID_FIELD_NUMBER = 7;
  /**
   * Holds either a String or a ByteString. Each getter converts to the form it needs and caches
   * the result here, and volatile makes the swapped reference visible to other threads reading the
   * same message.
   */
  private volatile Object brandId_;
  /**
   * <code>string brandId = 7;</code>
   */
  public String getBrandId() {
    Object ref = brandId_;
    // After a parse the field already holds a String; a ByteString is only present after
    // getBrandIdBytes or when a builder set one.
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      // Caching replaces one representation with an equal one, so racing threads at worst convert
      // twice.
      brandId_ = s;
      return s;
    }
  }
  /**
   * <code>string brandId = 7;</code>
   */
  public ByteString
      getBrandIdBytes() {
    Object ref = brandId_;
    if (ref instanceof String) {
      // Encoding happens once; later calls, and writeTo and getSerializedSize, reuse the cached
      // bytes.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      brandId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Tri-state cache: -1 means not yet checked, 0 means invalid, 1 means valid.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the first check always succeeds and is remembered as
    // 1.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in ascending field number. Numeric fields equal to 0 and an empty brand id are
   * omitted, so a default message serialises to zero bytes and decodes back to equal defaults.
   */
  public void writeTo(CodedOutputStream output)
      throws java.io.IOException {
    if (skuId_ != 0L) {
      output.writeInt64(1, skuId_);
    }
    // Each list element is written as its own tag and length-prefixed string; getRaw passes the
    // stored String or ByteString without forcing a conversion.
    for (int i = 0; i < productWord_.size(); i++) {
      GeneratedMessageV3.writeString(output, 2, productWord_.getRaw(i));
    }
    for (int i = 0; i < modifierWord_.size(); i++) {
      GeneratedMessageV3.writeString(output, 3, modifierWord_.getRaw(i));
    }
    for (int i = 0; i < extendAttribute_.size(); i++) {
      GeneratedMessageV3.writeString(output, 4, extendAttribute_.getRaw(i));
    }
    if (genderPreference_ != 0) {
      output.writeInt32(5, genderPreference_);
    }
    if (agePreference_ != 0) {
      output.writeInt32(6, agePreference_);
    }
    // Calling getBrandIdBytes both tests emptiness and caches the ByteString form in brandId_,
    // which writeString then uses directly.
    if (!getBrandIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 7, brandId_);
    }
  }

  /**
   * memoizedSize is -1 until first computed. Caching is possible because every field of a built
   * message is fixed.
   */
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (skuId_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(1, skuId_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < productWord_.size(); i++) {
        // computeStringSizeNoTag counts the length prefix plus UTF-8 bytes: "ab" gives 1 + 2 = 3.
        dataSize += computeStringSizeNoTag(productWord_.getRaw(i));
      }
      size += dataSize;
      // Field numbers 2 to 4 fit in a one-byte tag, so each element costs one extra byte. For
      // productWord ["ab", "xyz"] the block adds (3 + 4) + 2 = 9 bytes.
      size += 1 * getProductWordList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < modifierWord_.size(); i++) {
        dataSize += computeStringSizeNoTag(modifierWord_.getRaw(i));
      }
      size += dataSize;
      size += 1 * getModifierWordList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < extendAttribute_.size(); i++) {
        dataSize += computeStringSizeNoTag(extendAttribute_.getRaw(i));
      }
      size += dataSize;
      size += 1 * getExtendAttributeList().size();
    }
    if (genderPreference_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(5, genderPreference_);
    }
    if (agePreference_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(6, agePreference_);
    }
    // Mirrors the check in writeTo so the computed size matches exactly what is written.
    if (!getBrandIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(7, brandId_);
    }
    // Every later call returns this cached value without walking the lists again.
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Same instance short-circuits; another Message type falls through to the superclass
    // comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ItemProfile)) {
      return super.equals(obj);
    }
    ItemProfile other = (ItemProfile) obj;

    // Compares every field by value, lists by element order, and brand ids as decoded Strings, so
    // a String-backed and a ByteString-backed brand id with the same text are equal.
    boolean result = true;
    result = result && (getSkuId()
        == other.getSkuId());
    result = result && getProductWordList()
        .equals(other.getProductWordList());
    result = result && getModifierWordList()
        .equals(other.getModifierWordList());
    result = result && getExtendAttributeList()
        .equals(other.getExtendAttributeList());
    result = result && (getGenderPreference()
        == other.getGenderPreference());
    result = result && (getAgePreference()
        == other.getAgePreference());
    result = result && getBrandId()
        .equals(other.getBrandId());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 marks "not yet computed"; a hash that happens to equal 0 is simply recomputed on each
    // call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor keeps messages of different types with equal field values from
    // colliding.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + SKUID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getSkuId());
    // Lists contribute only when non-empty, while scalars always do; equal messages still hash
    // alike because equals compares the same fields.
    if (getProductWordCount() > 0) {
      hash = (37 * hash) + PRODUCTWORD_FIELD_NUMBER;
      hash = (53 * hash) + getProductWordList().hashCode();
    }
    if (getModifierWordCount() > 0) {
      hash = (37 * hash) + MODIFIERWORD_FIELD_NUMBER;
      hash = (53 * hash) + getModifierWordList().hashCode();
    }
    if (getExtendAttributeCount() > 0) {
      hash = (37 * hash) + EXTENDATTRIBUTE_FIELD_NUMBER;
      hash = (53 * hash) + getExtendAttributeList().hashCode();
    }
    hash = (37 * hash) + GENDERPREFERENCE_FIELD_NUMBER;
    hash = (53 * hash) + getGenderPreference();
    hash = (37 * hash) + AGEPREFERENCE_FIELD_NUMBER;
    hash = (53 * hash) + getAgePreference();
    hash = (37 * hash) + BRANDID_FIELD_NUMBER;
    hash = (53 * hash) + getBrandId().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static ItemProfile parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // PARSER builds via the parsing constructor and then checks initialisation, which always
    // passes for this type.
    return PARSER.parseFrom(data);
  }
  public static ItemProfile parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ItemProfile parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ItemProfile parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The stream variants let plain IOException escape instead of wrapping it.
   */
  public static ItemProfile parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ItemProfile parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be stored back to back on one stream.
   */
  public static ItemProfile parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ItemProfile parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ItemProfile parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ItemProfile parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starting from the default instance gives a Builder whose fields are all defaults.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ItemProfile prototype) {
    // Applies mergeFrom's rules, so only non-default values of the prototype are copied into the
    // fresh builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() {
    // The default instance has nothing to copy; any other message is merged into a new builder,
    // sharing its lists until the builder changes them.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * 商品档案
   * </pre>
   *
   * Protobuf type {@code itemprofile.ItemProfile}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:itemprofile.ItemProfile)
      ItemProfileOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ItemProfileProto.internal_static_itemprofile_ItemProfile_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ItemProfileProto.internal_static_itemprofile_ItemProfile_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ItemProfile.class, ItemProfile.Builder.class);
    }

    // Construct using com.jd.uds.grpc.ItemProfile.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (ItemProfile.alwaysUseFieldBuilders) {
      }
    }
    /**
     * Restores every field to its default and clears the ownership bits, so the next list edit
     * allocates a fresh private copy.
     */
    public Builder clear() {
      super.clear();
      skuId_ = 0L;

      productWord_ = LazyStringArrayList.EMPTY;
      // Clearing bit 0x2 matters: the shared EMPTY list must never be written to, and
      // ensureProductWordIsMutable relies on this bit.
      bitField0_ = (bitField0_ & ~0x00000002);
      modifierWord_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000004);
      extendAttribute_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000008);
      genderPreference_ = 0;

      agePreference_ = 0;

      brandId_ = "";

      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return ItemProfileProto.internal_static_itemprofile_ItemProfile_descriptor;
    }

    public ItemProfile getDefaultInstanceForType() {
      return ItemProfile.getDefaultInstance();
    }

    /**
     * Since isInitialized always returns true for this type, this check never throws and build
     * behaves like buildPartial.
     */
    public ItemProfile build() {
      ItemProfile result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies each field into a new message. Lists the builder owned are frozen into unmodifiable
     * views and handed over without copying, and their bits are cleared so a later builder edit
     * copies the list first instead of changing the built message.
     */
    public ItemProfile buildPartial() {
      ItemProfile result = new ItemProfile(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.skuId_ = skuId_;
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        productWord_ = productWord_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      // Builder and message now refer to the same read-only list object.
      result.productWord_ = productWord_;
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        modifierWord_ = modifierWord_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000004);
      }
      result.modifierWord_ = modifierWord_;
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        extendAttribute_ = extendAttribute_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00000008);
      }
      result.extendAttribute_ = extendAttribute_;
      result.genderPreference_ = genderPreference_;
      result.agePreference_ = agePreference_;
      // The String or ByteString reference is shared as is; both types are immutable.
      result.brandId_ = brandId_;
      result.bitField0_ = to_bitField0_;
      // Lets the superclass stop forwarding change notifications for this build until the builder
      // is edited again.
      onBuilt();
      return result;
    }

    public Builder clone() {
      // These overrides only narrow the return type to Builder so reflective calls can be chained.
      return (Builder) super.clone();
    }
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    public Builder mergeFrom(Message other) {
      // A generic Message of this exact type takes the typed merge below; anything else uses the
      // reflective merge of the superclass.
      if (other instanceof ItemProfile) {
        return mergeFrom((ItemProfile)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merges field by field: non-zero numbers and a non-empty brand id from other overwrite the
     * builder's, while lists are appended. For example a builder with skuId 5 and productWord
     * ["a"], merged with skuId 0 and productWord ["b", "c"], keeps skuId 5 and ends with ["a",
     * "b", "c"].
     */
    public Builder mergeFrom(ItemProfile other) {
      // Merging the default instance cannot change anything, so it returns at once.
      if (other == ItemProfile.getDefaultInstance()) return this;
      if (other.getSkuId() != 0L) {
        setSkuId(other.getSkuId());
      }
      if (!other.productWord_.isEmpty()) {
        if (productWord_.isEmpty()) {
          // If the builder has no elements it adopts other's read-only list directly; clearing the
          // bit makes the next edit copy it instead of writing into other's list.
          productWord_ = other.productWord_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          // Otherwise the builder copies its own list into a private one if needed and appends
          // other's elements after its own.
          ensureProductWordIsMutable();
          productWord_.addAll(other.productWord_);
        }
        onChanged();
      }
      if (!other.modifierWord_.isEmpty()) {
        if (modifierWord_.isEmpty()) {
          modifierWord_ = other.modifierWord_;
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          ensureModifierWordIsMutable();
          modifierWord_.addAll(other.modifierWord_);
        }
        onChanged();
      }
      if (!other.extendAttribute_.isEmpty()) {
        if (extendAttribute_.isEmpty()) {
          extendAttribute_ = other.extendAttribute_;
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          ensureExtendAttributeIsMutable();
          extendAttribute_.addAll(other.extendAttribute_);
        }
        onChanged();
      }
      if (other.getGenderPreference() != 0) {
        setGenderPreference(other.getGenderPreference());
      }
      if (other.getAgePreference() != 0) {
        setAgePreference(other.getAgePreference());
      }
      if (!other.getBrandId().isEmpty()) {
        // Copies the raw object, which may be a String or a ByteString, avoiding a conversion.
        brandId_ = other.brandId_;
        onChanged();
      }
      onChanged();
      return this;
    }

    /**
     * There are no required fields to verify.
     */
    public final boolean isInitialized() {
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ItemProfile parsedMessage = null;
      try {
        // parsePartialFrom skips the initialisation check, leaving the merge below to apply
        // whatever was read.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the partly read message is recovered and still merged in the finally
        // block before the underlying exception is rethrown, so the builder keeps the fields read
        // before the failure.
        parsedMessage = (ItemProfile) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bits 0x2, 0x4 and 0x8 mean the builder owns a private, writable copy of productWord_,
     * modifierWord_ and extendAttribute_; a clear bit means the list may be shared and must be
     * copied before writing.
     */
    private int bitField0_;

    private long skuId_ ;
    /**
     * <pre>
     *商品sku
     * </pre>
     *
     * <code>int64 skuId = 1;</code>
     */
    public long getSkuId() {
      return skuId_;
    }
    /**
     * <pre>
     *商品sku
     * </pre>
     *
     * <code>int64 skuId = 1;</code>
     */
    public Builder setSkuId(long value) {
      
      skuId_ = value;
      // onChanged tells any parent builder that this one changed.
      onChanged();
      return this;
    }
    /**
     * <pre>
     *商品sku
     * </pre>
     *
     * <code>int64 skuId = 1;</code>
     */
    public Builder clearSkuId() {
      
      // Resets to 0, which writeTo treats as absent.
      skuId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable EMPTY list; edits go through ensureProductWordIsMutable.
     */
    private LazyStringList productWord_ = LazyStringArrayList.EMPTY;
    /**
     * Copy-on-write: copies the current elements into a new private list the first time after the
     * list was shared, and sets the bit so later edits reuse it.
     */
    private void ensureProductWordIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        productWord_ = new LazyStringArrayList(productWord_);
        bitField0_ |= 0x00000002;
       }
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public ProtocolStringList
        getProductWordList() {
      // Returns a read-only view, so callers cannot change the builder's list except through its
      // methods.
      return productWord_.getUnmodifiableView();
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public int getProductWordCount() {
      return productWord_.size();
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public String getProductWord(int index) {
      return productWord_.get(index);
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public ByteString
        getProductWordBytes(int index) {
      return productWord_.getByteString(index);
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public Builder setProductWord(
        int index, String value) {
      // Null is rejected before the list is copied or changed. set throws
      // IndexOutOfBoundsException for an index outside the current size.
      if (value == null) { throw new NullPointerException(); }
      ensureProductWordIsMutable();
      productWord_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public Builder addProductWord(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureProductWordIsMutable();
      productWord_.add(value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public Builder addAllProductWord(
        Iterable<String> values) {
      // Appends every element of values in iteration order after making the list private.
      ensureProductWordIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, productWord_);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public Builder clearProductWord() {
      // Returns to the shared EMPTY list instead of emptying the current one, which may be shared
      // with a built message.
      productWord_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *品类
     * </pre>
     *
     * <code>repeated string productWord = 2;</code>
     */
    public Builder addProductWordBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8, so writeTo can emit them as a string field and
      // parsing later accepts them.
      checkByteStringIsUtf8(value);
      ensureProductWordIsMutable();
      productWord_.add(value);
      onChanged();
      return this;
    }

    /**
     * Same copy-on-write scheme as productWord_, using bit 0x4.
     */
    private LazyStringList modifierWord_ = LazyStringArrayList.EMPTY;
    private void ensureModifierWordIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        modifierWord_ = new LazyStringArrayList(modifierWord_);
        bitField0_ |= 0x00000004;
       }
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public ProtocolStringList
        getModifierWordList() {
      return modifierWord_.getUnmodifiableView();
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public int getModifierWordCount() {
      return modifierWord_.size();
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public String getModifierWord(int index) {
      return modifierWord_.get(index);
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public ByteString
        getModifierWordBytes(int index) {
      return modifierWord_.getByteString(index);
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public Builder setModifierWord(
        int index, String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureModifierWordIsMutable();
      modifierWord_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public Builder addModifierWord(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureModifierWordIsMutable();
      modifierWord_.add(value);
      onChanged();
      return this;
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public Builder addAllModifierWord(
        Iterable<String> values) {
      ensureModifierWordIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, modifierWord_);
      onChanged();
      return this;
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public Builder clearModifierWord() {
      modifierWord_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000004);
      onChanged();
      return this;
    }
    /**
     * <	pre>
     *限定词
     * </pre>
     *
     * <code>repeated string modifierWord = 3;</code>
     */
    public Builder addModifierWordBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureModifierWordIsMutable();
      modifierWord_.add(value);
      onChanged();
      return this;
    }

    /**
     * Same copy-on-write scheme as productWord_, using bit 0x8.
     */
    private LazyStringList extendAttribute_ = LazyStringArrayList.EMPTY;
    private void ensureExtendAttributeIsMutable() {
      if (!((bitField0_ & 0x00000008) == 0x00000008)) {
        extendAttribute_ = new LazyStringArrayList(extendAttribute_);
        bitField0_ |= 0x00000008;
       }
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public ProtocolStringList
        getExtendAttributeList() {
      return extendAttribute_.getUnmodifiableView();
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public int getExtendAttributeCount() {
      return extendAttribute_.size();
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public String getExtendAttribute(int index) {
      return extendAttribute_.get(index);
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public ByteString
        getExtendAttributeBytes(int index) {
      return extendAttribute_.getByteString(index);
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public Builder setExtendAttribute(
        int index, String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureExtendAttributeIsMutable();
      extendAttribute_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public Builder addExtendAttribute(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureExtendAttributeIsMutable();
      extendAttribute_.add(value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public Builder addAllExtendAttribute(
        Iterable<String> values) {
      ensureExtendAttributeIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, extendAttribute_);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public Builder clearExtendAttribute() {
      extendAttribute_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00000008);
      onChanged();
      return this;
    }
    /**
     * <pre>
     *其他属性 eg:无糖
     * </pre>
     *
     * <code>repeated string extendAttribute = 4;</code>
     */
    public Builder addExtendAttributeBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureExtendAttributeIsMutable();
      extendAttribute_.add(value);
      onChanged();
      return this;
    }

    private int genderPreference_ ;
    /**
     * <pre>
     *性别偏好
     * </pre>
     *
     * <code>int32 genderPreference = 5;</code>
     */
    public int getGenderPreference() {
      return genderPreference_;
    }
    /**
     * <pre>
     *性别偏好
     * </pre>
     *
     * <code>int32 genderPreference = 5;</code>
     */
    public Builder setGenderPreference(int value) {
      
      // Any int is accepted; 0 is treated as absent when serialising and merging.
      genderPreference_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *性别偏好
     * </pre>
     *
     * <code>int32 genderPreference = 5;</code>
     */
    public Builder clearGenderPreference() {
      
      genderPreference_ = 0;
      onChanged();
      return this;
    }

    private int agePreference_ ;
    /**
     * <pre>
     *年龄段偏好
     * </pre>
     *
     * <code>int32 agePreference = 6;</code>
     */
    public int getAgePreference() {
      return agePreference_;
    }
    /**
     * <pre>
     *年龄段偏好
     * </pre>
     *
     * <code>int32 agePreference = 6;</code>
     */
    public Builder setAgePreference(int value) {
      
      // Any int is accepted; 0 is treated as absent when serialising and merging.
      agePreference_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     *年龄段偏好
     * </pre>
     *
     * <code>int32 agePreference = 6;</code>
     */
    public Builder clearAgePreference() {
      
      agePreference_ = 0;
      onChanged();
      return this;
    }

    /**
     * Holds a String or a ByteString like the message field; it is not volatile, so a builder is
     * meant to be used by one thread at a time.
     */
    private Object brandId_ = "";
    /**
     * <code>string brandId = 7;</code>
     */
    public String getBrandId() {
      Object ref = brandId_;
      // Decodes cached bytes once and keeps the String for later calls.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        brandId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string brandId = 7;</code>
     */
    public ByteString
        getBrandIdBytes() {
      Object ref = brandId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        brandId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string brandId = 7;</code>
     */
    public Builder setBrandId(
        String value) {
      // Null is rejected; an empty string is allowed and counts as absent when serialising.
      if (value == null) {
    throw new NullPointerException();
  }
  
      brandId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string brandId = 7;</code>
     */
    public Builder clearBrandId() {
      
      // The default instance's brand id is the empty string set by the no-argument constructor.
      brandId_ = getDefaultInstance().getBrandId();
      onChanged();
      return this;
    }
    /**
     * <code>string brandId = 7;</code>
     */
    public Builder setBrandIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // The bytes must be valid UTF-8 before being stored, so getBrandId can decode them later.
  checkByteStringIsUtf8(value);
      
      brandId_ = value;
      onChanged();
      return this;
    }
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:itemprofile.ItemProfile)
  }

  // @@protoc_insertion_point(class_scope:itemprofile.ItemProfile)
  private static final ItemProfile DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so every field holds its default; toBuilder and
    // mergeFrom compare against this instance by reference.
    DEFAULT_INSTANCE = new ItemProfile();
  }

  public static ItemProfile getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<ItemProfile>
      PARSER = new AbstractParser<ItemProfile>() {
    public ItemProfile parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ItemProfile(input, extensionRegistry);
    }
  };

  /**
   * Exposes the same PARSER instance for callers that parse without going through the static
   * helpers.
   */
  public static Parser<ItemProfile> parser() {
    return PARSER;
  }

  @Override
  public Parser<ItemProfile> getParserForType() {
    return PARSER;
  }

  public ItemProfile getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
