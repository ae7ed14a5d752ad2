/*
 * Holds a debug request as an immutable protobuf message with an enum debug level in field 1 and a
 * repeated list of Pair messages in field 2. Instances come from the private parsing constructor,
 * reached through PARSER and the static parseFrom overloads, or from the nested Builder, whose
 * buildPartial hands its list to a new instance. writeTo and getSerializedSize encode the fields
 * under the same skip rule, so the reported size matches the bytes written. Unrecognized wire
 * fields are skipped while parsing and the builder's unknown-field setters store nothing, so
 * getUnknownFields always returns the empty default set.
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
 * Protobuf type {@code broadwayservice.DebugQuery}
 */
public  final class DebugQuery extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:broadwayservice.DebugQuery)
    DebugQueryOrBuilder {
  // Use DebugQuery.newBuilder() to construct.
  private DebugQuery(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Backs DEFAULT_INSTANCE and is also the starting state of the parsing constructor: level number
   * 0 and the shared empty immutable list, so a message that read no tags reports zero pairs
   * rather than null.
   */
  private DebugQuery() {
    degLv_ = 0;
    queryPair_ = Collections.emptyList();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }
  /**
   * Reads tags until tag 0 (end of input) or a tag that skipField declines. A wire tag is (field
   * number << 3) | wire type, so field 1 as a varint is 1<<3|0 = 8 and field 2 length-delimited is
   * 2<<3|2 = 18; any other tag is skipped. A repeated tag 8 keeps the last value, and each tag 18
   * appends one Pair.
   */
  private DebugQuery(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // Bit 0x00000002 records that queryPair_ now points at a private ArrayList; until the first
    // tag 18 it still points at the shared empty list set by this(), which must not be added to.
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
            int rawValue = input.readEnum();

            // The raw number is stored without checking it against DebugLevel, so a number with no
            // matching constant is kept and later reported by getDegLv as UNRECOGNIZED.
            degLv_ = rawValue;
            break;
          }
          case 18: {
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              queryPair_ = new ArrayList<Pair>();
              mutable_bitField0_ |= 0x00000002;
            }
            queryPair_.add(
                input.readMessage(Pair.parser(), extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so that callers such as Builder.mergeFrom can still use
      // the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike; the list is wrapped only when this constructor created
      // it, which leaves the finished message's list read-only.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        queryPair_ = Collections.unmodifiableList(queryPair_);
      }
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return BroadwayProto.internal_static_broadwayservice_DebugQuery_descriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return BroadwayProto.internal_static_broadwayservice_DebugQuery_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            DebugQuery.class, Builder.class);
  }

  private int bitField0_;
  public static final int DEGLV_FIELD_NUMBER = 1;
  private int degLv_;
  /**
   * <code>.broadwayservice.DebugLevel degLv = 1;</code>
   */
  public int getDegLvValue() {
    return degLv_;
  }
  /**
   * <code>.broadwayservice.DebugLevel degLv = 1;</code>
   */
  public DebugLevel getDegLv() {
    // valueOf yields null for a number with no constant, and that case is mapped to UNRECOGNIZED;
    // getDegLvValue still returns the raw number, so the exact value is not lost.
    DebugLevel result = DebugLevel.valueOf(degLv_);
    return result == null ? DebugLevel.UNRECOGNIZED : result;
  }

  public static final int QUERYPAIR_FIELD_NUMBER = 2;
  private List<Pair> queryPair_;
  /**
   * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
   */
  public List<Pair> getQueryPairList() {
    // Returns the stored list itself rather than a copy; as set up by the parsing constructor and
    // buildPartial it is read-only.
    return queryPair_;
  }
  /**
   * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
   */
  public List<? extends PairOrBuilder>
      getQueryPairOrBuilderList() {
    return queryPair_;
  }
  /**
   * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
   */
  public int getQueryPairCount() {
    return queryPair_.size();
  }
  /**
   * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
   */
  public Pair getQueryPair(int index) {
    return queryPair_.get(index);
  }
  /**
   * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
   */
  public PairOrBuilder getQueryPairOrBuilder(
      int index) {
    return queryPair_.get(index);
  }

  /**
   * -1 means not yet computed, 1 means true and 0 means false; this type has no required fields,
   * so the check always settles on true.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Field 1 is written only when it differs from DebugLevel.ERROR's number, so a message at that
    // level writes no bytes for field 1.
    if (degLv_ != DebugLevel.ERROR.getNumber()) {
      output.writeEnum(1, degLv_);
    }
    // Each Pair becomes its own length-delimited tag-18 record, in list order, which is the order
    // the parsing constructor appends them back.
    for (int i = 0; i < queryPair_.size(); i++) {
      output.writeMessage(2, queryPair_.get(i));
    }
  }

  /**
   * Caches the result in memoizedSize (-1 means not computed), which holds only because the
   * message cannot change after construction. It must mirror writeTo's conditions exactly, because
   * length-prefixed writing relies on it; for example, a message whose level equals ERROR's number
   * and that has no pairs has size 0.
   */
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (degLv_ != DebugLevel.ERROR.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, degLv_);
    }
    for (int i = 0; i < queryPair_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(2, queryPair_.get(i));
    }
    memoizedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Objects that are not DebugQuery fall back to the superclass comparison instead of returning
    // false directly.
    if (!(obj instanceof DebugQuery)) {
      return super.equals(obj);
    }
    DebugQuery other = (DebugQuery) obj;

    boolean result = true;
    // Compares raw numbers, so two messages with different unrecognized levels are unequal even
    // though both report UNRECOGNIZED from getDegLv.
    result = result && degLv_ == other.degLv_;
    result = result && getQueryPairList()
        .equals(other.getQueryPairList());
    return result;
  }

  @Override
  public int hashCode() {
    // 0 doubles as "not computed", so a message whose hash works out to exactly 0 is recomputed on
    // each call, with the same result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor separates this type from other message types with the same field
    // values; field 1 always contributes, while the list hash is added only when there are pairs.
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + DEGLV_FIELD_NUMBER;
    hash = (53 * hash) + degLv_;
    if (getQueryPairCount() > 0) {
      hash = (37 * hash) + QUERYPAIR_FIELD_NUMBER;
      hash = (53 * hash) + getQueryPairList().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom overload delegates to PARSER, which runs the parsing constructor; the
   * byte-based overloads report bad input as InvalidProtocolBufferException, while the
   * stream-based ones go through parseWithIOException and declare IOException.
   */
  public static DebugQuery parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static DebugQuery parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static DebugQuery parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static DebugQuery parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static DebugQuery parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static DebugQuery parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages written one
   * after another can be read from one stream.
   */
  public static DebugQuery parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static DebugQuery parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static DebugQuery parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static DebugQuery parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Starts from DEFAULT_INSTANCE, whose toBuilder returns a fresh empty Builder without merging
   * anything.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(DebugQuery prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() {
    // Merging the default instance would add nothing, so that case skips mergeFrom.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * Used when this message sits inside another builder; the parent is told of changes through
   * onChanged.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code broadwayservice.DebugQuery}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:broadwayservice.DebugQuery)
      DebugQueryOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return BroadwayProto.internal_static_broadwayservice_DebugQuery_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BroadwayProto.internal_static_broadwayservice_DebugQuery_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              DebugQuery.class, Builder.class);
    }

    // Construct using DebugQuery.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When alwaysUseFieldBuilders is set, the list moves into a RepeatedFieldBuilderV3 at
     * construction, so every list method below takes its field-builder branch from the start.
     */
    private void maybeForceBuilderInitialization() {
      if (DebugQuery.alwaysUseFieldBuilders) {
        getQueryPairFieldBuilder();
      }
    }
    /**
     * Resets both fields; if nested builders are in use, the list is cleared inside the field
     * builder, which stays in place.
     */
    public Builder clear() {
      super.clear();
      degLv_ = 0;

      if (queryPairBuilder_ == null) {
        queryPair_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        queryPairBuilder_.clear();
      }
      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return BroadwayProto.internal_static_broadwayservice_DebugQuery_descriptor;
    }

    public DebugQuery getDefaultInstanceForType() {
      return DebugQuery.getDefaultInstance();
    }

    /**
     * Adds only the initialization check to buildPartial, and for this type that check always
     * passes.
     */
    public DebugQuery build() {
      DebugQuery result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Hands the builder's list to the message without copying it: the list is wrapped read-only
     * and the bit is cleared, so any later edit on this builder goes through
     * ensureQueryPairIsMutable and copies first instead of changing the built message.
     */
    public DebugQuery buildPartial() {
      DebugQuery result = new DebugQuery(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.degLv_ = degLv_;
      if (queryPairBuilder_ == null) {
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          queryPair_ = Collections.unmodifiableList(queryPair_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.queryPair_ = queryPair_;
      } else {
        result.queryPair_ = queryPairBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder clone() {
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
    /**
     * Other message types are merged field by field through their descriptors in the superclass.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof DebugQuery) {
        return mergeFrom((DebugQuery)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * The level is copied only when the other's number is nonzero, so merging never resets this
     * builder's level to 0. When this list is empty, the other list is adopted by reference with
     * the bit cleared, since it is already read-only; otherwise both are copied into a private
     * list. For example, [a] merged with [b, c] gives [a, b, c].
     */
    public Builder mergeFrom(DebugQuery other) {
      if (other == DebugQuery.getDefaultInstance()) return this;
      if (other.degLv_ != 0) {
        setDegLvValue(other.getDegLvValue());
      }
      if (queryPairBuilder_ == null) {
        if (!other.queryPair_.isEmpty()) {
          if (queryPair_.isEmpty()) {
            queryPair_ = other.queryPair_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureQueryPairIsMutable();
            queryPair_.addAll(other.queryPair_);
          }
          onChanged();
        }
      } else {
        if (!other.queryPair_.isEmpty()) {
          // An empty field builder is discarded and the other message's list is adopted without a
          // copy; the field builder is recreated only under alwaysUseFieldBuilders, and otherwise
          // the plain list path takes over.
          if (queryPairBuilder_.isEmpty()) {
            queryPairBuilder_.dispose();
            queryPairBuilder_ = null;
            queryPair_ = other.queryPair_;
            bitField0_ = (bitField0_ & ~0x00000002);
            queryPairBuilder_ = 
              DebugQuery.alwaysUseFieldBuilders ?
                 getQueryPairFieldBuilder() : null;
          } else {
            queryPairBuilder_.addAllMessages(other.queryPair_);
          }
        }
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * If parsing fails, the finally block still merges whatever the unfinished message holds
     * before the exception propagates, so fields read before the error stay in this builder.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      DebugQuery parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (DebugQuery) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x00000002 set means queryPair_ is a private ArrayList this builder may edit; clear
     * means the list is shared (the empty constant or another message's list) and must be copied
     * first.
     */
    private int bitField0_;

    private int degLv_ = 0;
    /**
     * <code>.broadwayservice.DebugLevel degLv = 1;</code>
     */
    public int getDegLvValue() {
      return degLv_;
    }
    /**
     * <code>.broadwayservice.DebugLevel degLv = 1;</code>
     */
    public Builder setDegLvValue(int value) {
      degLv_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.broadwayservice.DebugLevel degLv = 1;</code>
     */
    public DebugLevel getDegLv() {
      DebugLevel result = DebugLevel.valueOf(degLv_);
      return result == null ? DebugLevel.UNRECOGNIZED : result;
    }
    /**
     * <code>.broadwayservice.DebugLevel degLv = 1;</code>
     */
    public Builder setDegLv(DebugLevel value) {
      // Null is rejected up front; the enum is stored by its number, so it reads back through
      // either getter.
      if (value == null) {
        throw new NullPointerException();
      }
      
      degLv_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.broadwayservice.DebugLevel degLv = 1;</code>
     */
    public Builder clearDegLv() {
      
      degLv_ = 0;
      onChanged();
      return this;
    }

    private List<Pair> queryPair_ = Collections.emptyList();
    /**
     * Copy-on-write: the first edit copies the current list into a new ArrayList and sets the bit,
     * and later edits reuse that list until buildPartial or a clear hands it off or drops it.
     */
    private void ensureQueryPairIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        queryPair_ = new ArrayList<Pair>(queryPair_);
        bitField0_ |= 0x00000002;
       }
    }

    /**
     * Null until a nested builder is requested; once set, queryPair_ is null and every list method
     * goes through this instead.
     */
    private RepeatedFieldBuilderV3<
        Pair, Pair.Builder, PairOrBuilder> queryPairBuilder_;

    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public List<Pair> getQueryPairList() {
      if (queryPairBuilder_ == null) {
        // Wrapped so that callers cannot edit the builder's list except through the methods that
        // call onChanged.
        return Collections.unmodifiableList(queryPair_);
      } else {
        return queryPairBuilder_.getMessageList();
      }
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public int getQueryPairCount() {
      if (queryPairBuilder_ == null) {
        return queryPair_.size();
      } else {
        return queryPairBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Pair getQueryPair(int index) {
      if (queryPairBuilder_ == null) {
        return queryPair_.get(index);
      } else {
        return queryPairBuilder_.getMessage(index);
      }
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder setQueryPair(
        int index, Pair value) {
      if (queryPairBuilder_ == null) {
        // Null is rejected before the list is copied or touched, so a failed call leaves the list
        // as it was.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureQueryPairIsMutable();
        queryPair_.set(index, value);
        onChanged();
      } else {
        queryPairBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder setQueryPair(
        int index, Pair.Builder builderForValue) {
      if (queryPairBuilder_ == null) {
        ensureQueryPairIsMutable();
        // The Pair is built at call time, so later edits to builderForValue do not reach the
        // stored element.
        queryPair_.set(index, builderForValue.build());
        onChanged();
      } else {
        queryPairBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder addQueryPair(Pair value) {
      if (queryPairBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureQueryPairIsMutable();
        queryPair_.add(value);
        onChanged();
      } else {
        queryPairBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder addQueryPair(
        int index, Pair value) {
      if (queryPairBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureQueryPairIsMutable();
        // The index follows List.add rules: 0 through size inclusive, and any other index throws
        // IndexOutOfBoundsException.
        queryPair_.add(index, value);
        onChanged();
      } else {
        queryPairBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder addQueryPair(
        Pair.Builder builderForValue) {
      if (queryPairBuilder_ == null) {
        ensureQueryPairIsMutable();
        queryPair_.add(builderForValue.build());
        onChanged();
      } else {
        queryPairBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder addQueryPair(
        int index, Pair.Builder builderForValue) {
      if (queryPairBuilder_ == null) {
        ensureQueryPairIsMutable();
        queryPair_.add(index, builderForValue.build());
        onChanged();
      } else {
        queryPairBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder addAllQueryPair(
        Iterable<? extends Pair> values) {
      if (queryPairBuilder_ == null) {
        ensureQueryPairIsMutable();
        // Appends the values in iteration order onto the private copy made just above.
        AbstractMessageLite.Builder.addAll(
            values, queryPair_);
        onChanged();
      } else {
        queryPairBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder clearQueryPair() {
      // Falls back to the shared empty list instead of clearing in place, because the current list
      // may also be held by a built message.
      if (queryPairBuilder_ == null) {
        queryPair_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        queryPairBuilder_.clear();
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Builder removeQueryPair(int index) {
      if (queryPairBuilder_ == null) {
        ensureQueryPairIsMutable();
        queryPair_.remove(index);
        onChanged();
      } else {
        queryPairBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Pair.Builder getQueryPairBuilder(
        int index) {
      // Requesting an element builder switches this builder into field-builder mode through
      // getQueryPairFieldBuilder.
      return getQueryPairFieldBuilder().getBuilder(index);
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public PairOrBuilder getQueryPairOrBuilder(
        int index) {
      if (queryPairBuilder_ == null) {
        // Without nested builders, the stored Pair itself serves as the read-only view.
        return queryPair_.get(index);  } else {
        return queryPairBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public List<? extends PairOrBuilder>
         getQueryPairOrBuilderList() {
      if (queryPairBuilder_ != null) {
        return queryPairBuilder_.getMessageOrBuilderList();
      } else {
        return Collections.unmodifiableList(queryPair_);
      }
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Pair.Builder addQueryPairBuilder() {
      // Appends a default Pair and returns its builder; edits to that builder appear in the list
      // when buildPartial builds the field builder.
      return getQueryPairFieldBuilder().addBuilder(
          Pair.getDefaultInstance());
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public Pair.Builder addQueryPairBuilder(
        int index) {
      return getQueryPairFieldBuilder().addBuilder(
          index, Pair.getDefaultInstance());
    }
    /**
     * <code>repeated .broadwayservice.Pair queryPair = 2;</code>
     */
    public List<Pair.Builder> 
         getQueryPairBuilderList() {
      return getQueryPairFieldBuilder().getBuilderList();
    }
    private RepeatedFieldBuilderV3<
        Pair, Pair.Builder, PairOrBuilder>
        getQueryPairFieldBuilder() {
      // Moves the list into a RepeatedFieldBuilderV3 and passes whether the list is privately
      // owned, so a shared list is copied before any change, along with the parent for change
      // notice. queryPair_ is set to null so that nothing reads the stale list afterward.
      if (queryPairBuilder_ == null) {
        queryPairBuilder_ = new RepeatedFieldBuilderV3<
            Pair, Pair.Builder, PairOrBuilder>(
                queryPair_,
                ((bitField0_ & 0x00000002) == 0x00000002),
                getParentForChildren(),
                isClean());
        queryPair_ = null;
      }
      return queryPairBuilder_;
    }
    /**
     * Returns without storing anything, so unknown fields passed here are dropped;
     * mergeUnknownFields below behaves the same way.
     */
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }


    // @@protoc_insertion_point(builder_scope:broadwayservice.DebugQuery)
  }

  // @@protoc_insertion_point(class_scope:broadwayservice.DebugQuery)
  private static final DebugQuery DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so it carries level number 0 and no pairs;
    // newBuilder, toBuilder and mergeFrom compare against this instance by identity.
    DEFAULT_INSTANCE = new DebugQuery();
  }

  public static DebugQuery getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The single parser behind every parseFrom overload; each call constructs a fresh message, so
   * the parser keeps no state between calls.
   */
  private static final Parser<DebugQuery>
      PARSER = new AbstractParser<DebugQuery>() {
    public DebugQuery parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new DebugQuery(input, extensionRegistry);
    }
  };

  public static Parser<DebugQuery> parser() {
    return PARSER;
  }

  @Override
  public Parser<DebugQuery> getParserForType() {
    return PARSER;
  }

  public DebugQuery getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
