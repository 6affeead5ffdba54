/*
 * Waits for the environment JSON that the program writes during start-up, then reads its channel
 * code and platform and checks that the temporary file is gone.
 */
package com.calvenia.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import paths.StatisticsPaths;

/** VPNProvider's environment-info report at the program's start. */
@RunWith(RobolectricTestRunner.class)
public class EnvInfoReportTest {
    @Test
    public void theStartWritesTheSettingsChannelAndPlatformToTheEnvironmentFile() throws Exception {
        File env = new File(StatisticsPaths.envJsonPath);
        // No launch is made here; the file comes from the start that Robolectric runs for the
        // test, so the test only waits for it to appear.
        ProgramRun.await("the environment info file", env::exists);
        JsonObject info = JsonParser.parseString(new String(Files.readAllBytes(env.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // src/main/settings: app-p.json's channel code and app-c.json's platform
        assertEquals("local", info.get("channelCode").getAsString());
        assertEquals("android", info.get("platform").getAsString());
        // The temporary file must no longer exist once the final file is there.
        assertFalse(new File(StatisticsPaths.envJsonTmpPath).exists());
    }
}
