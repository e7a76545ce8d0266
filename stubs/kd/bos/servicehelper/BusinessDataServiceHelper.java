// Stand-in for the platform: loads entity rows of the stand-in database as DynamicObjects.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.StandInDatabase;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return StandInDatabase.select(selectProperties, entityName, filters, null).stream().map(row -> {
            DynamicObject object = newDynamicObject(entityName);
            row.forEach(object::set);
            return object;
        }).toArray(DynamicObject[]::new);
    }

    /** The entity's metadata is not rebuilt: a new object holds values by field name. */
    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject();
    }
}
