package com.jd.rec.nl.app.origin.common.dataprovider;

import com.jd.rec.nl.app.origin.modules.entrance.Service.EntranceDBSevice;
import com.jd.rec.nl.core.guice.InjectorService;
import com.jd.rec.nl.service.common.quartet.domain.ImporterContext;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;
import com.jd.rec.nl.service.modules.user.domain.BehaviorField;
import com.jd.rec.nl.service.modules.user.domain.BehaviorInfo;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.SetRequest;
import com.jd.si.zeus.SetRequestData;
import com.jd.si.zeus.UserKeyType;
import com.jd.soa.RPCServer;
import com.jd.zeus.lib.client.ClientConfig;
import com.jd.zeus.lib.client.ZeusClient;
import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.Test;
import p13.nearline.NrtQrqmEntrance.NrtEntranceProto;
import standin.Launcher;
import standin.ZeusServerStandIn;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class ExtraInfoKeysTest {

    /**
     * One day in milliseconds, used to turn click ages in days into click timestamps.
     */
    private static final long DAY = Duration.ofDays(1).toMillis();

    /**
     * Adds one click per given age, with sku 100+i and a time that many days before now. For
     * example, ages 0, 2, 6 and 10 give skus 100 to 103, the last one ten days old.
     */
    private static MapperContext context(String uid, Set<Long> eventSkus, long... clickAgesInDays) {
        ImporterContext event = new ImporterContext();
        event.setUid(uid);
        event.setSkus(eventSkus);
        MapperContext context = new MapperContext();
        context.setEventContent(event);
        long now = System.currentTimeMillis();
        List<BehaviorInfo> clicks = new java.util.ArrayList<>();
        for (int i = 0; i < clickAgesInDays.length; i++) {
            clicks.add(new BehaviorInfo(100 + i, now - clickAgesInDays[i] * DAY));
        }
        context.getBehaviors().put(BehaviorField.CLICK, clicks);
        return context;
    }

    /**
     * Wraps a single pool in an NrtEntranceProto value of type nl_entrance, with the subtype
     * naming the entrance table.
     */
    private static SetRequestData entrance(String table, NrtEntranceProto.Pool.Builder pool) {
        return new SetRequestData().setType("nl_entrance").setSubtype(table).setTimestamp(1L)
                .setValue(NrtEntranceProto.newBuilder().addPools(pool).build().toByteArray());
    }

    // N7: SimAndRel keys on the event's skus once zeus holds entrance recalls of the user, else on recent clicks
    @Test
    void simAndRelKeysFollowStoredEntranceDataAndSkuAndRelAndSimAddsRelatedSkus() throws Exception {
        try (TestingServer zk = Launcher.startZooKeeper(-1)) {
            RPCServer server = ZeusServerStandIn.start(zk.getConnectString(), 0);
            try {
                // the ZeusClient of the common injector (new ZeusClient()) reads these
                ClientConfig.zookeepers = zk.getConnectString();
                ClientConfig.namespace = ZeusServerStandIn.NAMESPACE;
                ZeusClient zeus = new ZeusClient();
                // u1 gets pool 7 with contents 70 and 71, and u3 gets pool 9 mapping cid3 655 to
                // skus 1 and 2; u2 gets nothing.
                zeus.multiSet(List.of(
                        new SetRequest().setHeader(new RequestHeader().setUser(new UserKeyType().setServiceName("uuid").setId("u1"))).setData(List.of(
                                entrance("nl_entrance_recalled_contents", NrtEntranceProto.Pool.newBuilder().setId(7).addContentIds(70).addContentIds(71)))),
                        new SetRequest().setHeader(new RequestHeader().setUser(new UserKeyType().setServiceName("uuid").setId("u3"))).setData(List.of(
                                entrance("nl_entrance_recalled_did", NrtEntranceProto.Pool.newBuilder().setId(9)
                                        .putCid3ToSkus(655, NrtEntranceProto.Skus.newBuilder().addSkus(1).addSkus(2).build()))))));

                SimAndRel simAndRel = new SimAndRel();
                // u1 has entrance data, so the keys are its event skus 5 and 6 as strings, and its
                // click sku 100 is ignored.
                assertEquals(Set.of("5", "6"), simAndRel.getKeys(context("u1", Set.of(5L, 6L), 1)));
                // u3's data lies in a different entrance table and still counts, so its key is its
                // sku 5 even with no clicks.
                assertEquals(Set.of("5"), simAndRel.getKeys(context("u3", Set.of(5L))));
                // no entrance data: the skus clicked in the last 7 days, or null when fewer than 3
                assertEquals(Set.of("100", "101", "102"), simAndRel.getKeys(context("u2", Set.of(5L), 0, 2, 6, 10)));
                // Only ages 0 and 2 fall within 7 days, two clicks, so the result is null.
                assertNull(simAndRel.getKeys(context("u2", Set.of(5L), 0, 2, 10)));

                EntranceDBSevice entrance = InjectorService.getCommonInjector().getInstance(EntranceDBSevice.class);
                assertEquals(Map.of(7L, Set.of(70L, 71L)), entrance.getPoolToContentIds("u1", "nl_entrance_recalled_contents"));
                assertEquals(Map.of(9L, Map.of(655, Set.of(1L, 2L))), entrance.getPoolToCid3ToSkus("u3", "nl_entrance_recalled_did"));
                // A table holding nothing for the user yields an empty map rather than null.
                assertEquals(Map.of(), entrance.getPoolToContentIds("u3", "nl_entrance_channel_to_contents"));
            } finally {
                server.stop();
            }
        }

        MapperContext context = context("u1", Set.of(5L));
        // With no similar or related skus set, the result is empty, and the event's own sku 5 is
        // not a key by itself.
        assertEquals(Set.of(), new SkuAndRelAndSim().getKeys(context));
        // Only the first two tables count: their source skus 5 and 6 and targets 50, 60 and 61
        // become keys, the other_misc_info entry does not, and the scores play no part.
        context.setSimAndRelSkus(Map.of("r_sku_to_sku_rel_by_scan", Map.of("5", Map.of(50L, 0.5f)),
                "r_sku_to_sku_gbdt_and_cf_sim_fusion", Map.of("6", Map.of(60L, 0.4f, 61L, 0.3f)),
                "other_misc_info", Map.of("7", Map.of(70L, 0.2f))));
        assertEquals(Set.of("5", "50", "6", "60", "61"), new SkuAndRelAndSim().getKeys(context));
    }
}
