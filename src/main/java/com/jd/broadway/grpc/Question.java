/*
 * Holds a three-field protobuf message (a 64-bit answer ID plus question and answer title
 * strings), with its Builder, its parser and its serialization. Bytes come in through the static
 * parseFrom methods or Builder.mergeFrom, which all run PARSER; PARSER runs the stream
 * constructor, which reads tags until the input ends. Data goes out through writeTo, and
 * getSerializedSize computes its length. Values are set on a Builder and copied into a new message
 * by buildPartial, so a message's values do not change after it is built. Fields holding 0 or an
 * empty string are neither written nor merged, and unknown fields are dropped.
 */
package com.jd.broadway.grpc;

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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * 提问
 *
 * Protobuf type {@code broadwayservice.Question}
 */
public  final class Question extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:broadwayservice.Question)
        QuestionOrBuilder {
private static final long serialVersionUID = 0L;
    // Use Question.newBuilder() to construct.
    private Question(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Sets the proto3 defaults. Both DEFAULT_INSTANCE and the stream constructor start from these
     * values, so any field missing from the input reads as 0 or "".
     */
    private Question() {
        answerId_ = 0L;
        questionTitle_ = "";
        answerTitle_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Always returns the empty set, so fields this message does not know about are not kept
        // and are never written back out.
        return UnknownFieldSet.getDefaultInstance();
    }
    private Question(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Runs the no-arg constructor first, so each field starts at its default and is
        // overwritten only if its tag appears in the input.
        this();
        int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits, OR'ed with the wire type.
                    // For example, field 1 as a varint is (1<<3)|0 = 8, and field 2 as
                    // length-delimited is (2<<3)|2 = 18. A tag of 0 means the input has ended.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Any tag not matched below is skipped, and its data is thrown away. The
                        // position of default inside a Java switch does not change which case
                        // matches. skipField returns false on an end-group tag, and that also
                        // stops the loop.
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            // If the same field appears more than once, each read overwrites the
                            // last one, so the last value wins.
                            answerId_ = input.readInt64();
                            break;
                        }
                        case 18: {
                        // Fails with InvalidProtocolBufferException when the bytes are not valid
                        // UTF-8, so the stored String always decodes cleanly.
                        String s = input.readStringRequireUtf8();

                            questionTitle_ = s;
                            break;
                        }
                        case 26: {
                        String s = input.readStringRequireUtf8();

                            answerTitle_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception, so callers such as
                // Builder.mergeFrom can still merge whatever fields were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps a plain I/O failure in the protobuf exception type, with the partial
                // message attached, so the constructor throws only that one checked type.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
        // Gives the schema description held by BroadwayProto. Reflective access and hashCode both
        // use it.
        return BroadwayProto.internal_static_broadwayservice_Question_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
        // Binds the reflective field accessors to this class and Builder on first use. Later calls
        // reuse the table that has already been set up.
        return BroadwayProto.internal_static_broadwayservice_Question_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Question.class, Builder.class);
    }

    public static final int ANSWERID_FIELD_NUMBER = 1;
    private long answerId_;
    /**
     * <pre>
     * 回答ID
     * </pre>
     *
     * <code>int64 answerId = 1;</code>
     */
    public long getAnswerId() {
        return answerId_;
    }

    public static final int QUESTIONTITLE_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString for the same text. Each getter converts the stored
     * value to the form it needs and stores the result back. Because the field is volatile, other
     * threads see that cached form.
     */
    private volatile Object questionTitle_;
    /**
     * <pre>
     * 问题标题
     * </pre>
     *
     * <code>string questionTitle = 2;</code>
     */
    public String getQuestionTitle() {
        Object ref = questionTitle_;
        // The parsing constructor and the String setter store a String, so this branch normally
        // returns without converting anything.
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Only a ByteString that came from setQuestionTitleBytes on a Builder reaches this
            // point. That setter has already checked the UTF-8, so the decoding cannot fail here.
            String s = bs.toStringUtf8();
            questionTitle_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * 问题标题
     * </pre>
     *
     * <code>string questionTitle = 2;</code>
     */
    public ByteString
    getQuestionTitleBytes() {
        Object ref = questionTitle_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            // Caches the encoded bytes, so writeTo and getSerializedSize, which call this on every
            // pass, encode the string only once.
            questionTitle_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int ANSWERTITLE_FIELD_NUMBER = 3;
    private volatile Object answerTitle_;
    /**
     * <pre>
     * 回答标题
     * </pre>
     *
     * <code>string answerTitle = 3;</code>
     */
    public String getAnswerTitle() {
        Object ref = answerTitle_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            answerTitle_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * 回答标题
     * </pre>
     *
     * <code>string answerTitle = 3;</code>
     */
    public ByteString
    getAnswerTitleBytes() {
        Object ref = answerTitle_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            answerTitle_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Holds -1 when not yet computed, 1 for true and 0 for false. This message has no required
     * fields, so the first call stores 1.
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
        // Proto3 does not write fields that hold their default. A message whose only set value is
        // answerId 5 becomes two bytes: tag 8, then varint 5.
        if (answerId_ != 0L) {
            output.writeInt64(1, answerId_);
        }
        // Calling the Bytes getter here also leaves questionTitle_ holding a ByteString, so
        // writeString sends those cached bytes and does not encode the string again.
        if (!getQuestionTitleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, questionTitle_);
        }
        if (!getAnswerTitleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, answerTitle_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 in the base message class. Storing the size once is valid
        // because the field values never change after the message is built.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (answerId_ != 0L) {
            // Counts the tag byte plus the varint length. answerId 5 gives 1 + 1 = 2. Any negative
            // ID takes the full 10 varint bytes, which gives 11.
            size += CodedOutputStream
                .computeInt64Size(1, answerId_);
        }
        if (!getQuestionTitleBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, questionTitle_);
        }
        if (!getAnswerTitleBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, answerTitle_);
        }
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
         return true;
        }
        if (!(obj instanceof Question)) {
            // Any other kind of Message is handed to the base class, which compares descriptors
            // and field values through reflection.
            return super.equals(obj);
        }
        Question other = (Question) obj;

        boolean result = true;
        // Each field is compared by value. The titles are compared through their String getters,
        // so a title cached as a String and one cached as a ByteString still match when the text
        // is the same.
        result = result && (getAnswerId()
                == other.getAnswerId());
        result = result && getQuestionTitle()
                .equals(other.getQuestionTitle());
        result = result && getAnswerTitle()
                .equals(other.getAnswerTitle());
        return result;
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed yet. A hash that really works out to 0 is
        // therefore computed again on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Mixes in the descriptor and then each field number along with its value, using separate
        // prime multipliers, so equal values in different fields add different amounts. This
        // matches equals, which compares the same three values.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ANSWERID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getAnswerId());
        hash = (37 * hash) + QUESTIONTITLE_FIELD_NUMBER;
        hash = (53 * hash) + getQuestionTitle().hashCode();
        hash = (37 * hash) + ANSWERTITLE_FIELD_NUMBER;
        hash = (53 * hash) + getAnswerTitle().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static Question parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
        // Every parseFrom overload hands off to PARSER, so they all end in the stream constructor
        // and follow its rules for default and unknown fields.
        return PARSER.parseFrom(data);
    }
    public static Question parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Question parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Question parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Question parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException unwraps an InvalidProtocolBufferException back to the IOException
        // that caused it, so stream callers get the original failure.
        return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
    }
    public static Question parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static Question parseDelimitedFrom(InputStream input)
            throws IOException {
        // First reads a varint length prefix and then parses exactly that many bytes. This lets
        // several messages be read one after another from the same stream.
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input);
    }
    public static Question parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
            .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Question parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input);
    }
    public static Question parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
            .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // The default instance's toBuilder returns an empty Builder and skips the merge, so a new
        // builder starts with all defaults.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Question prototype) {
        // Merges the prototype's non-default fields into an empty builder. A field that holds 0 or
        // "" in the prototype is simply left at its default.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // Copying from the default instance would only copy defaults, so the merge is skipped in
        // that case.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // The parent builder is notified through onChanged when this builder is edited inside
        // another message's builder.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     * 提问
     * </pre>
     *
     * Protobuf type {@code broadwayservice.Question}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:broadwayservice.Question)
            QuestionOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return BroadwayProto.internal_static_broadwayservice_Question_descriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return BroadwayProto.internal_static_broadwayservice_Question_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    Question.class, Builder.class);
        }

        // Construct using com.jd.broadway.grpc.Question.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
            BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
        if (Question.alwaysUseFieldBuilders) {
        }
        }
        @Override
        public Builder clear() {
            super.clear();
            // Resets every field to the same defaults the message's no-arg constructor uses. After
            // this, build() returns a message equal to getDefaultInstance().
            answerId_ = 0L;

            questionTitle_ = "";

            answerTitle_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
                getDescriptorForType() {
            return BroadwayProto.internal_static_broadwayservice_Question_descriptor;
        }

        @Override
        public Question getDefaultInstanceForType() {
            return Question.getDefaultInstance();
        }

        @Override
        public Question build() {
            // buildPartial already carries every value across, and isInitialized is always true
            // here, so the exception branch cannot be taken for this message.
            Question result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Question buildPartial() {
            // Copies the field references as they stand, which may be String or ByteString
            // objects. Later setter calls replace the builder's references and leave this message
            // untouched.
            Question result = new Question(this);
            result.answerId_ = answerId_;
            result.questionTitle_ = questionTitle_;
            result.answerTitle_ = answerTitle_;
            // Tells the base class the builder has produced a message, which affects how later
            // edits are passed on to a parent builder.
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
            // Takes the typed field-by-field merge when it can. Any other Message type falls back
            // to the base class's reflective merge.
            if (other instanceof Question) {
                return mergeFrom((Question)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(Question other) {
            // Comparing by reference skips merging the shared default instance. That merge would
            // change nothing in any case.
            if (other == Question.getDefaultInstance()) return this;
            // Only non-default values overwrite. If the builder holds answerId 7 and other holds
            // 0, the builder keeps 7, so a merge can never reset a field to 0 or "".
            if (other.getAnswerId() != 0L) {
                setAnswerId(other.getAnswerId());
            }
            if (!other.getQuestionTitle().isEmpty()) {
                // Copies the raw stored object instead of the String getter's result, so a cached
                // ByteString is passed on without being decoded.
                questionTitle_ = other.questionTitle_;
                onChanged();
            }
            if (!other.getAnswerTitle().isEmpty()) {
                answerTitle_ = other.answerTitle_;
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
            Question parsedMessage = null;
            try {
                // Parses a complete message first and then merges it, so this builder's values
                // change only through mergeFrom(Question) and follow its non-default rule.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse failure the fields read so far are still merged by the finally block,
                // and then the original I/O error is rethrown to the caller.
                parsedMessage = (Question) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private long answerId_ ;
        /**
         * <pre>
         * 回答ID
         * </pre>
         *
         * <code>int64 answerId = 1;</code>
         */
        public long getAnswerId() {
            return answerId_;
        }
        /**
         * <pre>
         * 回答ID
         * </pre>
         *
         * <code>int64 answerId = 1;</code>
         */
        public Builder setAnswerId(long value) {

            answerId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 回答ID
         * </pre>
         *
         * <code>int64 answerId = 1;</code>
         */
        public Builder clearAnswerId() {

            answerId_ = 0L;
            onChanged();
            return this;
        }

        private Object questionTitle_ = "";
        /**
         * <pre>
         * 问题标题
         * </pre>
         *
         * <code>string questionTitle = 2;</code>
         */
        public String getQuestionTitle() {
            Object ref = questionTitle_;
            // The builder converts in the same way as the message: a ByteString that was set is
            // decoded once and then stored as a String.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                questionTitle_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * 问题标题
         * </pre>
         *
         * <code>string questionTitle = 2;</code>
         */
        public ByteString
        getQuestionTitleBytes() {
            Object ref = questionTitle_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                questionTitle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * 问题标题
         * </pre>
         *
         * <code>string questionTitle = 2;</code>
         */
        public Builder setQuestionTitle(
                String value) {
            // Null is rejected at once, so a null can never reach buildPartial or the encoding in
            // writeTo.
            if (value == null) {
                throw new NullPointerException();
            }

            questionTitle_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 问题标题
         * </pre>
         *
         * <code>string questionTitle = 2;</code>
         */
        public Builder clearQuestionTitle() {

            // Takes the default from the shared default instance, which is the empty string set in
            // the no-arg constructor.
            questionTitle_ = getDefaultInstance().getQuestionTitle();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 问题标题
         * </pre>
         *
         * <code>string questionTitle = 2;</code>
         */
        public Builder setQuestionTitleBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 before storing, so that the message's String getters can decode
            // these bytes later without any error.
            checkByteStringIsUtf8(value);

            questionTitle_ = value;
            onChanged();
            return this;
        }

        private Object answerTitle_ = "";
        /**
         * <pre>
         * 回答标题
         * </pre>
         *
         * <code>string answerTitle = 3;</code>
         */
        public String getAnswerTitle() {
            Object ref = answerTitle_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                answerTitle_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * 回答标题
         * </pre>
         *
         * <code>string answerTitle = 3;</code>
         */
        public ByteString
        getAnswerTitleBytes() {
            Object ref = answerTitle_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                answerTitle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * 回答标题
         * </pre>
         *
         * <code>string answerTitle = 3;</code>
         */
        public Builder setAnswerTitle(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            answerTitle_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 回答标题
         * </pre>
         *
         * <code>string answerTitle = 3;</code>
         */
        public Builder clearAnswerTitle() {

            answerTitle_ = getDefaultInstance().getAnswerTitle();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 回答标题
         * </pre>
         *
         * <code>string answerTitle = 3;</code>
         */
        public Builder setAnswerTitleBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            answerTitle_ = value;
            onChanged();
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Ignores the set it is given. Together with the message's getUnknownFields, this
            // means unknown data never carries through a builder.
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return this;
        }


        // @@protoc_insertion_point(builder_scope:broadwayservice.Question)
    }

    // @@protoc_insertion_point(class_scope:broadwayservice.Question)
    private static final Question DEFAULT_INSTANCE;
    static {
        // Built once in the static initializer through the no-arg constructor. newBuilder and
        // mergeFrom compare against this object by identity, so it must stay the single default
        // instance.
        DEFAULT_INSTANCE = new Question();
    }

    public static Question getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<Question>
            PARSER = new AbstractParser<Question>() {
        @Override
        public Question parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse creates a new message from the stream constructor, and any error carries
            // the unfinished message attached there.
            return new Question(input, extensionRegistry);
        }
    };

    public static Parser<Question> parser() {
        return PARSER;
    }

    @Override
    public Parser<Question> getParserForType() {
        return PARSER;
    }

    @Override
    public Question getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
