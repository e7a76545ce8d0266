/*
 * Reads every card-group row on each call, with no cache, and returns a new map from each group id
 * to the name of its calculation class, both as text.
 */
package kd.hr.hbp.bussiness.cert;

import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 卡片组计算处理类加载
 */
public final class HRCertCalClassLoader {
    private static final String KEY_ENTITY_CERTGROUP = "hbss_certgroup";

    /**
     * 每次从卡片组读取：组ID对应的计算处理类名
     * @return
     */
    public static Map<String, String> getGroupUsedCalClass() {
        Map<String, String> groupCalClassMap = new HashMap<>(16);
        // No filters and no order, so every group is read; if an id repeats, the last row's class
        // is kept.
        DataSet dataSet = QueryServiceHelper.queryDataSet("kd.hr.hbp.bussiness.cert.HRCertCalClassLoader",
            KEY_ENTITY_CERTGROUP, "id,calclass", null, null);
        try {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                groupCalClassMap.put(row.getString("id"), row.getString("calclass"));
            }
        } finally {
            // Closing in finally releases the data set even when reading a row throws.
            dataSet.close();
        }
        return groupCalClassMap;
    }
}
