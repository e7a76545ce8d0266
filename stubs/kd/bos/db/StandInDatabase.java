// Stand-in for the platform's database: one embedded H2 database, each entity a table of its name.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.orm.query.QFilter;

public final class StandInDatabase {
    /** The JDBC URL's setting; in-memory by default. */
    private static final String URL_PROPERTY = "cert.db.url";
    private static Connection connection;

    /** Runs one statement with its parameters; rows by lower-case column label, none for an update. */
    public static synchronized List<Map<String, Object>> query(String sql, Object... params) {
        try {
            if (connection == null) {
                connection = DriverManager.getConnection(System.getProperty(URL_PROPERTY, "jdbc:h2:mem:cert"));
                connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/cert-schema.sql'");
            }
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (int i = 0; i < params.length; i++) {
                    statement.setObject(i + 1, params[i]);
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                if (statement.execute()) {
                    ResultSet resultSet = statement.getResultSet();
                    ResultSetMetaData metaData = resultSet.getMetaData();
                    while (resultSet.next()) {
                        Map<String, Object> row = new HashMap<>();
                        for (int column = 1; column <= metaData.getColumnCount(); column++) {
                            row.put(metaData.getColumnLabel(column).toLowerCase(Locale.ROOT), resultSet.getObject(column));
                        }
                        rows.add(row);
                    }
                }
                return rows;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** select fields from entity where the filters hold, all joined by "and". */
    public static List<Map<String, Object>> select(String fields, String entityName, QFilter[] filters, String orderBy) {
        List<Object> params = new ArrayList<>();
        String where = QFilter.toWhere(filters, params);
        return query("select " + fields + " from " + entityName + where
            + (orderBy == null ? "" : " order by " + orderBy), params.toArray());
    }
}
