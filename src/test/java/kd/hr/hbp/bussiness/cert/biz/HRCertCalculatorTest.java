/*
 * Runs the same checks on both calculator implementations over one data set loaded from a script:
 * paging and numbering in getData, counting in getRealCount, the refusal in updateBizAssignData
 * and the caller whitelist.
 */
package kd.hr.hbp.bussiness.cert.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.StandInDatabase;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;

/**
 * Both calculators over the same members: group 1 in tdcs_certdetail (TDC), group 2 in tsirm_certdetail
 * (TSC). Pids 1, 2, 3, 4, 2; pid 2 has an old version too, pid 4 only an old one.
 */
class HRCertCalculatorTest {
    @BeforeAll
    static void loadData() {
        // Runs once before any test, so every test sees the same rows from the script.
        StandInDatabase.query("RUNSCRIPT FROM 'classpath:/cert-test-data.sql'");
    }

    /**
     * Each check runs on the TDC calculator first, so a failure there stops the test before the
     * TSC calculator is tried.
     */
    private static void forBoth(BiConsumer<IHRCertCalculator, String> check) {
        check.accept(new HRTDCCertCalculator(), "1");
        check.accept(new HRTSCCertCalculator(), "2");
    }

    /**
     * Excluding Ann leaves Bob and Cat, which is what the page and the count of 2 below expect.
     */
    private static List<QFilter> notAnn() {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("name", "<>", "Ann"));
        return filters;
    }

    @Test
    void getDataPagesCurrentPersonsPassingFiltersNumberedFromStart() {
        forBoth((calculator, groupId) -> {
            // Start 1 with limit 2 skips the first passing person, and seqnumber is the position
            // in the whole filtered list counted from 1, so this page begins at 2.
            DynamicObjectCollection page = calculator.getData(groupId, notAnn(), 1, 2);
            assertEquals(List.of("2 P3 Cat", "3 P2 Bob"), page.stream()
                .map(row -> row.getLong("seqnumber") + " " + row.getString("number") + " " + row.getString("name"))
                .collect(Collectors.toList()));
            // An unknown group and a start past the last row both give an empty page that still
            // carries the member entity type.
            for (DynamicObjectCollection empty : List.of(calculator.getData("9", new ArrayList<>(), 0, 10),
                calculator.getData(groupId, new ArrayList<>(), 10, 10))) {
                assertEquals(0, empty.size());
                assertEquals("hbss_certmember", empty.getDynamicObjectType().getName());
            }
        });
    }

    @Test
    void getRealCountCountsRowsOrDistinctCurrentPersonsPassingFilters() {
        forBoth((calculator, groupId) -> {
            // With no filters every row is counted, including the repeated pid 2 and pid 4, which
            // has only an old version, giving 5.
            assertEquals(5, calculator.getRealCount(groupId, null));
            // With a filter, distinct current persons are counted instead, so only Bob and Cat
            // remain.
            assertEquals(2, calculator.getRealCount(groupId, notAnn()));
            assertEquals(0, calculator.getRealCount("9", notAnn()));
        });
    }

    @Test
    void updateBizAssignDataIsRefusedByTheLicenceCheck() {
        forBoth((calculator, groupId) -> {
            // The licence check forbids here, so the failure comes back in the map rather than as
            // an exception.
            assertEquals(Map.of("exeFlag", false, "msg", "verifyCertCount return FORBIDDEN"),
                calculator.updateBizAssignData(groupId));
            // Groups 9 and 3 throw instead of returning a refusal map.
            assertThrows(KDBizException.class, () -> calculator.updateBizAssignData("9"));
            assertThrows(KDBizException.class, () -> calculator.updateBizAssignData("3"));
        });
    }

    @Test
    void callersOutsideTheWhitelistAreRejected() {
        // Called from this test class, both the count and the factory refuse with KDBizException.
        forBoth((calculator, groupId) ->
            assertThrows(KDBizException.class, () -> calculator.calculateUsedCertCount(groupId)));
        assertThrows(KDBizException.class, () -> HRCertCalculatorFactory.getInstance("1"));
    }
}
