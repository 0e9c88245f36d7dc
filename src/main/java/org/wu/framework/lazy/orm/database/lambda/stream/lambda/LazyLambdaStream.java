/*
 * Runs one SQL statement per call on a DataSource, binding parameters by position, and returns
 * either the update count or the rows mapped to the result class. Each call opens and closes its
 * own connection and statement. SQL and reflection errors are rethrown unchecked.
 */
package org.wu.framework.lazy.orm.database.lambda.stream.lambda;

import java.lang.reflect.Field;
import java.sql.*;
import java.util.*;
import javax.sql.DataSource;

import org.wu.framework.lazy.orm.database.lambda.domain.PersistenceRepository;

/**
 * 在数据源上执行SQL
 */
public class LazyLambdaStream {

    private final DataSource dataSource;

    public LazyLambdaStream(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public List<Object> execute(PersistenceRepository persistenceRepository) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(persistenceRepository.getSql())) {
            Object[] parameters = persistenceRepository.getParameters();
            // A null parameter array binds nothing; JDBC parameter indexes start at 1, hence i +
            // 1.
            for (int i = 0; parameters != null && i < parameters.length; i++) {
                statement.setObject(i + 1, parameters[i]);
            }
            // execute returns false when the statement yields an update count instead of rows, so
            // that count comes back as a one-element list holding a Long.
            if (!statement.execute()) {
                return List.of(statement.getLargeUpdateCount());
            }
            List<Object> rows = new ArrayList<>();
            ResultSet resultSet = statement.getResultSet();
            while (resultSet.next()) {
                rows.add(mapRow(resultSet, persistenceRepository.getResultClass()));
            }
            return rows;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public Object executeOne(PersistenceRepository persistenceRepository) {
        List<Object> rows = execute(persistenceRepository);
        // An empty result gives null, and any rows after the first are dropped.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Object mapRow(ResultSet resultSet, Class<?> resultClass) throws SQLException, ReflectiveOperationException {
        boolean map = Map.class.isAssignableFrom(resultClass);
        // Non-map java.* types such as String read only column 1, so SELECT user_name, id into
        // String gives the name.
        if (!map && resultClass.getName().startsWith("java.")) {
            return resultSet.getObject(1, resultClass);
        }
        // Interface types such as Map get a LinkedHashMap that keeps column order; classes need a
        // no-argument constructor.
        Object row = resultClass.isInterface() ? new LinkedHashMap<>() : resultClass.getDeclaredConstructor().newInstance();
        ResultSetMetaData metaData = resultSet.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            String label = metaData.getColumnLabel(i);
            if (map) {
                ((Map<String, Object>) row).put(label, resultSet.getObject(i));
                continue;
            }
            for (Field field : resultClass.getDeclaredFields()) {
                // Columns match fields ignoring case and underscores: USER_NAME becomes USERNAME,
                // which matches userName.
                if (field.getName().equalsIgnoreCase(label.replace("_", ""))) {
                    field.setAccessible(true);
                    field.set(row, resultSet.getObject(i, field.getType()));
                }
            }
        }
        return row;
    }
}
