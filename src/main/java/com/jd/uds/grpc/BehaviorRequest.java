/*
 * Defines an immutable message with three fields: a string at field 1, a repeated list of
 * SubRequest at field 2 and a boolean at field 3. It also provides wire parsing, serialization and
 * a mutable Builder. Bytes reach the private stream constructor through PARSER and the static
 * parseFrom overloads; that constructor fills the fields tag by tag and freezes the list. The
 * Builder collects values either in a plain list or, once a nested builder is asked for, in a
 * RepeatedFieldBuilderV3, and buildPartial hands them to a new instance. The string field holds
 * either a String or a ByteString and converts lazily to whichever form is asked for. Fields with
 * unrecognized tags are skipped while parsing and are not kept.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public  final class BehaviorRequest extends
    GeneratedMessageV3 implements
    BehaviorRequestOrBuilder {

  private BehaviorRequest(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets the default values. DEFAULT_INSTANCE is built with them, and the stream constructor
   * starts from them through this(), so any field absent from the input keeps them.
   */
  private BehaviorRequest() {
    pin_ = "";
    subRequest_ = java.util.Collections.emptyList();
    debug_ = false;
  }

  /**
   * Always returns the empty set, so nothing skipped during parsing can be read back from the
   * message.
   */
  @java.lang.Override
  public final UnknownFieldSet getUnknownFields() {
    return UnknownFieldSet.getDefaultInstance();
  }
  private BehaviorRequest(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // Bit 0x2 records whether subRequest_ has already been swapped for a fresh ArrayList during
    // this parse. The first tag 18 creates the list and later ones append to it.
    int mutable_bitField0_ = 0;
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left by 3, ORed with the wire type. 10 is field 1
        // length-delimited, 18 is field 2 length-delimited, 24 is field 3 varint, and 0 means the
        // input has ended.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // skipField returns false on an end-group tag, which also ends the loop.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8, so
            // this path only ever stores a decoded String.
            String s = input.readStringRequireUtf8();

            // If tag 10 appears twice, the later value overwrites the earlier one.
            pin_ = s;
            break;
          }
          case 18: {
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              subRequest_ = new java.util.ArrayList<SubRequest>();
              mutable_bitField0_ |= 0x00000002;
            }
            // Each tag 18 parses one nested message and appends it, so list order matches the
            // order on the wire.
            subRequest_.add(
                    input.readMessage(SubRequest.parser(), extensionRegistry));
            break;
          }
          case 24: {

            // As with the string, a repeated tag 24 keeps only its last value.
            debug_ = input.readBool();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches this partly filled instance to the exception, so Builder.mergeFrom can still
      // merge the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so finished and unfinished messages both expose an
      // unmodifiable list. When no tag 18 arrived, the empty list from the constructor stays.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        subRequest_ = java.util.Collections.unmodifiableList(subRequest_);
      }
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    return BehaviorProto.internal_static_behavior_BehaviorRequest_descriptor;
  }

  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return BehaviorProto.internal_static_behavior_BehaviorRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            BehaviorRequest.class, Builder.class);
  }

  private int bitField0_;
  public static final int PIN_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. Each getter stores the form it produced, so repeated
   * calls to the same getter don't convert again. It is volatile so that the stored form is seen
   * by other threads.
   */
  private volatile Object pin_;
  
  /**
   * When pin_ holds bytes, they are decoded as UTF-8 and the String is cached. For example, bytes
   * 0x61 0x62 give "ab", and later calls return that String directly.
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
   * Encodes and caches the ByteString form. writeTo and getSerializedSize call this, so after
   * serializing, pin_ holds bytes.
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
  public static final int SUBREQUEST_FIELD_NUMBER = 2;
  private List<SubRequest> subRequest_;
  
  /**
   * Returns the stored list itself. For a parsed message that list is unmodifiable, so callers
   * cannot change the message through it.
   */
  public List<SubRequest> getSubRequestList() {
    return subRequest_;
  }
  
  public List<? extends SubRequestOrBuilder> 
      getSubRequestOrBuilderList() {
    return subRequest_;
  }
  
  public int getSubRequestCount() {
    return subRequest_.size();
  }
  
  public SubRequest getSubRequest(int index) {
    return subRequest_.get(index);
  }
  
  public SubRequestOrBuilder getSubRequestOrBuilder(
      int index) {
    return subRequest_.get(index);
  }

  public static final int DEBUG_FIELD_NUMBER = 3;
  private boolean debug_;
  
  public boolean getDebug() {
    return debug_;
  }

  /**
   * -1 means not yet checked, 1 means initialized and 0 means not. No field is required, so the
   * check always settles on 1.
   */
  private byte memoizedIsInitialized = -1;
  private static final long serialVersionUID = 0L;

  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes the fields in field-number order and skips default values: an empty string and a false
   * flag produce no bytes. Each list element becomes its own tag-2 record. For example, pin "ab",
   * no sub-requests and debug true give 0A 02 61 62 18 01, six bytes in all.
   */
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (!getPinBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, pin_);
    }
    for (int i = 0; i < subRequest_.size(); i++) {
      output.writeMessage(2, subRequest_.get(i));
    }
    if (debug_ != false) {
      output.writeBool(3, debug_);
    }
  }

  /**
   * Caches the result in memoizedSize, where -1 means not yet computed. The skip rules must match
   * writeTo exactly. For the example above: 1 tag + 1 length + 2 bytes = 4 for the string, plus 2
   * for the bool, gives 6.
   */
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!getPinBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, pin_);
    }
    for (int i = 0; i < subRequest_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(2, subRequest_.get(i));
    }
    if (debug_ != false) {
      size += CodedOutputStream
        .computeBoolSize(3, debug_);
    }
    memoizedSize = size;
    return size;
  }

  /**
   * Compares the string text, the list elements in order and the flag. Objects of another type
   * fall through to the superclass equals.
   */
  @java.lang.Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof BehaviorRequest)) {
      return super.equals(obj);
    }
    BehaviorRequest other = (BehaviorRequest) obj;

    boolean result = true;
    result = result && getPin()
        .equals(other.getPin());
    result = result && getSubRequestList()
        .equals(other.getSubRequestList());
    result = result && (getDebug()
        == other.getDebug());
    return result;
  }

  /**
   * A cached value of 0 counts as not computed, so a hash that works out to 0 is recomputed on
   * every call. The list contributes only when it is non-empty.
   */
  @java.lang.Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + PIN_FIELD_NUMBER;
    hash = (53 * hash) + getPin().hashCode();
    if (getSubRequestCount() > 0) {
      hash = (37 * hash) + SUBREQUEST_FIELD_NUMBER;
      hash = (53 * hash) + getSubRequestList().hashCode();
    }
    hash = (37 * hash) + DEBUG_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getDebug());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The ByteString and byte[] overloads report malformed input as InvalidProtocolBufferException.
   * The stream overloads below go through parseWithIOException, so a read failure surfaces as a
   * plain IOException.
   */
  public static BehaviorRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BehaviorRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BehaviorRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static BehaviorRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static BehaviorRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BehaviorRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can follow
   * one another on a single stream.
   */
  public static BehaviorRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static BehaviorRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static BehaviorRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static BehaviorRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starting from DEFAULT_INSTANCE yields a Builder with every field at its default.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(BehaviorRequest prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * The default instance has nothing to copy, so it skips mergeFrom.
   */
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  /**
   * Keeps the list field in one of two modes. While subRequestBuilder_ is null, elements live in
   * the plain subRequest_ list. Once getSubRequestFieldBuilder runs, subRequestBuilder_ owns them
   * and subRequest_ is null, which is why every list method branches on that null check.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      BehaviorRequestOrBuilder {

    /**
     * When bit 0x2 is set, subRequest_ is an ArrayList this builder alone may modify. When it is
     * clear, the list may be shared (emptyList, or another message's list) and must be copied
     * before any change.
     */
    private int bitField0_;
    public static final Descriptors.Descriptor
    getDescriptor() {
      return BehaviorProto.internal_static_behavior_BehaviorRequest_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BehaviorProto.internal_static_behavior_BehaviorRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BehaviorRequest.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When alwaysUseFieldBuilders is set, the builder enters nested-builder mode at construction.
     */
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3
              .alwaysUseFieldBuilders) {
            getSubRequestFieldBuilder();
      }
    }

    /**
     * In plain mode this drops the list reference instead of clearing it, so a list shared with a
     * message already built stays intact.
     */
    public Builder clear() {
      super.clear();
      pin_ = "";

      if (subRequestBuilder_ == null) {
        subRequest_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        subRequestBuilder_.clear();
      }
      debug_ = false;

      return this;
    }

    public Descriptors.Descriptor
    getDescriptorForType() {
      return BehaviorProto.internal_static_behavior_BehaviorRequest_descriptor;
    }

    public BehaviorRequest getDefaultInstanceForType() {
      return BehaviorRequest.getDefaultInstance();
    }

    /**
     * isInitialized on the result always returns true, so for this type build never throws.
     */
    public BehaviorRequest build() {
      BehaviorRequest result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * In plain mode the list is wrapped as unmodifiable and its ownership bit is cleared. The
     * built message and the builder then share one list, and the builder's next edit copies it
     * through ensureSubRequestIsMutable rather than changing the message. to_bitField0_ stays 0.
     */
    public BehaviorRequest buildPartial() {
      BehaviorRequest result = new BehaviorRequest(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.pin_ = pin_;
      if (subRequestBuilder_ == null) {
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          subRequest_ = java.util.Collections.unmodifiableList(subRequest_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.subRequest_ = subRequest_;
      } else {
        result.subRequest_ = subRequestBuilder_.build();
      }
      result.debug_ = debug_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public Builder clone() {
      return super.clone();
    }
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    /**
     * Messages of this same type take the field-by-field merge below; others go through the
     * descriptor-based merge in the superclass.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof BehaviorRequest) {
        return mergeFrom((BehaviorRequest)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * A non-empty string overwrites, a non-empty list is appended and a true flag overwrites.
     * Default values in other never clear values already set here. For example, if this builder
     * has pin "a" and debug true and other has "" and false, nothing changes.
     */
    public Builder mergeFrom(BehaviorRequest other) {
      if (other == BehaviorRequest.getDefaultInstance()) return this;
      if (!other.getPin().isEmpty()) {
        pin_ = other.pin_;
        onChanged();
      }
      if (subRequestBuilder_ == null) {
        if (!other.subRequest_.isEmpty()) {
          // With nothing here yet, other's list is adopted by reference and the ownership bit is
          // cleared, so copying waits until the next edit.
          if (subRequest_.isEmpty()) {
            subRequest_ = other.subRequest_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureSubRequestIsMutable();
            subRequest_.addAll(other.subRequest_);
          }
          onChanged();
        }
      } else {
        if (!other.subRequest_.isEmpty()) {
          // An empty nested builder is discarded and the list adopted directly. The nested builder
          // is then re-created only when alwaysUseFieldBuilders is set.
          if (subRequestBuilder_.isEmpty()) {
            subRequestBuilder_.dispose();
            subRequestBuilder_ = null;
            subRequest_ = other.subRequest_;
            bitField0_ = (bitField0_ & ~0x00000002);
            subRequestBuilder_ = 
              GeneratedMessageV3.alwaysUseFieldBuilders ?
                 getSubRequestFieldBuilder() : null;
          } else {
            subRequestBuilder_.addAllMessages(other.subRequest_);
          }
        }
      }
      if (other.getDebug() != false) {
        setDebug(other.getDebug());
      }
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * The finally block merges whatever was parsed, even when parsing fails, before the exception
     * propagates. After an error, the builder therefore holds the fields read before the failure.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      BehaviorRequest parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (BehaviorRequest) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Uses the same String or ByteString dual form as the message's pin_.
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
     * Takes the default instance's value, which is the empty string.
     */
    public Builder clearPin() {
      
      pin_ = getDefaultInstance().getPin();
      onChanged();
      return this;
    }
    
    /**
     * checkByteStringIsUtf8 rejects bytes that are not valid UTF-8, so getPin can always decode
     * what is stored here.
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

    private List<SubRequest> subRequest_ =
      java.util.Collections.emptyList();
    /**
     * Copies on write. A shared or immutable list is replaced by a private ArrayList holding the
     * same elements before the first change, and the bit records that the copy exists.
     */
    private void ensureSubRequestIsMutable() {
      if (!((bitField0_ & 0x00000002) == 0x00000002)) {
        subRequest_ = new java.util.ArrayList<SubRequest>(subRequest_);
        bitField0_ |= 0x00000002;
       }
    }

    private RepeatedFieldBuilderV3<
        SubRequest, SubRequest.Builder, SubRequestOrBuilder> subRequestBuilder_;

    
    /**
     * In plain mode this returns a read-only view, so callers cannot bypass
     * ensureSubRequestIsMutable.
     */
    public List<SubRequest> getSubRequestList() {
      if (subRequestBuilder_ == null) {
        return java.util.Collections.unmodifiableList(subRequest_);
      } else {
        return subRequestBuilder_.getMessageList();
      }
    }
    
    public int getSubRequestCount() {
      if (subRequestBuilder_ == null) {
        return subRequest_.size();
      } else {
        return subRequestBuilder_.getCount();
      }
    }
    
    public SubRequest getSubRequest(int index) {
      if (subRequestBuilder_ == null) {
        return subRequest_.get(index);
      } else {
        return subRequestBuilder_.getMessage(index);
      }
    }
    
    /**
     * An index outside 0 to size-1 throws IndexOutOfBoundsException from List.set. A null value is
     * rejected before any copy is made.
     */
    public Builder setSubRequest(
        int index, SubRequest value) {
      if (subRequestBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSubRequestIsMutable();
        subRequest_.set(index, value);
        onChanged();
      } else {
        subRequestBuilder_.setMessage(index, value);
      }
      return this;
    }
    
    /**
     * The builder is built at call time, so later changes to builderForValue do not reach this
     * list.
     */
    public Builder setSubRequest(
        int index, SubRequest.Builder builderForValue) {
      if (subRequestBuilder_ == null) {
        ensureSubRequestIsMutable();
        subRequest_.set(index, builderForValue.build());
        onChanged();
      } else {
        subRequestBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    
    public Builder addSubRequest(SubRequest value) {
      if (subRequestBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSubRequestIsMutable();
        subRequest_.add(value);
        onChanged();
      } else {
        subRequestBuilder_.addMessage(value);
      }
      return this;
    }
    
    public Builder addSubRequest(
        int index, SubRequest value) {
      if (subRequestBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSubRequestIsMutable();
        subRequest_.add(index, value);
        onChanged();
      } else {
        subRequestBuilder_.addMessage(index, value);
      }
      return this;
    }
    
    public Builder addSubRequest(
        SubRequest.Builder builderForValue) {
      if (subRequestBuilder_ == null) {
        ensureSubRequestIsMutable();
        subRequest_.add(builderForValue.build());
        onChanged();
      } else {
        subRequestBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    
    public Builder addSubRequest(
        int index, SubRequest.Builder builderForValue) {
      if (subRequestBuilder_ == null) {
        ensureSubRequestIsMutable();
        subRequest_.add(index, builderForValue.build());
        onChanged();
      } else {
        subRequestBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    
    public Builder addAllSubRequest(
        Iterable<? extends SubRequest> values) {
      if (subRequestBuilder_ == null) {
        ensureSubRequestIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, subRequest_);
        onChanged();
      } else {
        subRequestBuilder_.addAllMessages(values);
      }
      return this;
    }
    
    /**
     * Like clear, this replaces the plain list with emptyList instead of emptying it, so a built
     * message sharing the list is untouched.
     */
    public Builder clearSubRequest() {
      if (subRequestBuilder_ == null) {
        subRequest_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        subRequestBuilder_.clear();
      }
      return this;
    }
    
    public Builder removeSubRequest(int index) {
      if (subRequestBuilder_ == null) {
        ensureSubRequestIsMutable();
        subRequest_.remove(index);
        onChanged();
      } else {
        subRequestBuilder_.remove(index);
      }
      return this;
    }
    
    /**
     * Switches this builder into nested-builder mode for good. Edits to the returned builder
     * appear in the next build.
     */
    public SubRequest.Builder getSubRequestBuilder(
        int index) {
      return getSubRequestFieldBuilder().getBuilder(index);
    }
    
    public SubRequestOrBuilder getSubRequestOrBuilder(
        int index) {
      if (subRequestBuilder_ == null) {
        return subRequest_.get(index);  } else {
        return subRequestBuilder_.getMessageOrBuilder(index);
      }
    }
    
    public List<? extends SubRequestOrBuilder> 
         getSubRequestOrBuilderList() {
      if (subRequestBuilder_ != null) {
        return subRequestBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(subRequest_);
      }
    }
    
    /**
     * Appends an element with default values and returns its builder for editing in place.
     */
    public SubRequest.Builder addSubRequestBuilder() {
      return getSubRequestFieldBuilder().addBuilder(
          SubRequest.getDefaultInstance());
    }
    
    public SubRequest.Builder addSubRequestBuilder(
        int index) {
      return getSubRequestFieldBuilder().addBuilder(
          index, SubRequest.getDefaultInstance());
    }
    
    public List<SubRequest.Builder> 
         getSubRequestBuilderList() {
      return getSubRequestFieldBuilder().getBuilderList();
    }
    /**
     * Hands the current list and its ownership bit to RepeatedFieldBuilderV3, then sets
     * subRequest_ to null so no path can use the stale list. From then on, every list method takes
     * its nested-builder branch.
     */
    private RepeatedFieldBuilderV3<
        SubRequest, SubRequest.Builder, SubRequestOrBuilder> 
        getSubRequestFieldBuilder() {
      if (subRequestBuilder_ == null) {
        subRequestBuilder_ = new RepeatedFieldBuilderV3<
            SubRequest, SubRequest.Builder, SubRequestOrBuilder>(
                subRequest_,
                ((bitField0_ & 0x00000002) == 0x00000002),
                getParentForChildren(),
                isClean());
        subRequest_ = null;
      }
      return subRequestBuilder_;
    }

    private boolean debug_ ;
    
    public boolean getDebug() {
      return debug_;
    }
    
    /**
     * Stores false just like true. Only the serializer skips false.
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

    /**
     * The argument is ignored and the builder returned unchanged, so unknown fields are never
     * carried into a built message.
     */
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

  }

  /**
   * Holds every field at its default. It is shared by getDefaultInstance, newBuilder and
   * toBuilder, and mergeFrom returns early when passed this exact instance.
   */
  private static final BehaviorRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new BehaviorRequest();
  }

  public static BehaviorRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * parsePartialFrom delegates to the stream constructor. The parseFrom methods of AbstractParser
   * then check isInitialized, which always passes for this type.
   */
  private static final Parser<BehaviorRequest>
      PARSER = new AbstractParser<BehaviorRequest>() {
    public BehaviorRequest parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new BehaviorRequest(input, extensionRegistry);
    }
  };

  public static Parser<BehaviorRequest> parser() {
    return PARSER;
  }

  @java.lang.Override
  public Parser<BehaviorRequest> getParserForType() {
    return PARSER;
  }

  public BehaviorRequest getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
