/*
 * Optional-like holder that is either empty or holds one non-null object, with equality, hash and
 * text based on that value. EMPTY and the other constants all refer to one shared empty instance.
 */
package app.util4;

import java.util.Objects;

public final class ApiResponse {
    public static final ApiResponse EMPTY = new ApiResponse();
    /** The result of a step that gives no value (the same empty instance). */
    public static final ApiResponse INSTANCE = EMPTY;
    public static final ApiResponse KIND = EMPTY;
    public static final ApiResponse DEFAULT = EMPTY;
    public static final ApiResponse success = EMPTY;
    public final Object value;

    public ApiResponse() {
        this.value = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ApiResponse)) {
            return false;
        } else {
            ApiResponse other = (ApiResponse)obj;
            // Equality is by value, so any two empty responses match, even separate instances.
            return Objects.equals(this.value, other.value);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // Prints in the same form as java.util.Optional: Optional[x] or Optional.empty.
        return this.value != null ? String.format("Optional[%s]", this.value) : "Optional.empty";
    }

    public ApiResponse(Object value) {
        // A null value throws NullPointerException here, so an empty response comes only from the
        // no-argument constructor.
        this.value = Objects.requireNonNull(value);
    }
}
