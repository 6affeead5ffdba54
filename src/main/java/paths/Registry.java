/*
 * Shares one static, initially empty, raw HashMap across the whole process.
 */
package paths;

import java.util.HashMap;

public abstract class Registry {
    public final static HashMap entries = new HashMap(0);
}
