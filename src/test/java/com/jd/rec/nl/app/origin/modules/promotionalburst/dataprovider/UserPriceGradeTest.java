package com.jd.rec.nl.app.origin.modules.promotionalburst.dataprovider;

import com.jd.rec.nl.app.origin.modules.activityburst.dataprovider.ActivityUserPriceGrade;
import com.jd.rec.nl.app.origin.modules.popularshop.dataprovider.ShopUserPriceGrade;
import com.jd.rec.nl.service.common.quartet.domain.ImporterContext;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetRequestData;
import com.jd.si.zeus.UserKeyType;
import com.jd.soa.RPCServer;
import com.jd.zeus.lib.client.ClientConfig;
import com.jd.zeus.lib.client.ZeusClient;
import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import p13.recsys.UserProfilePriceGrade.UnifiedUserProfilePriceGradeProto;
import standin.Launcher;
import standin.ZeusServerStandIn;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class UserPriceGradeTest {

    /**
     * A context carrying only the uid; the group is passed to getValue separately.
     */
    private static MapperContext context(String uid) {
        ImporterContext event = new ImporterContext();
        event.setUid(uid);
        MapperContext context = new MapperContext();
        context.setEventContent(event);
        return context;
    }

    // N8: the user's price weight in a group, stored in zeus, as a grade 1..5
    @Test
    void priceGradesFromTheStoredProfile() throws Exception {
        try (TestingServer zk = Launcher.startZooKeeper(-1)) {
            RPCServer server = ZeusServerStandIn.start(zk.getConnectString(), 0);
            try {
                // the ZeusClient of the common injector (new ZeusClient()) reads these
                ClientConfig.zookeepers = zk.getConnectString();
                ClientConfig.namespace = ZeusServerStandIn.NAMESPACE;
                // Stores weights 0.35, 0.8 and 1.5 for groups 1, 2 and 3; group 3's weight lies
                // outside [0,1].
                new ZeusClient().Set(new SetRequest().setHeader(new RequestHeader().setUser(new UserKeyType().setServiceName("uuid").setId("u1")))
                        .setData(List.of(new SetRequestData().setType("user_profile").setSubtype("price_grade").setTimestamp(1L)
                                .setValue(UnifiedUserProfilePriceGradeProto.newBuilder().putGroupToWeight(1, 0.35)
                                        .putGroupToWeight(2, 0.8).putGroupToWeight(3, 1.5).build().toByteArray()))));

                ActivityUserPriceGrade activity = new ActivityUserPriceGrade();
                ShopUserPriceGrade shop = new ShopUserPriceGrade();
                // Weight 0.35 gives grade 2 and weight 0.8 gives grade 5, for both providers
                // alike.
                assertEquals(2, activity.getValue(context("u1"), 1));
                assertEquals(5, activity.getValue(context("u1"), 2));
                assertEquals(2, shop.getValue(context("u1"), 1));
                assertEquals(5, shop.getValue(context("u1"), 2));
                // a weight outside [0,1]; no weight for the group; no profile
                assertNull(activity.getValue(context("u1"), 3));
                assertNull(shop.getValue(context("u1"), 3));
                // No weight is stored for group 4.
                assertNull(shop.getValue(context("u1"), 4));
                // u2 has no stored profile at all.
                assertNull(shop.getValue(context("u2"), 1));
            } finally {
                server.stop();
            }
        }
    }
}
