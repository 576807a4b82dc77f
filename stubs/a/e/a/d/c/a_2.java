// Stands in for the download library's column types (the one its callers name).
package a.e.a.d.c;

public enum a_2 {
    INTEGER
}
