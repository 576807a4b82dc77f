// Stands in for the download library's database exception.
package a.e.a.e;

public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause);
    }
}
