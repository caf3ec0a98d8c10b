// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data, in memory only: record tables whose versions only grow, login sessions, and
 * the objects of the object store. Callers synchronize on the store.
 */
public final class Store {
    /** Poll path name -> entity class simple name the client keys its table versions by. */
    static final String[] ENTITIES = {
            "permission", "PermissionTable", "organization", "OrganizationTable",
            "customerattributetype", "CustomerAttributeTypeTable",
            "customerattributetypeselectionoption", "CustomerAttributeTypeSelectionOptionTable",
            "customizedconfigurationitem", "CustomizedConfigurationItemTable", "user", "UserTable",
            "role", "RoleTable", "roleinorganization", "RoleInOrganizationTable",
            "rivalcompany", "RivalCompanyTable", "productpackage", "ProductPackageTable",
            "productpackageattributetype", "ProductPackageAttributeTypeTable",
            "productpackageattributetypeselectionoption", "ProductPackageAttributeTypeSelectionOptionTable",
            "productpackageattribute", "ProductPackageAttributeTable", "customer", "CustomerTable",
            "price", "PriceTable",
            "productinspectiontemplateattributetype", "ProductInspectionTemplateAttributeTypeTable",
            "productinspectiontemplateattributetypeselectionoption", "ProductInspectionTemplateAttributeTypeSelectionOptionTable",
            "productinspectiontemplate", "ProductInspectionTemplateTable",
            "productinspectiontemplateownsattributetype", "ProductInspectionTemplateOwnsAttributeTypeTable",
            "exhibitiontypeattributetype", "ExhibitionTypeAttributeTypeTable",
            "exhibitiontypeattributetypeselectionoption", "ExhibitionTypeAttributeTypeSelectionOptionTable",
            "exhibitiontype", "ExhibitionTypeTable",
            "exhibitiontypeownsattributetype", "ExhibitionTypeOwnsAttributeTypeTable",
            "exhibitiontemplate", "ExhibitionTemplateTable",
            "exhibitiontemplateownsexhibitiontype", "ExhibitionTemplateOwnsExhibitionTypeTable",
            "visitationtemplateattributetype", "VisitationTemplateAttributeTypeTable",
            "visitationtemplateattributetypeselectionoption", "VisitationTemplateAttributeTypeSelectionOptionTable",
            "visitationtemplate", "VisitationTemplateTable",
            "visitationtemplateownsattributetype", "VisitationTemplateOwnsAttributeTypeTable",
            "uservisitationtemplate", "UserVisitationTemplateTable",
            "customermonthlypurchasesellstock", "CustomerMonthlyPurchaseSellStockTable",
            "visitdailystatistic", "VisitDailyStatisticTable", "orderdailystatistic", "OrderDailyStatisticTable",
            "productinorderdailystatistic", "ProductInOrderDailyStatisticTable",
            "productinsalereportdailystatistic", "ProductInSaleReportDailyStatisticTable",
            "dynamicformtemplate", "DynamicFormTemplateTable",
            "userdynamicformtemplate", "UserDynamicFormTemplateTable",
            "customerownership", "CustomerOwnershipTable", "dailyreport", "DailyReportTable",
            "promotionactivityreport", "PromotionActivityReportTable", "taskassignment", "TaskAssignmentTable",
            "saleamountreport", "SaleAmountReportTable", "dealerorganizationmap", "DealerOrganizationMapTable",
            "notice", "NoticeTable", "customerorder", "OrderTable", "visitation", "VisitationTable",
            "photo", "PhotoTable", "productpreference", "ProductPreferenceTable", "visitplan", "VisitPlanTable",
            "visitplanexecution", "VisitPlanExecutionTable", "expense", "ExpenseTable",
            "positiononinspection", "PositionOnInspectionTable", "positionontracing", "PositionOnRoutineTraceTable",
            "examinerecord", "ExamineRecordTable", "dynamicform", "DynamicFormTable",
            "comment", "CommentTable", "routeplan", "RoutePlanTable"};

    /** One stored record and the version it was stored at. */
    static final class Rec {
        final long version;
        final Map<String, Object> data;

        Rec(long version, Map<String, Object> data) {
            this.version = version;
            this.data = data;
        }
    }

    /** A table; private ones (accounts, app versions) are never served by a poll. */
    static final class Table {
        final String name;
        final String entity;
        final boolean pollable;
        long version;
        final Map<Long, Rec> rows = new LinkedHashMap<>();

        Table(String name, String entity, boolean pollable, long version) {
            this.name = name;
            this.entity = entity;
            this.pollable = pollable;
            this.version = version;
        }
    }

    private final Path seedFile;
    private long clock;
    final Map<String, Table> tables = new LinkedHashMap<>();
    /** Object store contents by "bucket/key". */
    final Map<String, byte[]> objects = new HashMap<>();
    /** Access token -> user id. */
    final Map<String, Long> sessions = new HashMap<>();
    /** Account -> {randomCode, imei, resetIMEI} of its last authorize. */
    final Map<String, String[]> pending = new HashMap<>();
    Map<String, Object> settings = new HashMap<>();

    public Store(Path seedFile) {
        this.seedFile = seedFile;
    }

    /** The next version: the current time in ms, or one more than the last version if that is later. */
    synchronized long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    /** (Re)loads the seed file: every table gets new, higher versions; stored objects are dropped. */
    @SuppressWarnings("unchecked")
    public synchronized void load() throws IOException {
        Map<String, Object> seed = Json.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        tables.clear();
        objects.clear();
        pending.clear();
        settings = (Map<String, Object>) seed.getOrDefault("settings", new HashMap<>());
        for (int k = 0; k < ENTITIES.length; k += 2) {
            tables.put(ENTITIES[k], new Table(ENTITIES[k], ENTITIES[k + 1], true, tick()));
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("tables")).entrySet()) {
            String name = e.getKey().toLowerCase();
            Table t = tables.computeIfAbsent(name, n -> new Table(n, null, false, tick()));
            for (Object r : (List<Object>) e.getValue()) {
                Map<String, Object> rec = (Map<String, Object>) r;
                // a seed punch at "HH:mm" is dated today, so that today's attendance shows it
                if (rec.get("chkInTime") instanceof String) {
                    rec.put("chkInTime", LocalDate.now().atTime(LocalTime.parse((String) rec.get("chkInTime")))
                            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                }
                put(t, rec);
            }
        }
    }

    /** The table called name (poll name or entity name, any case); created empty and pollable if create. */
    synchronized Table table(String name, boolean create) {
        Table t = tables.get(name.toLowerCase());
        for (Table x : tables.values()) {
            if (t == null && name.equalsIgnoreCase(x.entity)) {
                t = x;
            }
        }
        if (t == null && create) {
            t = new Table(name.toLowerCase(), null, true, tick());
            tables.put(t.name, t);
        }
        return t;
    }

    /** Inserts or replaces a record by its id at a new version; returns that version. */
    synchronized long put(Table t, Map<String, Object> record) {
        long v = tick();
        t.rows.put(Json.asLong(record.get("id"), 0), new Rec(v, record));
        t.version = v;
        return v;
    }

    synchronized Map<String, Object> row(String table, long id) {
        Table t = table(table, false);
        Rec r = t == null ? null : t.rows.get(id);
        return r == null ? new HashMap<>() : r.data;
    }

    /** Records with from <= version <= to, oldest first. */
    synchronized List<Rec> between(Table t, long from, long to) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : t.rows.values()) {
            if (r.version >= from && r.version <= to) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong(r -> r.version));
        return list;
    }
}
