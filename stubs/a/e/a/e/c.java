// Stands in for the download library's HTTP exception.
package a.e.a.e;

public class c extends Exception {
    public c(String message, Throwable cause) {
        super(message, cause);
    }
}
