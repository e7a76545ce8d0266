/*
 * Counts and lists the members of a certificate group stored as pid rows in tdcs_certdetail, and
 * asks the tdc service to refresh its detail when the count check allows. getData joins the
 * group's pids with current-version hrpi_person rows to build one page of hbss_certmember objects.
 * getRealCount counts either detail rows or matching persons, and calculateUsedCertCount runs the
 * factory's caller whitelist check before counting. The class holds only constants, so each
 * instance the factory creates behaves the same.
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
 *  tdc计算实现类
 */
public class HRTDCCertCalculator implements IHRCertCalculator {
    private static final Log logger = LogFactory.getLog(HRTDCCertCalculator.class);
    private static final String KEY_CERT_ENTITY = "tdcs_certdetail";
    private static final String KEY_ENTITY_CERTGROUPMEMBER = "hbss_certmember";
    private static final String KEY_SEQNUMBER = "seqnumber";

    /**
     * Passes null filters, so the result comes from the unfiltered branch of getRealCount: every
     * tdcs_certdetail row of the group, counting a repeated pid once per row.
     */
    @Override
    public int calculateUsedCertCount(String groupId) {
        HRCertCalculatorFactory.isAllowedClassName();
        return getRealCount(groupId, null);
    }
    /**
     * qFilters must be a mutable list, because the current-version filter is appended to it and
     * the caller sees that addition.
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
            //1.查询所有的pid
            QFilter groupFilter = QFilter.of("groupid=?", new Object[]{groupId});
            pidDataSet =
                QueryServiceHelper.queryDataSet("kd.hr.hbp.bussiness.cert.biz.HRTDCCertCalculator1", KEY_CERT_ENTITY,
                    "pid", new QFilter[]{groupFilter}, null);

            // A group with no detail rows returns a typed empty collection before the person query
            // runs, and the finally block still closes pidDataSet.
            if (pidDataSet.isEmpty()) {
                return new DynamicObjectCollection(new DynamicObjectType(KEY_ENTITY_CERTGROUPMEMBER), null);
            }
            //2.根据pid查询卡片信息
            qFilters.add(new QFilter("iscurrentversion","=", "1"));
            personDataSet =
                QueryServiceHelper.queryDataSet("kd.hr.hbp.bussiness.cert.biz.HRTDCCertCalculator2", "hrpi_person",
                    "personindexid,name,number ", qFilters.toArray(new QFilter[0]), null);
            //3.分页处理数据
            finish = pidDataSet.join(personDataSet).on("pid", "personindexid")
                .select(new String[0], new String[] {"name", "number"}).finish().limit(start, limit);
            // Sequence numbers are 1-based and continue across pages: with start 20,
            // incrementAndGet gives the first row 21.
            final AtomicInteger idx = new AtomicInteger(start);
            DynamicObject dObject;
            while (finish.hasNext()) {
                Row row = finish.next();
                dObject = BusinessDataServiceHelper.newDynamicObject(KEY_ENTITY_CERTGROUPMEMBER);
                dObject.set("name", row.getString("name"));
                dObject.set("number",
                    row.getString("number"));
                dObject.set(KEY_SEQNUMBER, idx.incrementAndGet());
                dyoc.add(dObject);
            }
        } finally {
            // Closed in reverse order of creation; any of them is still null when an earlier query
            // threw.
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

        // An empty page, for example a start past the last joined row, yields a typed empty
        // collection instead of the untyped dyoc.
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
        QFilter groupFilter = QFilter.of("groupid=?", new Object[]{groupId});
        // With extra filters, persons are counted rather than detail rows. The pids are
        // deduplicated into a set, so a person listed twice counts once, and only current-version
        // persons matching every caller filter count.
        if (qFilters != null && qFilters.size() > 0){
            DynamicObject[] objects =
                BusinessDataServiceHelper.load(KEY_CERT_ENTITY, "pid", new QFilter[]{groupFilter});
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
            // With null or empty filters, this counts the group's detail rows directly.
            return ORM.create().count("BusinessDataServiceHelper_count", KEY_CERT_ENTITY, new QFilter[]{groupFilter});
        }
    }

    /**
     * 更新管控服务配置信息
     * @param groupId
     */
    @Override
    public Map<String, Object> updateBizAssignData(String groupId) {
        logger.info("updateBizAssignData.");
        Map<String, String> map = HRCertCommonHelper.verifyCertCount(groupId);
        Map<String, Object> resultMap = Maps.newHashMapWithExpectedSize(4);
        // A null map from verifyCertCount is handled like FORBIDDEN: no service call is made and
        // exeFlag is false.
        if (null != map && !HRCertPromptInfoTypeEnum.FORBIDDEN.getName().equals(map.get("infoType"))){
            resultMap.put("exeFlag",true);
            resultMap.put("msg","excute hrti licenseService");
            // Asks ITDCSLicenseService in tdcs to run updateCertDetail for the group; if the call
            // throws, the exception propagates and resultMap is not returned.
            HRMServiceHelper.invokeBizService("tdc", "tdcs", "ITDCSLicenseService",
                "updateCertDetail", new Object[] {groupId});
            return resultMap;
        }
        resultMap.put("exeFlag",false);
        resultMap.put("msg","verifyCertCount return FORBIDDEN");
        return resultMap;
    }
}
