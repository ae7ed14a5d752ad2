/*
 * Protobuf message classes for a user's behavior record. UserBehavior holds two repeated lists of
 * BehaviorItems groups. Each group pairs a behaviorType string with an ordered list of
 * BehaviorItem entries, and each entry carries ids, a time, a count, a keyword, a group id and an
 * optional nested ItemProfile. Bytes come in through the static parseFrom overloads, which reach a
 * PARSER whose private constructor reads tags in a loop; bytes go out through writeTo, which
 * writes only fields that differ from their defaults. Each message type has a Builder that holds
 * mutable state and copies it into a new message in buildPartial, while the outer static block
 * fills the descriptors that reflection and every getDescriptor read.
 */
package recsys.prediction_service;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class that is never instantiated. It carries the nested message types and the file-level
 * descriptor state that its static block builds.
 */
public final class UserBehaviorData {

	/**
	 * Descriptors and reflection accessor tables for the three message types. They are final but
	 * are assigned only in the static block near the end of the class, so that block must run
	 * before any descriptor or reflection lookup.
	 */
	private static final Descriptors.Descriptor internal_static_recsys_prediction_service_UserBehavior_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_recsys_prediction_service_UserBehavior_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_fieldAccessorTable;

	/**
	 * No instances are created; the class serves only as a namespace.
	 */
	private UserBehaviorData() {
	}

	/**
	 * No extensions are declared, so nothing is added to the registry.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	/**
	 * The cast selects the lite overload, so this call delegates to it instead of recursing into
	 * itself.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite)registry);
	}

	/**
	 * Read-only view shared by UserBehavior and its Builder, so code can accept either one. Each
	 * of the two repeated fields has a list getter, a count, an indexed getter, and OrBuilder
	 * variants that can return live builders when the caller passes a Builder.
	 */
	public interface UserBehaviorOrBuilder
			extends MessageOrBuilder {

		List<UserBehaviorData.UserBehavior.BehaviorItems>
		getBehaviorItemMapList();

		UserBehaviorData.UserBehavior.BehaviorItems getBehaviorItemMap(int index);

		int getBehaviorItemMapCount();

		List<? extends UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
		getBehaviorItemMapOrBuilderList();

		UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder getBehaviorItemMapOrBuilder(
			int index);

		List<UserBehaviorData.UserBehavior.BehaviorItems>
		getBehaviorGooditemMapList();

		UserBehaviorData.UserBehavior.BehaviorItems getBehaviorGooditemMap(int index);

		int getBehaviorGooditemMapCount();

		List<? extends UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
		getBehaviorGooditemMapOrBuilderList();

		UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder getBehaviorGooditemMapOrBuilder(
			int index);
	}

	/**
	 * Immutable top-level message with two repeated fields of BehaviorItems. Lists are fixed at
	 * construction: the parsing constructor freezes them in its finally block, and
	 * Builder.buildPartial hands over an unmodifiable or built list.
	 */
	public static final class UserBehavior extends
			GeneratedMessageV3 implements
			UserBehaviorOrBuilder {

		/**
		 * Used by Builder.buildPartial, which assigns both list fields right after this
		 * constructor returns.
		 */
		private UserBehavior(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * Gives DEFAULT_INSTANCE and the parsing constructor their starting state. Both lists
		 * begin as the shared immutable empty list, so a getter never returns null even when the
		 * wire data has no elements.
		 */
		private UserBehavior() {
			behaviorItemMap_ = Collections.emptyList();
			behaviorGooditemMap_ = Collections.emptyList();
		}

		/**
		 * Unrecognized fields are not kept: the parser skips them, so this returns the empty set,
		 * and writeTo has nothing extra to write back.
		 */
		@Override
		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads tags until the end of input (tag 0) or an end-group tag. Each length-delimited
		 * BehaviorItems is appended to the list chosen by its field number. Elements keep their
		 * wire order, even when fields 2 and 3 are interleaved.
		 */
		private UserBehavior(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			this();
			// Bit 1 means behaviorItemMap_ has been replaced by a fresh ArrayList, and bit 2 means
			// the same for behaviorGooditemMap_. The first element of each field allocates its
			// list, and the finally block freezes only lists that were actually created.
			int mutable_bitField0_ = 0;
			try {
				boolean done = false;
				while (!done) {
					// A tag packs the field number and the wire type as (number << 3) | type, so
					// each case value below identifies one field with its encoding.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						continue;
					// Unknown tags are skipped. skipField returns false on an end-group tag, which
					// ends this message.
					default: {
						if (!input.skipField(tag)) {
							done = true;
						}
						continue;
					}
					// 18 = (2 << 3) | 2, meaning field 2, length-delimited: one BehaviorItems for
					// behaviorItemMap_. Every occurrence adds one element, so three field-2
					// records yield a list of size three.
					case 18:
						if ((mutable_bitField0_ & 1) != 1) {
							behaviorItemMap_ = new ArrayList<UserBehaviorData.UserBehavior.BehaviorItems>();
							mutable_bitField0_ |= 1;
						}
						behaviorItemMap_.add(input.readMessage(UserBehaviorData.UserBehavior.BehaviorItems.parser(), extensionRegistry));
						continue;

					// 26 = (3 << 3) | 2, meaning field 3: one BehaviorItems appended to
					// behaviorGooditemMap_.
					case 26:
						if ((mutable_bitField0_ & 2) != 2) {
							behaviorGooditemMap_ = new ArrayList<UserBehaviorData.UserBehavior.BehaviorItems>();
							mutable_bitField0_ |= 2;
						}
						behaviorGooditemMap_.add( input.readMessage(UserBehaviorData.UserBehavior.BehaviorItems.parser(), extensionRegistry));
						continue;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// The partly filled message goes along with the exception, so Builder.mergeFrom
				// can still merge whatever was read before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Other I/O errors are wrapped so that the constructor only throws
				// InvalidProtocolBufferException, which still carries the partial message.
				throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
			} finally {
				// Runs on success and on failure, so even a partial message attached to an
				// exception holds unmodifiable lists. A list that was never created stays the
				// shared empty list and needs no wrapping.
				if ((mutable_bitField0_ & 1) == 1) {
					behaviorItemMap_ = Collections.unmodifiableList(behaviorItemMap_);
				}
				if ((mutable_bitField0_ & 2) == 2) {
					behaviorGooditemMap_ = Collections.unmodifiableList(behaviorGooditemMap_);
				}
				makeExtensionsImmutable();
			}
		}

		/**
		 * Reads the descriptor that the outer static block assigned; for reflection-based access.
		 */
		public static final Descriptors.Descriptor getDescriptor() {
			return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_descriptor;
		}

		/**
		 * Binds the reflection table to the message and builder classes on first use; later calls
		 * reuse the initialized table.
		 */
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_fieldAccessorTable.ensureFieldAccessorsInitialized(UserBehaviorData.UserBehavior.class, UserBehaviorData.UserBehavior.Builder.class);
		}

		/**
		 * Read-only view of one behavior entry, implemented by BehaviorItem and its Builder. Only
		 * the profile has a has-method; the scalars return zero or an empty string when unset.
		 */
		public interface BehaviorItemOrBuilder
				extends MessageOrBuilder {

			long getItemId();

			long getBehaviorTime();

			boolean hasItemProfile();

			ItemProfileData.ItemProfile getItemProfile();

			ItemProfileData.ItemProfileOrBuilder getItemProfileOrBuilder();

			int getCount();

			String getKeyword();

			ByteString
			getKeywordBytes();

			long getGroupId();
		}

		/**
		 * Immutable single entry with six fields. itemProfile_ is the only field whose absence is
		 * tracked, by being null.
		 */
		public static final class BehaviorItem extends
				GeneratedMessageV3 implements
				BehaviorItemOrBuilder {

			/**
			 * Used by Builder.buildPartial, which copies every field in right after this call.
			 */
			private BehaviorItem(GeneratedMessageV3.Builder<?> builder) {
				super(builder);
			}

			/**
			 * Proto3 defaults: zero numbers, an empty keyword and a null profile. These are
			 * exactly the values that writeTo omits.
			 */
			private BehaviorItem() {
				itemId_ = 0L;
				behaviorTime_ = 0L;
				count_ = 0;
				keyword_ = "";
				groupId_ = 0L;
			}

			/**
			 * Unknown fields are skipped during parsing, so the empty set is returned here.
			 */
			@Override public final UnknownFieldSet getUnknownFields() {
				return UnknownFieldSet.getDefaultInstance();
			}

			/**
			 * Reads tags in any order until tag 0 or an end-group tag. A scalar that appears twice
			 * keeps its last value, while a repeated profile is merged.
			 */
			private BehaviorItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
							continue;
						default: {
							if (!input.skipField(tag)) {
								done = true;
							}
							continue;
						}
						// 8 = (1 << 3) | 0: field 1, varint, read as a signed int64. A later
						// occurrence overwrites the earlier one.
						case 8:
							itemId_ = input.readInt64();
							continue;

						case 16:

							// 16 = (2 << 3) | 0: field 2, read as an unsigned 64-bit varint into a
							// signed long. A wire value above Long.MAX_VALUE therefore reads back
							// as negative.
							behaviorTime_ = input.readUInt64();
							continue;

						// 26 = (3 << 3) | 2: field 3, the nested profile. If it appears twice, the
						// second copy is merged onto the first instead of replacing it, so a first
						// record that sets one sub-field and a second that sets another yield a
						// profile with both.
						case 26: {
							ItemProfileData.ItemProfile.Builder subBuilder = null;
							if (itemProfile_ != null) {
								subBuilder = itemProfile_.toBuilder() ;
							}
							itemProfile_ = input.readMessage(ItemProfileData.ItemProfile.parser(), extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(itemProfile_);
								itemProfile_ = subBuilder.buildPartial();
							}
							continue;
						}
						// 32 = (4 << 3) | 0: field 4, count, as an int32 varint.
						case 32:
							count_ = input.readInt32();
							continue;

						// 42 = (5 << 3) | 2: field 5, keyword. readStringRequireUtf8 throws on
						// malformed UTF-8 instead of storing replacement characters.
						case 42:
							keyword_ = input.readStringRequireUtf8();
							continue;

						// 48 = (6 << 3) | 0: field 6, group id, as an int64 varint.
						case 48:
							groupId_ = input.readInt64();
							continue;
						}
					}
				} catch (InvalidProtocolBufferException e) {
					throw e.setUnfinishedMessage(this);
				} catch (IOException e) {
					throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
				} finally {
					makeExtensionsImmutable();
				}
			}

			public static final Descriptors.Descriptor getDescriptor() {
				return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_fieldAccessorTable.ensureFieldAccessorsInitialized(UserBehaviorData.UserBehavior.BehaviorItem.class, UserBehaviorData.UserBehavior.BehaviorItem.Builder.class);
			}

			/**
			 * Field numbers used by hashCode. They match the tag values in the parsing
			 * constructor: a field number shifted left by three, plus the wire type.
			 */
			public static final int ITEM_ID_FIELD_NUMBER = 1;
			private long itemId_;
			/**
			 * Plain scalar getters return zero when the field was never set, because proto3 does
			 * not record presence for scalars.
			 */
			public long getItemId() {
				return itemId_;
			}

			public static final int BEHAVIOR_TIME_FIELD_NUMBER = 2;
			private long behaviorTime_;
			public long getBehaviorTime() {
				return behaviorTime_;
			}

			public static final int ITEM_PROFILE_FIELD_NUMBER = 3;
			private ItemProfileData.ItemProfile itemProfile_;
			/**
			 * Null means absent, which lets callers tell a missing profile apart from an empty
			 * one.
			 */
			public boolean hasItemProfile() {
				return itemProfile_ != null;
			}
			/**
			 * Never returns null: an absent profile reads as the shared default instance, so use
			 * hasItemProfile to check presence.
			 */
			public ItemProfileData.ItemProfile getItemProfile() {
				return itemProfile_ == null ? ItemProfileData.ItemProfile.getDefaultInstance() : itemProfile_;
			}
			public ItemProfileData.ItemProfileOrBuilder getItemProfileOrBuilder() {
				return getItemProfile();
			}

			public static final int COUNT_FIELD_NUMBER = 4;
			private int count_;
			public int getCount() {
				return count_;
			}

			public static final int KEYWORD_FIELD_NUMBER = 5;
			/**
			 * Holds either a String or the ByteString read from the wire. Each getter converts on
			 * demand and stores its own form back, so the field switches between the two types.
			 * volatile makes the stored reference visible across threads.
			 */
			private volatile Object keyword_;
			/**
			 * Decodes the bytes to text once and caches the String; parsing already checked that
			 * the bytes are valid UTF-8.
			 */
			public String getKeyword() {
				Object ref = keyword_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					ByteString bs =  (ByteString) ref;
					String s = bs.toStringUtf8();
					keyword_ = s;
					return s;
				}
			}

			/**
			 * Encodes the text and caches the bytes. writeTo and getSerializedSize call this to
			 * test for emptiness, so after serializing, the field usually holds a ByteString.
			 */
			public ByteString getKeywordBytes() {
				Object ref = keyword_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					keyword_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public static final int GROUP_ID_FIELD_NUMBER = 6;
			private long groupId_;
			public long getGroupId() {
				return groupId_;
			}

			/**
			 * Cache states: -1 unknown, 0 false, 1 true. With no required fields nothing can fail,
			 * so the first call stores 1 and returns true.
			 */
			private byte memoizedIsInitialized = -1;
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
			 * Writes fields in field-number order. Each scalar is skipped at its default (0 or an
			 * empty string), and the profile is skipped when null, so a zero value costs no bytes
			 * and reads back as zero.
			 */
			public void writeTo(CodedOutputStream output)
					throws IOException {
				if (itemId_ != 0L) {
					output.writeInt64(1, itemId_);
				}
				if (behaviorTime_ != 0L) {
					output.writeUInt64(2, behaviorTime_);
				}
				if (itemProfile_ != null) {
					output.writeMessage(3, getItemProfile());
				}
				if (count_ != 0) {
					output.writeInt32(4, count_);
				}
				// The empty check uses the byte form; writeString accepts keyword_ in either
				// cached form.
				if (!getKeywordBytes().isEmpty()) {
					GeneratedMessageV3.writeString(output, 5, keyword_);
				}
				if (groupId_ != 0L) {
					output.writeInt64(6, groupId_);
				}
			}

			/**
			 * Cached in memoizedSize, which is -1 until computed; the cache holds because fields
			 * are not reassigned after construction. Example: only itemId = 5 gives one tag byte
			 * plus one varint byte, 2 in total. itemId = -1 needs a ten-byte varint, so 11.
			 */
			public int getSerializedSize() {
				int size = memoizedSize;
				if (size != -1) return size;

				size = 0;
				if (itemId_ != 0L) {
					size += CodedOutputStream.computeInt64Size(1, itemId_);
				}
				if (behaviorTime_ != 0L) {
					size += CodedOutputStream.computeUInt64Size(2, behaviorTime_);
				}
				if (itemProfile_ != null) {
					size += CodedOutputStream.computeMessageSize(3, getItemProfile());
				}
				if (count_ != 0) {
					size += CodedOutputStream.computeInt32Size(4, count_);
				}
				if (!getKeywordBytes().isEmpty()) {
					size += GeneratedMessageV3.computeStringSize(5, keyword_);
				}
				if (groupId_ != 0L) {
					size += CodedOutputStream.computeInt64Size(6, groupId_);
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
				if (!(obj instanceof UserBehaviorData.UserBehavior.BehaviorItem)) {
					return super.equals(obj);
				}
				UserBehaviorData.UserBehavior.BehaviorItem other = (UserBehaviorData.UserBehavior.BehaviorItem) obj;

				boolean result = true;
				result = result && (getItemId()
						== other.getItemId());
				result = result && (getBehaviorTime()
						== other.getBehaviorTime());
				result = result && (hasItemProfile() == other.hasItemProfile());
				if (hasItemProfile()) {
					result = result && getItemProfile()
							.equals(other.getItemProfile());
				}
				result = result && (getCount()
						== other.getCount());
				result = result && getKeyword()
						.equals(other.getKeyword());
				result = result && (getGroupId()
						== other.getGroupId());
				return result;
			}

			/**
			 * Cached in memoizedHashCode, where 0 means not yet computed, so a hash that happens
			 * to be 0 is recomputed on each call. Each field number and value is mixed in with
			 * fixed primes; the profile is included only when present, which keeps this consistent
			 * with equals.
			 */
			@Override public int hashCode() {
				if (memoizedHashCode != 0) {
					return memoizedHashCode;
				}
				int hash = 41;
				hash = (19 * hash) + getDescriptor().hashCode();
				hash = (37 * hash) + ITEM_ID_FIELD_NUMBER;
				hash = (53 * hash) + Internal.hashLong(
						getItemId());
				hash = (37 * hash) + BEHAVIOR_TIME_FIELD_NUMBER;
				hash = (53 * hash) + Internal.hashLong(
						getBehaviorTime());
				if (hasItemProfile()) {
					hash = (37 * hash) + ITEM_PROFILE_FIELD_NUMBER;
					hash = (53 * hash) + getItemProfile().hashCode();
				}
				hash = (37 * hash) + COUNT_FIELD_NUMBER;
				hash = (53 * hash) + getCount();
				hash = (37 * hash) + KEYWORD_FIELD_NUMBER;
				hash = (53 * hash) + getKeyword().hashCode();
				hash = (37 * hash) + GROUP_ID_FIELD_NUMBER;
				hash = (53 * hash) + Internal.hashLong(
						getGroupId());
				hash = (29 * hash) + unknownFields.hashCode();
				memoizedHashCode = hash;
				return hash;
			}

			/**
			 * Every parseFrom overload delegates to PARSER. The ByteString and byte[] forms throw
			 * InvalidProtocolBufferException. The stream forms go through parseWithIOException, so
			 * plain I/O errors surface as IOException.
			 */
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(
					ByteString data)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(
					ByteString data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(byte[] data)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(
					byte[] data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(InputStream input)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input, extensionRegistry);
			}
			/**
			 * Reads a varint length prefix and then exactly that many bytes, so several messages
			 * can be read one after another from a single stream.
			 */
			public static UserBehaviorData.UserBehavior.BehaviorItem parseDelimitedFrom(InputStream input)
					throws IOException {
				return GeneratedMessageV3
						.parseDelimitedWithIOException(PARSER, input);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseDelimitedFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageV3
						.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(
					CodedInputStream input)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItem parseFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input, extensionRegistry);
			}

			/**
			 * Returns an empty builder, the same as newBuilder().
			 */
			public Builder newBuilderForType() { return newBuilder(); }
			/**
			 * Goes through DEFAULT_INSTANCE.toBuilder(), which for the default instance is just a
			 * fresh empty Builder.
			 */
			public static Builder newBuilder() {
				return DEFAULT_INSTANCE.toBuilder();
			}
			/**
			 * Starts from an empty builder and merges in the prototype's non-default fields.
			 */
			public static Builder newBuilder(UserBehaviorData.UserBehavior.BehaviorItem prototype) {
				return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
			}
			/**
			 * The default instance has nothing to copy, so merging is skipped for it.
			 */
			public Builder toBuilder() {
				return this == DEFAULT_INSTANCE
						? new Builder() : new Builder().mergeFrom(this);
			}

			/**
			 * Creates a builder nested under a parent builder; its onChanged calls notify that
			 * parent.
			 */
			@Override
			protected Builder newBuilderForType(
					BuilderParent parent) {
				Builder builder = new Builder(parent);
				return builder;
			}

			/**
			 * Mutable counterpart of BehaviorItem. The profile lives either in itemProfile_ or,
			 * after getItemProfileBuilder has been called, inside itemProfileBuilder_, and each
			 * accessor checks the builder first.
			 */
			public static final class Builder extends
					GeneratedMessageV3.Builder<Builder> implements
					UserBehaviorData.UserBehavior.BehaviorItemOrBuilder {
				public static final Descriptors.Descriptor getDescriptor() {
					return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_descriptor;
				}

				protected FieldAccessorTable internalGetFieldAccessorTable() {
					return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_fieldAccessorTable.ensureFieldAccessorsInitialized(UserBehaviorData.UserBehavior.BehaviorItem.class, UserBehaviorData.UserBehavior.BehaviorItem.Builder.class);
				}

				private Builder() {
					maybeForceBuilderInitialization();
				}

				private Builder(
						GeneratedMessageV3.BuilderParent parent) {
					super(parent);
					maybeForceBuilderInitialization();
				}
				private void maybeForceBuilderInitialization() {
					if (UserBehaviorData.UserBehavior.BehaviorItem.alwaysUseFieldBuilders) {
					}
				}
				/**
				 * Resets every field to its default and discards any nested profile builder, so
				 * later calls go back to using the plain field.
				 */
				public Builder clear() {
					super.clear();
					itemId_ = 0L;

					behaviorTime_ = 0L;

					if (itemProfileBuilder_ == null) {
						itemProfile_ = null;
					} else {
						itemProfile_ = null;
						itemProfileBuilder_ = null;
					}
					count_ = 0;

					keyword_ = "";

					groupId_ = 0L;

					return this;
				}

				public Descriptors.Descriptor getDescriptorForType() {
					return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_descriptor;
				}

				public UserBehaviorData.UserBehavior.BehaviorItem getDefaultInstanceForType() {
					return UserBehaviorData.UserBehavior.BehaviorItem.getDefaultInstance();
				}

				/**
				 * build cannot fail here, because isInitialized always returns true for this type;
				 * the check only throws for types with required fields.
				 */
				public UserBehaviorData.UserBehavior.BehaviorItem build() {
					UserBehaviorData.UserBehavior.BehaviorItem result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result);
					}
					return result;
				}

				/**
				 * Copies each field into a new message. A nested profile builder is built at this
				 * point, so later edits to it do not reach the returned message. keyword_ is
				 * copied in whichever form it currently holds.
				 */
				public UserBehaviorData.UserBehavior.BehaviorItem buildPartial() {
					UserBehaviorData.UserBehavior.BehaviorItem result = new UserBehaviorData.UserBehavior.BehaviorItem(this);
					result.itemId_ = itemId_;
					result.behaviorTime_ = behaviorTime_;
					if (itemProfileBuilder_ == null) {
						result.itemProfile_ = itemProfile_;
					} else {
						result.itemProfile_ = itemProfileBuilder_.build();
					}
					result.count_ = count_;
					result.keyword_ = keyword_;
					result.groupId_ = groupId_;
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
				 * Messages of another type go through the reflective superclass merge, which
				 * matches fields by descriptor.
				 */
				public Builder mergeFrom(Message other) {
					if (other instanceof UserBehaviorData.UserBehavior.BehaviorItem) {
						return mergeFrom((UserBehaviorData.UserBehavior.BehaviorItem)other);
					} else {
						super.mergeFrom(other);
						return this;
					}
				}

				/**
				 * Proto3 merge: a scalar from other overwrites this builder's value only when it
				 * is non-default, and the profile is merged recursively. Example: this builder has
				 * itemId 5 and count 2, other has itemId 0 and count 7; the result keeps itemId 5
				 * and takes count 7.
				 */
				public Builder mergeFrom(UserBehaviorData.UserBehavior.BehaviorItem other) {
					if (other == UserBehaviorData.UserBehavior.BehaviorItem.getDefaultInstance()) return this;
					if (other.getItemId() != 0L) {
						setItemId(other.getItemId());
					}
					if (other.getBehaviorTime() != 0L) {
						setBehaviorTime(other.getBehaviorTime());
					}
					if (other.hasItemProfile()) {
						mergeItemProfile(other.getItemProfile());
					}
					if (other.getCount() != 0) {
						setCount(other.getCount());
					}
					if (!other.getKeyword().isEmpty()) {
						// Copies the raw reference, String or ByteString, which avoids a
						// conversion.
						keyword_ = other.keyword_;
						onChanged();
					}
					if (other.getGroupId() != 0L) {
						setGroupId(other.getGroupId());
					}
					onChanged();
					return this;
				}

				public final boolean isInitialized() {
					return true;
				}

				/**
				 * Parses a whole message and merges it in. If parsing fails, the finally block
				 * still merges the partly read message before the exception propagates, so the
				 * builder can hold partial data after an error.
				 */
				public Builder mergeFrom(
						CodedInputStream input,
						ExtensionRegistryLite extensionRegistry)
						throws IOException {
					UserBehaviorData.UserBehavior.BehaviorItem parsedMessage = null;
					try {
						parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
					} catch (InvalidProtocolBufferException e) {
						parsedMessage = (UserBehaviorData.UserBehavior.BehaviorItem) e.getUnfinishedMessage();
						throw e.unwrapIOException();
					} finally {
						if (parsedMessage != null) {
							mergeFrom(parsedMessage);
						}
					}
					return this;
				}

				private long itemId_ ;
				public long getItemId() {
					return itemId_;
				}
				public Builder setItemId(long value) {

					// Setters accept any value, including zero. A zero is simply omitted from the
					// output.
					itemId_ = value;
					// onChanged marks this builder as modified and informs a parent builder, if
					// there is one.
					onChanged();
					return this;
				}
				public Builder clearItemId() {

					itemId_ = 0L;
					onChanged();
					return this;
				}

				private long behaviorTime_ ;
				public long getBehaviorTime() {
					return behaviorTime_;
				}
				public Builder setBehaviorTime(long value) {

					behaviorTime_ = value;
					onChanged();
					return this;
				}
				public Builder clearBehaviorTime() {

					behaviorTime_ = 0L;
					onChanged();
					return this;
				}

				/**
				 * Null when unset. Once getItemProfileFieldBuilder runs, this stays null and
				 * itemProfileBuilder_ holds the value.
				 */
				private ItemProfileData.ItemProfile itemProfile_ = null;
				private com.google.protobuf.SingleFieldBuilderV3<
						ItemProfileData.ItemProfile, ItemProfileData.ItemProfile.Builder, ItemProfileData.ItemProfileOrBuilder> itemProfileBuilder_;

				/**
				 * Reports true as soon as a nested builder exists, even if nothing was set in it.
				 */
				public boolean hasItemProfile() {
					return itemProfileBuilder_ != null || itemProfile_ != null;
				}

				/**
				 * In plain mode an unset profile reads as the default instance. In nested mode the
				 * builder's current message is returned.
				 */
				public ItemProfileData.ItemProfile getItemProfile() {
					if (itemProfileBuilder_ == null) {
						return itemProfile_ == null ? ItemProfileData.ItemProfile.getDefaultInstance() : itemProfile_;
					} else {
						return itemProfileBuilder_.getMessage();
					}
				}
				/**
				 * In plain mode a null value throws NullPointerException instead of clearing the
				 * field; use clearItemProfile for that.
				 */
				public Builder setItemProfile(ItemProfileData.ItemProfile value) {
					if (itemProfileBuilder_ == null) {
						if (value == null) {
							throw new NullPointerException();
						}
						itemProfile_ = value;
						onChanged();
					} else {
						itemProfileBuilder_.setMessage(value);
					}

					return this;
				}

				/**
				 * Builds builderForValue immediately, so later changes to that builder are not
				 * reflected here.
				 */
				public Builder setItemProfile(
						ItemProfileData.ItemProfile.Builder builderForValue) {
					if (itemProfileBuilder_ == null) {
						itemProfile_ = builderForValue.build();
						onChanged();
					} else {
						itemProfileBuilder_.setMessage(builderForValue.build());
					}

					return this;
				}

				/**
				 * With an existing profile, merges value onto a copy of it; with none, stores
				 * value as is. Either way the result replaces itemProfile_, and no shared message
				 * is mutated.
				 */
				public Builder mergeItemProfile(ItemProfileData.ItemProfile value) {
					if (itemProfileBuilder_ == null) {
						if (itemProfile_ != null) {
							itemProfile_ =
									ItemProfileData.ItemProfile.newBuilder(itemProfile_).mergeFrom(value).buildPartial();
						} else {
							itemProfile_ = value;
						}
						onChanged();
					} else {
						itemProfileBuilder_.mergeFrom(value);
					}

					return this;
				}

				/**
				 * Also discards the nested builder, so a builder handed out earlier by
				 * getItemProfileBuilder no longer affects this one.
				 */
				public Builder clearItemProfile() {
					if (itemProfileBuilder_ == null) {
						itemProfile_ = null;
						onChanged();
					} else {
						itemProfile_ = null;
						itemProfileBuilder_ = null;
					}

					return this;
				}

				/**
				 * Switches to nested-builder mode, starting from the current profile or the
				 * default. Edits to the returned builder appear in the next build and make
				 * hasItemProfile true.
				 */
				public ItemProfileData.ItemProfile.Builder getItemProfileBuilder() {

					onChanged();
					return (ItemProfileData.ItemProfile.Builder) getItemProfileFieldBuilder().getBuilder();
				}

				/**
				 * Avoids forcing nested mode: returns the live builder only if one already exists,
				 * otherwise the stored or default message.
				 */
				public ItemProfileData.ItemProfileOrBuilder getItemProfileOrBuilder() {
					if (itemProfileBuilder_ != null) {
						return itemProfileBuilder_.getMessageOrBuilder();
					} else {
						return itemProfile_ == null ?
								ItemProfileData.ItemProfile.getDefaultInstance() : itemProfile_;
					}
				}

				/**
				 * Creates the nested builder lazily, seeded with the current value and linked
				 * through getParentForChildren. itemProfile_ is then set to null so the nested
				 * builder is the only holder of the value.
				 */
				private com.google.protobuf.SingleFieldBuilderV3<
						ItemProfileData.ItemProfile, ItemProfileData.ItemProfile.Builder, ItemProfileData.ItemProfileOrBuilder>
				getItemProfileFieldBuilder() {
					if (itemProfileBuilder_ == null) {
						itemProfileBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
								ItemProfileData.ItemProfile, ItemProfileData.ItemProfile.Builder, ItemProfileData.ItemProfileOrBuilder>(
								getItemProfile(),
								getParentForChildren(),
								isClean());
						itemProfile_ = null;
					}
					return itemProfileBuilder_;
				}

				private int count_ ;
				public int getCount() {
					return count_;
				}
				public Builder setCount(int value) {

					count_ = value;
					onChanged();
					return this;
				}
				public Builder clearCount() {

					count_ = 0;
					onChanged();
					return this;
				}

				/**
				 * Same String-or-ByteString scheme as the message field, starting as the empty
				 * string.
				 */
				private Object keyword_ = "";
				public String getKeyword() {
					Object ref = keyword_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						keyword_ = s;
						return s;
					} else {
						return (String) ref;
					}
				}
				public ByteString
				getKeywordBytes() {
					Object ref = keyword_;
					if (ref instanceof String) {
						ByteString b =
								ByteString.copyFromUtf8(
										(String) ref);
						keyword_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}
				/**
				 * Null is rejected. An empty string is allowed and makes the field absent on the
				 * wire.
				 */
				public Builder setKeyword(
						String value) {
					if (value == null) {
						throw new NullPointerException();
					}

					keyword_ = value;
					onChanged();
					return this;
				}
				/**
				 * The default instance's keyword is the empty string, so this resets the field.
				 */
				public Builder clearKeyword() {

					keyword_ = getDefaultInstance().getKeyword();
					onChanged();
					return this;
				}
				/**
				 * checkByteStringIsUtf8 throws for invalid UTF-8, so only valid text reaches
				 * keyword_.
				 */
				public Builder setKeywordBytes(
						ByteString value) {
					if (value == null) {
						throw new NullPointerException();
					}
					checkByteStringIsUtf8(value);

					keyword_ = value;
					onChanged();
					return this;
				}

				private long groupId_ ;
				public long getGroupId() {
					return groupId_;
				}
				public Builder setGroupId(long value) {

					groupId_ = value;
					onChanged();
					return this;
				}
				public Builder clearGroupId() {

					groupId_ = 0L;
					onChanged();
					return this;
				}
				/**
				 * Ignores the given set, in line with the message, which keeps no unknown fields.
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
			 * Shared empty instance, returned by getDefaultInstance and used as the identity check
			 * in mergeFrom and toBuilder.
			 */
			private static final UserBehaviorData.UserBehavior.BehaviorItem DEFAULT_INSTANCE;
			static {
				DEFAULT_INSTANCE = new UserBehaviorData.UserBehavior.BehaviorItem();
			}

			public static UserBehaviorData.UserBehavior.BehaviorItem getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			/**
			 * parsePartialFrom runs the parsing constructor. AbstractParser's parseFrom methods
			 * build on it and add an initialization check, which always passes for this type.
			 */
			private static final com.google.protobuf.Parser<BehaviorItem>
					PARSER = new AbstractParser<BehaviorItem>() {
				public BehaviorItem parsePartialFrom(
						CodedInputStream input,
						ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return new BehaviorItem(input, extensionRegistry);
				}
			};

			/**
			 * Used by enclosing messages to read nested BehaviorItem records, as in the
			 * BehaviorItems parsing constructor.
			 */
			public static com.google.protobuf.Parser<BehaviorItem> parser() {
				return PARSER;
			}

			@Override
			public com.google.protobuf.Parser<BehaviorItem> getParserForType() {
				return PARSER;
			}

			public UserBehaviorData.UserBehavior.BehaviorItem getDefaultInstanceForType() {
				return DEFAULT_INSTANCE;
			}

		}

		/**
		 * Read-only view of one group, implemented by BehaviorItems and its Builder.
		 */
		public interface BehaviorItemsOrBuilder
				extends MessageOrBuilder {

			String getBehaviorType();

			ByteString
			getBehaviorTypeBytes();

			List<UserBehaviorData.UserBehavior.BehaviorItem>
			getItemList();

			UserBehaviorData.UserBehavior.BehaviorItem getItem(int index);

			int getItemCount();

			List<? extends UserBehaviorData.UserBehavior.BehaviorItemOrBuilder>
			getItemOrBuilderList();

			UserBehaviorData.UserBehavior.BehaviorItemOrBuilder getItemOrBuilder(
				int index);
		}

		/**
		 * Immutable group: one behaviorType label and an ordered list of BehaviorItem entries.
		 */
		public static final class BehaviorItems extends
				GeneratedMessageV3 implements
				BehaviorItemsOrBuilder {
			private int bitField0_;
			private BehaviorItems(GeneratedMessageV3.Builder<?> builder) {
				super(builder);
			}
			/**
			 * Defaults are an empty label and the shared empty list, so getters never return null.
			 */
			private BehaviorItems() {
				behaviorType_ = "";
				item_ = Collections.emptyList();
			}

			@Override
			public final UnknownFieldSet getUnknownFields() {
				return UnknownFieldSet.getDefaultInstance();
			}
			/**
			 * Reads the label and the items in any order until tag 0 or an end-group tag. Items
			 * keep their wire order.
			 */
			private BehaviorItems(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				this();
				// Bit 2 means item_ has been replaced by a fresh ArrayList, so the first item
				// allocates it and the finally block freezes it.
				int mutable_bitField0_ = 0;
				try {
					boolean done = false;
					while (!done) {
						int tag = input.readTag();
						switch (tag) {
						case 0:
							done = true;
							continue;
						default: {
							if (!input.skipField(tag)) {
								done = true;
							}
							continue;
						}
						// 10 = (1 << 3) | 2: field 1, behaviorType, checked for valid UTF-8. A
						// repeat overwrites the earlier value.
						case 10: {
							String s = input.readStringRequireUtf8();

							behaviorType_ = s;
							continue;
						}
						// 18 = (2 << 3) | 2: field 2. Each occurrence appends one BehaviorItem, so
						// five records give a list of five.
						case 18: {
							if ((mutable_bitField0_ & 2) != 2) {
								item_ = new ArrayList<UserBehaviorData.UserBehavior.BehaviorItem>();
								mutable_bitField0_ |= 2;
							}
							item_.add(
									input.readMessage(UserBehaviorData.UserBehavior.BehaviorItem.parser(), extensionRegistry));
							continue;
						}
						}
					}
				} catch (InvalidProtocolBufferException e) {
					// The partly filled group goes along with the exception for callers that merge
					// partial results.
					throw e.setUnfinishedMessage(this);
				} catch (IOException e) {
					throw new InvalidProtocolBufferException(
							e).setUnfinishedMessage(this);
				} finally {
					// Runs on both success and failure, so the list is unmodifiable even in a
					// partial message.
					if ((mutable_bitField0_ & 2) == 2) {
						item_ = Collections.unmodifiableList(item_);
					}
					makeExtensionsImmutable();
				}
			}
			public static final Descriptors.Descriptor
			getDescriptor() {
				return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_descriptor;
			}

			protected FieldAccessorTable
			internalGetFieldAccessorTable() {
				return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								UserBehaviorData.UserBehavior.BehaviorItems.class, UserBehaviorData.UserBehavior.BehaviorItems.Builder.class);
			}

			public static final int BEHAVIORTYPE_FIELD_NUMBER = 1;
			/**
			 * Same String-or-ByteString caching as keyword_ in BehaviorItem.
			 */
			private volatile Object behaviorType_;

			public String getBehaviorType() {
				Object ref = behaviorType_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					ByteString bs =
							(ByteString) ref;
					String s = bs.toStringUtf8();
					behaviorType_ = s;
					return s;
				}
			}

			public ByteString
			getBehaviorTypeBytes() {
				Object ref = behaviorType_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8((String) ref);
					behaviorType_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public static final int ITEM_FIELD_NUMBER = 2;
			private List<UserBehaviorData.UserBehavior.BehaviorItem> item_;

			/**
			 * Returns the internal list without copying it.
			 */
			public List<UserBehaviorData.UserBehavior.BehaviorItem> getItemList() {
				return item_;
			}

			public List<? extends UserBehaviorData.UserBehavior.BehaviorItemOrBuilder>
			getItemOrBuilderList() {
				return item_;
			}

			/**
			 * Zero for a group with no items, since the list starts as the shared empty list.
			 */
			public int getItemCount() {
				return item_.size();
			}

			/**
			 * index must lie in 0..count-1; the list throws otherwise.
			 */
			public UserBehaviorData.UserBehavior.BehaviorItem getItem(int index) {
				return item_.get(index);
			}

			public UserBehaviorData.UserBehavior.BehaviorItemOrBuilder getItemOrBuilder(
					int index) {
				return item_.get(index);
			}

			/**
			 * Cache states: -1 unknown, 0 false, 1 true. With no required fields this always
			 * settles at true.
			 */
			private byte memoizedIsInitialized = -1;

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
			 * Writes behaviorType only when it is non-empty, then each item as a separate field-2
			 * record in list order.
			 */
			public void writeTo(CodedOutputStream output)
					throws IOException {
				if (!getBehaviorTypeBytes().isEmpty()) {
					GeneratedMessageV3.writeString(output, 1, behaviorType_);
				}
				for (int i = 0; i < item_.size(); i++) {
					output.writeMessage(2, item_.get(i));
				}
			}

			/**
			 * Cached like the other message sizes. Example: behaviorType "ab" with no items costs
			 * one tag byte, one length byte and two data bytes, 4 in total. Each item adds one tag
			 * byte, its length varint and its own size.
			 */
			public int getSerializedSize() {
				int size = memoizedSize;
				if (size != -1) {
					return size;
				}

				size = 0;
				if (!getBehaviorTypeBytes().isEmpty()) {
					size += GeneratedMessageV3.computeStringSize(1, behaviorType_);
				}
				for (int i = 0; i < item_.size(); i++) {
					size += CodedOutputStream
							.computeMessageSize(2, item_.get(i));
				}
				memoizedSize = size;
				return size;
			}

			private static final long serialVersionUID = 0L;
			/**
			 * The item lists are compared element by element in order, so the same items in a
			 * different order are not equal.
			 */
			@Override
			public boolean equals(final Object obj) {
				if (obj == this) {
					return true;
				}
				if (!(obj instanceof UserBehaviorData.UserBehavior.BehaviorItems)) {
					return super.equals(obj);
				}
				UserBehaviorData.UserBehavior.BehaviorItems other = (UserBehaviorData.UserBehavior.BehaviorItems) obj;

				boolean result = true;
				result = result && getBehaviorType()
						.equals(other.getBehaviorType());
				result = result && getItemList()
						.equals(other.getItemList());
				return result;
			}

			/**
			 * The item list is mixed in only when non-empty, so an empty list hashes the same way
			 * as an absent one, which agrees with equals.
			 */
			@Override
			public int hashCode() {
				if (memoizedHashCode != 0) {
					return memoizedHashCode;
				}
				int hash = 41;
				hash = (19 * hash) + getDescriptor().hashCode();
				hash = (37 * hash) + BEHAVIORTYPE_FIELD_NUMBER;
				hash = (53 * hash) + getBehaviorType().hashCode();
				if (getItemCount() > 0) {
					hash = (37 * hash) + ITEM_FIELD_NUMBER;
					hash = (53 * hash) + getItemList().hashCode();
				}
				hash = (29 * hash) + unknownFields.hashCode();
				memoizedHashCode = hash;
				return hash;
			}

			/**
			 * Same parse entry points as BehaviorItem, delegating to this type's PARSER.
			 */
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(
					ByteString data)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(
					ByteString data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(byte[] data)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(
					byte[] data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return PARSER.parseFrom(data, extensionRegistry);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(InputStream input)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input, extensionRegistry);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseDelimitedFrom(InputStream input)
					throws IOException {
				return GeneratedMessageV3
						.parseDelimitedWithIOException(PARSER, input);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseDelimitedFrom(
					InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageV3
						.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(
					CodedInputStream input)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input);
			}
			public static UserBehaviorData.UserBehavior.BehaviorItems parseFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return GeneratedMessageV3
						.parseWithIOException(PARSER, input, extensionRegistry);
			}

			public Builder newBuilderForType() { return newBuilder(); }
			public static Builder newBuilder() {
				return DEFAULT_INSTANCE.toBuilder();
			}
			public static Builder newBuilder(UserBehaviorData.UserBehavior.BehaviorItems prototype) {
				return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
			}
			/**
			 * The default instance needs no merge, so a fresh builder is returned for it.
			 */
			public Builder toBuilder() {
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
			 * item_ lives in one of two places: a plain list while itemBuilder_ is null, or inside
			 * itemBuilder_ after getItemFieldBuilder, which sets item_ to null. Bit 0x2 of
			 * bitField0_ means item_ is a private ArrayList this builder may change; when the bit
			 * is clear, item_ may be shared and is copied before any change.
			 */
			public static final class Builder extends
					GeneratedMessageV3.Builder<Builder> implements
					UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder {
				private int bitField0_;
				public static final Descriptors.Descriptor
				getDescriptor() {
					return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_descriptor;
				}

				protected FieldAccessorTable
				internalGetFieldAccessorTable() {
					return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_fieldAccessorTable
							.ensureFieldAccessorsInitialized(
									UserBehaviorData.UserBehavior.BehaviorItems.class, UserBehaviorData.UserBehavior.BehaviorItems.Builder.class);
				}

				private Builder() {
					maybeForceBuilderInitialization();
				}

				private Builder(
						GeneratedMessageV3.BuilderParent parent) {
					super(parent);
					maybeForceBuilderInitialization();
				}
				/**
				 * When the library's alwaysUseFieldBuilders flag is set, switches to
				 * nested-builder mode right away.
				 */
				private void maybeForceBuilderInitialization() {
					if (UserBehaviorData.UserBehavior.BehaviorItems.alwaysUseFieldBuilders) {
						getItemFieldBuilder();
					}
				}
				/**
				 * In plain mode, points item_ back at the shared empty list and clears the
				 * ownership bit; in nested mode, empties the repeated builder.
				 */
				public Builder clear() {
					super.clear();
					behaviorType_ = "";

					if (itemBuilder_ == null) {
						item_ = Collections.emptyList();
						bitField0_ = (bitField0_ & ~0x00000002);
					} else {
						itemBuilder_.clear();
					}
					return this;
				}

				public Descriptors.Descriptor
				getDescriptorForType() {
					return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_descriptor;
				}

				public UserBehaviorData.UserBehavior.BehaviorItems getDefaultInstanceForType() {
					return UserBehaviorData.UserBehavior.BehaviorItems.getDefaultInstance();
				}

				/**
				 * isInitialized is constant true for this type, so build returns the same result
				 * as buildPartial.
				 */
				public UserBehaviorData.UserBehavior.BehaviorItems build() {
					UserBehaviorData.UserBehavior.BehaviorItems result = buildPartial();
					if (!result.isInitialized()) {
						throw newUninitializedMessageException(result);
					}
					return result;
				}

				/**
				 * In plain mode the list is wrapped as unmodifiable and the ownership bit is
				 * cleared, so the message and the builder share one list and the next builder edit
				 * copies it first. Example: add two items, call buildPartial, then add a third;
				 * the built message still has two.
				 */
				public UserBehaviorData.UserBehavior.BehaviorItems buildPartial() {
					UserBehaviorData.UserBehavior.BehaviorItems result = new UserBehaviorData.UserBehavior.BehaviorItems(this);
					int from_bitField0_ = bitField0_;
					int to_bitField0_ = 0;
					result.behaviorType_ = behaviorType_;
					if (itemBuilder_ == null) {
						if ((bitField0_ & 0x00000002) == 0x00000002) {
							item_ = Collections.unmodifiableList(item_);
							bitField0_ = (bitField0_ & ~0x00000002);
						}
						result.item_ = item_;
					} else {
						result.item_ = itemBuilder_.build();
					}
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
				public Builder mergeFrom(Message other) {
					if (other instanceof UserBehaviorData.UserBehavior.BehaviorItems) {
						return mergeFrom((UserBehaviorData.UserBehavior.BehaviorItems)other);
					} else {
						super.mergeFrom(other);
						return this;
					}
				}

				/**
				 * behaviorType is overwritten only when other's is non-empty, while items are
				 * always appended, never replaced. An empty own list just adopts other's list by
				 * reference with the ownership bit cleared, so it is copied before any later edit.
				 */
				public Builder mergeFrom(UserBehaviorData.UserBehavior.BehaviorItems other) {
					if (other == UserBehaviorData.UserBehavior.BehaviorItems.getDefaultInstance()) return this;
					if (!other.getBehaviorType().isEmpty()) {
						behaviorType_ = other.behaviorType_;
						onChanged();
					}
					if (itemBuilder_ == null) {
						if (!other.item_.isEmpty()) {
							if (item_.isEmpty()) {
								item_ = other.item_;
								bitField0_ = (bitField0_ & ~0x00000002);
							} else {
								ensureItemIsMutable();
								item_.addAll(other.item_);
							}
							onChanged();
						}
					} else {
						// In nested mode with no elements yet, the empty repeated builder is
						// disposed and other's list is adopted the same way. The repeated builder
						// is recreated only when the library flag demands it.
						if (!other.item_.isEmpty()) {
							if (itemBuilder_.isEmpty()) {
								itemBuilder_.dispose();
								itemBuilder_ = null;
								item_ = other.item_;
								bitField0_ = (bitField0_ & ~0x00000002);
								itemBuilder_ =
										UserBehaviorData.UserBehavior.BehaviorItems.alwaysUseFieldBuilders ?
												getItemFieldBuilder() : null;
							} else {
								itemBuilder_.addAllMessages(other.item_);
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
				 * On a parse error the partial group is still merged in the finally block, and
				 * then the exception propagates.
				 */
				public Builder mergeFrom(
						CodedInputStream input,
						ExtensionRegistryLite extensionRegistry)
						throws IOException {
					UserBehaviorData.UserBehavior.BehaviorItems parsedMessage = null;
					try {
						parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
					} catch (InvalidProtocolBufferException e) {
						parsedMessage = (UserBehaviorData.UserBehavior.BehaviorItems) e.getUnfinishedMessage();
						throw e.unwrapIOException();
					} finally {
						if (parsedMessage != null) {
							mergeFrom(parsedMessage);
						}
					}
					return this;
				}

				private Object behaviorType_ = "";
				public String getBehaviorType() {
					Object ref = behaviorType_;
					if (!(ref instanceof String)) {
						ByteString bs = (ByteString) ref;
						String s = bs.toStringUtf8();
						behaviorType_ = s;
						return s;
					} else {
						return (String) ref;
					}
				}
				public ByteString
				getBehaviorTypeBytes() {
					Object ref = behaviorType_;
					if (ref instanceof String) {
						ByteString b =
								ByteString.copyFromUtf8(
										(String) ref);
						behaviorType_ = b;
						return b;
					} else {
						return (ByteString) ref;
					}
				}
				/**
				 * Null is rejected; an empty string is allowed and means the label is absent on
				 * the wire.
				 */
				public Builder setBehaviorType(
						String value) {
					if (value == null) {
						throw new NullPointerException();
					}

					behaviorType_ = value;
					onChanged();
					return this;
				}
				public Builder clearBehaviorType() {

					behaviorType_ = getDefaultInstance().getBehaviorType();
					onChanged();
					return this;
				}
				/**
				 * Rejects bytes that are not valid UTF-8 before storing them.
				 */
				public Builder setBehaviorTypeBytes(
						ByteString value) {
					if (value == null) {
						throw new NullPointerException();
					}
					checkByteStringIsUtf8(value);

					behaviorType_ = value;
					onChanged();
					return this;
				}

				private List<UserBehaviorData.UserBehavior.BehaviorItem> item_ =
						Collections.emptyList();
				/**
				 * Copy-on-write: the first call copies item_ into a new ArrayList and sets the
				 * bit. Later calls do nothing until buildPartial, clear or an adopting merge
				 * clears the bit again.
				 */
				private void ensureItemIsMutable() {
					if ((bitField0_ & 0x00000002) != 0x00000002) {
						item_ = new ArrayList<UserBehaviorData.UserBehavior.BehaviorItem>(item_);
						bitField0_ |= 0x00000002;
					}
				}

				private com.google.protobuf.RepeatedFieldBuilderV3<
						UserBehaviorData.UserBehavior.BehaviorItem, UserBehaviorData.UserBehavior.BehaviorItem.Builder, UserBehaviorData.UserBehavior.BehaviorItemOrBuilder> itemBuilder_;

				/**
				 * In plain mode this returns an unmodifiable wrapper, so callers cannot add items
				 * without going through the builder.
				 */
				public List<UserBehaviorData.UserBehavior.BehaviorItem> getItemList() {
					if (itemBuilder_ == null) {
						return Collections.unmodifiableList(item_);
					} else {
						return itemBuilder_.getMessageList();
					}
				}
				public int getItemCount() {
					if (itemBuilder_ == null) {
						return item_.size();
					} else {
						return itemBuilder_.getCount();
					}
				}
				public UserBehaviorData.UserBehavior.BehaviorItem getItem(int index) {
					if (itemBuilder_ == null) {
						return item_.get(index);
					} else {
						return itemBuilder_.getMessage(index);
					}
				}
				/**
				 * Replaces the element at index, which must lie in 0..count-1; the list throws
				 * otherwise.
				 */
				public Builder setItem(
						int index, UserBehaviorData.UserBehavior.BehaviorItem value) {
					if (itemBuilder_ == null) {
						if (value == null) {
							throw new NullPointerException();
						}
						ensureItemIsMutable();
						item_.set(index, value);
						onChanged();
					} else {
						itemBuilder_.setMessage(index, value);
					}
					return this;
				}
				public Builder setItem(
						int index, UserBehaviorData.UserBehavior.BehaviorItem.Builder builderForValue) {
					if (itemBuilder_ == null) {
						ensureItemIsMutable();
						item_.set(index, builderForValue.build());
						onChanged();
					} else {
						itemBuilder_.setMessage(index, builderForValue.build());
					}
					return this;
				}
				/**
				 * Appends to the end. A null value throws before the list is touched.
				 */
				public Builder addItem(UserBehaviorData.UserBehavior.BehaviorItem value) {
					if (itemBuilder_ == null) {
						if (value == null) {
							throw new NullPointerException();
						}
						ensureItemIsMutable();
						item_.add(value);
						onChanged();
					} else {
						itemBuilder_.addMessage(value);
					}
					return this;
				}
				/**
				 * index may equal the current count, which appends.
				 */
				public Builder addItem(
						int index, UserBehaviorData.UserBehavior.BehaviorItem value) {
					if (itemBuilder_ == null) {
						if (value == null) {
							throw new NullPointerException();
						}
						ensureItemIsMutable();
						item_.add(index, value);
						onChanged();
					} else {
						itemBuilder_.addMessage(index, value);
					}
					return this;
				}
				/**
				 * Builds builderForValue now, so later edits to it are not seen.
				 */
				public Builder addItem(
						UserBehaviorData.UserBehavior.BehaviorItem.Builder builderForValue) {
					if (itemBuilder_ == null) {
						ensureItemIsMutable();
						item_.add(builderForValue.build());
						onChanged();
					} else {
						itemBuilder_.addMessage(builderForValue.build());
					}
					return this;
				}
				public Builder addItem(
						int index, UserBehaviorData.UserBehavior.BehaviorItem.Builder builderForValue) {
					if (itemBuilder_ == null) {
						ensureItemIsMutable();
						item_.add(index, builderForValue.build());
						onChanged();
					} else {
						itemBuilder_.addMessage(index, builderForValue.build());
					}
					return this;
				}
				/**
				 * Makes the list owned first, then appends every element from the iterable in its
				 * iteration order.
				 */
				public Builder addAllItem(
						Iterable<? extends UserBehaviorData.UserBehavior.BehaviorItem> values) {
					if (itemBuilder_ == null) {
						ensureItemIsMutable();
						AbstractMessageLite.Builder.addAll(
								values, item_);
						onChanged();
					} else {
						itemBuilder_.addAllMessages(values);
					}
					return this;
				}
				/**
				 * Drops all items by switching back to the shared empty list, so the next add
				 * copies into a fresh owned list.
				 */
				public Builder clearItem() {
					if (itemBuilder_ == null) {
						item_ = Collections.emptyList();
						bitField0_ = (bitField0_ & ~0x00000002);
						onChanged();
					} else {
						itemBuilder_.clear();
					}
					return this;
				}
				/**
				 * Shifts the later items down by one; index must lie in 0..count-1.
				 */
				public Builder removeItem(int index) {
					if (itemBuilder_ == null) {
						ensureItemIsMutable();
						item_.remove(index);
						onChanged();
					} else {
						itemBuilder_.remove(index);
					}
					return this;
				}
				/**
				 * Forces nested-builder mode. The returned element builder edits that item in
				 * place, and the change shows in the next build.
				 */
				public UserBehaviorData.UserBehavior.BehaviorItem.Builder getItemBuilder(
						int index) {
					return getItemFieldBuilder().getBuilder(index);
				}
				public UserBehaviorData.UserBehavior.BehaviorItemOrBuilder getItemOrBuilder(
						int index) {
					if (itemBuilder_ == null) {
						return item_.get(index);  } else {
						return itemBuilder_.getMessageOrBuilder(index);
					}
				}
				public List<? extends UserBehaviorData.UserBehavior.BehaviorItemOrBuilder>
				getItemOrBuilderList() {
					if (itemBuilder_ != null) {
						return itemBuilder_.getMessageOrBuilderList();
					} else {
						return Collections.unmodifiableList(item_);
					}
				}
				/**
				 * Appends a new empty item and returns its builder, switching to nested-builder
				 * mode.
				 */
				public UserBehaviorData.UserBehavior.BehaviorItem.Builder addItemBuilder() {
					return getItemFieldBuilder().addBuilder(
							UserBehaviorData.UserBehavior.BehaviorItem.getDefaultInstance());
				}
				public UserBehaviorData.UserBehavior.BehaviorItem.Builder addItemBuilder(
						int index) {
					return getItemFieldBuilder().addBuilder(
							index, UserBehaviorData.UserBehavior.BehaviorItem.getDefaultInstance());
				}
				public List<UserBehaviorData.UserBehavior.BehaviorItem.Builder>
				getItemBuilderList() {
					return getItemFieldBuilder().getBuilderList();
				}
				/**
				 * Hands the current list and its ownership bit to RepeatedFieldBuilderV3, which
				 * then knows whether it may change the list or must copy it first. item_ is set to
				 * null so every accessor goes through the builder from then on.
				 */
				private com.google.protobuf.RepeatedFieldBuilderV3<
						UserBehaviorData.UserBehavior.BehaviorItem, UserBehaviorData.UserBehavior.BehaviorItem.Builder, UserBehaviorData.UserBehavior.BehaviorItemOrBuilder>
				getItemFieldBuilder() {
					if (itemBuilder_ == null) {
						itemBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
								UserBehaviorData.UserBehavior.BehaviorItem, UserBehaviorData.UserBehavior.BehaviorItem.Builder, UserBehaviorData.UserBehavior.BehaviorItemOrBuilder>(
								item_,
								((bitField0_ & 0x00000002) == 0x00000002),
								getParentForChildren(),
								isClean());
						item_ = null;
					}
					return itemBuilder_;
				}
				/**
				 * Ignored, because this message type keeps no unknown fields.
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
			 * Shared empty group, used for identity checks in mergeFrom and toBuilder.
			 */
			private static final UserBehaviorData.UserBehavior.BehaviorItems DEFAULT_INSTANCE;
			static {
				DEFAULT_INSTANCE = new UserBehaviorData.UserBehavior.BehaviorItems();
			}

			public static UserBehaviorData.UserBehavior.BehaviorItems getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			/**
			 * Wraps the parsing constructor; UserBehavior's constructor uses parser() to read its
			 * nested groups.
			 */
			private static final com.google.protobuf.Parser<BehaviorItems>
					PARSER = new AbstractParser<BehaviorItems>() {
				public BehaviorItems parsePartialFrom(
						CodedInputStream input,
						ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
					return new BehaviorItems(input, extensionRegistry);
				}
			};

			public static com.google.protobuf.Parser<BehaviorItems> parser() {
				return PARSER;
			}

			@Override
			public com.google.protobuf.Parser<BehaviorItems> getParserForType() {
				return PARSER;
			}

			public UserBehaviorData.UserBehavior.BehaviorItems getDefaultInstanceForType() {
				return DEFAULT_INSTANCE;
			}

		}

		/**
		 * Field 2: an ordered repeated list of groups. Groups with the same behaviorType are kept
		 * as separate entries; nothing in this class merges or indexes them by label.
		 */
		public static final int BEHAVIOR_ITEM_MAP_FIELD_NUMBER = 2;
		private List<UserBehaviorData.UserBehavior.BehaviorItems> behaviorItemMap_;

		public List<UserBehaviorData.UserBehavior.BehaviorItems> getBehaviorItemMapList() {
			return behaviorItemMap_;
		}

		public List<? extends UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
		getBehaviorItemMapOrBuilderList() {
			return behaviorItemMap_;
		}

		public int getBehaviorItemMapCount() {
			return behaviorItemMap_.size();
		}

		public UserBehaviorData.UserBehavior.BehaviorItems getBehaviorItemMap(int index) {
			return behaviorItemMap_.get(index);
		}

		public UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder getBehaviorItemMapOrBuilder(
				int index) {
			return behaviorItemMap_.get(index);
		}

		/**
		 * Field 3: same shape and rules as field 2, kept as a separate list.
		 */
		public static final int BEHAVIOR_GOODITEM_MAP_FIELD_NUMBER = 3;
		private List<UserBehaviorData.UserBehavior.BehaviorItems> behaviorGooditemMap_;

		public List<UserBehaviorData.UserBehavior.BehaviorItems> getBehaviorGooditemMapList() {
			return behaviorGooditemMap_;
		}

		public List<? extends UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
		getBehaviorGooditemMapOrBuilderList() {
			return behaviorGooditemMap_;
		}

		public int getBehaviorGooditemMapCount() {
			return behaviorGooditemMap_.size();
		}

		public UserBehaviorData.UserBehavior.BehaviorItems getBehaviorGooditemMap(int index) {
			return behaviorGooditemMap_.get(index);
		}

		public UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder getBehaviorGooditemMapOrBuilder(
				int index) {
			return behaviorGooditemMap_.get(index);
		}

		/**
		 * Cache states: -1 unknown, 0 false, 1 true. With no required fields this always settles
		 * at true.
		 */
		private byte memoizedIsInitialized = -1;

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
		 * All field-2 groups are written before all field-3 groups, each in list order. Empty
		 * lists write nothing, so a message with two empty lists serializes to zero bytes.
		 */
		public void writeTo(CodedOutputStream output)
				throws IOException {
			for (int i = 0; i < behaviorItemMap_.size(); i++) {
				output.writeMessage(2, behaviorItemMap_.get(i));
			}
			for (int i = 0; i < behaviorGooditemMap_.size(); i++) {
				output.writeMessage(3, behaviorGooditemMap_.get(i));
			}
		}

		/**
		 * Example: one field-2 group whose own size is 4 costs one tag byte, one length byte and 4
		 * data bytes, 6 in total. Each further group adds its own tag, length and body.
		 */
		public int getSerializedSize() {
			int size = memoizedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			for (int i = 0; i < behaviorItemMap_.size(); i++) {
				size += CodedOutputStream
						.computeMessageSize(2, behaviorItemMap_.get(i));
			}
			for (int i = 0; i < behaviorGooditemMap_.size(); i++) {
				size += CodedOutputStream
						.computeMessageSize(3, behaviorGooditemMap_.get(i));
			}
			memoizedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;
		/**
		 * Both lists are compared in order, element by element.
		 */
		@Override
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof UserBehaviorData.UserBehavior)) {
				return super.equals(obj);
			}
			UserBehaviorData.UserBehavior other = (UserBehaviorData.UserBehavior) obj;

			boolean result = true;
			result = result && getBehaviorItemMapList()
					.equals(other.getBehaviorItemMapList());
			result = result && getBehaviorGooditemMapList()
					.equals(other.getBehaviorGooditemMapList());
			return result;
		}

		/**
		 * Each list is mixed in only when non-empty, so empty lists hash like absent ones, in line
		 * with equals.
		 */
		@Override
		public int hashCode() {
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			hash = (19 * hash) + getDescriptor().hashCode();
			if (getBehaviorItemMapCount() > 0) {
				hash = (37 * hash) + BEHAVIOR_ITEM_MAP_FIELD_NUMBER;
				hash = (53 * hash) + getBehaviorItemMapList().hashCode();
			}
			if (getBehaviorGooditemMapCount() > 0) {
				hash = (37 * hash) + BEHAVIOR_GOODITEM_MAP_FIELD_NUMBER;
				hash = (53 * hash) + getBehaviorGooditemMapList().hashCode();
			}
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * Parse entry points for whole UserBehavior records; nested groups and items are read by
		 * the parsers of those types.
		 */
		public static UserBehaviorData.UserBehavior parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static UserBehaviorData.UserBehavior parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static UserBehaviorData.UserBehavior parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static UserBehaviorData.UserBehavior parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static UserBehaviorData.UserBehavior parseFrom(InputStream input)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static UserBehaviorData.UserBehavior parseFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}
		/**
		 * Reads a varint length prefix and then one message, so consecutive records can be read
		 * from one stream.
		 */
		public static UserBehaviorData.UserBehavior parseDelimitedFrom(InputStream input)
				throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input);
		}
		public static UserBehaviorData.UserBehavior parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static UserBehaviorData.UserBehavior parseFrom(
				CodedInputStream input)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input);
		}
		public static UserBehaviorData.UserBehavior parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return GeneratedMessageV3
					.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType() { return newBuilder(); }
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		public static Builder newBuilder(UserBehaviorData.UserBehavior prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		/**
		 * The default instance needs no merge, so a fresh builder is returned for it.
		 */
		public Builder toBuilder() {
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
		 * Same two-mode list scheme as BehaviorItems.Builder, applied to both fields. Bit 0x1
		 * marks that this builder owns behaviorItemMap_, bit 0x2 that it owns
		 * behaviorGooditemMap_, and each list can be handed over to its own RepeatedFieldBuilderV3
		 * independently.
		 */
		public static final class Builder extends
				GeneratedMessageV3.Builder<Builder> implements
				UserBehaviorData.UserBehaviorOrBuilder {
			public static final Descriptors.Descriptor
			getDescriptor() {
				return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_descriptor;
			}

			protected FieldAccessorTable
			internalGetFieldAccessorTable() {
				return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								UserBehaviorData.UserBehavior.class, UserBehaviorData.UserBehavior.Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			/**
			 * When the library flag is set, both lists switch to nested-builder mode at
			 * construction.
			 */
			private void maybeForceBuilderInitialization() {
				if (UserBehaviorData.UserBehavior.alwaysUseFieldBuilders) {
					getBehaviorItemMapFieldBuilder();
					getBehaviorGooditemMapFieldBuilder();
				}
			}
			/**
			 * Resets each list independently according to its current mode.
			 */
			public Builder clear() {
				super.clear();
				if (behaviorItemMapBuilder_ == null) {
					behaviorItemMap_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
				} else {
					behaviorItemMapBuilder_.clear();
				}
				if (behaviorGooditemMapBuilder_ == null) {
					behaviorGooditemMap_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000002);
				} else {
					behaviorGooditemMapBuilder_.clear();
				}
				return this;
			}

			public Descriptors.Descriptor
			getDescriptorForType() {
				return UserBehaviorData.internal_static_recsys_prediction_service_UserBehavior_descriptor;
			}

			public UserBehaviorData.UserBehavior getDefaultInstanceForType() {
				return UserBehaviorData.UserBehavior.getDefaultInstance();
			}

			public UserBehaviorData.UserBehavior build() {
				UserBehaviorData.UserBehavior result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Each plain list is frozen and its ownership bit cleared, so the built message and
			 * the builder share that list until the next builder edit copies it. A list in nested
			 * mode is built from its repeated builder.
			 */
			public UserBehaviorData.UserBehavior buildPartial() {
				UserBehaviorData.UserBehavior result = new UserBehaviorData.UserBehavior(this);
				int from_bitField0_ = bitField0_;
				if (behaviorItemMapBuilder_ == null) {
					if ((bitField0_ & 0x00000001) == 0x00000001) {
						behaviorItemMap_ = Collections.unmodifiableList(behaviorItemMap_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.behaviorItemMap_ = behaviorItemMap_;
				} else {
					result.behaviorItemMap_ = behaviorItemMapBuilder_.build();
				}
				if (behaviorGooditemMapBuilder_ == null) {
					if ((bitField0_ & 0x00000002) == 0x00000002) {
						behaviorGooditemMap_ = Collections.unmodifiableList(behaviorGooditemMap_);
						bitField0_ = (bitField0_ & ~0x00000002);
					}
					result.behaviorGooditemMap_ = behaviorGooditemMap_;
				} else {
					result.behaviorGooditemMap_ = behaviorGooditemMapBuilder_.build();
				}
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
			public Builder mergeFrom(Message other) {
				if (other instanceof UserBehaviorData.UserBehavior) {
					return mergeFrom((UserBehaviorData.UserBehavior)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends both of other's lists to this builder's lists. Example: a builder with
			 * field-2 groups [A] merging other with [B, C] ends with [A, B, C], and a builder with
			 * an empty list adopts other's list object directly.
			 */
			public Builder mergeFrom(UserBehaviorData.UserBehavior other) {
				if (other == UserBehaviorData.UserBehavior.getDefaultInstance()) return this;
				if (behaviorItemMapBuilder_ == null) {
					if (!other.behaviorItemMap_.isEmpty()) {
						if (behaviorItemMap_.isEmpty()) {
							behaviorItemMap_ = other.behaviorItemMap_;
							bitField0_ = (bitField0_ & ~0x00000001);
						} else {
							ensureBehaviorItemMapIsMutable();
							behaviorItemMap_.addAll(other.behaviorItemMap_);
						}
						onChanged();
					}
				} else {
					// In nested mode with no elements yet, the empty repeated builder is disposed
					// and other's list is adopted by reference with the ownership bit cleared.
					if (!other.behaviorItemMap_.isEmpty()) {
						if (behaviorItemMapBuilder_.isEmpty()) {
							behaviorItemMapBuilder_.dispose();
							behaviorItemMapBuilder_ = null;
							behaviorItemMap_ = other.behaviorItemMap_;
							bitField0_ = (bitField0_ & ~0x00000001);
							behaviorItemMapBuilder_ =
									UserBehaviorData.UserBehavior.alwaysUseFieldBuilders ?
											getBehaviorItemMapFieldBuilder() : null;
						} else {
							behaviorItemMapBuilder_.addAllMessages(other.behaviorItemMap_);
						}
					}
				}
				if (behaviorGooditemMapBuilder_ == null) {
					if (!other.behaviorGooditemMap_.isEmpty()) {
						if (behaviorGooditemMap_.isEmpty()) {
							behaviorGooditemMap_ = other.behaviorGooditemMap_;
							bitField0_ = (bitField0_ & ~0x00000002);
						} else {
							ensureBehaviorGooditemMapIsMutable();
							behaviorGooditemMap_.addAll(other.behaviorGooditemMap_);
						}
						onChanged();
					}
				} else {
					if (!other.behaviorGooditemMap_.isEmpty()) {
						if (behaviorGooditemMapBuilder_.isEmpty()) {
							behaviorGooditemMapBuilder_.dispose();
							behaviorGooditemMapBuilder_ = null;
							behaviorGooditemMap_ = other.behaviorGooditemMap_;
							bitField0_ = (bitField0_ & ~0x00000002);
							behaviorGooditemMapBuilder_ =
									UserBehaviorData.UserBehavior.alwaysUseFieldBuilders ?
											getBehaviorGooditemMapFieldBuilder() : null;
						} else {
							behaviorGooditemMapBuilder_.addAllMessages(other.behaviorGooditemMap_);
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
			 * Parses a whole record and merges it. After an error, the groups read before the
			 * failure are still merged, and the exception then propagates.
			 */
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				UserBehaviorData.UserBehavior parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (UserBehaviorData.UserBehavior) e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			/**
			 * Ownership bits for the two plain lists. It is declared after methods that use it,
			 * which Java allows for fields.
			 */
			private int bitField0_;

			private List<UserBehaviorData.UserBehavior.BehaviorItems> behaviorItemMap_ =
					Collections.emptyList();
			/**
			 * Copy-on-write for field 2: the first call copies the list into a new ArrayList and
			 * sets bit 0x1.
			 */
			private void ensureBehaviorItemMapIsMutable() {
				if ((bitField0_ & 0x00000001) != 0x00000001) {
					behaviorItemMap_ = new ArrayList<UserBehaviorData.UserBehavior.BehaviorItems>(behaviorItemMap_);
					bitField0_ |= 0x00000001;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<
					UserBehaviorData.UserBehavior.BehaviorItems, UserBehaviorData.UserBehavior.BehaviorItems.Builder, UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder> behaviorItemMapBuilder_;

			/**
			 * In plain mode this returns an unmodifiable wrapper, so any change must go through
			 * the builder methods.
			 */
			public List<UserBehaviorData.UserBehavior.BehaviorItems> getBehaviorItemMapList() {
				if (behaviorItemMapBuilder_ == null) {
					return Collections.unmodifiableList(behaviorItemMap_);
				} else {
					return behaviorItemMapBuilder_.getMessageList();
				}
			}
			public int getBehaviorItemMapCount() {
				if (behaviorItemMapBuilder_ == null) {
					return behaviorItemMap_.size();
				} else {
					return behaviorItemMapBuilder_.getCount();
				}
			}
			public UserBehaviorData.UserBehavior.BehaviorItems getBehaviorItemMap(int index) {
				if (behaviorItemMapBuilder_ == null) {
					return behaviorItemMap_.get(index);
				} else {
					return behaviorItemMapBuilder_.getMessage(index);
				}
			}
			/**
			 * Replaces the group at index, which must lie in 0..count-1. A null value throws in
			 * plain mode.
			 */
			public Builder setBehaviorItemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems value) {
				if (behaviorItemMapBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBehaviorItemMapIsMutable();
					behaviorItemMap_.set(index, value);
					onChanged();
				} else {
					behaviorItemMapBuilder_.setMessage(index, value);
				}
				return this;
			}
			public Builder setBehaviorItemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems.Builder builderForValue) {
				if (behaviorItemMapBuilder_ == null) {
					ensureBehaviorItemMapIsMutable();
					behaviorItemMap_.set(index, builderForValue.build());
					onChanged();
				} else {
					behaviorItemMapBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}
			/**
			 * Appends a group to field 2 after the ownership check; a null value throws in plain
			 * mode.
			 */
			public Builder addBehaviorItemMap(UserBehaviorData.UserBehavior.BehaviorItems value) {
				if (behaviorItemMapBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBehaviorItemMapIsMutable();
					behaviorItemMap_.add(value);
					onChanged();
				} else {
					behaviorItemMapBuilder_.addMessage(value);
				}
				return this;
			}
			public Builder addBehaviorItemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems value) {
				if (behaviorItemMapBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBehaviorItemMapIsMutable();
					behaviorItemMap_.add(index, value);
					onChanged();
				} else {
					behaviorItemMapBuilder_.addMessage(index, value);
				}
				return this;
			}
			/**
			 * Builds builderForValue immediately, so later edits to it are not seen.
			 */
			public Builder addBehaviorItemMap(
					UserBehaviorData.UserBehavior.BehaviorItems.Builder builderForValue) {
				if (behaviorItemMapBuilder_ == null) {
					ensureBehaviorItemMapIsMutable();
					behaviorItemMap_.add(builderForValue.build());
					onChanged();
				} else {
					behaviorItemMapBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}
			public Builder addBehaviorItemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems.Builder builderForValue) {
				if (behaviorItemMapBuilder_ == null) {
					ensureBehaviorItemMapIsMutable();
					behaviorItemMap_.add(index, builderForValue.build());
					onChanged();
				} else {
					behaviorItemMapBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}
			/**
			 * Appends every group from the iterable in iteration order.
			 */
			public Builder addAllBehaviorItemMap(
					Iterable<? extends UserBehaviorData.UserBehavior.BehaviorItems> values) {
				if (behaviorItemMapBuilder_ == null) {
					ensureBehaviorItemMapIsMutable();
					AbstractMessageLite.Builder.addAll(
							values, behaviorItemMap_);
					onChanged();
				} else {
					behaviorItemMapBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * Returns field 2 to the shared empty list; the next add copies into a new owned list.
			 */
			public Builder clearBehaviorItemMap() {
				if (behaviorItemMapBuilder_ == null) {
					behaviorItemMap_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				} else {
					behaviorItemMapBuilder_.clear();
				}
				return this;
			}
			public Builder removeBehaviorItemMap(int index) {
				if (behaviorItemMapBuilder_ == null) {
					ensureBehaviorItemMapIsMutable();
					behaviorItemMap_.remove(index);
					onChanged();
				} else {
					behaviorItemMapBuilder_.remove(index);
				}
				return this;
			}
			/**
			 * Forces nested-builder mode for field 2 and returns an in-place editor for the group
			 * at index.
			 */
			public UserBehaviorData.UserBehavior.BehaviorItems.Builder getBehaviorItemMapBuilder(
					int index) {
				return getBehaviorItemMapFieldBuilder().getBuilder(index);
			}
			public UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder getBehaviorItemMapOrBuilder(
					int index) {
				if (behaviorItemMapBuilder_ == null) {
					return behaviorItemMap_.get(index);  } else {
					return behaviorItemMapBuilder_.getMessageOrBuilder(index);
				}
			}
			public List<? extends UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
			getBehaviorItemMapOrBuilderList() {
				if (behaviorItemMapBuilder_ != null) {
					return behaviorItemMapBuilder_.getMessageOrBuilderList();
				} else {
					return Collections.unmodifiableList(behaviorItemMap_);
				}
			}
			/**
			 * Appends an empty group and returns its builder, switching field 2 to nested mode.
			 */
			public UserBehaviorData.UserBehavior.BehaviorItems.Builder addBehaviorItemMapBuilder() {
				return getBehaviorItemMapFieldBuilder().addBuilder(
						UserBehaviorData.UserBehavior.BehaviorItems.getDefaultInstance());
			}
			public UserBehaviorData.UserBehavior.BehaviorItems.Builder addBehaviorItemMapBuilder(
					int index) {
				return getBehaviorItemMapFieldBuilder().addBuilder(
						index, UserBehaviorData.UserBehavior.BehaviorItems.getDefaultInstance());
			}
			public List<UserBehaviorData.UserBehavior.BehaviorItems.Builder>
			getBehaviorItemMapBuilderList() {
				return getBehaviorItemMapFieldBuilder().getBuilderList();
			}
			/**
			 * Moves field 2 into a RepeatedFieldBuilderV3, passing the ownership bit so the
			 * repeated builder knows whether it may change the list. behaviorItemMap_ is then set
			 * to null.
			 */
			private com.google.protobuf.RepeatedFieldBuilderV3<
					UserBehaviorData.UserBehavior.BehaviorItems, UserBehaviorData.UserBehavior.BehaviorItems.Builder, UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
			getBehaviorItemMapFieldBuilder() {
				if (behaviorItemMapBuilder_ == null) {
					behaviorItemMapBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
							UserBehaviorData.UserBehavior.BehaviorItems, UserBehaviorData.UserBehavior.BehaviorItems.Builder, UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>(
							behaviorItemMap_,
							((bitField0_ & 0x00000001) == 0x00000001),
							getParentForChildren(),
							isClean());
					behaviorItemMap_ = null;
				}
				return behaviorItemMapBuilder_;
			}

			private List<UserBehaviorData.UserBehavior.BehaviorItems> behaviorGooditemMap_ =
					Collections.emptyList();
			/**
			 * Copy-on-write for field 3, using bit 0x2.
			 */
			private void ensureBehaviorGooditemMapIsMutable() {
				if ((bitField0_ & 0x00000002) != 0x00000002) {
					behaviorGooditemMap_ = new ArrayList<UserBehaviorData.UserBehavior.BehaviorItems>(behaviorGooditemMap_);
					bitField0_ |= 0x00000002;
				}
			}

			private com.google.protobuf.RepeatedFieldBuilderV3<
					UserBehaviorData.UserBehavior.BehaviorItems, UserBehaviorData.UserBehavior.BehaviorItems.Builder, UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder> behaviorGooditemMapBuilder_;

			public List<UserBehaviorData.UserBehavior.BehaviorItems> getBehaviorGooditemMapList() {
				if (behaviorGooditemMapBuilder_ == null) {
					return Collections.unmodifiableList(behaviorGooditemMap_);
				} else {
					return behaviorGooditemMapBuilder_.getMessageList();
				}
			}
			public int getBehaviorGooditemMapCount() {
				if (behaviorGooditemMapBuilder_ == null) {
					return behaviorGooditemMap_.size();
				} else {
					return behaviorGooditemMapBuilder_.getCount();
				}
			}
			public UserBehaviorData.UserBehavior.BehaviorItems getBehaviorGooditemMap(int index) {
				if (behaviorGooditemMapBuilder_ == null) {
					return behaviorGooditemMap_.get(index);
				} else {
					return behaviorGooditemMapBuilder_.getMessage(index);
				}
			}
			/**
			 * Same contract as setBehaviorItemMap, applied to field 3.
			 */
			public Builder setBehaviorGooditemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems value) {
				if (behaviorGooditemMapBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBehaviorGooditemMapIsMutable();
					behaviorGooditemMap_.set(index, value);
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.setMessage(index, value);
				}
				return this;
			}
			public Builder setBehaviorGooditemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems.Builder builderForValue) {
				if (behaviorGooditemMapBuilder_ == null) {
					ensureBehaviorGooditemMapIsMutable();
					behaviorGooditemMap_.set(index, builderForValue.build());
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}
			/**
			 * Appends a group to field 3; a null value throws in plain mode.
			 */
			public Builder addBehaviorGooditemMap(UserBehaviorData.UserBehavior.BehaviorItems value) {
				if (behaviorGooditemMapBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBehaviorGooditemMapIsMutable();
					behaviorGooditemMap_.add(value);
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.addMessage(value);
				}
				return this;
			}
			public Builder addBehaviorGooditemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems value) {
				if (behaviorGooditemMapBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureBehaviorGooditemMapIsMutable();
					behaviorGooditemMap_.add(index, value);
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.addMessage(index, value);
				}
				return this;
			}
			public Builder addBehaviorGooditemMap(
					UserBehaviorData.UserBehavior.BehaviorItems.Builder builderForValue) {
				if (behaviorGooditemMapBuilder_ == null) {
					ensureBehaviorGooditemMapIsMutable();
					behaviorGooditemMap_.add(builderForValue.build());
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}
			public Builder addBehaviorGooditemMap(
					int index, UserBehaviorData.UserBehavior.BehaviorItems.Builder builderForValue) {
				if (behaviorGooditemMapBuilder_ == null) {
					ensureBehaviorGooditemMapIsMutable();
					behaviorGooditemMap_.add(index, builderForValue.build());
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}
			/**
			 * Appends every group from the iterable to field 3 in iteration order.
			 */
			public Builder addAllBehaviorGooditemMap(
					Iterable<? extends UserBehaviorData.UserBehavior.BehaviorItems> values) {
				if (behaviorGooditemMapBuilder_ == null) {
					ensureBehaviorGooditemMapIsMutable();
					AbstractMessageLite.Builder.addAll(
							values, behaviorGooditemMap_);
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * Returns field 3 to the shared empty list and clears its ownership bit.
			 */
			public Builder clearBehaviorGooditemMap() {
				if (behaviorGooditemMapBuilder_ == null) {
					behaviorGooditemMap_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000002);
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.clear();
				}
				return this;
			}
			public Builder removeBehaviorGooditemMap(int index) {
				if (behaviorGooditemMapBuilder_ == null) {
					ensureBehaviorGooditemMapIsMutable();
					behaviorGooditemMap_.remove(index);
					onChanged();
				} else {
					behaviorGooditemMapBuilder_.remove(index);
				}
				return this;
			}
			/**
			 * Forces nested-builder mode for field 3 and returns an in-place editor for the group
			 * at index.
			 */
			public UserBehaviorData.UserBehavior.BehaviorItems.Builder getBehaviorGooditemMapBuilder(
					int index) {
				return getBehaviorGooditemMapFieldBuilder().getBuilder(index);
			}
			public UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder getBehaviorGooditemMapOrBuilder(
					int index) {
				if (behaviorGooditemMapBuilder_ == null) {
					return behaviorGooditemMap_.get(index);  } else {
					return behaviorGooditemMapBuilder_.getMessageOrBuilder(index);
				}
			}
			public List<? extends UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
			getBehaviorGooditemMapOrBuilderList() {
				if (behaviorGooditemMapBuilder_ != null) {
					return behaviorGooditemMapBuilder_.getMessageOrBuilderList();
				} else {
					return Collections.unmodifiableList(behaviorGooditemMap_);
				}
			}
			public UserBehaviorData.UserBehavior.BehaviorItems.Builder addBehaviorGooditemMapBuilder() {
				return getBehaviorGooditemMapFieldBuilder().addBuilder(
						UserBehaviorData.UserBehavior.BehaviorItems.getDefaultInstance());
			}
			public UserBehaviorData.UserBehavior.BehaviorItems.Builder addBehaviorGooditemMapBuilder(
					int index) {
				return getBehaviorGooditemMapFieldBuilder().addBuilder(
						index, UserBehaviorData.UserBehavior.BehaviorItems.getDefaultInstance());
			}
			public List<UserBehaviorData.UserBehavior.BehaviorItems.Builder>
			getBehaviorGooditemMapBuilderList() {
				return getBehaviorGooditemMapFieldBuilder().getBuilderList();
			}
			/**
			 * Moves field 3 into its own RepeatedFieldBuilderV3 and sets behaviorGooditemMap_ to
			 * null.
			 */
			private com.google.protobuf.RepeatedFieldBuilderV3<
					UserBehaviorData.UserBehavior.BehaviorItems, UserBehaviorData.UserBehavior.BehaviorItems.Builder, UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>
			getBehaviorGooditemMapFieldBuilder() {
				if (behaviorGooditemMapBuilder_ == null) {
					behaviorGooditemMapBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
							UserBehaviorData.UserBehavior.BehaviorItems, UserBehaviorData.UserBehavior.BehaviorItems.Builder, UserBehaviorData.UserBehavior.BehaviorItemsOrBuilder>(
							behaviorGooditemMap_,
							((bitField0_ & 0x00000002) == 0x00000002),
							getParentForChildren(),
							isClean());
					behaviorGooditemMap_ = null;
				}
				return behaviorGooditemMapBuilder_;
			}
			/**
			 * Ignored, because the message keeps no unknown fields.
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
		 * Shared empty record with two empty lists.
		 */
		private static final UserBehaviorData.UserBehavior DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new UserBehaviorData.UserBehavior();
		}

		public static UserBehaviorData.UserBehavior getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Wraps the parsing constructor used by every parseFrom overload of this type.
		 */
		private static final com.google.protobuf.Parser<UserBehavior>
				PARSER = new AbstractParser<UserBehavior>() {
			public UserBehavior parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new UserBehavior(input, extensionRegistry);
			}
		};

		public static com.google.protobuf.Parser<UserBehavior> parser() {
			return PARSER;
		}

		@Override
		public com.google.protobuf.Parser<UserBehavior> getParserForType() {
			return PARSER;
		}

		public UserBehaviorData.UserBehavior getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

	}

	/**
	 * File-level descriptor, filled in by the assigner callback while the static block runs.
	 */
	private static Descriptors.FileDescriptor
			descriptor;
	static {
		// Serialized file descriptor, split into string pieces; the library parses it together
		// with the ItemProfileData dependency.
		String[] descriptorData = {
				"\n\033ps/user_behavior_data.proto\022\031recsys.p" +
						"rediction_service\032\032ps/item_profile_data.pr" +
						"oto\"\312\003\n\014UserBehavior\022P\n\021behavior_item_map\030" +
						"\002 \003(\01325.recsys.prediction_service.UserBeh" +
						"avior.BehaviorItems\022T\n\025behavior_gooditem" +
						"_map\030\003 \003(\01325.recsys.prediction_service.Us" +
						"erBehavior.BehaviorItems\032i\n\rBehaviorItem" +
						"s\022\024\n\014behaviorType\030\001 \001(\t\022B\n\004item\030\002 \003(\01324." +
						"recsys.prediction_service.UserBehavior.Be" +
						"haviorItem\032\246\001\n\014BehaviorItem\022\017\n\007item_id\030\001" +
						" \001(\003\022\025\n\rbehavior_time\030\002 \001(\004\022<\n\014item_prof" +
						"ile\030\003 \001(\0132&.recsys.prediction_service.Ite" +
						"mProfile\022\r\n\005count\030\004 \001(\005\022\017\n\007keyword\030\005 \001(\t" +
						"\022\020\n\010group_id\030\006 \001(\003b\006proto3"
		};
		// Stores the built FileDescriptor. Returning null means no extension registry needs to be
		// filled.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
							Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
		// Builds the file descriptor and resolves the profile field's type against
		// ItemProfileData's descriptor, so that class must be loadable and initialize first.
		Descriptors.FileDescriptor
				.internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                ItemProfileData.getDescriptor(),
                        }, assigner);
		// Message types are looked up by position: top-level index 0 for UserBehavior, then nested
		// index 0 for BehaviorItems and index 1 for BehaviorItem. These positions must agree with
		// the declaration order in the serialized data.
		internal_static_recsys_prediction_service_UserBehavior_descriptor =
				getDescriptor().getMessageTypes().get(0);
		// Each accessor table maps camel-case field names, in descriptor field order, to the
		// accessor methods that reflection calls. A name with no matching method makes
		// ensureFieldAccessorsInitialized fail on first use.
		internal_static_recsys_prediction_service_UserBehavior_fieldAccessorTable = new
							com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				internal_static_recsys_prediction_service_UserBehavior_descriptor,
							new String[] { "BehaviorItemMap", "BehaviorGooditemMap", });
		internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_descriptor =
							internal_static_recsys_prediction_service_UserBehavior_descriptor.getNestedTypes().get(0);
		internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_fieldAccessorTable = new
							com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				internal_static_recsys_prediction_service_UserBehavior_BehaviorItems_descriptor,
							new String[] { "BehaviorType", "Item", });
		internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_descriptor =
							internal_static_recsys_prediction_service_UserBehavior_descriptor.getNestedTypes().get(1);
		internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_fieldAccessorTable = new
							com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
				internal_static_recsys_prediction_service_UserBehavior_BehaviorItem_descriptor,
							new String[] { "ItemId", "BehaviorTime", "ItemProfile", "Count", "Keyword", "GroupId", });
		// Refers once more to the dependency's descriptor, so ItemProfileData's class
		// initialization completes as part of this one.
		ItemProfileData.getDescriptor();
	}

	/**
	 * Returns the descriptor assigned during the static block; reflection-based callers start from
	 * here.
	 */
	public static Descriptors.FileDescriptor
	getDescriptor() {
		return descriptor;
	}
}
