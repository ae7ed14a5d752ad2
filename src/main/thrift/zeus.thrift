// Zeus user-profile store (com.jd.zeus.lib.client.ZeusClient, com.jd.zeus.convert.util.ConvertInfoUtil): the types
// the client and the conversions use. A user's data is kept per data type and subtype; each value is a serialized
// protobuf message, the one that datatype.properties registers for the subtype.
namespace java com.jd.si.zeus

enum DataResponseCode { DRC_SUCCESS = 0, DRC_NOT_FOUND = 1 }

// a user: "serviceName:id" (KeyUtil)
struct UserKeyType {
  1: optional string serviceName;
  2: optional string id;
}

struct RequestHeader {
  1: optional UserKeyType user;
}

// a data type to look up or delete: the given subtypes, or all of the type when none is given
struct DataType {
  1: optional string type;
  2: optional list<string> subtypes;
}

struct LookupRequest {
  1: optional RequestHeader header;
  2: optional list<DataType> data;
}

struct LookupResponseDataItem {
  1: optional string subtype;
  2: optional i64 timestamp;
  3: optional binary value;
}

// one requested type: DRC_NOT_FOUND (and no items) when the user has none of it
struct LookupResponseData {
  1: optional string type;
  2: optional DataResponseCode responseCode;
  3: optional list<LookupResponseDataItem> item;
}

struct LookupResponse {
  1: optional list<LookupResponseData> data;
}

struct SetRequestData {
  1: optional string type;
  2: optional string subtype;
  3: optional i64 timestamp;
  4: optional binary value;
}

// stores each data item of the user, replacing what is stored under its type and subtype
struct SetRequest {
  1: optional RequestHeader header;
  2: optional list<SetRequestData> data;
}

struct SetResponse {
  1: optional DataResponseCode responseCode;
}

struct DeleteRequest {
  1: optional RequestHeader header;
  2: optional list<DataType> data;
}

// DRC_NOT_FOUND when nothing was deleted
struct DeleteResponse {
  1: optional DataResponseCode responseCode;
}

service ZeusServer {
  LookupResponse Lookup(1: LookupRequest request);
  SetResponse Set(1: SetRequest request);
  DeleteResponse Delete(1: DeleteRequest request);
  list<SetResponse> multiSet(1: list<SetRequest> requests);
}
