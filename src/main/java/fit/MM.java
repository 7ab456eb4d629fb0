/*
 * Declares save, get and clear for a T value, each taking a Context.
 */
package fit;

import android.content.Context;

public interface MM<T> {
    void save(Context context, T serializable);

    T get(Context context);

    void clear(Context context);

}
