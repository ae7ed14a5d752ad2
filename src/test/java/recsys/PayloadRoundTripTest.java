package recsys;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.jd.broadway.grpc.DebugQuery;
import com.jd.broadway.grpc.NewAlbum;
import com.jd.broadway.grpc.Question;
import com.jd.qc.recaller.ChannelSku;
import com.jd.uds.grpc.BehaviorRequest;
import com.jd.uds.grpc.ItemProfile;
import com.jd.uds.grpc.ItemProfileReply;
import com.jd.uds.grpc.UserProfileReply;
import com.jd.uds.grpc.imfeedback.FeedbackRequest;
import com.jd.uds.proxy.MultiSetResponse;
import org.junit.jupiter.api.Test;
import recsys.prediction_service.UserBehaviorData;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** P3: the tracked payload messages build, serialize and parse back, and agree with their .proto schemas. */
class PayloadRoundTripTest {

    /** Every field set through the descriptor; the tracked classes and the schema must read the same bytes. */
    @Test
    void everyTrackedMessageTypeRoundTrips() throws Exception {
        List<Message> types = List.of(DebugQuery.getDefaultInstance(), NewAlbum.getDefaultInstance(),
                Question.getDefaultInstance(), ChannelSku.getDefaultInstance(), BehaviorRequest.getDefaultInstance(),
                ItemProfile.getDefaultInstance(), ItemProfileReply.getDefaultInstance(),
                UserProfileReply.getDefaultInstance(), FeedbackRequest.getDefaultInstance(),
                MultiSetResponse.getDefaultInstance(), Featurelog.FeatureLog.getDefaultInstance(),
                Featurelog.ImpressionLog.getDefaultInstance(), UserBehaviorData.UserBehavior.getDefaultInstance());
        for (Message type : types) {
            // n is 1 here; repeated fields get the values for 1 and 2.
            Message message = fill(type.newBuilderForType(), 1).build();
            String name = type.getDescriptorForType().getFullName();
            ByteString bytes = message.toByteString();
            assertEquals(message, type.getParserForType().parseFrom(bytes), name);
            DynamicMessage dynamic = DynamicMessage.parseFrom(type.getDescriptorForType(), bytes);
            // No unknown fields means the schema descriptor knows every field the class wrote.
            assertTrue(dynamic.getUnknownFields().asMap().isEmpty(), name);
            // Equal bytes after re-serializing mean both sides encode every field the same way.
            assertEquals(bytes, dynamic.toByteString(), name);
            // All fields must show as set, so each value below differs from the field's default. A
            // default value would be left out of getAllFields.
            assertEquals(message.getAllFields().size(), type.getDescriptorForType().getFields().size(), name);
        }
    }

    private static Message.Builder fill(Message.Builder builder, int n) {
        for (FieldDescriptor field : builder.getDescriptorForType().getFields()) {
            if (field.isRepeated()) {
                // Two elements, so repeated fields carry more than one value.
                builder.addRepeatedField(field, value(builder, field, n));
                builder.addRepeatedField(field, value(builder, field, n + 1));
            } else {
                builder.setField(field, value(builder, field, n));
            }
        }
        return builder;
    }

    private static Object value(Message.Builder builder, FieldDescriptor field, int n) {
        switch (field.getJavaType()) {
            case INT: return n;
            // n = 1 gives 1000000007 and n = 2 gives 2000000014, both non-zero.
            case LONG: return n * 1_000_000_007L;
            case FLOAT: return n + 0.5f;
            case DOUBLE: return n + 0.25;
            case BOOLEAN: return true;
            case STRING: return field.getName() + n;
            case BYTE_STRING: return ByteString.copyFromUtf8(field.getName() + n);
            // This is the last enum value, which differs from the default first value whenever the
            // enum has more than one value.
            case ENUM: return field.getEnumType().getValues().get(field.getEnumType().getValues().size() - 1);
            // Nested message fields are filled the same way with the same n.
            default: return fill(builder.newBuilderForField(field), n).build();
        }
    }
}
