/*
 * read resolves the table to its zeus type and field, looks the user up under the "uuid" service,
 * and returns that field of the decoded UserDataProto as a list of records. The two public methods
 * merge those records by pool id, taking the union of sets, so records repeating a pool or sku add
 * nothing twice.
 */
package com.jd.rec.nl.app.origin.modules.entrance.Service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jd.si.zeus.DataType;
import com.jd.si.zeus.LookupRequest;
import com.jd.si.zeus.RequestHeader;
import com.jd.si.zeus.UserKeyType;
import com.jd.zeus.convert.model.ConvertInfo;
import com.jd.zeus.convert.util.ConvertInfoUtil;
import com.jd.zeus.lib.client.ZeusClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import p13.nearline.NrtQrqmEntrance.NrtEntranceProto;
import zeus.UserData;

/**
 * What the entrance recall stored for a user, read from zeus. A table (nl_entrance_recalled_contents,
 * nl_entrance_channel_to_contents, nl_entrance_recalled_did, nl_entrance_recalled_tags ...) is the zeus subtype that
 * datatype.properties registers for it; its values are NrtEntranceProto records, merged here per recall pool.
 * A user without data gives an empty map.
 */
@Singleton
public class EntranceDBSevice {

    // nearline uids are uuids (QPSearchLogParse); zeus keeps them under this service name
    private static final String USER_SERVICE = "uuid";

    /**
     * Built once at class load and shared by every lookup.
     */
    private static final ConvertInfo registry = ConvertInfo.InitializeUDPMappings();

    private final ZeusClient zeusClient;

    @Inject
    public EntranceDBSevice(ZeusClient zeusClient) {
        this.zeusClient = zeusClient;
    }

    public Map<Long, Set<Long>> getPoolToContentIds(String uid, String table) {
        Map<Long, Set<Long>> poolToContentIds = new HashMap<>();
        // Two records each holding pool 7, with contents {1,2} and {2,3}, give 7 -> {1,2,3}.
        for (NrtEntranceProto record : read(uid, table)) {
            for (NrtEntranceProto.Pool pool : record.getPoolsList()) {
                poolToContentIds.computeIfAbsent(pool.getId(), id -> new HashSet<>()).addAll(pool.getContentIdsList());
            }
        }
        return poolToContentIds;
    }

    public Map<Long, Map<Integer, Set<Long>>> getPoolToCid3ToSkus(String uid, String table) {
        Map<Long, Map<Integer, Set<Long>>> poolToCid3ToSkus = new HashMap<>();
        for (NrtEntranceProto record : read(uid, table)) {
            for (NrtEntranceProto.Pool pool : record.getPoolsList()) {
                // The inner map is shared per pool id, so cid3 lists from different records for
                // the same pool and cid3 merge into one set.
                Map<Integer, Set<Long>> cid3ToSkus = poolToCid3ToSkus.computeIfAbsent(pool.getId(), id -> new HashMap<>());
                pool.getCid3ToSkusMap().forEach((cid3, skus) ->
                        cid3ToSkus.computeIfAbsent(cid3, c -> new HashSet<>()).addAll(skus.getSkusList()));
            }
        }
        return poolToCid3ToSkus;
    }

    @SuppressWarnings("unchecked")
    private List<NrtEntranceProto> read(String uid, String table) {
        // Unknown table names fail here, before any zeus call.
        ConvertInfo convertInfo = registry.getByColumnOrSubtype(table, registry);
        if (convertInfo == null) {
            throw new IllegalArgumentException("table " + table + " is no zeus type of datatype.properties");
        }
        // One DataType asking only for this table as its subtype, for the user keyed by uid.
        LookupRequest request = new LookupRequest()
                .setHeader(new RequestHeader().setUser(new UserKeyType().setServiceName(USER_SERVICE).setId(uid)))
                .setData(List.of(new DataType().setType(convertInfo.getType()).setSubtypes(List.of(table))));
        try {
            UserData.UserDataProto userData = ConvertInfoUtil.FillUserDataFromResponse(zeusClient.Lookup(request));
            // For a repeated protobuf field getField returns a List; the cast assumes that field
            // holds NrtEntranceProto records.
            return (List<NrtEntranceProto>) userData.getField(
                    UserData.UserDataProto.getDescriptor().findFieldByName(convertInfo.getFieldName()));
        } catch (Exception e) {
            // Any lookup or decoding failure is rethrown unchecked, naming the table and uid.
            throw new IllegalStateException("zeus lookup of " + table + " for " + uid + " failed", e);
        }
    }
}
