// Stand-in for the platform: a filter that becomes an SQL condition whose values are parameters.
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QFilter {
    private final String condition;
    private final Object[] params;

    /** "in" takes a collection; any other comparison is passed on as written. */
    public QFilter(String property, String compare, Object value) {
        if ("in".equalsIgnoreCase(compare)) {
            Collection<?> values = (Collection<?>) value;
            condition = property + " in (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")";
            params = values.toArray();
        } else {
            condition = property + " " + compare + " ?";
            params = new Object[] {value};
        }
    }

    private QFilter(String condition, Object[] params) {
        this.condition = condition;
        this.params = params;
    }

    public static QFilter of(String expression, Object... params) {
        return new QFilter(expression, params);
    }

    /** The where clause of all filters (empty for none), their values added to params in order. */
    public static String toWhere(QFilter[] filters, List<Object> params) {
        if (filters == null || filters.length == 0) {
            return "";
        }
        StringBuilder where = new StringBuilder(" where ");
        for (int i = 0; i < filters.length; i++) {
            where.append(i == 0 ? "(" : " and (").append(filters[i].condition).append(')');
            params.addAll(Arrays.asList(filters[i].params));
        }
        return where.toString();
    }
}
