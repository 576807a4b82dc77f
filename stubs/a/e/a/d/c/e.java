// Stands in for the download library's query: rows of one entity class, where terms (values bound as parameters), an order.
package a.e.a.d.c;

import java.util.ArrayList;
import java.util.List;

public class e {
    public final Class<?> entityType;
    public final List<Object> values = new ArrayList<>();
    private final StringBuilder where = new StringBuilder();
    private String orderBy;

    private e(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static e a(Class<?> entityType) {
        return new e(entityType);
    }

    public e a(String column) {
        orderBy = column;
        return this;
    }

    public e a(String column, String op, Object value) {
        where.append(where.length() == 0 ? " WHERE " : " AND ").append(column).append(' ').append(op).append(" ?");
        values.add(value);
        return this;
    }

    public String sql(String table) {
        return "SELECT * FROM " + table + where + (orderBy == null ? "" : " ORDER BY " + orderBy);
    }
}
