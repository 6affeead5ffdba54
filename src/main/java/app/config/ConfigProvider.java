/*
 * Callers fetch the implementation from the ServiceLocator by this type and read the two bean
 * objects from it.
 */
package app.config;

import com.calvenia.centralhub.services.config.beans.LocalConfigBean;
import com.calvenia.centralhub.services.config.beans.PackageConfigBean;

/**
 * The settings shipped with the app (implemented by app.support.ConfigCache, registered in the
 * ServiceLocator under this type).
 */
public interface ConfigProvider {
    LocalConfigBean getLocalConfig();

    PackageConfigBean getPackageConfig();
}
