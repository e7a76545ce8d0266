// Stand-in for the platform: an in-memory data set of rows, read once from start to end.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class DataSet {
    private final List<Row> rows;
    private int next;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public boolean hasNext() {
        return next < rows.size();
    }

    public Row next() {
        return rows.get(next++);
    }

    /** count rows from index start on. */
    public DataSet limit(int start, int count) {
        return new DataSet(rows.stream().skip(start).limit(count).collect(Collectors.toList()));
    }

    /**
     * This stub's close does nothing, while the platform's DataSet frees what it holds on close
     * and must be closed after use.
     */
    public void close() {
    }

    public Join join(DataSet right) {
        return new Join(this, right);
    }

    /** An inner join, in the order of the left rows. */
    public static class Join {
        private final DataSet left;
        private final DataSet right;
        private String leftField;
        private String rightField;
        private String[] leftFields;
        private String[] rightFields;

        Join(DataSet left, DataSet right) {
            this.left = left;
            this.right = right;
        }

        public Join on(String leftField, String rightField) {
            this.leftField = leftField;
            this.rightField = rightField;
            return this;
        }

        public Join select(String[] leftFields, String[] rightFields) {
            this.leftFields = leftFields;
            this.rightFields = rightFields;
            return this;
        }

        public DataSet finish() {
            List<Row> rows = new ArrayList<>();
            for (Row leftRow : left.rows) {
                for (Row rightRow : right.rows) {
                    if (Objects.equals(leftRow.get(leftField), rightRow.get(rightField))) {
                        Map<String, Object> values = new HashMap<>();
                        for (String field : leftFields) {
                            values.put(field, leftRow.get(field));
                        }
                        for (String field : rightFields) {
                            values.put(field, rightRow.get(field));
                        }
                        rows.add(new Row(values));
                    }
                }
            }
            return new DataSet(rows);
        }
    }
}
