package zeusexample;

import com.jd.si.zeus.DataType;
import com.jd.si.zeus.LookupRequest;
import com.jd.si.zeus.LookupResponse;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetRequestData;
import com.jd.si.zeus.UserKeyType;
import com.jd.zeus.convert.util.ConvertInfoUtil;
import com.jd.zeus.lib.client.KeyUtil;
import com.jd.zeus.lib.client.ZeusClient;
import p13.nearline.NrtQrqmEntrance.NrtEntranceProto;
import p13.recsys.UserProfilePriceGrade.UnifiedUserProfilePriceGradeProto;
import zeus.UserData;

import java.util.List;

/**
 * Stores two kinds of data of a user in zeus, looks them up again and converts the answer into one UserDataProto, as
 * a profile writer and a reader do. ZeusClient finds the server through the ZooKeeper and namespace of
 * system.properties: the launcher's ZeusServer stand-in. Optional arg: the user key (default uuid:example-user).
 */
public class ZeusExample {

    public static void main(String[] args) throws Exception {
        String key = args.length > 0 ? args[0] : "uuid:example-user";
        UserKeyType user = new KeyUtil("", "").parseFromStringToUserKeyType(key);
        if (user == null) {
            System.out.println("not a user key <service>:<id>: " + key);
            System.exit(1);
        }
        long now = System.currentTimeMillis();
        byte[] priceGrade = UnifiedUserProfilePriceGradeProto.newBuilder().setTimestamp(now)
                .putGroupToWeight(1, 0.35).putGroupToWeight(2, 0.9).build().toByteArray();
        byte[] recalled = NrtEntranceProto.newBuilder().setTimestamp(now)
                .addPools(NrtEntranceProto.Pool.newBuilder().setId(7).addContentIds(7001).addContentIds(7002)).build().toByteArray();

        ZeusClient client = new ZeusClient();
        RequestHeader header = new RequestHeader().setUser(user);
        System.out.println("Set: " + client.Set(new SetRequest().setHeader(header).setData(List.of(
                new SetRequestData().setType("user_profile").setSubtype("price_grade").setTimestamp(now).setValue(priceGrade),
                new SetRequestData().setType("nl_entrance").setSubtype("nl_entrance_recalled_contents").setTimestamp(now).setValue(recalled)))));

        LookupResponse response = client.Lookup(new LookupRequest().setHeader(header).setData(List.of(
                new DataType().setType("user_profile"), new DataType().setType("nl_entrance"), new DataType().setType("user_model"))));
        System.out.println("Lookup: " + response);
        UserData.UserDataProto userData = ConvertInfoUtil.FillUserDataFromResponse(response, user);
        System.out.println("as UserDataProto:\n" + userData);
        System.exit(0);
    }
}
