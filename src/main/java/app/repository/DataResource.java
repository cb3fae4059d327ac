/*
 * Pairs a value with its ResourceStatus. Two resources are equal only when their data match under
 * Checks.areEqual and their status is the same constant.
 */
package app.repository;

import runtime.Checks;

/**
 * A generic class that holds a value with its loading status.
 */
public final class DataResource<T> {

    public final T data;

    public final ResourceStatus status;

    public DataResource(T data, ResourceStatus status) {
        this.data = data;
        this.status = status;
    }

    @Override
    public String toString() {
        return "DataResource(data=" + data + ", status=" + status +')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DataResource)) return false;
        DataResource<?> res = (DataResource<?>) other;
        if (!Checks.areEqual(data, res.data))
            return false;
        return status == res.status;
    }

    @Override
    public int hashCode() {
        T value = data;
        // The data hash is multiplied by 31, with null data counting as 0. For example, a data
        // hash of 2 gives the status hash plus 62.
        return status.hashCode() + ((value == null ? 0 : value.hashCode()) * 31);
    }
}
