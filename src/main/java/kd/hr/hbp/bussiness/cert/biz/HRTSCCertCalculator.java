/*
 * Counts and lists the members of a certificate group stored as pid rows in tsirm_certdetail, and
 * asks the tsc service to refresh its detail when the count check allows. getData joins the
 * group's pids with current-version hrpi_person rows and turns one page of the result into
 * hbss_certmember objects with running sequence numbers. getRealCount picks between counting
 * detail rows and counting filtered persons. calculateUsedCertCount applies the factory's stack
 * whitelist before delegating to that count, and no state is kept beyond constants.
 */
package kd.hr.hbp.bussiness.cert.biz;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.bussiness.cert.HRCertCommonHelper;
import kd.hr.hbp.bussiness.cert.HRCertPromptInfoTypeEnum;

/**
 * tsc计算实现类
 */
public class HRTSCCertCalculator implements IHRCertCalculator {
    private static final Log logger = LogFactory.getLog(HRTSCCertCalculator.class);
    private static final String KEY_CERT_ENTITY = "tsirm_certdetail";
    private static final String KEY_ENTITY_CERTGROUPMEMBER = "hbss_certmember";
    private static final String KEY_SEQNUMBER = "seqnumber";

    /**
     * 计算卡片使用数量
     * @param groupId 组id
     * @return
     */
    @Override
    public int calculateUsedCertCount(final String groupId) {
        logger.info("calculateUsedCertCount. groupId={}", groupId);
        // Throws KDBizException unless an allowed class appears in the first ten stack frames;
        // here frame 2 is this method, so the allowed caller must sit close above it.
        HRCertCalculatorFactory.isAllowedClassName();
        // Null filters select the unfiltered branch, so repeated pids in tsirm_certdetail each add
        // to the used count.
        return getRealCount(groupId, null);
    }

    /**
     * 获取卡片信息
     * @param groupId 组id
     * @param qFilters 过滤条件
     * @param start 开始条数
     * @param limit 查询条数
     * @return
     */
    @Override
    public DynamicObjectCollection getData(final String groupId, List<QFilter> qFilters, final int start,
                                           final int limit) {
        logger.info("getData. groupId={} start={} limit={}", groupId, start, limit);
        DynamicObjectCollection dyoc = new DynamicObjectCollection();
        DataSet pidDataSet = null;
        DataSet personDataSet = null;
        DataSet finish = null;
        try {
            // Built before the query so both the pid query here and nothing else depend on it; the
            // person query is limited only by the caller's filters plus current version, and the
            // join narrows it to the group.
            QFilter groupFilter = QFilter.of("groupid=?", new Object[]{groupId});
            //1.查询所有的pid
            pidDataSet =
                QueryServiceHelper.queryDataSet("kd.hr.hbp.bussiness.cert.biz.HRTSCCertCalculator1", KEY_CERT_ENTITY,
                    "pid", new QFilter[]{groupFilter}, null);

            // No detail rows means an early typed empty result; returning inside the try still
            // runs the finally block.
            if (pidDataSet.isEmpty()) {
                return new DynamicObjectCollection(new DynamicObjectType(KEY_ENTITY_CERTGROUPMEMBER), null);
            }
            //2.根据pid查询卡片信息
            qFilters.add(new QFilter("iscurrentversion","=", "1"));
            personDataSet =
                QueryServiceHelper.queryDataSet("kd.hr.hbp.bussiness.cert.biz.HRTSCCertCalculator2", "hrpi_person",
                    "personindexid,name,number ", qFilters.toArray(new QFilter[0]), null);
            //3.分页处理数据
            finish = pidDataSet.join(personDataSet).on("pid", "personindexid")
                .select(new String[0], new String[] {"name", "number"}).finish().limit(start, limit);
            // Numbering starts at start+1: a page with start 0 and limit 10 gets seqnumber 1 to
            // 10.
            final AtomicInteger idx = new AtomicInteger(start);
            DynamicObject dObject;
            while (finish.hasNext()) {
                Row row = finish.next();
                dObject = BusinessDataServiceHelper.newDynamicObject(KEY_ENTITY_CERTGROUPMEMBER);
                dObject.set("name", row.getString("name"));
                dObject.set("number", row.getString("number"));
                dObject.set(KEY_SEQNUMBER, idx.incrementAndGet());
                dyoc.add(dObject);
            }
        } finally {
            // Each dataset is closed if it was created, covering the early return and any query
            // failure.
            if (finish != null) {
                finish.close();
            }
            if (personDataSet != null) {
                personDataSet.close();
            }
            if (pidDataSet != null) {
                pidDataSet.close();
            }
        }
        // Replaces an empty untyped collection with one typed as hbss_certmember, matching the
        // early-return case.
        if (dyoc.size() < 1) {
            return new DynamicObjectCollection(new DynamicObjectType(KEY_ENTITY_CERTGROUPMEMBER), null);
        }
        return dyoc;
    }

    /**
     * 获取成员计数
     * @param groupId
     * @param qFilters
     * @return
     */
    @Override
    public int getRealCount(final String groupId, List<QFilter> qFilters) {
        logger.info("getRealCount.");
        QFilter groupFilter = QFilter.of("groupid=?", new Object[] {groupId});
        // Filtered branch: the group's pids are loaded into a set, so duplicates collapse. The
        // count then covers current-version hrpi_person rows whose personindexid is in that set
        // and which match all caller filters; for 3 detail rows with pids 1, 1 and 2 it counts at
        // most 2.
        if (qFilters != null && qFilters.size() > 0) {
            DynamicObject[] objects =
                BusinessDataServiceHelper.load(KEY_CERT_ENTITY, "pid", new QFilter[] {groupFilter});
            // A group without detail rows gives 0 without querying persons, which also keeps an
            // empty set out of the in filter.
            if (ArrayUtils.isEmpty(objects)) {
                return 0;
            }
            Set<Long> pidSet =
                Arrays.stream(objects).map(row -> row.getLong("pid")).collect(Collectors.toSet());
            List<QFilter> filters = new ArrayList<>();
            filters.add(new QFilter("personindexid","in", pidSet));
            filters.add(new QFilter("iscurrentversion","=", "1"));
            filters.addAll(qFilters);
            return ORM.create().count("BusinessDataServiceHelper_count", "hrpi_person", filters.toArray(new QFilter[filters.size()]));
        } else {
            // Unfiltered branch: every detail row of the group counts, so the same 3 rows give 3.
            return ORM.create().count("BusinessDataServiceHelper_count", KEY_CERT_ENTITY, new QFilter[]{groupFilter});
        }
    }

    /**
     * Calls the tsirm updateCertDetail service only when verifyCertCount returns a map whose
     * infoType is not FORBIDDEN. A null map takes the same path as FORBIDDEN, giving exeFlag
     * false, and an exception from the service call propagates instead of returning a flag.
     */
    @Override
    public Map<String, Object> updateBizAssignData(String groupId) {
        logger.info("updateBizAssignData. groupId={}", groupId);
        Map<String, String> map = HRCertCommonHelper.verifyCertCount(groupId);
        Map<String, Object> resultMap = Maps.newHashMapWithExpectedSize(4);
        if (null != map && !HRCertPromptInfoTypeEnum.FORBIDDEN.getName().equals(map.get("infoType"))){
            resultMap.put("exeFlag",true);
            resultMap.put("msg","excute tsrbd licenseService");
            HRMServiceHelper.invokeBizService("tsc", "tsirm", "ITSIRMLicenseService",
                "updateCertDetail", new Object[] {groupId});
            return resultMap;
        }
        resultMap.put("exeFlag",false);
        resultMap.put("msg","verifyCertCount return FORBIDDEN");
        return resultMap;
    }
}
