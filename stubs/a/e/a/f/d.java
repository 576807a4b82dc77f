// Stands in for the download library's response info: the downloaded result.
package a.e.a.f;

public class d<T> {
    public final T result;

    public d(T result) {
        this.result = result;
    }
}
