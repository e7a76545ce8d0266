// Stand-in for the platform's ORM: counts rows of the stand-in database.
package kd.bos.orm;

import kd.bos.db.StandInDatabase;
import kd.bos.orm.query.QFilter;

public class ORM {
    public static ORM create() {
        return new ORM();
    }

    /** The number of rows of the entity that match all filters. */
    public int count(String algoKey, String entityName, QFilter[] filters) {
        return ((Number) StandInDatabase.select("count(*) c", entityName, filters, null).get(0).get("c")).intValue();
    }
}
