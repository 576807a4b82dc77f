// Stands in for the download library's column converter: maps a field type to a column and back.
package a.e.a.d.b;

import a.e.a.d.c.a_2;

import android.database.Cursor;

public interface e<T> {
    a_2 getColumnDbType();

    Object fieldValue2ColumnValue(T fieldValue);

    T getFieldValue(String fieldStringValue);

    T getFieldValue(Cursor cursor, int index);
}
