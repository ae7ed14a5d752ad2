/*
 * Holds one recall channel's results as an immutable protobuf message: an int32 channel number
 * (field 1), a repeated int64 SKU list (field 2) and a repeated RecItem list (field 3). Bytes
 * enter through the static parseFrom methods or PARSER, all of which end in the private stream
 * constructor; that constructor fills the fields and then freezes the lists. Serialization runs
 * through getSerializedSize before writeTo, because writeTo needs the packed SKU byte length that
 * the size pass caches. The nested Builder assembles instances; buildPartial hands its lists to
 * the message and marks them shared, so later builder edits copy first instead of changing a built
 * message.
 */
package com.jd.qc.recaller;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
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
 * Instances are immutable once constructed; every list field holds either an empty list, an
 * unmodifiable wrapper or a list shared with another message, so instances can be passed around
 * without copying.
 */
public final class ChannelSku extends
    GeneratedMessageV3 implements
    ChannelSkuOrBuilder {

  private ChannelSku(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Starts every field at its proto3 default (zero and empty immutable lists); used for
   * DEFAULT_INSTANCE and as the first step of the parsing constructor, so fields absent from the
   * input keep these values.
   */
  private ChannelSku() {
    chnId_ = 0;
    skus_ = Collections.emptyList();
    recItems_ = Collections.emptyList();
  }

  /**
   * Always reports an empty set: tags the parser does not recognise are skipped rather than
   * stored, so they do not survive a parse and re-serialize round trip.
   */
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }

  /**
   * Reads tags until tag 0 (end of input) and dispatches on the whole tag value, which is field
   * number shifted left by three ORed with the wire type.
   */
  private ChannelSku(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws
      InvalidProtocolBufferException {
    this();
    // Bit 0x2 records that skus_ has been replaced by a fresh ArrayList and bit 0x4 does the same
    // for recItems_; the finally block uses them to know which lists need freezing.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 8 is field 1 with varint wire type (1<<3 | 0); a repeated occurrence overwrites
          // the earlier value, so the last one wins.
          case 8: {

            chnId_ = input.readInt32();
            break;
          }
          // Tag 16 is field 2 as a single unpacked varint (2<<3 | 0); each occurrence appends one
          // SKU, creating the list on the first one.
          case 16: {
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              skus_ = new ArrayList<Long>();
              mutable_bitField0_ |= 0x00000002;
            }
            skus_.add(input.readInt64());
            break;
          }
          // Tag 18 is field 2 in packed form (2<<3 | 2): a byte length followed by back-to-back
          // varints. The pushed limit stops the inner loop at the end of that block, and popLimit
          // restores the outer limit so the following tags are read normally.
          case 18: {
            int length = input.readRawVarint32();
            int limit = input.pushLimit(length);
            // The list is only created when the packed block is non-empty, so a zero-length block
            // leaves skus_ as the shared empty list. Packed and unpacked SKU entries may be mixed
            // and all end up appended in input order.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
              skus_ = new ArrayList<Long>();
              mutable_bitField0_ |= 0x00000002;
            }
            while (input.getBytesUntilLimit() > 0) {
              skus_.add(input.readInt64());
            }
            input.popLimit(limit);
            break;
          }
          // Tag 26 is field 3 as a length-delimited message (3<<3 | 2); each occurrence is parsed
          // by RecItem's parser and appended, so duplicates are kept.
          case 26: {
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              recItems_ = new ArrayList<RecItem>();
              mutable_bitField0_ |= 0x00000004;
            }
            recItems_.add(
                input.readMessage(RecItem.parser(), extensionRegistry));
            break;
          }
          // Any other tag is skipped; skipField returns false for an end-group tag, which also
          // ends the loop.
          default: {
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so a caller such as Builder.mergeFrom
      // can still merge what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even a partial message carries unmodifiable
      // lists; lists that were never replaced are already immutable empty lists.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        skus_ = Collections.unmodifiableList(skus_);
      }
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        recItems_ = Collections.unmodifiableList(recItems_);
      }
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor
    getDescriptor() {
    return QcRecaller.internal_static_ChannelSku_descriptor;
  }

  @Override
  protected FieldAccessorTable
    internalGetFieldAccessorTable() {
    return QcRecaller.internal_static_ChannelSku_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ChannelSku.class, Builder.class);
  }

  private int bitField0_;
  public static final int CHNID_FIELD_NUMBER = 1;
  private int chnId_;
  /**
   * <pre>
   * 召回渠道编号
   * </pre>
   *
   * <code>int32 chnId = 1;</code>
   */
  public int getChnId() {
    return chnId_;
  }

  public static final int SKUS_FIELD_NUMBER = 2;
  /**
   * Either an immutable empty list, an unmodifiable wrapper around a parsed or built list, or a
   * list taken from another message by Builder.mergeFrom.
   */
  private List<Long> skus_;
  /**
   * <pre>
   * sku列表
   * </pre>
   *
   * <code>repeated int64 skus = 2;</code>
   */
  public List<Long>
      getSkusList() {
    // Returns the message's own list without copying; writing through it fails because the stored
    // list is never one of the builder's unwrapped mutable lists.
    return skus_;
  }
  /**
   * <pre>
   * sku列表
   * </pre>
   *
   * <code>repeated int64 skus = 2;</code>
   */
  public int getSkusCount() {
    return skus_.size();
  }
  /**
   * <pre>
   * sku列表
   * </pre>
   *
   * <code>repeated int64 skus = 2;</code>
   */
  public long getSkus(int index) {
    return skus_.get(index);
  }
  /**
   * Byte length of the packed SKU payload, excluding tag and length prefix; set by
   * getSerializedSize and read by writeTo, so -1 only means no size pass has run yet.
   */
  private int skusMemoizedSerializedSize = -1;

  public static final int RECITEMS_FIELD_NUMBER = 3;
  private List<RecItem> recItems_;
  /**
   * <pre>
   * 召回商品列表
   * </pre>
   *
   * <code>repeated .RecItem recItems = 3;</code>
   */
  public List<RecItem> getRecItemsList() {
    return recItems_;
  }
  /**
   * <pre>
   * 召回商品列表
   * </pre>
   *
   * <code>repeated .RecItem recItems = 3;</code>
   */
  public List<? extends RecItemOrBuilder>
      getRecItemsOrBuilderList() {
    return recItems_;
  }
  /**
   * <pre>
   * 召回商品列表
   * </pre>
   *
   * <code>repeated .RecItem recItems = 3;</code>
   */
  public int getRecItemsCount() {
    return recItems_.size();
  }
  /**
   * <pre>
   * 召回商品列表
   * </pre>
   *
   * <code>repeated .RecItem recItems = 3;</code>
   */
  public RecItem getRecItems(int index) {
    return recItems_.get(index);
  }
  /**
   * <pre>
   * 召回商品列表
   * </pre>
   *
   * <code>repeated .RecItem recItems = 3;</code>
   */
  public RecItemOrBuilder getRecItemsOrBuilder(
      int index) {
    return recItems_.get(index);
  }

  /**
   * Tri-state cache: -1 not yet checked, 1 initialized, 0 not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is required, so the check always succeeds and the cache is set to 1 on the first
    // call.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Called for its side effect of filling skusMemoizedSerializedSize, which the packed length
    // prefix below depends on.
    getSerializedSize();
    // A zero channel number is the proto3 default and is omitted from the output, matching the
    // parser's starting value of 0.
    if (chnId_ != 0) {
      output.writeInt32(1, chnId_);
    }
    if (getSkusList().size() > 0) {
      // Writes the packed tag 18 by hand and then the payload length, after which the loop below
      // writes the raw varints with no per-element tags.
      output.writeUInt32NoTag(18);
      output.writeUInt32NoTag(skusMemoizedSerializedSize);
    }
    // Runs zero times for an empty list, consistent with the tag and length being skipped above.
    for (int i = 0; i < skus_.size(); i++) {
      output.writeInt64NoTag(skus_.get(i));
    }
    // Each item is written with its own field-3 tag and length prefix, in list order.
    for (int i = 0; i < recItems_.size(); i++) {
      output.writeMessage(3, recItems_.get(i));
    }
  }

  private static final long serialVersionUID = 0L;

  @Override
  public int getSerializedSize() {
    // A cached value other than -1 is returned directly; the message is immutable, so the size
    // cannot change after the first computation.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (chnId_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, chnId_);
    }
    {
      // Example: skus [1, 300] give varint sizes 1 and 2, so dataSize is 3; with the one tag byte
      // and one length byte the field adds 5 bytes, and chnId 5 adds 2 more (tag plus one-byte
      // value), totalling 7 before any items.
      int dataSize = 0;
      for (int i = 0; i < skus_.size(); i++) {
        dataSize += CodedOutputStream
          .computeInt64SizeNoTag(skus_.get(i));
      }
      size += dataSize;
      // The single extra byte is the tag 18, which fits in one varint byte; the length prefix is
      // added only for a non-empty list so empty lists cost nothing.
      if (!getSkusList().isEmpty()) {
        size += 1;
        size += CodedOutputStream
          .computeInt32SizeNoTag(dataSize);
      }
      // Stored even when the list is empty (as 0) so writeTo always reads a value from the current
      // pass.
      skusMemoizedSerializedSize = dataSize;
    }
    for (int i = 0; i < recItems_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(3, recItems_.get(i));
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    // Identity check first; a non-ChannelSku argument is left to the superclass comparison.
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof ChannelSku)) {
      return super.equals(obj);
    }
    ChannelSku other = (ChannelSku) obj;

    boolean result = true;
    // Fields are compared by value, including list order, so two messages with the same SKUs in
    // different order are not equal.
    result = result && (getChnId()
        == other.getChnId());
    result = result && getSkusList()
        .equals(other.getSkusList());
    result = result && getRecItemsList()
        .equals(other.getRecItemsList());
    return result;
  }

  @Override
  public int hashCode() {
    // Zero is treated as not yet computed, so a hash that happens to equal 0 is recomputed on
    // every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixes in the descriptor and each field number so messages of other types or with values in
    // different fields hash differently; empty lists contribute nothing, keeping the hash
    // consistent with equals.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CHNID_FIELD_NUMBER;
    hash = (53 * hash) + getChnId();
    if (getSkusCount() > 0) {
      hash = (37 * hash) + SKUS_FIELD_NUMBER;
      hash = (53 * hash) + getSkusList().hashCode();
    }
    if (getRecItemsCount() > 0) {
      hash = (37 * hash) + RECITEMS_FIELD_NUMBER;
      hash = (53 * hash) + getRecItemsList().hashCode();
    }
    // unknownFields is the base-class field, separate from the always-empty getUnknownFields
    // result above.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload delegates to PARSER, which ends in the private stream constructor; the
   * InputStream and CodedInputStream forms report read errors as IOException.
   */
  public static ChannelSku parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ChannelSku parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ChannelSku parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ChannelSku parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ChannelSku parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ChannelSku parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and parses exactly that many bytes, so several messages can
   * be read one after another from one stream.
   */
  public static ChannelSku parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ChannelSku parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ChannelSku parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ChannelSku parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starting from the default instance gives a builder with every field at its default.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ChannelSku prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Merging the default instance would change nothing, so that case skips the merge and returns
    // a fresh builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent lets this builder notify an enclosing builder when it changes, through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code ChannelSku}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      ChannelSkuOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return QcRecaller.internal_static_ChannelSku_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return QcRecaller.internal_static_ChannelSku_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ChannelSku.class, Builder.class);
    }

    // Construct using com.jd.qc.recaller.ChannelSku.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the library forces field builders, the RecItem list is switched to builder mode at once
     * rather than on first use.
     */
    private void maybeForceBuilderInitialization() {
      if (com.jd.qc.recaller.ChannelSku.alwaysUseFieldBuilders) {
        getRecItemsFieldBuilder();
      }
    }
    /**
     * Resets every field to its default; the list bits are cleared because the shared empty lists
     * are not owned by this builder.
     */
    @Override
    public Builder clear() {
      super.clear();
      chnId_ = 0;

      skus_ = Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000002);
      // Once builder mode is active recItems_ is null, so the field builder is cleared instead of
      // the list being replaced.
      if (recItemsBuilder_ == null) {
        recItems_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
      } else {
        recItemsBuilder_.clear();
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return QcRecaller.internal_static_ChannelSku_descriptor;
    }

    @Override
    public ChannelSku getDefaultInstanceForType() {
      return ChannelSku.getDefaultInstance();
    }

    @Override
    public ChannelSku build() {
      // Because isInitialized always returns true, this never throws and behaves like
      // buildPartial.
      ChannelSku result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public ChannelSku buildPartial() {
      // Hands the builder's lists to the new message; lists the builder owns are first wrapped
      // unmodifiable and their bits cleared, so the next builder edit copies them and the built
      // message stays unchanged.
      ChannelSku result = new ChannelSku(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.chnId_ = chnId_;
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        skus_ = Collections.unmodifiableList(skus_);
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      result.skus_ = skus_;
      if (recItemsBuilder_ == null) {
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          recItems_ = Collections.unmodifiableList(recItems_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.recItems_ = recItems_;
      } else {
        result.recItems_ = recItemsBuilder_.build();
      }
      // The message's bitField0_ is set to zero here because no field of this type tracks
      // presence.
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
      if (other instanceof ChannelSku) {
        return mergeFrom((ChannelSku)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(ChannelSku other) {
      // Identity check against the default instance, which has nothing to contribute.
      if (other == com.jd.qc.recaller.ChannelSku.getDefaultInstance()) return this;
      // A zero channel number counts as unset, so merging a message with chnId 0 keeps this
      // builder's value.
      if (other.getChnId() != 0) {
        setChnId(other.getChnId());
      }
      // When this builder's list is empty it simply shares the other message's immutable list and
      // clears the ownership bit; otherwise it copies its own list and appends, so the result is
      // this builder's SKUs followed by the other's.
      if (!other.skus_.isEmpty()) {
        if (skus_.isEmpty()) {
          skus_ = other.skus_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          ensureSkusIsMutable();
          skus_.addAll(other.skus_);
        }
        onChanged();
      }
      if (recItemsBuilder_ == null) {
        if (!other.recItems_.isEmpty()) {
          if (recItems_.isEmpty()) {
            recItems_ = other.recItems_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureRecItemsIsMutable();
            recItems_.addAll(other.recItems_);
          }
          onChanged();
        }
      } else {
        // In builder mode with no items yet, the field builder is dropped so the other message's
        // list can be shared directly; it is recreated only when field builders are forced.
        if (!other.recItems_.isEmpty()) {
          if (recItemsBuilder_.isEmpty()) {
            recItemsBuilder_.dispose();
            recItemsBuilder_ = null;
            recItems_ = other.recItems_;
            bitField0_ = (bitField0_ & ~0x00000004);
            recItemsBuilder_ =
              alwaysUseFieldBuilders ? getRecItemsFieldBuilder() : null;
          } else {
            // Existing items stay first and the other message's items are appended after them.
            recItemsBuilder_.addAllMessages(other.recItems_);
          }
        }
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
      // Parses a whole message from the stream and merges it into this builder rather than
      // replacing the fields.
      ChannelSku parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse failure the partly read message is recovered from the exception, merged in
        // the finally block and the cause rethrown, so fields read before the error are kept in
        // this builder.
        parsedMessage = (ChannelSku) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x2 means skus_ is a mutable ArrayList owned by this builder; bit 0x4 means the same for
     * recItems_. A cleared bit means the list may be shared and must be copied before writing.
     */
    private int bitField0_;

    private int chnId_ ;
    /**
     * <pre>
     * 召回渠道编号
     * </pre>
     *
     * <code>int32 chnId = 1;</code>
     */
    public int getChnId() {
      return chnId_;
    }
    /**
     * <pre>
     * 召回渠道编号
     * </pre>
     *
     * <code>int32 chnId = 1;</code>
     */
    public Builder setChnId(int value) {
      
      // Any int is accepted; setting 0 is the same as clearing, since zero is not written when
      // serialized.
      chnId_ = value;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 召回渠道编号
     * </pre>
     *
     * <code>int32 chnId = 1;</code>
     */
    public Builder clearChnId() {
      
      chnId_ = 0;
      onChanged();
      return this;
    }

    private List<Long> skus_ = Collections.emptyList();
    /**
     * Copy-on-write guard: the first mutation after sharing copies the list into a new ArrayList
     * and claims ownership; later mutations reuse it.
     */
    private void ensureSkusIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        skus_ = new ArrayList<Long>(skus_);
        bitField0_ |= 0x00000002;
       }
    }
    /**
     * <pre>
     * sku列表
     * </pre>
     *
     * <code>repeated int64 skus = 2;</code>
     */
    public List<Long>
        getSkusList() {
      // Wrapped so callers cannot bypass the ownership bit by editing the list directly.
      return Collections.unmodifiableList(skus_);
    }
    /**
     * <pre>
     * sku列表
     * </pre>
     *
     * <code>repeated int64 skus = 2;</code>
     */
    public int getSkusCount() {
      return skus_.size();
    }
    /**
     * <pre>
     * sku列表
     * </pre>
     *
     * <code>repeated int64 skus = 2;</code>
     */
    public long getSkus(int index) {
      return skus_.get(index);
    }
    /**
     * <pre>
     * sku列表
     * </pre>
     *
     * <code>repeated int64 skus = 2;</code>
     */
    public Builder setSkus(
        int index, long value) {
      ensureSkusIsMutable();
      // Uses List.set, so an index outside 0 to count-1 throws IndexOutOfBoundsException.
      skus_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * sku列表
     * </pre>
     *
     * <code>repeated int64 skus = 2;</code>
     */
    public Builder addSkus(long value) {
      ensureSkusIsMutable();
      skus_.add(value);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * sku列表
     * </pre>
     *
     * <code>repeated int64 skus = 2;</code>
     */
    public Builder addAllSkus(
        Iterable<? extends Long> values) {
      ensureSkusIsMutable();
      AbstractMessageLite.Builder.addAll(
          values, skus_);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * sku列表
     * </pre>
     *
     * <code>repeated int64 skus = 2;</code>
     */
    public Builder clearSkus() {
      // Drops the reference instead of clearing in place, because the current list may be shared
      // with a built message.
      skus_ = Collections.emptyList();
      bitField0_ = (bitField0_ & ~0x00000002);
      onChanged();
      return this;
    }

    private List<RecItem> recItems_ = Collections.emptyList();
    /**
     * Same copy-on-write rule as ensureSkusIsMutable, used only while recItemsBuilder_ is null.
     */
    private void ensureRecItemsIsMutable() {
      if (!((bitField0_ & 0x00000004) == 0x00000004)) {
        recItems_ = new ArrayList<RecItem>(recItems_);
        bitField0_ |= 0x00000004;
       }
    }

    /**
     * Null until builder mode is entered; once set, every RecItem accessor below goes through it
     * and recItems_ is no longer used.
     */
    private RepeatedFieldBuilderV3<
        RecItem, RecItem.Builder, RecItemOrBuilder> recItemsBuilder_;

    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public List<RecItem> getRecItemsList() {
      // Each accessor branches on the same null check, since exactly one of the plain list and the
      // field builder holds the items.
      if (recItemsBuilder_ == null) {
        return Collections.unmodifiableList(recItems_);
      } else {
        return recItemsBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public int getRecItemsCount() {
      if (recItemsBuilder_ == null) {
        return recItems_.size();
      } else {
        return recItemsBuilder_.getCount();
      }
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public RecItem getRecItems(int index) {
      if (recItemsBuilder_ == null) {
        return recItems_.get(index);
      } else {
        return recItemsBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder setRecItems(
        int index, RecItem value) {
      if (recItemsBuilder_ == null) {
        // Null items are rejected up front in list mode so the list never holds null.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRecItemsIsMutable();
        recItems_.set(index, value);
        onChanged();
      } else {
        recItemsBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder setRecItems(
        int index, RecItem.Builder builderForValue) {
      // The passed builder is built at call time, so later changes to it are not seen by this
      // list.
      if (recItemsBuilder_ == null) {
        ensureRecItemsIsMutable();
        recItems_.set(index, builderForValue.build());
        onChanged();
      } else {
        recItemsBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder addRecItems(RecItem value) {
      if (recItemsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRecItemsIsMutable();
        recItems_.add(value);
        onChanged();
      } else {
        recItemsBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder addRecItems(
        int index, RecItem value) {
      if (recItemsBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureRecItemsIsMutable();
        recItems_.add(index, value);
        onChanged();
      } else {
        recItemsBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder addRecItems(
        RecItem.Builder builderForValue) {
      if (recItemsBuilder_ == null) {
        ensureRecItemsIsMutable();
        recItems_.add(builderForValue.build());
        onChanged();
      } else {
        recItemsBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder addRecItems(
        int index, RecItem.Builder builderForValue) {
      if (recItemsBuilder_ == null) {
        ensureRecItemsIsMutable();
        recItems_.add(index, builderForValue.build());
        onChanged();
      } else {
        recItemsBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder addAllRecItems(
        Iterable<? extends RecItem> values) {
      if (recItemsBuilder_ == null) {
        ensureRecItemsIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, recItems_);
        onChanged();
      } else {
        recItemsBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder clearRecItems() {
      if (recItemsBuilder_ == null) {
        recItems_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
      } else {
        recItemsBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public Builder removeRecItems(int index) {
      if (recItemsBuilder_ == null) {
        ensureRecItemsIsMutable();
        recItems_.remove(index);
        onChanged();
      } else {
        recItemsBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public RecItem.Builder getRecItemsBuilder(
        int index) {
      // Returns an editable nested builder; this forces builder mode for the whole list.
      return getRecItemsFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public RecItemOrBuilder getRecItemsOrBuilder(
        int index) {
      if (recItemsBuilder_ == null) {
        return recItems_.get(index);
      } else {
        return recItemsBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public List<? extends RecItemOrBuilder>
         getRecItemsOrBuilderList() {
      if (recItemsBuilder_ != null) {
        return recItemsBuilder_.getMessageOrBuilderList();
      } else {
        return Collections.unmodifiableList(recItems_);
      }
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public RecItem.Builder addRecItemsBuilder() {
      // Appends a new item that starts at RecItem's default and returns its builder for in-place
      // editing.
      return getRecItemsFieldBuilder().addBuilder(
          RecItem.getDefaultInstance());
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public RecItem.Builder addRecItemsBuilder(
        int index) {
      return getRecItemsFieldBuilder().addBuilder(
          index, RecItem.getDefaultInstance());
    }
    /**
     * <pre>
     * 召回商品列表
     * </pre>
     *
     * <code>repeated .RecItem recItems = 3;</code>
     */
    public List<RecItem.Builder>
         getRecItemsBuilderList() {
      return getRecItemsFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        RecItem, RecItem.Builder, RecItemOrBuilder>
        getRecItemsFieldBuilder() {
      // Switches to builder mode once: the current list and whether this builder owns it are
      // handed to RepeatedFieldBuilderV3, and recItems_ is set to null so no code keeps using the
      // old list.
      if (recItemsBuilder_ == null) {
        recItemsBuilder_ = new RepeatedFieldBuilderV3<
            RecItem, RecItem.Builder, RecItemOrBuilder>(
                recItems_,
                ((bitField0_ & 0x00000004) == 0x00000004),
                getParentForChildren(),
                isClean());
        recItems_ = null;
      }
      return recItemsBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Unknown fields passed in are ignored and nothing is stored, in line with getUnknownFields
      // always being empty.
      return this;
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

  }

  private static final ChannelSku DEFAULT_INSTANCE;
  static {
    // Built with the private no-argument constructor, so every field is at its default; mergeFrom
    // and toBuilder compare against this exact object by identity.
    DEFAULT_INSTANCE = new ChannelSku();
  }

  public static ChannelSku getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<ChannelSku>
      PARSER = new AbstractParser<ChannelSku>() {
    @Override
    public ChannelSku parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ChannelSku(input, extensionRegistry);
    }
  };

  public static Parser<ChannelSku> parser() {
    return PARSER;
  }

  @Override
  public Parser<ChannelSku> getParserForType() {
    return PARSER;
  }

  @Override
  public ChannelSku getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
