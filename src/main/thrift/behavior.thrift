// Behaviour service of com.jd.si.behavior.client (BehaviorClient / BaseBehavior): the types the client builds and reads.
namespace java com.jd.si.behavior

enum DataType { Sku = 0, Other = 1 }

struct BaseRequest {
  1: string behaviorType;
  2: optional DataType dataType;
  3: optional i32 limit;
  4: optional bool offlineData;
}

struct BehaviorRequest {
  1: optional string pin;
  2: optional list<BaseRequest> baseRequest;
  3: optional bool debug;
  4: optional bool nocache;
  5: optional string clientId;
}

// one behaviour type of a user: its entries (sku ids or search words), newest first
struct Behavior {
  1: optional string behaviorType;
  2: optional list<string> data;
}

struct DebugInfo {
  1: optional list<string> debug;
}

struct BehaviorResponse {
  1: optional map<string, Behavior> data;
  2: optional DebugInfo buginfo;
}

service BehaviorService {
  BehaviorResponse getBehaviors(1: BehaviorRequest request);
  BehaviorResponse getOrders(1: BehaviorRequest request);
}
