// Stand-in for the platform: queries the stand-in database into a DataSet.
package kd.bos.servicehelper;

import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.StandInDatabase;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
                                       String orderBy) {
        return new DataSet(StandInDatabase.select(selectFields, entityName, filters, orderBy).stream()
            .map(Row::new).collect(Collectors.toList()));
    }
}
