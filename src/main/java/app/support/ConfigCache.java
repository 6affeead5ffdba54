/*
 * Loads two configuration beans on first request and caches them in fields. The bytes from c_2.z
 * are decrypted with Secure.decryptBytes, read as UTF-8 JSON and parsed by Gson. A null byte
 * result or a CryptoException throws RuntimeException and leaves the field null, so the next call
 * tries again.
 */
package app.support;

import app.config.ConfigProvider;
import com.google.gson.Gson;

import com.calvenia.centralhub.services.config.beans.LocalConfigBean;
import com.calvenia.centralhub.services.config.beans.PackageConfigBean;
import com.calvenia.core.Secure;

import java.nio.charset.StandardCharsets;

public final class ConfigCache implements ConfigProvider {
    public static ConfigCache instance;
    public LocalConfigBean   localConfig;
    public PackageConfigBean packageConfig;

    public final LocalConfigBean getLocalConfig() {
        if (this.localConfig == null) {
            byte[] encrypted = com.bumptech.glide.c_2.z("app/c");
            if (encrypted == null) throw new RuntimeException();
            try {
                this.localConfig = (LocalConfigBean) new Gson().fromJson(new String(Secure.decryptBytes(encrypted), StandardCharsets.UTF_8), LocalConfigBean.class);
            } catch (Secure.CryptoException e) {
                throw new RuntimeException(e);
            }
        }
        return this.localConfig;
    }

    public final PackageConfigBean getPackageConfig() {
        if (this.packageConfig == null) {
            // Same flow as getLocalConfig, but with its own source and bean type.
            byte[] encrypted = com.bumptech.glide.c_2.z("app/p");
            if (encrypted == null) throw new RuntimeException();
            try {
                this.packageConfig = (PackageConfigBean) new Gson().fromJson(new String(Secure.decryptBytes(encrypted), StandardCharsets.UTF_8), PackageConfigBean.class);
            } catch (Secure.CryptoException e) {
                throw new RuntimeException(e);
            }
        }
        return this.packageConfig;
    }
}
