/*
 * Names a rule source by a type code and a path; ConfigGenerator opens type 0 as an app asset and
 * any other type as a file. Equality and hashing both use type and path, and a null path is
 * compared safely.
 */
package app.clash.config;

import java.util.Objects;

public final class RuleBean {
    public final int type;
    public final String path;

    public RuleBean(int type, String path) {
        super();
        this.type = type;
        this.path = path;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o != null && RuleBean.class == o.getClass()) {
            RuleBean other = (RuleBean) o;
            return this.type == other.type && Objects.equals(this.path, other.path);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.type, this.path);
    }

    @Override
    public final String toString() {
        return "RuleBean{type=" + this.type + ", path='" + this.path + "'}";
    }
}
