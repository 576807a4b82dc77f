// Stands in for the download library's request callback; every method is called on the main thread.
package a.e.a.f.e;

import a.e.a.e.c;

public abstract class d<T> {
    private Object userTag;

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(a.e.a.f.d<T> responseInfo);

    public abstract void onFailure(c error, String msg);

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}
